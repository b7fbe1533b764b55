/*
 * Abstract base whose onCleared hook does nothing unless a subclass overrides it.
 */
package com.weldeza.sports.ads;

public abstract class BaseViewModel {
    protected void onCleared() {
    }
}
