/*
 * Stand-in for the AMap (Gaode) SDK: the real SDK needs a device and AMap's servers, so this
 * plain replacement carries only what the app uses. It serves both forms the app's code uses:
 * the new one (only onLocationChanged(AMapLocation)) and the old one, which extends Android's
 * LocationListener; the old callbacks default to doing nothing.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }

    @Override
    default void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    default void onProviderEnabled(String provider) {
    }

    @Override
    default void onProviderDisabled(String provider) {
    }
}
