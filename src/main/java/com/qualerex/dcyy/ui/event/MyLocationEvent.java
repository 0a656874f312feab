/*
 * Carries one location fix in an event; the AMapLocation overload fills the same field because
 * AMapLocation extends android.location.Location.
 */
package com.qualerex.dcyy.ui.event;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * 我的位置通知: 地图页拿到定位后发出 (高德或谷歌定位)
 */
public class MyLocationEvent {

    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }
}
