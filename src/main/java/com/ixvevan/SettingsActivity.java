/*
 * Shows the settings screen, where a switch turns a job notification preference on or off and a
 * row opens password change. The switch starts from the current user's stored flag. Each toggle
 * saves the value to shared preferences, updates the in-memory user, and sends a profile update
 * request. The request result arrives in `onResponse` as a success or failure toast.
 */
package com.ixvevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.UpdateProfileApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements JyveApiEndpoint.JyveApiListener<JsonObject>
{
    LinearLayout changePasswordLL_;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Util.setupJyveNavbar(this, (Toolbar)findViewById(R.id.toolbar), getResources().getString(R.string.settings));

        // Private preferences file named by a string resource. The switch listener writes to it.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.shared_pref_file), Context.MODE_PRIVATE);

        Switch notifyMeSwitch_ = (Switch)findViewById(R.id.notify_me_switch);

        // The checked state is set before the listener is attached, so showing the initial value
        // sends no update request. With no user, the switch keeps its layout default.
        if (CredentialsManager.getInstance().getUser() != null)
        {
            notifyMeSwitch_.setChecked(CredentialsManager.getInstance().getUser().isUnclaimJobNotification());
        }

        // Every toggle sends one request, so quick repeated toggles send several requests, each
        // answered by its own toast.
        notifyMeSwitch_.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("com.ixvevan.notify.user.nearby.jyves", isChecked);
            editor.apply();

            JSONObject json = new JSONObject();

            try
            {
                // The request body carries only this one field, so the update is limited to this
                // setting.
                json.put("unclaim_job_notifications_enabled", isChecked);
            }
            catch (JSONException e) {}

            if (CredentialsManager.getInstance().getUser() != null) {
                CredentialsManager.getInstance().getUser().setUnclaimJobNotification(isChecked);
            }

            // This activity is its own listener, so the server's reply lands in `onResponse`.
            new UpdateProfileApiEndpoint(json).perform(SettingsActivity.this, SettingsActivity.this);
        });

        changePasswordLL_ = (LinearLayout)findViewById(R.id.change_password_ll);
        changePasswordLL_.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        TrackingUtil.trackEvent(this, "settings__view", null, true);
    }

    /**
     * Only the error decides the message. The returned user object is not read.
     */
    @Override
    public void onResponse(JsonObject userObject, VolleyError error)
    {
        String toastMessage = error == null ? getResources().getString(R.string.profile_updated) :
                                              getResources().getString(R.string.profile_update_fail);
        Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
    }
}
