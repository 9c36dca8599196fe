/*
 * Builds a GET on notifications/, optionally limited by a since timestamp, and reads the reply as
 * a NotifResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.gson.notif.NotifResponse;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsApiEndpoint extends JyveApiEndpoint {

    /**
     * Notifications created or changed since the last pull; 0 asks for all of them.
     */
    public NotificationsApiEndpoint(long lastPullMillis) {
        this.path = "notifications/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            // Only a nonzero time adds since; with 0 the parameters stay empty. Any other value is
            // epoch milliseconds, turned into a Date and written in LegacyDateUtil's outgoing
            // format.
            if (lastPullMillis != 0) {
                params.put("since", LegacyDateUtil.getOutgoingDateFormat().format(new Date(lastPullMillis)));
            }
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<NotifResponse> listener) {
        process(context, NotifResponse.class, listener);
    }
}
