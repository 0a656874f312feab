/*
 * Stand-in for the AMap (Gaode) 2D/3D map SDK (com.amap.api.maps), which needs a device, a
 * renderer and AMap's servers: only what the app uses. Maps keep their markers and camera as
 * objects, draw them plainly and call the app's listeners.
 * The map: markers in drawing order, the camera (zoom kept within 3..19, starting over Beijing at
 * zoom 10), the info window and the location layer. A tap on the map view (see MapView) goes to
 * the topmost visible marker whose icon holds the point: its OnMarkerClickListener is called, and
 * unless that returns true the camera centres on the marker and its info window opens. A tap on
 * an open info window calls the OnInfoWindowClickListener. Turning the location layer on with a
 * LocationSource set calls activate(); the fixes it hands back become the my-location dot.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private float myLocationRotateAngle;
    private int myLocationType = 1;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    invalidate();
                }
            };

    void attach(MapView mapView) {
        view = mapView;
        if (infoWindowView != null) {
            view.showInfoWindowView(infoWindowView);
        }
    }

    MapView getView() {
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- markers

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** Adds the markers in order; with moveToCenter the camera centres on their middle. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double lat = 0;
        double lng = 0;
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
            if (o.getPosition() != null) {
                lat += o.getPosition().latitude;
                lng += o.getPosition().longitude;
            }
        }
        if (moveToCenter && !added.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat / added.size(), lng / added.size()), camera.zoom));
        }
        return added;
    }

    /** The markers on the map, in drawing order (the last is on top). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes every marker (and the info window). */
    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
        invalidate();
    }

    /** Stand-in only, for Marker. */
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
        invalidate();
    }

    /** Stand-in only, for Marker. */
    public void markerToTop(Marker marker) {
        if (markers.remove(marker)) {
            markers.add(marker);
            invalidate();
        }
    }

    /** Stand-in only, for Marker. */
    public void markerChanged(Marker marker) {
        if (marker == infoWindowMarker && view != null) {
            view.requestLayout();
        }
        invalidate();
    }

    // ---- info window

    /** Stand-in only, for Marker: the adapter's window, else its contents, else the title. */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    FrameLayout frame = new FrameLayout(contents.getContext());
                    frame.setBackgroundColor(0xFFFFFFFF);
                    frame.addView(contents);
                    window = frame;
                }
            }
        }
        if (window == null && marker.getTitle() != null && MapsInitializer.getContext() != null) {
            TextView title = new TextView(MapsInitializer.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(0xFFFFFFFF);
            title.setGravity(Gravity.CENTER);
            window = title;
        }
        if (window == null) {
            return;
        }
        if (view != null && infoWindowView != null) {
            view.hideInfoWindowView(infoWindowView);
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        if (view != null) {
            view.showInfoWindowView(window);
        }
    }

    /** Stand-in only, for Marker. */
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            if (view != null) {
                view.hideInfoWindowView(infoWindowView);
            }
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    /** Stand-in only, for Marker. */
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition to = update.change.apply(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom));
        camera = new CameraPosition(to.target, zoom, to.tilt, to.bearing);
        if (view != null) {
            view.requestLayout();
        }
        invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The stand-in moves at once, then reports the move finished. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
    }

    // ---- location layer

    public void setLocationSource(LocationSource source) {
        if (locationActive && locationSource != null) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        invalidate();
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
        invalidate();
    }

    float getMyLocationRotateAngle() {
        return myLocationRotateAngle;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    private void updateLocationLayer() {
        if (myLocationEnabled && locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(locationListener);
        } else if (!myLocationEnabled && locationActive) {
            locationActive = false;
            myLocation = null;
            locationSource.deactivate();
            invalidate();
        }
    }

    /** The map view is gone: the location source is deactivated. */
    void destroy() {
        if (locationActive && locationSource != null) {
            locationActive = false;
            locationSource.deactivate();
        }
        view = null;
    }

    // ---- taps

    /** A tap at (x, y) of the map view; true when it hit the info window or a marker. */
    boolean tap(int x, int y) {
        if (infoWindowView != null && infoWindowView.getParent() != null) {
            Rect r = new Rect(infoWindowView.getLeft(), infoWindowView.getTop(),
                    infoWindowView.getRight(), infoWindowView.getBottom());
            if (r.contains(x, y)) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
                return true;
            }
        }
        Marker hit = markerAt(x, y);
        if (hit == null) {
            hideInfoWindow(infoWindowMarker);
            return false;
        }
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
        if (!consumed && markers.contains(hit)) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(hit.getPosition(), camera.zoom));
            showInfoWindow(hit);
        }
        return true;
    }

    /** The icon bounds of a marker in view pixels, or null when it has no position. */
    Rect iconBounds(Marker marker, Projection projection) {
        if (marker.getPosition() == null) {
            return null;
        }
        Point p = projection.toScreenLocation(marker.getPosition());
        int w = marker.getIcon().getWidth();
        int h = marker.getIcon().getHeight();
        int left = Math.round(p.x - marker.getAnchorU() * w);
        int top = Math.round(p.y - marker.getAnchorV() * h);
        return new Rect(left, top, left + w, top + h);
    }

    private Marker markerAt(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            Rect r = m.isVisible() ? iconBounds(m, projection) : null;
            if (r != null && r.contains(x, y)) {
                return m;
            }
        }
        return null;
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
