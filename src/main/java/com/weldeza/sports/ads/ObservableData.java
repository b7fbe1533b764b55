/*
 * Overrides postValue and setValue only to call MutableLiveData's versions, so values behave as in
 * the parent.
 */
package com.weldeza.sports.ads;

import android.arch.lifecycle.MutableLiveData;

public class ObservableData<T> extends MutableLiveData<T> {
  @Override
  public void postValue(T value) {
    super.postValue(value);
  }

  @Override
  public void setValue(T value) {
    super.setValue(value);
  }
}
