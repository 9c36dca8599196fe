/*
 * Gates the app on location and camera permissions before opening the login screen. The static
 * checks report true below Android 6.0, where permissions are granted at install, and otherwise
 * ask ContextCompat. Tapping get started asks for location first, then camera; each granted result
 * calls checkPermissions again to move on, and a permanent denial swaps the screen to instructions
 * and a button opening the app's system settings. onResume skips the screen when everything is
 * already granted, which also covers the return from settings.
 */
package com.ixvevan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.helpers.LocationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionsActivity extends AppCompatActivity {

    private Logger log = LoggerFactory.getLogger(PermissionsActivity.class);

    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 100;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 101;
    private static final int SETTINGS_REQUEST_CODE = 102;

    private Button getStartedButton;
    private Button showSettingsButton;
    private TextView messageTextView;
    private TextView instructionsTextView;

    /**
     * Runtime permissions exist from API 23 (M); below that each check here returns true without
     * asking the system.
     */
    public static Boolean shouldCheckPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static Boolean checkLocationPermissions(Context context) {
        if (!shouldCheckPermissions()) {
            return true;
        }

        // Both coarse and fine location must be granted; either one alone reports false.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static Boolean checkCameraPermissions(Context context) {
        if (!shouldCheckPermissions()) {
            return true;
        }

        return (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Combines the camera and location checks; this is the condition for leaving the screen from
     * onResume.
     */
    public static Boolean userHasGrantedPermissions(Context context) {
        if (!shouldCheckPermissions()) {
            return true;
        }

        return (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        getStartedButton = (Button)findViewById(R.id.get_started_button);
        showSettingsButton = (Button)findViewById(R.id.show_settings_button);
        messageTextView = (TextView)findViewById(R.id.permissions_message_tv);
        instructionsTextView = (TextView)findViewById(R.id.permissions_instructions_tv);

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions();
            }
        });

        showSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // Opens this package's app details page in system settings, the only route left
                // once the user chose not to be asked again; coming back runs onResume's check.
                startActivityForResult(intent, SETTINGS_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All three permissions must be granted; location updates are started here too, because
        // this path does not pass through the permission result callback.
        if (userHasGrantedPermissions(getApplicationContext())) {
            LocationManager.getInstance(this).requestLocationUpdates(this);
            goToLoginScreen();
        }

        TrackingUtil.trackEvent(this, "get_started_permissions__view", null, true);
    }

    /**
     * Asks for at most one group per call; the grant callbacks call back in here, so location,
     * then camera, then login follow one after another.
     */
    private void checkPermissions() {
        if (!checkLocationPermissions(getApplicationContext())) {
            startLocationPermissionRequest();
        } else if (!checkCameraPermissions(getApplicationContext())){
            startCameraPermissionRequest();
        } else{
            goToLoginScreen();
        }
    }

    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(PermissionsActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSIONS_REQUEST_CODE);
        log.debug("Requesting location permission");
    }

    private void startCameraPermissionRequest() {
        ActivityCompat.requestPermissions(PermissionsActivity.this,
                new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSIONS_REQUEST_CODE);
        log.debug("Requesting camera permission");
    }

    /**
     * Continues the permission flow when granted; asks the user to open the settings when
     * a permission was denied permanently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log.debug("onRequestPermissionResult");
        if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {
            // An empty result means the request was interrupted; nothing changes and get started
            // can be tapped again.
            if (grantResults.length <= 0) {
                log.debug("User interaction was cancelled.");
            } else if (checkLocationPermissions(getApplicationContext())) {
                log.debug("User granted access location.");
                LocationManager.getInstance(this).requestLocationUpdates(this);
                checkPermissions();
            } else {
                // Picks the refused permission: if coarse at index 0 was granted and fine was also
                // requested, fine at index 1 is the denied one, otherwise index 0. Example:
                // results GRANTED, DENIED gives ACCESS_FINE_LOCATION.
                String deniedPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions.length > 1) ? permissions[1] : permissions[0];
                // No rationale after a denial means the user chose not to be asked again, so only
                // the settings route remains; when a rationale would show, the screen stays as is
                // and the user can retry.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {
                    log.warn("User said never ask again!");
                    showPoliteButFirmInsistance();
                }
            }
        } else if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE){
            if (grantResults.length <= 0) {
                log.debug("User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                log.debug("User granted access to camera.");
                checkPermissions();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    log.warn("User said never ask again!");
                    showPoliteButFirmInsistance();
                }
            }
        }
    }

    // Swaps the message and get started button for the instructions and the settings button
    private void showPoliteButFirmInsistance() {
        messageTextView.setVisibility(View.GONE);
        instructionsTextView.setVisibility(View.VISIBLE);
        getStartedButton.setVisibility(View.GONE);
        showSettingsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes so back from login does not return to this screen.
     */
    private void goToLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
