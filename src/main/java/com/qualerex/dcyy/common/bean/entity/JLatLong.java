/*
 * An immutable pair of coordinates, set once in the constructor with no setters; toString prints
 * both values.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 与地图 SDK 无关的经纬度
 */
public class JLatLong extends BaseBean {
    private double latitude;
    private double longitude;

    public JLatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "JLatLong{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
