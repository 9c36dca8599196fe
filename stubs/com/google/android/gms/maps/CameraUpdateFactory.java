// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each factory method wraps a function that works out the new CameraPosition from the map only
 * when the update is applied; newLatLngBounds fits the box's Mercator width and height inside the
 * padded frame, scaled by screen density.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    /** The highest zoom that shows the whole box inside the map, less padding px on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            if (map.frame.getWidth() == 0 || map.frame.getHeight() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
            }
            int[] p = map.padding;
            int w = map.frame.getWidth() - p[0] - p[2] - 2 * padding;
            int h = map.frame.getHeight() - p[1] - p[3] - 2 * padding;
            double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            if (dx < 0) dx += 1;
            double yNorth = Projection.worldY(bounds.northeast.latitude), ySouth = Projection.worldY(bounds.southwest.latitude);
            float density = map.frame.getResources().getDisplayMetrics().density;
            double zoom = Math.min(log2(Math.max(w, 1) / (256 * density * Math.max(dx, 1e-9))),
                    log2(Math.max(h, 1) / (256 * density * Math.max(ySouth - yNorth, 1e-9))));
            LatLng center = new LatLng(Projection.latitudeAt((yNorth + ySouth) / 2), bounds.getCenter().longitude);
            return new CameraPosition(center, (float) zoom);
        });
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
