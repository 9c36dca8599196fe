/*
 * Each public method builds event properties as an org.json object, either by hand or from the
 * shared jobProperties, locationProperties and resultProperties builders. It then ends in the
 * four-argument trackEvent, which converts the object to Segment Properties through toMap,
 * optionally adds the signed-in user's id, and sends it through the ApplicationClass analytics
 * client. Each JSONException is swallowed, so a put that fails keeps the keys already written and
 * the event is still sent.
 */
package com.ixvevan.Util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLngBounds;
import com.ixvevan.ApplicationClass;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends analytics events to Segment through ApplicationClass' client, which needs no context, so
 * a detached fragment's null context still tracks.
 */
public class TrackingUtil {

    public static void trackEvent(Context context, String event, JSONObject properties) {
        // Events sent this way carry no user_id.
        trackEvent(context, event, properties, false);
    }

    /**
     * includeUser adds the signed-in user's id to the event's properties.
     */
    public static void trackEvent(Context context, String event, JSONObject properties, boolean includeUser) {
        Properties props = toMap(properties);
        // Login is checked first, so getUser is read only for a signed-in user. A logged-out
        // user's event is sent without user_id.
        if (includeUser && CredentialsManager.getInstance().isUserLoggedIn()) {
            props.putValue("user_id", CredentialsManager.getInstance().getUser().getId());
        }
        ApplicationClass.getAnalytics().track(event, props);
    }

    /**
     * status is null and failed true when no response arrived; seconds is the network time.
     */
    public static void trackNetworkResponse(Context context, String url, int method, Integer status,
                                            double seconds, boolean failed, String requestId) {
        JSONObject props = new JSONObject();
        try {
            props.put("url", url);
            props.put("method", method);
            // JSONObject.put with a null value removes the key. A null status or requestId leaves
            // that key out of the event rather than sending null.
            props.put("status_code", status);
            // put with a double throws JSONException for NaN or infinite values, which would skip
            // failed and request_id.
            props.put("duration_seconds", seconds);
            props.put("failed", failed);
            props.put("request_id", requestId);
        } catch (JSONException ignored) {
        }
        trackEvent(context, "network_response", props);
    }

    public static void trackClaimTap(Context context, RealmJob job, boolean disclaimerShown, boolean isBulk, String source) {
        // Starts from the job's id and brand name, as trackClaimDisclaimerView does, so both claim
        // events carry the same job keys.
        JSONObject props = jobProperties(job);
        try {
            props.put("disclaimer_shown", disclaimerShown);
            props.put("is_bulk", isBulk);
            props.put("source", source);
        } catch (JSONException ignored) {
        }
        trackEvent(context, "claim_button__tapped", props, true);
    }

    public static void trackClaimDisclaimerView(Context context, RealmJob job) {
        trackEvent(context, "claim_disclaimer__view", jobProperties(job), true);
    }

    public static void trackClaimResult(Context context, Integer status, String errorCode, List<Integer> claimedJobIds,
                                        List<Integer> failedJobIds, String source) {
        // Claimed ids go under job_ids and failed ones under failed_job_ids, before the error code
        // and source are added.
        JSONObject props = resultProperties(status, claimedJobIds, failedJobIds);
        try {
            props.put("error_code", errorCode);
            props.put("source", source);
        } catch (JSONException ignored) {
        }
        trackEvent(context, "claim__result", props, true);
    }

    public static void trackUnclaimResult(Context context, Integer status, List<Integer> jobIds) {
        // Unclaim results pass no failed list, so failed_job_ids is left out.
        trackEvent(context, "unclaim__result", resultProperties(status, jobIds, null), true);
    }

    /**
     * bounds is the map area searched (null when not from the map); nearestStore, when given,
     * is the first store by distance.
     */
    public static void trackJyvesLoaded(Context context, ArrayList<Integer> storeIds, ArrayList<Integer> jobIds,
                                        LatLngBounds bounds, int jobCount, int storeCount, String userLatLng,
                                        RealmStore nearestStore) {
        JSONObject props = new JSONObject();
        try {
            props.put("store_ids", new JSONArray(storeIds));
            props.put("job_ids", new JSONArray(jobIds));
            if (bounds != null) {
                // The bounds are flattened into one string: south latitude, west longitude, north
                // latitude, east longitude, e.g. "37.7,-122.5,37.8,-122.4".
                props.put("bounds", bounds.southwest.latitude + "," + bounds.southwest.longitude + ","
                        + bounds.northeast.latitude + "," + bounds.northeast.longitude);
            }
            props.put("job_count", jobCount);
            props.put("store_count", storeCount);
            // A null userLatLng removes the key instead of sending null.
            props.put("user_location", userLatLng);
            if (nearestStore != null) {
                props.put("nearest_store_id", nearestStore.getId());
            }
        } catch (JSONException ignored) {
        }
        trackEvent(context, "jyves__loaded", props, true);
    }

