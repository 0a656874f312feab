/*
 * Stand-in for Google Play services: the real library needs a device with Play services and
 * Google's servers, so this plain replacement carries only what the app's JBHMapLocationManager
 * uses.
 * The device location comes from the same setting as the AMap stand-in (system property
 * "stub.location", read by com.amap.api.location.StubLocation). requestLocationUpdates delivers
 * one fix to the listener on the main looper, unless the client has disconnected by then;
 * getLastLocation returns a fix at once.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StubLocation;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (client.isConnected()) {
                        listener.onLocationChanged(readFix());
                    }
                }
            });
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return readFix();
        }
    };

    private LocationServices() {
    }

    private static Location readFix() {
        Location location = new Location(StubLocation.read(false));
        location.setProvider("fused");
        return location;
    }
}
