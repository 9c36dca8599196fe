// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.Projection): Web Mercator,
// 256 dp for the whole world at zoom 0; the camera target is at the centre of the padded area.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldPx;
    private final double targetX, targetY;
    private final int centerX, centerY;
    private final int left, top, right, bottom;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        worldPx = 256 * density * Math.pow(2, camera.zoom);
        targetX = worldX(camera.target.longitude) * worldPx;
        targetY = worldY(camera.target.latitude) * worldPx;
        left = padding[0];
        top = padding[1];
        right = width - padding[2];
        bottom = height - padding[3];
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeAt(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - worldY) * 2 * Math.PI)));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) * worldPx - targetX;
        if (dx > worldPx / 2) dx -= worldPx;
        if (dx < -worldPx / 2) dx += worldPx;
        return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + worldY(location.latitude) * worldPx - targetY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (targetX + point.x - centerX) / worldPx;
        double y = Math.max(0, Math.min(1, (targetY + point.y - centerY) / worldPx));
        return new LatLng(latitudeAt(y), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng sw = fromScreenLocation(new Point(left, bottom));
        LatLng ne = fromScreenLocation(new Point(right, top));
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
