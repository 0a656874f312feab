/*
 * Keeps one process-wide LatLng in a static field; getLatLng returns null until setLatLng stores a
 * value.
 */
package com.qualerex.dcyy.common.utils;

import com.amap.api.maps.model.LatLng;

public class LocationJustUtils {

     private static LatLng latLng = null;

    public static LatLng getLatLng() {
        return latLng;
    }

    public static void setLatLng(LatLng lat) {
        latLng = lat;
    }
}
