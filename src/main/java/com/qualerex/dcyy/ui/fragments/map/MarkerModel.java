/*
 * Pairs a Google Maps Marker with the MakerData it shows, so both can be reached from one object;
 * both fields start null until set.
 */
package com.qualerex.dcyy.ui.fragments.map;

import com.google.android.gms.maps.model.Marker;

public class MarkerModel {
    private MakerData makerData;

    public MakerData getMakerData() {
        return makerData;
    }

    public void setMakerData(MakerData makerData) {
        this.makerData = makerData;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    private Marker marker;
}
