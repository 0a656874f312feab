/*
 * Stand-in for the AMap (Gaode) 2D/3D map SDK (com.amap.api.maps), which needs a device, a
 * renderer and AMap's servers: only what the app uses. Maps keep their markers and camera as
 * objects, draw them plainly and call the app's listeners.
 * The view of one AMap: a plain background with the markers' icons and the my-location dot drawn
 * where the projection puts them, and the open info window above its marker. A drag pans the
 * camera; a tap goes to AMap (markers, info window). The lifecycle calls keep the camera across a
 * saved state and deactivate the location layer on destroy.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private View infoWindowView;
    private float downX;
    private float downY;
    private boolean panning;
    private CameraPosition panStart;

    public MapView(Context context) {
        this(context, null, new AMap());
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new AMap());
    }

    MapView(Context context, AttributeSet attrs, AMap map) {
        super(context, attrs);
        MapsInitializer.remember(context);
        this.map = map;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        map.attach(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getDoubleArray(KEY_CAMERA) != null) {
            double[] c = savedInstanceState.getDoubleArray(KEY_CAMERA);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(c[0], c[1]), (float) c[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA,
                new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    public void onResume() {
        invalidate();
    }

    /**
     * The body is empty in this stub, while AMap's MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    /**
     * This stub only deactivates the location layer and detaches the map, while AMap's MapView
     * destroys the whole map here.
     */
    public void onDestroy() {
        map.destroy();
    }

    void showInfoWindowView(View window) {
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindowView = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindowView(View window) {
        if (window != null) {
            removeView(window);
        }
        if (window == infoWindowView) {
            infoWindowView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.getInfoWindowMarker();
        if (infoWindowView != null && marker != null) {
            Rect icon = map.iconBounds(marker, map.getProjection());
            if (icon != null) {
                int w = infoWindowView.getMeasuredWidth();
                int h = infoWindowView.getMeasuredHeight();
                int l = icon.centerX() - w / 2;
                infoWindowView.layout(l, icon.top - h, l + w, icon.top);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub fills a flat colour, darker for the satellite type, where AMap's MapView draws
        // map tiles or satellite imagery.
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 80, 60) : Color.rgb(236, 232, 222));
        Projection projection = map.getProjection();
        for (Marker m : map.getMapScreenMarkers()) {
            Rect r = m.isVisible() ? map.iconBounds(m, projection) : null;
            if (r != null) {
                canvas.drawBitmap(m.getIcon().getBitmap(), r.left, r.top, null);
            }
        }
        Location location = map.getMyLocation();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            Bitmap icon = map.getMyLocationStyle() != null && map.getMyLocationStyle().getMyLocationIcon() != null
                    ? map.getMyLocationStyle().getMyLocationIcon().getBitmap() : null;
            if (icon != null) {
                canvas.save();
                canvas.rotate(map.getMyLocationRotateAngle(), p.x, p.y);
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
                canvas.restore();
            } else {
                paint.setColor(Color.rgb(30, 120, 255));
                canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub handles only one-finger drags (pans) and taps, while AMap's MapView also zooms
        // and rotates with gestures such as pinching; a second finger falls to the default branch
        // and only ends a pan.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                panning = false;
                panStart = map.getCameraPosition();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    panning = true;
                }
                if (panning) {
                    Projection from = new Projection(panStart, getWidth(), getHeight());
                    LatLng target = from.fromScreenLocation(new Point(
                            Math.round(getWidth() / 2f - (event.getX() - downX)),
                            Math.round(getHeight() / 2f - (event.getY() - downY))));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, panStart.zoom));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!panning) {
                    map.tap(Math.round(event.getX()), Math.round(event.getY()));
                    performClick();
                }
                panning = false;
                return true;
            default:
                panning = false;
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
