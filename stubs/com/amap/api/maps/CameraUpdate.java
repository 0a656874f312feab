/*
 * Stand-in for the AMap (Gaode) 2D/3D map SDK (com.amap.api.maps), which needs a device, a
 * renderer and AMap's servers: only what the app uses. Maps keep their markers and camera as
 * objects, draw them plainly and call the app's listeners.
 * A change of the camera, applied to the current position.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
