/*
 * Stand-in for the AMap (Gaode) 2D/3D map SDK (com.amap.api.maps), which needs a device, a
 * renderer and AMap's servers: only what the app uses. Maps keep their markers and camera as
 * objects, draw them plainly and call the app's listeners.
 * A marker icon: a bitmap.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
