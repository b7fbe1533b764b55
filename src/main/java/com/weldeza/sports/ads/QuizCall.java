package com.weldeza.sports.ads;

/** A quiz server request; QuizCallImpl delivers its reply to the callback. */
public interface QuizCall<T> {
    void enqueue(QuizCallback<? super T> callback);
}
