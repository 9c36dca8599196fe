/*
 * After activation, plays a confetti burst, looks up nearby stores around the last known location,
 * and hands MainDrawerActivity a JSON state when the button is tapped. lookForNearbyJyves sets
 * initializationData with selected_tab 0 before any request, and the request callback adds the
 * first result's latitude and longitude. A tap before that callback, or with no location, sends
 * only the tab. trackJyvesLoaded reports the store ids, job ids and a summed claimable count.
 */
package com.ixvevan;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.gson.store.Store;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.network.endpoints.NearbyJyvesApiEndpoint;
import com.ixvevan.realmmodels.RealmStore;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.slf4j.LoggerFactory;

public class OnboardingCongratsActivity extends AppCompatActivity {

    protected org.slf4j.Logger log = LoggerFactory.getLogger(OnboardingCongratsActivity.class);

    private static final int distanceInMiles = 50;

    /**
     * Assigned in onCreate before it returns, so it is set by the time the button can be tapped.
     */
    private JsonObject initializationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_congrats);

        setupButton();

        lookForNearbyJyves();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted so it runs after layout, when getWidth returns the measured width that
        // setPosition uses.
        findViewById(R.id.viewKonfetti).post(this::dropConfetti);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracked on every resume, so coming back to this screen counts again.
        TrackingUtil.trackEvent(this, "onboarding__congrats__view", null, true);
    }

    private void setupButton() {
        Button b = findViewById(R.id.find_jyves_btn);
        b.setOnClickListener(view -> goToFindJyves());
    }

    private void goToFindJyves() {
        Intent i = new Intent(getApplicationContext(), MainDrawerActivity.class);
        i.putExtra("com.ixvevan.initial.state.key", initializationData.toString());
        startActivity(i);
        finish();
    }

    private void dropConfetti() {
        KonfettiView konfettiView = findViewById(R.id.viewKonfetti);
        // Particles start along a line from 50 px left of the view to 50 px past its right edge,
        // 50 px above the top, fly in directions from 0 to 359 degrees, and fade out within 2500
        // ms; burst emits 10000 at once.
        konfettiView.build()
                .addColors(
                        getResources().getColor(R.color.congrats_purple),
                        getResources().getColor(R.color.congrats_green),
                        getResources().getColor(R.color.congrats_red),
                        getResources().getColor(R.color.congrats_blue)
                )
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 25f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2500L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 25f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .burst(10000);
    }

    private void lookForNearbyJyves() {
        initializationData = new JsonObject();
        initializationData.addProperty("selected_tab", 0);

        Location location = LocationManager.getLastKnownLocation();
        // Without a location no request is made and no loaded event is tracked; the state keeps
        // only the tab.
        if (location == null) {
            log.warn("Unable to retrieve user location during walkthrough.");
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // distanceInMiles expressed in meters
        long radius = 80467L;

        NearbyJyvesApiEndpoint task = new NearbyJyvesApiEndpoint(latitude, longitude, radius, false);
        task.perform(this, (data, error) -> {
            // The error is only logged; data may still be null and is handled below.
            if (error != null) {
                log.error(error.toString());
            }

            // A missing or empty result is still tracked, with an empty list and no closest store.
            if (data == null || data.getResults() == null || data.getResults().isEmpty()) {
                trackJyvesLoaded(new ArrayList<>(), null);
                return;
            }

            // The first result is taken as the closest; no distance sorting happens here.
            RealmStore closest = new RealmStore(data.getResults().get(0));
            initializationData.addProperty("latitude", closest.getLocation().getLatitude());
            initializationData.addProperty("longitude", closest.getLocation().getLongitude());

            trackJyvesLoaded(data.getResults(), closest);
        });
    }

    private void trackJyvesLoaded(List<Store> jyves, RealmStore closest) {
        ArrayList<Integer> jyveIds = new ArrayList<>();
        ArrayList<Integer> jobIds = new ArrayList<>();
        int pool = 0;

        for (Store jyve : jyves) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id.
            jyveIds.add(Integer.parseInt(jyve.getId()));
            jobIds.addAll(jyve.getAvailable_job_ids());
            // Sums getNobody().getClaimableCount() over all stores; counts 3 and 5 give a pool of
            // 8.
            pool += jyve.getAssignedToStats().getNobody().getClaimableCount();
        }

        TrackingUtil.trackJyvesLoaded(
                this,
                jyveIds,
                jobIds,
                null,
                pool,
                jyveIds.size(),
                LocationManager.getInstance(this).getUserLatLngString(),
                closest
        );
    }
}
