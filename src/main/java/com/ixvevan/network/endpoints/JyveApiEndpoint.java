/*
 * Base class for the endpoint classes. A subclass constructor fills path, method and params, and
 * optionally tag or overrideUrl; its perform then calls process. process builds the URL, wraps a
 * Volley StringRequest with auth, client and tracking headers, parses the reply through
 * getGsonParser and reports to a JyveApiListener. Failures first pass through commonErrorHandler,
 * which can show an update dialog or log the user out. params is mutable shared state: the GET
 * path moves it into the query string and resets it, and addDateParams and addTimestampParam write
 * into it.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvevan.ApplicationClass;
import com.ixvevan.LoginActivity;
import com.ixvevan.R;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Superclass for API calls to the Jyve backend.
 */
public class JyveApiEndpoint {

    /**
     * Applied per attempt with zero retries, so a request fails after a single 20 second attempt.
     */
    private static final int TIMEOUT_MS = 20000;
    /**
     * Named after the base class for every subclass, so each log line is prefixed with the
     * concrete class's simple name.
     */
    protected Logger log = LoggerFactory.getLogger(JyveApiEndpoint.class);

    /**
     * Appended directly to the base URL with no separator added.
     */
    protected String path;
    /**
     * Becomes query parameters for GET and the JSON body otherwise; it must be non-null before
     * process, which reads its keys and serializes it.
     */
    protected JSONObject params;

    /**
     * A Volley Request.Method constant; only GET takes the query-string branch in process.
     */
    protected int method;

    /**
     * When set, earlier queued requests with the same tag are cancelled before this one is added.
     */
    protected String tag;

    /**
     * A complete URL that replaces the built one, honoured only for GET; paging endpoints store
     * the server's next link here.
     */
    protected String overrideUrl;

    /**
     * Simple abstraction around Volley to make the app config specific calls
     * and parsing of responses less verbose for the implementation in each endpoint.
     *
     * @param context       Context needed for Volley to get the request queue
     * @param responseClass Specification is needed for Gson to parse the response JSON to a POJO
     * @param listener      Use the inferred type for the response received
     * @param <T>           Return type from the network layer is only the parsed POJO
     */
    <T> void process(Context context, Class<T> responseClass, JyveApiListener<T> listener) {
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Used as is for non-GET methods; their params travel in the body instead.
        String url = ApplicationClass.getInstance().getBaseUrl() + path;
        if (method == Request.Method.GET) {
            Uri.Builder uriBuilder = Uri.parse(ApplicationClass.getInstance().getBaseUrl() + path).buildUpon();
            Iterator<String> iter = params.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Values are converted with optString, so true becomes "true" and 100 becomes
                // "100"; for example, the account call ends in
                // include_onboarding=true&include_referrals=true.
                uriBuilder.appendQueryParameter(key, params.optString(key, ""));
            }

            url = uriBuilder.build().toString();
            // After the reset, getBody sends "{}", and a later process on the same instance adds
            // no query, which is why paging relies on overrideUrl.
            params = new JSONObject();

            // Checked after the query is built, so an override wins over path and params.
            if (overrideUrl != null) {
                url = overrideUrl;
            }

            log.debug(this.getClass().getSimpleName() + ": " + url);
        } else {
            log.debug(this.getClass().getSimpleName() + ": " + url);
            log.debug("params: " + params.toString());
        }

        // Final copy so the lambdas and the anonymous request subclass can capture it.
        final String uniqueUrl = url;

        // One id per process call, sent as a header and passed to each tracking call for this
        // request so the two can be matched.
        String uniqueId = UUID.randomUUID().toString();

