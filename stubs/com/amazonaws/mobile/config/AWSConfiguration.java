// Stand-in for the AWS Android SDK (com.amazonaws.mobile.config.AWSConfiguration): reads the JSON
// configuration from a raw resource (res/raw/awsconfiguration.json), "Default" section.
package com.amazonaws.mobile.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AWSConfiguration {
    private final JSONObject json;

    public AWSConfiguration(Context context, int configResourceId) {
        try (InputStream in = context.getResources().openRawResource(configResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            json = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Failed to read awsconfiguration.json", e);
        }
    }

    /** The "Default" entry of a section, e.g. S3TransferUtility -> {"Bucket": ..., "Region": ...}. */
    public JSONObject optJsonObject(String key) {
        JSONObject section = json.optJSONObject(key);
        return section == null ? null : section.optJSONObject("Default");
    }
}
