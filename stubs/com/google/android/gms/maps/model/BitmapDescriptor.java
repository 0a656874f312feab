/*
 * Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms.maps),
 * which needs a device with Play services, a renderer and Google's servers: only what the app
 * uses. Maps keep their markers and camera as objects, draw them plainly and call the app's
 * listeners.
 * A marker icon: a bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
