/*
 * Stand-in for the AMap (Gaode) SDK: the real SDK needs a device and AMap's servers, so this
 * plain replacement carries only what the app's JBHMapLocationManager uses.
 * This class exists only in the stand-in: it reads the device location from the setting.
 */
package com.amap.api.location;

/**
 * The device location comes from the Java system property "stub.location", written as
 * "lat,lng[,city[,country]]"; the default is "39.9042,116.4074,Beijing". Country defaults to
 * "China" (AMap locates in China).
 */
public final class StubLocation {

    public static final String PROPERTY = "stub.location";
    public static final String DEFAULT = "39.9042,116.4074,Beijing";

    private StubLocation() {
    }

    /**
     * A fresh fix from the setting; with needAddress false the city and country stay empty.
     */
    public static AMapLocation read(boolean needAddress) {
        String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",");
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        if (needAddress) {
            location.setCity(parts.length > 2 ? parts[2].trim() : "");
            location.setCountry(parts.length > 3 ? parts[3].trim() : "China");
        }
        return location;
    }
}
