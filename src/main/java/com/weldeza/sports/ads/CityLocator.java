/*
 * Holds the callback through which CityLocationListener delivers a city name or "unknown".
 */
package com.weldeza.sports.ads;

public final class CityLocator {
    public interface CityCallback {
        void onCity(String city);
    }
}
