/*
 * Tracks the device's location through Android's platform location service for the whole app,
 * using one instance built from the application context. requestLocationUpdates first takes any
 * fix the GPS and network providers already hold, then, once location permission is granted,
 * subscribes to each provider the device has, with callbacks on the main thread. Every fix,
 * whether from a subscription, a single request or a cached lookup, goes through
 * onLocationChanged, which stores it in a static field and tells each registered listener. Static
 * helpers check whether location is on, warn the user with a dialog and measure distances.
 */
package com.ixvevan.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's location from Android's location service (GPS and network providers), shared by the
 * whole app. The latest fix is kept statically; listeners hear about every new one.
 */
public class LocationManager implements LocationListener {

    /**
     * Together with MIN_UPDATE_METERS, this asks for updates no more than once every 60 000 ms and
     * only after a move of at least 50 meters.
     */
    private static final long MIN_UPDATE_MILLIS = 60 * 1000;
    private static final float MIN_UPDATE_METERS = 50;
    /**
     * Each loop here tries GPS first; the order matters only for ties in updateLatestLocation,
     * where the earlier provider wins.
     */
    private static final String[] PROVIDERS = {
            android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER};

    private static LocationManager instance;
    /**
     * Static, so getLastKnownLocation works without an instance. onLocationChanged overwrites it
     * with every fix it is handed, and only updateLatestLocation compares times first.
     */
    private static Location lastKnownLocation;

    /**
     * The application context is kept, so the singleton never holds on to an Activity.
     */
    private final Context context;
    private final List<JyveLocationListener> listeners = new ArrayList<>();
    /**
     * Set after the first subscription call and never cleared, so later requestLocationUpdates
     * calls skip subscribing.
     */
    private boolean receivingUpdates;

    public interface JyveLocationListener {
        void onLocationChange(Location location);
    }

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads cannot create two instances; only the first caller's context is
     * kept, and later ones are ignored.
     */
    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    /**
     * The latest fix, or null before the first one.
     */
    public static Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * True if either GPS or network is enabled; false when the system service is unavailable.
     */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager system = systemService(context);
        if (system == null) {
            return false;
        }
        for (String provider : PROVIDERS) {
            if (system.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to turn location on when it is off.
     */
    public static void checkAndWarnAboutLocationServices(Activity activity) {
        // No dialog is shown while the activity is finishing, so it is never attached to a window
        // being torn down.
        if (isLocationEnabled(activity) || activity.isFinishing()) {
            return;
        }
        // Settings opens the system location settings screen, and Okay only closes the dialog; the
        // check runs again on the next call.
        new MaterialAlertDialogBuilder(activity, R.style.JyveMaterialDialogTheme)
                .setTitle(R.string.location_disabled)
                .setMessage(R.string.please_enable_location)
                .setPositiveButton(R.string.settings, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.okay, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Straight-line distance in meters.
     */
    public static double distanceBetweenLatLngs(LatLng from, LatLng to) {
        // distanceBetween fills results[0] with the distance in meters; a one-element array asks
        // for no bearings.
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * A listener already in the list, by equals, is not added again, so each one is told only once
     * per fix.
     */
    public void addListener(JyveLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(JyveLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts continuous updates once location permission is granted; later calls only refresh the
     * latest fix.
     */
    public void requestLocationUpdates(Activity activity) {
        // Runs before the guard, so a newer cached fix is delivered even when the subscriptions
        // are already running.
        updateLatestLocation(activity);
        android.location.LocationManager system = systemService(context);
        if (receivingUpdates || system == null || !hasPermission()) {
            return;
        }
        // Only providers the device actually has are subscribed.
        for (String provider : PROVIDERS) {
            if (system.getProvider(provider) != null) {
                // Callbacks arrive on the main looper, so listeners run on the UI thread.
                system.requestLocationUpdates(provider, MIN_UPDATE_MILLIS, MIN_UPDATE_METERS, this, context.getMainLooper());
                receivingUpdates = true;
            }
        }
    }

    /**
     * Asks every enabled provider for one fresh fix.
     */
    public void requestNewLocation(Activity activity) {
        // Unlike requestLocationUpdates, this asks only enabled providers; when both are enabled,
        // two fixes may arrive and each one reaches the listeners.
        android.location.LocationManager system = systemService(context);
        if (system == null || !hasPermission()) {
            return;
        }
        for (String provider : PROVIDERS) {
            if (system.isProviderEnabled(provider)) {
                system.requestSingleUpdate(provider, this, context.getMainLooper());
            }
        }
    }

    /**
     * Takes the newest fix the providers already hold, without asking for new ones.
     */
    public void updateLatestLocation(Activity activity) {
        android.location.LocationManager system = systemService(context);
        if (system == null || !hasPermission()) {
            return;
        }
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = system.getProvider(provider) != null ? system.getLastKnownLocation(provider) : null;
            // Keeps the fix with the latest time: for example, GPS at t=100 and network at t=250
            // gives the network fix, and a tie keeps GPS.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // Only a fix newer than the stored one is passed on, so repeated calls on the same cached
        // fix do not notify listeners again.
        if (newest != null && (lastKnownLocation == null || newest.getTime() > lastKnownLocation.getTime())) {
            onLocationChanged(newest);
        }
    }

    /**
     * "latitude,longitude" of the latest fix, or null without one.
     */
    public String getUserLatLngString() {
        // For example, latitude 40.5 and longitude -73.25 give "40.5,-73.25"; doubles use Java's
        // default formatting, so a value below 0.001 in magnitude prints in exponent form, such as
        // 1.0E-4.
        return lastKnownLocation == null ? null : lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the listeners run, so a listener that calls getLastKnownLocation sees this
        // fix.
        lastKnownLocation = location;
        // A copy, since a listener may remove itself while being told.
        for (JyveLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChange(location);
        }
    }

    /**
     * Provider status and enable or disable events are not tracked; these three overrides are left
     * empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private boolean hasPermission() {
        // Coarse permission alone is enough to pass.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * getSystemService may return null, and every caller checks for it.
     */
    private static android.location.LocationManager systemService(Context context) {
        return (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
