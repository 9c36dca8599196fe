package com.ixvevan.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.ApplicationClass;
import com.ixvevan.R;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers shared by the screens.
 */
public class Util {

    /**
     * A dialog with an OK button; a null title shows none.
     */
    public static void showMessage(Context context, String message, String title) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Reads a file of the app's assets as text; the path starts with "assets/". Null when it
     * cannot be read.
     */
    public static String loadJSONStringFromAsset(String path) {
        String assetName = path.startsWith("assets/") ? path.substring("assets/".length()) : path;
        try (InputStream in = ApplicationClass.getInstance().getAssets().open(assetName);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Makes the toolbar the screen's action bar with an up arrow that goes back, and sets its
     * title.
     */
    public static void setupJyveNavbar(AppCompatActivity activity, Toolbar toolbar, String title) {
        setupJyveNavbar(activity, toolbar, title, null);
    }

    public static void setupJyveNavbar(AppCompatActivity activity, Toolbar toolbar, String title, String subtitle) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Minutes as hours and minutes, e.g. 45 gives "45m", 90 gives "1h 30m" and 120 gives "2h".
     */
    public static String buildDurationString(int minutes) {
        if (minutes < 60) {
            return minutes + "m";
        }
        return minutes % 60 == 0 ? (minutes / 60) + "h" : (minutes / 60) + "h " + (minutes % 60) + "m";
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the system's autofill away from every field of the screen.
     */
    public static void disableAutoFill(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * Whether an object of that model with this id is stored.
     */
    public static boolean isObjectInRealm(int id, Class<? extends RealmObject> modelClass) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(modelClass).equalTo("id", id).count() > 0;
        } finally {
            realm.close();
        }
    }

    /**
     * e.g. roundTo(1.25, 1) gives 1.3.
     */
    public static double roundTo(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    /**
     * A 12-digit UPC in its printed groups, e.g. "0 12345 67890 5"; other codes stay as they are.
     */
    public static String formatUpc12(String upc) {
        if (upc == null || upc.length() != 12) {
            return upc;
        }
        return upc.charAt(0) + " " + upc.substring(1, 6) + " " + upc.substring(6, 11) + " " + upc.charAt(11);
    }
}
