/*
 * Keeps one shared instance that subscribes to fused location updates for an activity and reports
 * the first fix to a weakly held listener. getInstance either asks the listener to request
 * permission or starts the flow: a location-settings check, then subscribeLocationChange on
 * success, or on failure a dialog that reports a null location. After a grant,
 * onLocationPermissionGranted runs the settings check again. Each fix overwrites the static
 * lastKnownLocation; the listener hears only a fix that arrives while that value is null. dispose
 * removes the subscription.
 */
package com.ixvevan.Util;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.R;

import java.lang.ref.WeakReference;

public class LocationFinder {

    private static LocationFinder instance;
    /**
     * Held weakly so the shared instance does not keep the listener alive. It is replaced on every
     * getInstance call, so only the latest caller is notified.
     */
    private WeakReference<ILocationFinderEvents> callbackReference;

    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Static and not cleared by dispose, so once a fix is cached, later subscriptions do not
     * notify again. A result with a null last location sets it back to null, which re-arms the
     * notification.
     */
    private static Location lastKnownLocation;

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            final Location location = locationResult.getLastLocation();
            // Notifies only on the transition from no cached fix to a real fix; later fixes update
            // the cache silently.
            if (lastKnownLocation == null && location != null) {
                updateLocationChange(location);
            }
            lastKnownLocation = location;
        }
    };

    private LocationFinder() {
    }

    public static LocationFinder getInstance(Activity context, ILocationFinderEvents finderEvents) {
        if (instance == null) {
            instance = new LocationFinder();
        }
        // The listener is replaced even when permission is missing, so the listener that was asked
        // for permission is the one that later hears the fix.
        instance.callbackReference = new WeakReference<>(finderEvents);
        if (!isPermissionAvailable(context)) {
            if (finderEvents != null) {
                finderEvents.onRequestLocationPermission();
            }
        } else {
            instance.requestLocationUpdates(context);
        }
        return instance;
    }

    private void requestLocationUpdates(Activity context) {

        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        // This request is used only for the settings check; subscribeLocationChange builds its own
        // request for the actual updates.
        LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();

        // Both listeners are registered with the activity, so the Task API removes them when that
        // activity stops.
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(context, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        subscribeLocationChange(context);
                    }
                })
                .addOnFailureListener(context, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                                .setTitle(context.getResources().getString(R.string.location_disabled))
                                .setMessage(context.getResources().getString(R.string.please_enable_location))
                                .setPositiveButton(context.getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Reports null so the listener can go on without a
                                        // location.
                                        updateLocationChange(null);
                                    }
                                })
                                .show();
                    }
                });
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void onLocationPermissionGranted(Activity context) {
        requestLocationUpdates(context);
    }

    private static boolean isPermissionAvailable(Activity context) {
        // Either fine or coarse permission is enough.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED;
    }

    public void init(Activity context) {
        // Subscribes directly and skips the settings check and the permission prompt;
        // subscribeLocationChange still checks permission itself.
        subscribeLocationChange(context);
    }

    public void dispose() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    private void subscribeLocationChange(Activity context) {
        // Removes any earlier subscription first, so repeated calls leave only one active
        // callback.
        dispose();
        // Interval 1000×60×2 = 120,000 ms (two minutes), and updates are delivered at most 2,000
        // ms after they are ready.
        LocationRequest locationRequest = new LocationRequest()
                .setInterval(1000 * 60 * 2)
                .setMaxWaitTime(1000 * 2);

        if (isPermissionAvailable(context)) {
            try {
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                // Callbacks arrive on the activity's main looper. Without permission, nothing is
                // subscribed and no one is told.
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, context.getMainLooper());
            } catch (SecurityException ex) {
            }
        }
    }

    private void updateLocationChange(Location location) {
        // The update is dropped when the listener has already been garbage-collected.
        ILocationFinderEvents callback = callbackReference.get();
        if (callback != null) {
            callback.onLocationAvailable(location);
        }
    }

    public interface ILocationFinderEvents {
        void onLocationAvailable(Location location);

        void onRequestLocationPermission();
    }
}
