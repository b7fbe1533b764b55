/*
 * Loading and close hooks shared by the quiz views.
 */
package com.weldeza.sports.ads;

public interface AdViewListener {
    void showLoading();

    void hideLoading();
    void closeScreen();


}
