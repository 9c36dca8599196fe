package com.ixvevan.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.R;

/**
 * Phone calls from the app.
 */
public class PhoneUtil {

    /**
     * Asks first (title may be null), then opens the dialer with the number filled in.
     */
    public static void callPhoneNumber(Activity activity, String phoneNumber, String title, String message) {
        if (activity == null || activity.isFinishing() || phoneNumber == null) {
            return;
        }
        new MaterialAlertDialogBuilder(activity, R.style.JyveMaterialDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                    } catch (ActivityNotFoundException ignored) {
                        // no dialer on this device
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }
}
