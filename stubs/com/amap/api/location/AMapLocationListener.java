/*
 * Stand-in for the AMap (Gaode) SDK: the real SDK needs a device and AMap's servers, so this
 * plain replacement carries only what the app's JBHMapLocationManager uses.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