    /**
     * The job's summary task is reset because task resetTaskId changed.
     */
    public static void trackTaskReset(Context context, int jobId, int summaryTaskId, String summaryTaskType, int resetTaskId) {
        JSONObject props = new JSONObject();
        try {
            props.put("job_id", jobId);
            props.put("task_id", summaryTaskId);
            props.put("task_type", summaryTaskType);
            props.put("changed_task_id", resetTaskId);
        } catch (JSONException ignored) {
        }
        trackEvent(context, "job_task__reset", props, true);
    }

    public static void trackLocationObtained(Context context, Location location, boolean isFirstLocation) {
        // Latitude, longitude and accuracy come from locationProperties, which dereferences
        // location, so a null location throws there.
        JSONObject props = locationProperties(location);
        try {
            props.put("is_first_location", isFirstLocation);
        } catch (JSONException ignored) {
        }
        trackEvent(context, "location__obtained", props, true);
    }

    public static void trackLessonView(Context context, String lessonUrl) {
        JSONObject props = new JSONObject();
        try {
            props.put("url", lessonUrl);
        } catch (JSONException ignored) {
        }
        trackEvent(context, "lesson__view", props, true);
    }

    public static void trackPinTap(Activity activity, RealmStore store) {
        JSONObject props = new JSONObject();
        try {
            props.put("store_id", store.getId());
            props.put("chain_name", store.getChainName());
        } catch (JSONException ignored) {
        }
        trackEvent(activity, "find_jyves__pin_tapped", props, true);
    }

    /**
     * job and store are the nearest (or scheduled) Jyve Along and its store, null when none.
     */
    public static void trackApplicantJyveAlong(Context context, int jobCount, RealmJob job, RealmStore store, Location location) {
        // With a job, the properties start from the job's keys, and only latitude and longitude
        // are added from location. Without one, they come from locationProperties, which also adds
        // accuracy. location is read in both branches.
        JSONObject props = job != null ? jobProperties(job) : locationProperties(location);
        try {
            if (job != null) {
                props.put("latitude", location.getLatitude());
                props.put("longitude", location.getLongitude());
            }
            props.put("job_count", jobCount);
            if (store != null) {
                props.put("store_id", store.getId());
            }
        } catch (JSONException ignored) {
        }
        trackEvent(context, "applicant_jyve_alongs__loaded", props, true);
    }

    /**
     * Shared by the claim tap, claim disclaimer and Jyve Along events, so they report a job under
     * the same job_id and brand_name keys.
     */
    private static JSONObject jobProperties(RealmJob job) {
        JSONObject props = new JSONObject();
        try {
            props.put("job_id", job.getId());
            props.put("brand_name", job.getBrandName());
        } catch (JSONException ignored) {
        }
        return props;
    }

    private static JSONObject locationProperties(Location location) {
        JSONObject props = new JSONObject();
        try {
            props.put("latitude", location.getLatitude());
            props.put("longitude", location.getLongitude());
            props.put("accuracy", location.getAccuracy());
        } catch (JSONException ignored) {
        }
        return props;
    }

    private static JSONObject resultProperties(Integer status, List<Integer> jobIds, List<Integer> failedJobIds) {
        JSONObject props = new JSONObject();
        try {
            props.put("status_code", status);
            // A null list is put as null, which removes the key, so the event omits it rather than
            // sending an empty array.
            props.put("job_ids", jobIds != null ? new JSONArray(jobIds) : null);
            props.put("failed_job_ids", failedJobIds != null ? new JSONArray(failedJobIds) : null);
        } catch (JSONException ignored) {
        }
        return props;
    }

    /**
     * org.json values as plain maps and lists, which Segment serialises.
     */
    private static Properties toMap(JSONObject json) {
        // A null JSONObject yields empty properties, so an event can still be sent without any.
        Properties map = new Properties();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt never throws for a key taken from keys(). Each value, nested or not, is
            // converted by toValue.
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    /**
     * Recurses through nested objects and arrays, e.g. {"ids":[1,2]} becomes a map holding a List
     * of 1 and 2. Other values pass through unchanged.
     */
    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).opt(i)));
            }
            return list;
        }
        // JSONObject.NULL is replaced with a Java null, so Segment gets a real null rather than
        // the org.json sentinel object.
        return value == JSONObject.NULL ? null : value;
    }
}
