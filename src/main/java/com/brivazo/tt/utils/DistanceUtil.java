/*
 * Great-circle geometry between two points given in degrees: getDistance returns meters on a
 * spherical earth, and getJiaoDu returns the initial bearing.
 */
package com.brivazo.tt.utils;

/**
 * 两个经纬度之间的距离与方位角
 */
public class DistanceUtil {

    /** 地球平均半径, 米 */
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * 两点间的球面距离 (haversine), 单位米
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Capping sqrt(h) at 1 keeps rounding from pushing asin past 1 for nearly opposite points,
        // which would yield NaN.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /**
     * 从点1看点2的方位角 (角度), 正北为 0, 顺时针增大, 范围 [0, 360)
     */
    public static double getJiaoDu(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(radLat2);
        double x = Math.cos(radLat1) * Math.sin(radLat2) - Math.sin(radLat1) * Math.cos(radLat2) * Math.cos(dLng);
        double degree = Math.toDegrees(Math.atan2(y, x));
        // atan2 gives -180 to 180 degrees. Adding 360 and taking % 360 maps, for example, -90 (due
        // west) to 270, and identical points give 0.
        return (degree + 360) % 360;
    }
}
