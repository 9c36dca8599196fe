package com.ixvevan.helpers;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvevan.network.endpoints.DeviceRegistrationApiEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Push notification registration for the signed-in user.
 */
public class NotificationManager {

    private static final Logger log = LoggerFactory.getLogger(NotificationManager.class);
    private static NotificationManager instance;

    public static synchronized NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    /**
     * Registers this device's push token with the user's account. Nothing is sent before the
     * device has a token; there is no push player id, so that key is left out.
     */
    public void updateNotificationCredentials(Context context) {
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        if (deviceToken == null) {
            return;
        }
        new DeviceRegistrationApiEndpoint(deviceToken, null).perform(context, (response, error) -> {
            if (error != null) {
                log.error("device registration failed: " + error);
            }
        });
    }
}
