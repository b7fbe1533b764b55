package com.weldeza.sports.ads;

/**
 * Each task calls at most one of these, because release() clears the listener after the first
 * call.
 */
public interface DownloadListener3 {
    void onSuccess();

    void onFailure(ErrorInfo error);
}
