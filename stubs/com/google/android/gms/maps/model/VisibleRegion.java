// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.model.VisibleRegion): the
// part of the map on screen (inside the map's padding).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
