/*
 * One check in the popup chain; returning true blocks the request.
 */
package com.weldeza.sports.ads;

public interface DialogInterceptor {
    boolean intercept(PopupRequest popupRequest);
}
