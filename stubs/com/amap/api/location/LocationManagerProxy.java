/*
 * Stand-in for the AMap (Gaode) SDK: the real SDK needs a device and AMap's servers, so this
 * plain replacement carries only what the app uses: the old location API. A request delivers one
 * fix with its address, read from the setting (see StubLocation), to the listener on the main
 * looper, unless the listener is removed (or the proxy destroyed) first. The last known location
 * is the device location from the same setting.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        listeners.add(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(StubLocation.read(true));
                }
            }
        });
    }

    public AMapLocation getLastKnownLocation(String provider) {
        return StubLocation.read(true);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
