/*
 * A form with three counters (visits, orders, staged orders) raised and lowered by buttons.
 * Generate sends the counts and the device's last known location to JdsDemoDataApiEndpoint and
 * shows the returned store_id in a dialog. Delete calls JdsDemoDeleteDataApiEndpoint. Both report
 * the outcome with an Error or Success toast.
 */
package com.ixvevan;

import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.network.endpoints.JdsDemoDataApiEndpoint;
import com.ixvevan.network.endpoints.JdsDemoDeleteDataApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdsDemoDataActivity extends AppCompatActivity {

    /**
     * These fields are the values sent by makeApiCall. Their text views are rewritten after each
     * button press.
     */
    private int numVisits = 0;
    private int numOrders = 0;
    private int numStagedOrders = 0;

    private TextView numVisitsTV;
    private TextView numOrdersTV;
    private TextView numStagedOrdersTV;

    private Logger log = LoggerFactory.getLogger(JdsDemoDataActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jds_demo_data);
        Util.setupJyveNavbar(this, (Toolbar) findViewById(R.id.toolbar), getResources().getString(R.string.generate_jds_data));

        numVisitsTV = findViewById(R.id.num_visits_tv);
        numOrdersTV = findViewById(R.id.num_orders_tv);
        numStagedOrdersTV= findViewById(R.id.num_staged_orders_tv);
        Button incrementVisitsBtn = findViewById(R.id.increment_visits_btn);
        Button decrementVisitsBtn = findViewById(R.id.decrement_visits_btn);
        Button incrementOrdersBtn = findViewById(R.id.increment_orders_btn);
        Button decrementOrdersBtn = findViewById(R.id.decrement_orders_btn);
        Button incrementStagedOrdersBtn = findViewById(R.id.increment_staged_orders_btn);
        Button decrementStagedOrdersBtn = findViewById(R.id.decrement_staged_orders_btn);
        Button generateBtn = findViewById(R.id.generate_btn);
        Button deleteDataBtn =findViewById(R.id.delete_data_btn);

        // Pre-increment, so the label shows the new value, for example 2 becomes 3.
        incrementVisitsBtn.setOnClickListener((l) -> numVisitsTV.setText(String.valueOf(++numVisits)));
        // The decrement is clamped at zero: at 0, max(0, -1) keeps it 0. The assignment inside
        // valueOf both stores and displays the result.
        decrementVisitsBtn.setOnClickListener((l) -> numVisitsTV.setText(String.valueOf(numVisits = Math.max(0, numVisits - 1))));

        incrementOrdersBtn.setOnClickListener((l) -> numOrdersTV.setText(String.valueOf(++numOrders)));
        decrementOrdersBtn.setOnClickListener((l) -> numOrdersTV.setText(String.valueOf(numOrders = Math.max(0, numOrders - 1))));

        incrementStagedOrdersBtn.setOnClickListener((l) -> numStagedOrdersTV.setText(String.valueOf(++numStagedOrders)));
        decrementStagedOrdersBtn.setOnClickListener((l) -> numStagedOrdersTV.setText(String.valueOf(numStagedOrders = Math.max(0, numStagedOrders - 1))));

        generateBtn.setOnClickListener((l) -> makeApiCall());
        deleteDataBtn.setOnClickListener((l) -> doDeleteDataCall());
    }

    private void makeApiCall() {
        // With no known location, the method returns without a request or any message.
        Location lastLocation = LocationManager.getLastKnownLocation();
        if (lastLocation == null)
            return;

        // The counts are read when the button is tapped, not when the response arrives.
        JdsDemoDataApiEndpoint endpoint = new JdsDemoDataApiEndpoint(lastLocation.getLatitude(), lastLocation.getLongitude(), numVisits, numOrders, numStagedOrders);
        // The callback gets either the response object or a VolleyError. A non-null error shows
        // only the Error toast.
        endpoint.perform(this, (JsonObject obj, VolleyError err) -> {
            if (err != null) {
                // show failure;
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            } else {
                // show success; and alert dialog with Store ID
                Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();

                try {
                    // The Gson object is reparsed as an org.json object to read store_id. If that
                    // key is missing, the Success toast still shows but no dialog appears.
                    JSONObject obj2 = new JSONObject(obj.toString());
                    String s = obj2.getString("store_id");

                    displayStoreIDDialog(s);
                } catch (JSONException exp) {
                }


            }
        });
    }

    private void displayStoreIDDialog(String storeID) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.JyveMaterialDialogTheme);
        // Shows the store id as the message under a "Store ID" title, with no buttons added.
        builder.setMessage(storeID).setTitle("Store ID").show();

    }

    private void doDeleteDataCall() {
        JdsDemoDeleteDataApiEndpoint endpoint = new JdsDemoDeleteDataApiEndpoint();
        // The request sends no counts or location. Only whether err is null decides which toast is
        // shown.
        endpoint.perform(this, ((com.ixvevan.gson.jds.PickingSession session, VolleyError err) -> {
            if (err != null) {
                // show failure;
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            } else {
                // show success
                Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();
            }
        }));
    }
}
