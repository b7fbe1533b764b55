/*
 * Delivers a request's body on success, or a message on failure.
 */
package com.weldeza.sports.ads;

public interface QuizCallback<T> {

    void onSuccess(T t);
    void onFailure(String errorMsg);

}
