/*
 * Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms.maps),
 * which needs a device with Play services, a renderer and Google's servers: only what the app
 * uses. Maps keep their markers and camera as objects, draw them plainly and call the app's
 * listeners.
 * A marker on one map. Equal only to itself; remove() takes it off its map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** Stand-in only: what the marker's map does when a marker changes or is removed. */
    public interface Owner {
        void markerChanged(Marker marker);

        void removeMarker(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.markerChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.removeMarker(this);
    }
}
