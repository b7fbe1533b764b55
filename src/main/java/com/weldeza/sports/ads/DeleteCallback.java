/*
 * Wraps a ReportSuccessHandler as the cookie passed with the delete request.
 */
package com.weldeza.sports.ads;

final class DeleteCallback {
    final ReportSuccessHandler handler;

    DeleteCallback(ReportSuccessHandler handler) {
        this.handler = handler;
    }
}
