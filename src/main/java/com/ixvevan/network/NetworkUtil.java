/*
 * Network helpers used around Volley requests: connectivity checks, a static registry that passes
 * network-state changes to listeners, and reading of error responses. getVolleyErrorBody turns an
 * error's body into a JSON object. getErrorCode and getServerErrorMessage read fields from that
 * object, and the boolean checks and dialog methods build on those results or on the HTTP status.
 * The dialog methods return early when the context is null or a finishing activity.
 */
package com.ixvevan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixvevan.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NetworkUtil {
    private String TAG = NetworkUtil.class.getSimpleName();

    public static final int NOT_FOUND_HTTP_CODE = 404;
    /**
     * Status that isAppUpdateRequired looks for.
     */
    public static final int NEEDS_APP_UPDATE_HTTP_CODE = 426;

    private static final int INVALID_AUTH_TOKEN_HTTP_CODE = 401;
    private static final int SERVER_MAINTENANCE_HTTP_CODE = 503;

    /**
     * Matched against the body's "error_code" field by isAuthTokenInvalid and isFeatureOff.
     */
    private static final String INVALID_AUTH_TOKEN_ERROR_CODE = "invalid_access_token";
    private static final String FEATURE_IS_OFF_ERROR_CODE = "feature_is_off";

    public static final String ORDER_ALREADY_COMPLETED_ERROR_CODE = "order_already_completed";

    public interface JyveNetworkChangeListener {
        void onNetworkChanged(boolean connected);
    }

    /**
     * Static and shared by every caller; adding the same listener twice means it is called twice,
     * and remove takes out one entry.
     */
    private static List<JyveNetworkChangeListener> listeners = new ArrayList<>();

    public static void listenForNetworkChanges(JyveNetworkChangeListener listener) {
        listeners.add(listener);
    }

    public static void stopListeneingForNetworkChanges(JyveNetworkChangeListener listener) {
        listeners.remove(listener);
    }

    public static void notifyListenersOfNetworkChange(boolean connected) {
         // Listeners are called in the order they registered, on the caller's thread.
         for (JyveNetworkChangeListener listener : listeners) {
             listener.onNetworkChanged(connected);
         }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * context, a missing service or a NullPointerException all give false.
     */
    public static boolean isNetworkAvailable(Context con) {
        if (con == null) return false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null)
                return false;
            else {
                NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    return true;
                }
            }
        } catch (NullPointerException e) { }
        return false;
    }

    /**
     * Does a blocking DNS lookup, so it must run off the main thread; an unresolvable name gives
     * false.
     */
    public static boolean isInternetAvailable() {
        String ipAddress = "www.company.example";
        boolean isReachable;

        try {
            isReachable = !InetAddress.getByName(ipAddress).equals("");
        } catch (java.net.UnknownHostException e) {
            isReachable = false;
        }

        return isReachable;
    }

    public boolean isConnected() throws InterruptedException, IOException
    {
        // Sends a single ping and reports true only when the process exits with status 0; waitFor
        // blocks until ping finishes.
        String command = "ping -c 1 company.example";
        Process process = Runtime.getRuntime().exec (command);
        try {
            return (process.waitFor() == 0);
        } finally {
            // The finally block destroys the process on both the normal and the interrupted path.
            process.destroy();
        }
    }


    private boolean internetConnectionAvailable(int timeOut) {
        InetAddress inetAddress = null;
        try {
            // The lookup runs on its own thread so the wait below can be capped at timeOut
            // milliseconds.
            Future<InetAddress> future = Executors.newSingleThreadExecutor().submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        return InetAddress.getByName("company.example");
                    } catch (UnknownHostException e) {
                        return null;
                    }
                }
            });
            // With a timeOut of 3000, a lookup taking longer throws TimeoutException; inetAddress
            // stays null and the method returns false.
            inetAddress = future.get(timeOut, TimeUnit.MILLISECONDS);
            future.cancel(true);
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        } catch (TimeoutException e) {

        }
        return inetAddress!=null && !inetAddress.equals("");
    }

    public static boolean isAppUpdateRequired(VolleyError error) {
        // A null networkResponse, as with a dropped connection, counts as no update required.
        return error.networkResponse != null && error.networkResponse.statusCode == NEEDS_APP_UPDATE_HTTP_CODE;
    }

    public static boolean isAuthTokenInvalid(VolleyError error) {
        String errorCode = getErrorCode(error);
        // getErrorCode returns "" rather than null, so equals here never sees a null string.
        return errorCode.equals(INVALID_AUTH_TOKEN_ERROR_CODE);
    }

    public static boolean isFeatureOff(VolleyError error) {
        String errorCode = getErrorCode(error);
        return errorCode.equals(FEATURE_IS_OFF_ERROR_CODE);
    }

    /**
     * Yields e.g. "Jyver-App-Android/3.57.1 (com.ixvevan; <model>; os 33)".
     */
    public static String buildUserAgent() {
        // The version and package name are fixed literals; only the device model and SDK level
        // change.
        return "Jyver-App-Android/"
                + "3.57.1"
                + " (" + "com.ixvevan"
                + "; " + android.os.Build.MODEL
                + "; os " + android.os.Build.VERSION.SDK_INT
                + ")";
    }

    public static String parseUtf8NetworkResponse(NetworkResponse response) {
        String utf8String;
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the default
            // charset is only a guard.
            utf8String = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            utf8String = new String(response.data);
        }
        return utf8String;
    }

    public static boolean IsWiFiConnected (Context context)
    {
        // Needs a non-null context. It returns true when any network of type name "WIFI" is
        // connected, whatever the active network is.
        ConnectivityManager cn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cn!=null)
        {
            NetworkInfo[] nf = cn.getAllNetworkInfo();
            if(nf != null){
                for(NetworkInfo ni : nf){
                    if(ni.getTypeName().equals("WIFI")) if(ni.isConnected()) return true;
                }
            }
        }
        return false;
    }


    /********** Methods for handling common errors **********/

    /**
     * Retrieves the JSON from the response body of the given VolleyError. If there is no
     * data in the error, or it cannot be cast to JSON, this method simply returns an
     * empty JsonObject.
     */
    public static JsonObject getVolleyErrorBody(VolleyError error) {
        JsonObject body = new JsonObject();
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String errorBody = new String(error.networkResponse.data, "UTF-8");
                // A body that is valid JSON but not an object, such as "[1,2]", makes
                // getAsJsonObject throw IllegalStateException, and the empty object is returned.
                body = new JsonParser().parse(errorBody).getAsJsonObject();
            } catch (UnsupportedEncodingException | NullPointerException  | IllegalStateException | JsonSyntaxException e) { }
        }
        return body;
    }


    /**
     * Returns the "detail" or else the "message" text of the volley error's JSON body,
     * or null if neither is present.
     */
    public static String getServerErrorMessage(VolleyError error) {
        JsonObject body = NetworkUtil.getVolleyErrorBody(error);
        String errorMessage = null;
        // "detail" wins over "message", and a JSON null counts as missing:
        // {"detail":null,"message":"x"} yields "x".
        if (body.has("detail") && !(body.get("detail") instanceof JsonNull)) {
            errorMessage = body.get("detail").getAsString();
        } else if (body.has("message") && !(body.get("message") instanceof JsonNull)) {
            errorMessage = body.get("message").getAsString();
        }


        return errorMessage;
    }


    /**
     * Displays the server error message as a Dialog in the given context. Nothing is
     * shown if the context is missing or its activity is finishing.
     */
    public static void showServerErrorMessage(Context context, VolleyError error) {
        if (context == null || (context instanceof AppCompatActivity && ((AppCompatActivity) context).isFinishing())) return;

        String errorMessage = getServerErrorMessage(error);

        // sometimes when the network is down, we just get a generic network error instead of
        // parsing out errors. Handles this w a generic message
        if (errorMessage == null && error instanceof NoConnectionError) {
            errorMessage = context.getString(R.string.you_have_no_network);
        }

        // With neither a server message nor a lost connection, for example a timeout with no body,
        // no dialog is shown.
        if (errorMessage != null) {
            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                    .show();
        }
    }


    /**
     * Show dialog for maintenance messages if we are under maintenance
     */
    public static void showDownForMaintenanceMessageIfNeeded(Context context, VolleyError error) {
        // Check to make sure the context is present and hasn't been detached by the user backing away from the activity
        if (context == null ||  (context instanceof AppCompatActivity && ((AppCompatActivity) context).isFinishing())) return;

        // Make sure we are under maintenance
        boolean isUnderMaintenance = isServerUnderMaintenance(error);

        // Display the dialog with the message
        if(isUnderMaintenance) {
            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage(context.getString(R.string.we_are_temporarily_down_for_maintenance))
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                    .show();
        }
    }


    /**
     * Retrieves the 'error_code' text constant from error
     */
    public static String getErrorCode(VolleyError error) {
        if (error == null) return "";

        JsonObject body = NetworkUtil.getVolleyErrorBody(error);
        // A missing or null field gives "", the same value as a null error.
        return body.has("error_code") && !(body.get("error_code") instanceof JsonNull) ?
            body.get("error_code").getAsString() : "";
    }

    @Deprecated
    public static boolean isServerUnderMaintenance(VolleyError error) {
        // Only status 503 counts as maintenance, whatever the body says.
        return error != null && error.networkResponse != null && error.networkResponse.statusCode == SERVER_MAINTENANCE_HTTP_CODE;
    }

}
