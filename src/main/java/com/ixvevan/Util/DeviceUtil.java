package com.ixvevan.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    /**
     * Returns {"device_attributes": {...}}. context must be non-null because getCarrier calls it
     * directly. A JSONException stops filling at the failing key and keeps earlier keys.
     */
    public static JSONObject getDeviceInfo(Context context) {
        DisplayMetrics metrics = getScreenDisplay(context);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;

        JSONObject deviceAttribAdditions = new JSONObject();

        try {
            deviceAttribAdditions.put("os_name", getOS(context));
            deviceAttribAdditions.put("device_manufacturer", getDeviceManufacturer());
            deviceAttribAdditions.put("device_type", "Android");
            deviceAttribAdditions.put("device_model", getPhoneModel());
            deviceAttribAdditions.put("os_version", getOSVersion());
            deviceAttribAdditions.put("app_version", getAppVersion());
            deviceAttribAdditions.put("app_build", String.valueOf(getAppVersionCode()));
            // Width and height are 0 when the context or window manager is null, because a new
            // DisplayMetrics starts zeroed.
            deviceAttribAdditions.put("screen_width", String.valueOf(deviceWidth));
            deviceAttribAdditions.put("screen_height", String.valueOf(deviceHeight));
            // org.json drops a key put with a null value, so network_carrier is absent when there
            // is no carrier name.
            deviceAttribAdditions.put("network_carrier", getCarrier(context));
            deviceAttribAdditions.put("ip_address", getLocalIPAddress());
            // is_cellular is only the inverse of the wifi check, so no network at all still
            // reports true. The two separate queries can disagree if the state changes in between.
            deviceAttribAdditions.put("is_cellular", !getWifiConnected(context));
            deviceAttribAdditions.put("is_wifi", getWifiConnected(context));
        } catch (JSONException e) {
            // Nothing
        }

        JSONObject jsonDeviceInfo = new JSONObject();
        try {
            jsonDeviceInfo.put("device_attributes", deviceAttribAdditions);
        } catch (JSONException e) {
            // Nothing
        }

        return jsonDeviceInfo;
    }

    /**
     * Get device manufacturer name
     *
     * @return string device manufacturer name
     */
    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get device model name
     *
     * @return string device model name
     */
    private static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Get Country ISO 2
     *
     * @return two-letter country code of the default locale
     */
    private static String getISO2CountryCode() {
        return (Locale.getDefault()!= null) ? Locale.getDefault().getCountry() : "";
    }

    /**
     * Get ISO 2 Language Code
     *
     * @return two-letter lowercase language code as defined by ISO-639.
     */
    private static String getISO2LanguageCode() {
        return (Locale.getDefault()!= null) ? Locale.getDefault().getLanguage() : "";
    }

    /**
     * platform check for FireOS
     *
     * @return is current device on FireOS
     */
    private static boolean isFireOSDevice() {
        return getDeviceManufacturer().equalsIgnoreCase("amazon");
    }

    /**
     * get device Platform
     *
     * @return string device platform: Android, AMAZON_FIRE or AMAZON_FIRE_TV
     */
    private static String getOS(Context context) {
        String os = "Android";
        if (isFireOSDevice()) {
            if (context != null) {
                if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
                    os = "AMAZON_FIRE_TV";
                } else {
                    os = "AMAZON_FIRE";
                }
            } else {
                // Without a context, a model containing "AFT" is treated as the TV variant.
                if (!getPhoneModel().contains("AFT")) {
                    os = "AMAZON_FIRE";
                } else {
                    os = "AMAZON_FIRE_TV";
                }
            }
        }

        return os;
    }

    /**
     * Get Android API level
     *
     * @return Android API level
     */
    private static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Get OS version
     *
     * @return os version
     */
    private static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get CPU Type
     *
     * @return execution level architecture
     */
    private static String getCPUType() {
        return System.getProperty("os.arch");
    }

    /**
     * Get Build Id
     *
     * @return build id
     */
    private static String getDeviceBuildId() {
        return Build.DISPLAY;
    }

    /**
     * Get network operator name
     *
     * @return string carrier name
     */
    private static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        String carrierName = manager.getNetworkOperatorName();
        // An empty operator name is turned into null, so callers see only one absent value.
        if (!TextUtils.isEmpty(carrierName)) {
            return carrierName;
        }
        return null;
    }

    private static DisplayMetrics getScreenDisplay(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }

        return displayMetrics;
    }

    /**
     * Check whether WIFI is connected
     *
     * @return is WIFI connected
     */
    @SuppressWarnings({"MissingPermission"})
    private static boolean getWifiConnected(Context context) {
        boolean wifiOn = false;

        if (context != null) {
            // Without the permission this reports not connected instead of throwing.
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                return wifiOn;
            }

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = null;
            if (connMgr != null) {
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }

            if (networkInfo != null && networkInfo.isConnected()) {
                wifiOn = true;
            }
        }

        return wifiOn;
    }

    /**
     * Get Local IP address
     *
     * @return first non-loopback IPv4 address of the last interface that has one
     */
    private static String getLocalIPAddress() {
        String hostAddress = "";

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String address = inetAddress.getHostAddress();
                        // IPv6 text always contains a colon and IPv4 never does.
                        boolean isIPv4 = address.indexOf(':') < 0;
                        if (isIPv4) {
                            hostAddress = address;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        return hostAddress;
    }

    /**
     * get app version name
     *
     * @return string version name
     */
    private static String getAppVersion() {
        return "3.57.1";
    }

    /**
     * get app version code
     *
     * @return int version code
     */
    private static int getAppVersionCode() {
        return 390;
    }

}
