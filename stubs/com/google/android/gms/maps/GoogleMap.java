/*
 * Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms.maps),
 * which needs a device with Play services, a renderer and Google's servers: only what the app
 * uses. Maps keep their markers and camera as objects, draw them plainly and call the app's
 * listeners.
 * The map: markers in drawing order and the camera (zoom kept within 2..21, starting at 0,0 zoom
 * 2). A tap on the map view (see MapView) goes to the topmost marker whose icon holds the point:
 * its OnMarkerClickListener is called, and unless that returns true the camera centres on it. With
 * the my-location layer on, the device location (the setting read by the location stand-ins) is
 * drawn as a dot.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private MapView view;

    void attach(MapView mapView) {
        view = mapView;
        invalidate();
    }

    void detach(MapView mapView) {
        if (view == mapView) {
            view = null;
        }
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** Stand-in only: the markers on the map, in drawing order (the last is on top). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        invalidate();
    }

    @Override
    public void markerChanged(Marker marker) {
        invalidate();
    }

    @Override
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition to = update.position;
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The stand-in moves at once, then reports the move finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
    }

    Rect iconBounds(Marker marker, Projection projection) {
        if (marker.getPosition() == null) {
            return null;
        }
        Point p = projection.toScreenLocation(marker.getPosition());
        int w = marker.getIcon().getBitmap().getWidth();
        int h = marker.getIcon().getBitmap().getHeight();
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    /** A tap at (x, y) of the map view; true when it hit a marker. */
    boolean tap(int x, int y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (int i = markers.size() - 1; i >= 0 && hit == null; i--) {
            Rect r = iconBounds(markers.get(i), projection);
            if (r != null && r.contains(x, y)) {
                hit = markers.get(i);
            }
        }
        if (hit == null) {
            return false;
        }
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
        if (!consumed && markers.contains(hit)) {
            moveCamera(new CameraUpdate(new CameraPosition(hit.getPosition(), camera.zoom, camera.tilt, camera.bearing)));
        }
        return true;
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
