/*
 * Receives each new location fix, or a notice that locating failed.
 */
package com.qualerex.dcyy.maps.listener;

import android.location.Location;

public interface JBHMapLocationChangedListner {
    public void onNewLocation(Location location);

    public void onLocationFailed();
}
