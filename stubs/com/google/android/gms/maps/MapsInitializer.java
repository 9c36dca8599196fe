// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.MapsInitializer): the
// stand-in map needs no Google Play services, so it is always ready (ConnectionResult.SUCCESS).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