        StringRequest request = new StringRequest(method, uniqueUrl,
                response -> {
                    log.debug("response: " + response);
                    // Fetched per response so subclass overrides take effect.
                    Gson gson = getGsonParser();
                    T modelParsed;
                    try {
                        // Malformed JSON reaches the listener as a ParseError with a null
                        // response, and the success callback is skipped.
                        modelParsed = gson.fromJson(response, responseClass);
                    } catch (JsonSyntaxException exception) {
                        log.error(this.getClass().getSimpleName() + " parsing error: " + exception.getMessage());
                        if (listener != null) {
                            listener.onResponse(null, new ParseError(exception));
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onResponse(modelParsed, null);
                    }
                },
                error -> {
                    // Runs before the listener and even when the listener is null, so update
                    // prompts and logout happen regardless of the caller.
                    commonErrorHandler(context, error);

                    if (listener != null) {
                        listener.onResponse(null, error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map headers = new HashMap();

                // The token header is added only while a user is logged in; calls made while
                // logged out go without it.
                if (CredentialsManager.getInstance().isUserLoggedIn()) {
                    headers.put("Authorization", "Token " + CredentialsManager.getInstance().getToken());
                }

                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", NetworkUtil.buildUserAgent());
                headers.put("X-Jyve-Client-Time", LegacyDateUtil.getOutgoingDateFormat().format(new Date()));
                headers.put("X-Jyve-Application-ID", "JyverApp");
                headers.put("X-Jyve-Platform-ID", "Android");

                headers.put("client-version", "3.57.1");

                //Add a client generated ID to the request that will be sent to the backend for troubleshooting
                headers.put("X-Jyve-Client-Request-ID", uniqueId);

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Reads the field at send time rather than a copy, so for GET this is the emptied
                // object.
                return JyveApiEndpoint.this.params.toString().getBytes();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // networkTimeMs is converted to seconds, so 1250 ms is tracked as 1.25.
                TrackingUtil.trackNetworkResponse(context,
                                                  uniqueUrl,
                                                  JyveApiEndpoint.this.method,
                                                  response.statusCode,
                                                  (double) response.networkTimeMs / 1000,
                                                  false,
                                                  uniqueId);
                return super.parseNetworkResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // A missing networkResponse means no HTTP reply arrived, so it is tracked with a
                // null status, zero time and the true flag.
                if (volleyError.networkResponse == null) {
                    TrackingUtil.trackNetworkResponse(context,
                                                      uniqueUrl,
                                                      JyveApiEndpoint.this.method,
                                                      null,
                                                      0.0,
                                                      true,
                                                      uniqueId);
                } else {
                    TrackingUtil.trackNetworkResponse(context,
                                                      uniqueUrl,
                                                      JyveApiEndpoint.this.method,
                                                      volleyError.networkResponse.statusCode,
                                                      (double) volleyError.networkResponse.networkTimeMs / 1000,
                                                      false,
                                                      uniqueId);
                }
                return super.parseNetworkError(volleyError);
            }
        };

        // Cancels first, so the new request is not itself cancelled.
        if (tag != null) {
            requestQueue.cancelAll(tag);
            request.setTag(tag);
        }

        // Zero retries means a timeout is reported at once instead of the request being resent.
        request.setRetryPolicy(
                new DefaultRetryPolicy(TIMEOUT_MS,
                                       0,
                                       DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        requestQueue.add(request);
    }

    /**
     * Writes a two-key date window into params, formatted with the outgoing date format; it does
     * nothing if params is null, so it must run after params is assigned.
     */
    void addDateParams(Date date, boolean isStartDate) throws JSONException {
        if (params == null) {
            return;
        }
        SimpleDateFormat outputFormatter = LegacyDateUtil.getOutgoingDateFormat();
        Date nobodyFinish = LegacyDateUtil.getStartOfDay(date, false); //nobody_finish_before
        // For a start date the window ends one week after the date; otherwise it ends at the end
        // of that same day.
        Date nonInclusiveEnd = isStartDate ?
                LegacyDateUtil.getOneWeekLater(date) :
                LegacyDateUtil.getEndOfDay(date, false); //nobody_start_after

        params.put("nobody_finish_before", outputFormatter.format(nobodyFinish));
        params.put("nobody_start_after", outputFormatter.format(nonInclusiveEnd));
    }

    /**
     * Stamps the current time into params when it is called, which for the endpoints here is
     * construction time.
     */
    void addTimestampParam() throws JSONException {
        SimpleDateFormat outputFormatter = LegacyDateUtil.getOutgoingDateFormat();
        params.put("timestamp", outputFormatter.format(new Date()));
    }


    /**
     * Handles common Volley errors (required app update, invalid auth token) and logs the error.
     */
    private void commonErrorHandler(Context context, VolleyError volleyError) {
        if (volleyError == null) {
            return;
        }
        // An update requirement takes precedence; logout needs an invalid token and a logged-in
        // user, so an error for a user already logged out does not reopen the login screen again.
        if (NetworkUtil.isAppUpdateRequired(volleyError)) {
            promptUserToUpdate(context, volleyError);
        } else if (NetworkUtil.isAuthTokenInvalid(volleyError) && CredentialsManager.getInstance().isUserLoggedIn()) {
            logUserOut(context);
        }

        // Logs the server's message when one can be extracted, else the raw error body.
        String err = NetworkUtil.getServerErrorMessage(volleyError);
        if (err != null) {
            log.error(this.getClass().getSimpleName() + ": " + err);
        } else {
            log.error(this.getClass().getSimpleName() + ": " + NetworkUtil.getVolleyErrorBody(volleyError).toString());
        }
    }

    /**
     * Plain Gson with no adapters; subclasses override it to register deserializers, and process
     * calls it for every response.
     */
    protected Gson getGsonParser() {
        return new GsonBuilder().create();
    }

    private void logUserOut(Context context) {
        // Credentials are cleared before the login screen starts.
        CredentialsManager.getInstance().logOut(context);

        Intent mainIntent = new Intent(context.getApplicationContext(), LoginActivity.class);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK drops
        // existing screens so the user cannot navigate back into them.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.getApplicationContext().startActivity(mainIntent);
    }

    private void promptUserToUpdate(Context context, VolleyError volleyError) {
        // The dialog needs a live activity; for any other context, or a finishing activity, no
        // prompt is shown.
        if (context instanceof AppCompatActivity && !((AppCompatActivity) context).isFinishing()) {
            String appUpdateMsg = NetworkUtil.getServerErrorMessage(volleyError);
            // The server's message is preferred, with a packaged string as the fallback.
            String messsage = appUpdateMsg == null ? context.getString(R.string.you_must_update) : appUpdateMsg;
            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage(messsage)
                    .setPositiveButton(R.string.install, (dialogInterface, i) -> sendUserToPlayStore(context))
                    .setCancelable(false)
                    .show();
        }
    }

    private void sendUserToPlayStore(Context context) {
        final String appPackageName = context.getPackageName();

        // Opens the app's listing in an installed store app.
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(playStoreIntent);
        } catch (Exception e) {
            Intent fallbackIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(fallbackIntent);
        }
    }

    /**
     * On success error is null; on failure response is null and error carries the cause, including
     * ParseError for bad JSON.
     */
    public interface JyveApiListener<T> {
        void onResponse(T response, VolleyError error);
    }
}
