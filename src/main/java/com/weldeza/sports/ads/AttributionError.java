/*
 * Fixed code and message used when an attribution request fails.
 */
package com.weldeza.sports.ads;

public final class AttributionError {
    public static int ATTRIBUTION_ERROR_CODE = 6001;
    public static String ATTRIBUTION_ERROR_MESSAGE = "Unexpected attribution error.";
}
