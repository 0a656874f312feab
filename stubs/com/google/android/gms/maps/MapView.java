/*
 * Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms.maps),
 * which needs a device with Play services, a renderer and Google's servers: only what the app
 * uses. Maps keep their markers and camera as objects, draw them plainly and call the app's
 * listeners.
 * The view of one GoogleMap: a plain background with the markers' icons and, when the layer is
 * on, the my-location dot drawn where the projection puts them. A drag pans the camera; a tap goes
 * to the map's markers.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.location.StubLocation;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean panning;
    private CameraPosition panStart;

    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        map.attach(this);
    }

    void onDestroy() {
        map.detach(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(229, 227, 223));
        Projection projection = map.getProjection();
        for (Marker m : map.getMarkers()) {
            Rect r = map.iconBounds(m, projection);
            if (r != null) {
                canvas.drawBitmap(m.getIcon().getBitmap(), r.left, r.top, null);
            }
        }
        if (map.isMyLocationEnabled()) {
            Location here = StubLocation.read(false);
            Point p = projection.toScreenLocation(new LatLng(here.getLatitude(), here.getLongitude()));
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                    LatLng target = new Projection(panStart, getWidth(), getHeight()).fromScreenLocation(new Point(
                            Math.round(getWidth() / 2f - (event.getX() - downX)),
                            Math.round(getHeight() / 2f - (event.getY() - downY))));
                    map.moveCamera(new CameraUpdate(new CameraPosition(target, panStart.zoom, panStart.tilt, panStart.bearing)));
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
