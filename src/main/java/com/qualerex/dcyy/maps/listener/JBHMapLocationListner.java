/*
 * Single callback that takes an AMap location result.
 */
package com.qualerex.dcyy.maps.listener;

import com.amap.api.location.AMapLocation;

public interface JBHMapLocationListner {
    public void onLocation(AMapLocation amapLocation);
}
