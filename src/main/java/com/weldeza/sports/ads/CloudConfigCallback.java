package com.weldeza.sports.ads;

/** Takes the cloud config the puller brings. */
public final class CloudConfigCallback {
}
