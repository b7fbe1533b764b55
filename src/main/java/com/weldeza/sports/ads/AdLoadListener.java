package com.weldeza.sports.ads;

/**
 * End of one AdTask: success, failure, or onFinish when it was stopped before either.
 */
public interface AdLoadListener {
    void onSuccess(AdTask task);

    void onFailure(AdTask task, ErrorResult error);

    void onFinish(AdTask task);
}
