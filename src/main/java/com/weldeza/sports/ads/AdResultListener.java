/*
 * Callback pair: one method receives a failure as an ErrorResult, the other receives a price as a
 * double.
 */
package com.weldeza.sports.ads;

public interface AdResultListener {
    void onFailed(ErrorResult errorResultException);

    void onPriceReceived(double price);
}
