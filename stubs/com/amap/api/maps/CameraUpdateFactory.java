/*
 * Stand-in for the AMap (Gaode) 2D/3D map SDK (com.amap.api.maps), which needs a device, a
 * renderer and AMap's servers: only what the app uses. Maps keep their markers and camera as
 * objects, draw them plainly and call the app's listeners.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition from) {
                return new CameraPosition(from.target, zoom, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition from) {
                return new CameraPosition(from.target, from.zoom - 1, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition from) {
                return new CameraPosition(target, zoom, from.tilt, from.bearing);
            }
        });
    }
}
