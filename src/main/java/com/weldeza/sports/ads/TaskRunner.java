package com.weldeza.sports.ads;

/** What a DeferredTask hands its type and payload to when it runs. */
interface TaskRunner {
    void dispatch(byte type, Object payload);
}
