// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.model.BitmapDescriptor):
// a marker image, from a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Shows this image in the view that draws a marker (the stand-in map's own use). */
    public void showIn(ImageView view) {
        if (bitmap != null) view.setImageBitmap(bitmap);
        else view.setImageResource(resourceId);
    }
}
