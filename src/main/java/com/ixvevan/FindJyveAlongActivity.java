/*
 * Lists nearby Skills Demos during onboarding and lets the user cancel the one already scheduled.
 * onCreate gets the scheduled demo from OnboardingJyveAlongModel and builds the views and
 * recycler. loadJyveAlongs then fetches jobs around the last known location and hands the adapter
 * a store list and a job list, with the scheduled demo first. Cancelling goes through the adapter
 * listener to cancelJyveAlong, which unreserves the job on the server and returns a canceled flag
 * to the caller. Each resume records a view event.
 */
package com.ixvevan;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.FindJyveAlongAdapter;
import com.ixvevan.gson.store.Store;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.models.OnboardingJyveAlongModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.NearbyJyvesApiEndpoint;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTeam;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindJyveAlongActivity extends AppCompatActivity {

    protected Logger log = LoggerFactory.getLogger(FindJyveAlongActivity.class);
    private final int distanceInMiles = 100;
    private View progressSpinner;
    private SwipeRefreshLayout swipeContainer;
    private FindJyveAlongAdapter jyveAlongAdapter;
    private View noJyveAlongsContainer;
    private View activityFindJyveAlongSdFootnoteTextView;

    private OnboardingJyveAlongModel jyveAlongModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_jyve_along);
        // The model must exist before setupRecycler and the title, since both ask whether a demo
        // is already scheduled.
        jyveAlongModel = new OnboardingJyveAlongModel(ApplicationClass.getDefaultRealm());
        setUpViews();
        setupRecycler();
        loadJyveAlongs();

        Util.setupJyveNavbar(this, (Toolbar) findViewById(R.id.toolbar),
                getResources().getString(jyveAlongModel.isJyveAlongScheduled()?R.string.reschedule_a_skills_demo:R.string.schedule_a_skills_demo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1007 is forwarded unchanged to this activity's
        // caller, and the screen closes.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackView();
    }

    private void setupRecycler() {
        RecyclerView jyveAlongRecycler = findViewById(R.id.jyve_along_recycler);
        jyveAlongRecycler.setLayoutManager(new LinearLayoutManager(this));
        jyveAlongAdapter = new FindJyveAlongAdapter(this);
        // The adapter is told it is rescheduling whenever a demo is already scheduled.
        jyveAlongAdapter.setRescheduling(jyveAlongModel.getJyveAlong() != null);
        jyveAlongRecycler.setAdapter(jyveAlongAdapter);
        jyveAlongAdapter.setListener(this::cancelJyveAlong);
    }

    private void setUpViews() {
        progressSpinner = findViewById(R.id.progress_spinner);
        swipeContainer = findViewById(R.id.jyve_along_swipe_container);
        noJyveAlongsContainer = findViewById(R.id.no_jyve_alongs_container);
        activityFindJyveAlongSdFootnoteTextView = findViewById(R.id.activityFindJyveAlongSdFootnoteTextView);
        // Pull-to-refresh reruns the whole load.
        swipeContainer.setOnRefreshListener(this::loadJyveAlongs);
    }

    /**
     * Does nothing without a scheduled demo. Otherwise it sends an unreserve action for it. On
     * success it sets the owner to 0 in Realm and finishes with RESULT_OK and the
     * "com.ixvevan.is.canceled" extra. On failure it shows the server error, keeps the screen open
     * and records the status code, or null when no response arrived.
     */
    private void cancelJyveAlong() {
        RealmJob jyveAlong = jyveAlongModel.getJyveAlong();
        if (jyveAlong == null) return;

        progressSpinner.setVisibility(View.VISIBLE);
        RealmJobAction jobAction = new RealmJobAction(jyveAlong.getId(), RealmJobAction.JobActionType.unreserve, "");
        new SyncActionApiEndpoint(jobAction.getPath(), 1, jobAction.getParameters(this), jobAction.getId()).perform(this, (action, data, error) -> {
            progressSpinner.setVisibility(View.GONE);
            if (error != null) {
                NetworkUtil.showServerErrorMessage(this, error);
                TrackingUtil.trackUnclaimResult(this, error.networkResponse != null ? error.networkResponse.statusCode : null, Collections.singletonList(jyveAlong.getId()));
            }
            else {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(inRealm -> jyveAlong.setOwnerUserId(0));
                realm.close();

                Intent result = new Intent();
                result.putExtra("com.ixvevan.is.canceled", true);
                setResult(RESULT_OK, result);
                TrackingUtil.trackUnclaimResult(this, 200, Collections.singletonList(jyveAlong.getId()));
                finish();
            }
        });
    }

    /**
     * Without a last known location it stops the refresh indicator. It then asks LocationManager
     * for a new location, or tells the user when location is off, and loads nothing this time.
     */
    private void loadJyveAlongs() {
        Location lastKnownLocation = LocationManager.getLastKnownLocation();
        if (lastKnownLocation == null) {
            swipeContainer.setRefreshing(false);
            if (LocationManager.isLocationEnabled(this)) {
                LocationManager.getInstance(this).requestNewLocation(this);
            } else {
                Util.showMessage(this, "Location Services must be enabled to find nearby Skills Demos", null);
            }
            log.warn("Unable to retrieve user location to find Skills Demos.");
            return;
        }
        progressSpinner.setVisibility(View.VISIBLE);

        // New lists are built on each load and handed to the adapter, so a refresh replaces the
        // previous results rather than adding to them.
        final List<RealmStore> stores = new ArrayList<>();
        final List<RealmJob> jyveAlongs = new ArrayList<>();
        final List<Integer> teamIds = new ArrayList<>();

        new NearbyJyvesApiEndpoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 160934L, true).perform(this, (response, error) -> {
            progressSpinner.setVisibility(View.GONE);
            swipeContainer.setRefreshing(false);
            if (error != null) {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }

            // The empty state shows only when the server found nothing and no demo is scheduled; a
            // scheduled demo alone still fills the list.
            if (response.getResults().isEmpty() && jyveAlongModel.getJyveAlong() == null) {
                noJyveAlongsContainer.setVisibility(View.VISIBLE);
                activityFindJyveAlongSdFootnoteTextView.setVisibility(View.GONE);
            } else {
                activityFindJyveAlongSdFootnoteTextView.setVisibility(View.VISIBLE);
                noJyveAlongsContainer.setVisibility(View.GONE);
            }

            if (jyveAlongModel.getJyveAlong() != null && !jyveAlongModel.getJyveAlong().getTeams().isEmpty()) { // the currently scheduled Skills Demo goes at the top of the list
                stores.add(jyveAlongModel.getJyveAlong().getStore());
                jyveAlongs.add(jyveAlongModel.getJyveAlong());
                // Recording its first team id makes the loop below skip nearby jobs from the same
                // team.
                teamIds.add(jyveAlongModel.getJyveAlong().getTeams().first().getId());
            }

            for (Store store : response.getResults()) {
                RealmStore realmStore = new RealmStore(store);
                stores.add(realmStore);
                // Jobs without a team are always listed. A job with a team is listed only if no
                // earlier job had that first team's id. For example, jobs A (team 5), B (team 5)
                // and C (no team) yield A and C; if the scheduled demo is on team 5, only C is
                // added.
                for (RealmJob job : realmStore.getJobs()) {
                    if (job.getTeams().size() == 0) {
                        jyveAlongs.add(job);
                    } else {
                        RealmTeam team = job.getTeams().first();
                        if (team != null && !teamIds.contains(team.getId())) {
                            teamIds.add(team.getId());
                            jyveAlongs.add(job);
                        }
                    }
                }
            }
            jyveAlongAdapter.setJyveAlongs(jyveAlongs);
            jyveAlongAdapter.setStores(stores);
            jyveAlongAdapter.notifyDataSetChanged();

            // The tracked count sums every job the server returned, before the team filter, so it
            // can exceed the number of listed jobs.
            int jobCount = 0;
            for (Store store : response.getResults()) {
                jobCount += store.getJobs().size();
            }
            TrackingUtil.trackApplicantJyveAlong(this, jobCount, jyveAlongs.size() > 0 ? jyveAlongs.get(0) : null, stores.size() > 0 ? stores.get(0) : null, lastKnownLocation);
        });
    }

    /**
     * locationSearchParam stays null when no location is known, and org.json's put with a null
     * value removes the key, so the event then carries no location field.
     */
    private void trackView() {
        Location location = LocationManager.getLastKnownLocation();
        String locationSearchParam = null;
        if (location != null) {
            locationSearchParam = getString(R.string.lat_lon, location.getLatitude(), location.getLongitude());
        }
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("location_search_param", locationSearchParam);
            TrackingUtil.trackEvent(this, "onboarding__find_jyve_alongs__view", metadata, true);
        } catch (JSONException ignore) {}
    }
}
