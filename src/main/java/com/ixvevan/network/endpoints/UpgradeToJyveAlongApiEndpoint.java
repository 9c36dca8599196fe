package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.gson.job.Job;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeToJyveAlongApiEndpoint extends JyveApiEndpoint {

    /**
     * Upgrades a job to a Jyve Along, or downgrades it back. A skills demo start is sent only when
     * given; the reply is the changed job.
     */
    public UpgradeToJyveAlongApiEndpoint(int jobId, boolean upgrade, Date skillsDemoStart) {
        this.path = "jobs/" + jobId + "/" + (upgrade ? "upgrade_to_jyve_along/" : "downgrade_jyve_along/");
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            if (skillsDemoStart != null) {
                this.params.put("skills_demo_planned_start_time", LegacyDateUtil.getOutgoingDateFormat().format(skillsDemoStart));
            }
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<Job> listener) {
        process(context, Job.class, listener);
    }
}
