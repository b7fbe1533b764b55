/* Stand-in for the Flurry analytics SDK (not served): what logEvent did with an event. */
package com.flurry.android;

public enum FlurryEventRecordStatus {
    kFlurryEventFailed,
    kFlurryEventRecorded
}
