package com.ixvevan.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvevan.R;

import java.util.Map;

/**
 * Returns appropriate message which is to be displayed to the user
 * against the specified error object.
 *
 */
public class VolleyErrorHelper {
/**
 * Determines whether the error is related to network
 */
private static boolean isNetworkProblem(Object error) {
        // NoConnectionError subclasses NetworkError in Volley, so the second test adds nothing
        // beyond the first.
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
        }
/**
 * Determines whether the error is related to server
 */
private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
        }
/**
 * Returns appropriate message which is to be displayed to the user against
 * the specified error object.
 */
public static String getMessage(Object error, Context context) {
        // Order matters: server errors are tested before network errors, and anything unmatched
        // gets the generic message.
        if (error instanceof TimeoutError) {
        return context.getResources().getString(R.string.timeout_error);
        } else if (isServerProblem(error)) {
        return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
        return context.getResources().getString(R.string.no_internet_error);
        }
        return context.getResources().getString(R.string.generic_network_error);
        }
/**
 * Handles the server error, tries to determine whether to show a stock message or to
 * show a message retrieved from the server.
 */
private static String handleServerError(Object err, Context context) {
        // The cast holds because callers pass only ServerError or AuthFailureError, both
        // VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
        switch (response.statusCode) {
        case 400:
        return context.getResources().getString(R.string.invalid_credentials_error);
        case 404:
        return context.getString(R.string.invalid_token_error);
        // For 401 and 422 the body's "error" text is shown. If parsing fails or the key is
        // missing, error.getMessage() is returned, which may be null.
        case 401:
        case 422:

        try
        {
        Gson gson = new Gson();
        // Decodes with the platform default charset. The body must be a flat JSON object of string
        // values; anything else throws and is caught below.
        Map<String, String> result = gson.fromJson(new String(response.data), new TypeToken<Map<String, String>>(){}.getType());
        if (result != null && result.containsKey("error")) {
        return result.get("error");
        }
        }
        catch(Exception e)
        {
        e.printStackTrace();
        }

        return error.getMessage();
        default:
        return context.getResources().getString(R.string.generic_network_error);
        }
        }
        // No response at all, so no status code to choose by.
        return context.getResources().getString(R.string.generic_network_error);
        }
}
