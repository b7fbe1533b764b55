/*
 * Reports the device's city once. The first location update sends the coordinates to a
 * reverse-geocoding service as an HTTP task and stops further updates. The CityCallback then
 * receives either the city name or "unknown". The other LocationListener methods do nothing.
 */
package com.weldeza.sports.ads;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import org.json.JSONObject;

public final class CityLocationListener implements LocationListener {
    final CityLocator.CityCallback callback;
    final LocationManager locationManager;

    public CityLocationListener(CityLocator.CityCallback callback, LocationManager locationManager) {
        this.callback = callback;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Coordinates are appended as latitude then longitude, using Java's default double
        // formatting.
        String url = "https://api.map.baidu.com/geocoder?output=json&location=" + latitude + "," + longitude;
        HttpTask httpTask = new HttpTask(url, HttpConstants.HttpMethod.GET);
        httpTask.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public final void onSuccess(HttpTask httpTask) {
                try {
                    JSONObject jsonObject = httpTask.getJson();
                    // org.json's getJSONObject throws instead of returning null when a key is
                    // missing, so a missing result or addressComponent ends in the catch below and
                    // still yields "unknown".
                    if (jsonObject == null || jsonObject.getJSONObject("result") == null) {
                        callback.onCity("unknown");
                        return;
                    }
                    String cityName = jsonObject.getJSONObject("result")
                            .getJSONObject("addressComponent").getString("city")
                            .replace("市", "");
                    callback.onCity(cityName);
                } catch (Exception e) {
                    callback.onCity("unknown");
                }

            }

            @Override
            public final void onFailure(HttpTask httpTask, HttpError httpError) {
                callback.onCity("unknown");
            }
        });
        // The request is started before updates are removed; removing them means only this first
        // fix triggers a lookup for this listener.
        httpTask.runAsync();

        // stop location update
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
