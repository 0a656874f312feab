/*
 * Stand-in for Google Play services: the real library needs a device with Play services and
 * Google's servers, so this plain replacement carries only what the app's JBHMapLocationManager
 * uses.
 * An API the client is built with (only LocationServices.API exists here).
 */
package com.google.android.gms.common.api;

public final class Api {
}
