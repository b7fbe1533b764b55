/*
 * Receives one asynchronous result of type T through onResult.
 */
package com.weldeza.sports.ads;

public interface Callback<T> {

  void onResult(T result);
}
