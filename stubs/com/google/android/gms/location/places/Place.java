/*
 * Stand-in for the Places API of Google Play services (com.google.android.gms.location.places),
 * which needs a device with Play services and Google's servers: only what the app uses.
 * A picked place: name, address and position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
