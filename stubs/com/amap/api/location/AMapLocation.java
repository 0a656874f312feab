/*
 * Stand-in for the AMap (Gaode) SDK: the real SDK needs a device and AMap's servers, so this
 * plain replacement carries only what the app's JBHMapLocationManager uses.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix with the reverse-geocoded city and country (empty when no address was asked for).
 */
public class AMapLocation extends Location {

    private String city = "";
    private String country = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * 0 for a good fix; the stand-in only delivers good fixes.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
