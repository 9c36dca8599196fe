// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.model.Marker): a marker on
// the stand-in map, drawn by an ImageView whose content description is the title (as the SDK
// exposes markers to accessibility); the map places the view and handles its taps.
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final MarkerOptions options;
    private final ImageView view;

    /** Made by the stand-in map's addMarker. */
    public Marker(MarkerOptions options, ImageView view) {
        this.options = options;
        this.view = view;
        view.setContentDescription(options.getTitle());
        if (options.getIcon() != null) options.getIcon().showIn(view);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        icon.showIn(view);
    }

    /** The view that draws this marker on the stand-in map. */
    public ImageView getView() {
        return view;
    }
}
