/*
 * Stand-in for the AMap (Gaode) 2D/3D map SDK (com.amap.api.maps), which needs a device, a
 * renderer and AMap's servers: only what the app uses. Maps keep their markers and camera as
 * objects, draw them plainly and call the app's listeners.
 * Which controls the map shows; the stand-in draws none of them and keeps the choices.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled;
    private boolean scaleControlsEnabled;
    private boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
