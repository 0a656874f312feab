/*
 * Stand-in for Google Play services: the real library needs a device with Play services and
 * Google's servers, so this plain replacement carries only what the app's JBHMapLocationManager
 * uses.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
