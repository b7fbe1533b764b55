package com.weldeza.sports.ads;

/**
 * Adds nothing to RemoteConfig; it only gives the default configuration its own type.
 */
public final class DefaultConfig extends RemoteConfig {
}
