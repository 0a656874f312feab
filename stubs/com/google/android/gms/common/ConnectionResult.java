/*
 * Stand-in for Google Play services: the real library needs a device with Play services and
 * Google's servers, so this plain replacement carries only what the app's JBHMapLocationManager
 * uses.
 * The stand-in always connects, so only the SUCCESS code is needed.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
