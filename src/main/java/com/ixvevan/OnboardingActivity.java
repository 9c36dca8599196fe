/*
 * Shows the onboarding checklist for a user whose account is pending activation, refreshing it
 * from the account API until activation, then moves to the congrats screen. onCreate builds things
 * in the order later steps read them: stepAdapter before setupModel hands it the model, and the
 * model before the first refreshScreen. updateFromApi fetches the account, logs the user in again
 * with the stored token, and then either leaves for congrats or redraws. refreshScreen reads the
 * steps from CredentialsManager and the model's job for the chat button. shouldTrack, set on each
 * resume, makes the next finished account update send one checklist-view event.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvevan.Util.CustomToast;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.OnboardingStepAdapter;
import com.ixvevan.helpers.ChatManager;
import com.ixvevan.helpers.ConfigManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.models.OnboardingJyveAlongModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.AccountUpdateApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmOnboardingStep;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.views.ChatButtonView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeContainer;
    private ChatButtonView chatButton;
    private OnboardingStepAdapter stepAdapter;
    private OnboardingJyveAlongModel jyveAlongModel;
    /**
     * True until the first location callback, so only that callback is reported as the first.
     */
    private boolean isFirstLocationUpdate = true;
    /**
     * Set in onResume and cleared by trackView, so each resume sends at most one view event.
     */
    private boolean shouldTrack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        setupSwipeContainer();
        setupSignOutButton();
        setupChat();
        setupRecycler();
        setupModel();
        refreshScreen();
        requestLocationUpdates();

        ConfigManager.updateFromApi(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume before the refresh, so jobs owned by other users are gone before the
        // screen redraws.
        removeUnassignedJobs();

        shouldTrack = true;
        updateFromApi();
        refreshScreen();
    }

    private void removeUnassignedJobs() {
        Realm realm = ApplicationClass.getDefaultRealm();
        realm.executeTransaction(thisRealm -> {
            // Deletes every RealmJob whose ownerUserId differs from the current user's id;
            // executeTransaction commits the delete as one transaction.
            RealmResults<RealmJob> unassignedJobs = thisRealm.where(RealmJob.class).notEqualTo("ownerUserId", CredentialsManager.getInstance().getUser().getId()).findAll();
            unassignedJobs.deleteAllFromRealm();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 1007 the three checks are independent, so one result can start several
        // account updates. A selected time of 0 means no date was returned.
        if (requestCode == 1007 && resultCode == RESULT_OK && data != null) {
            long selectedTimeMillis = data.getLongExtra("com.ixvevan.selected.date", 0);

            if (selectedTimeMillis != 0) {
                updateFromApi();

                Date date = new Date(selectedTimeMillis);
                // Locale.US keeps the month abbreviation in English on any device, e.g. a time on
                // March 5 shows as "Mar 5"; the date uses the device time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.US);
                CustomToast.show(this, getResources().getString(R.string.confirmed_for_skills_demo, formatter.format(date)), true, R.drawable.check_circle);
            }

            if (data.getBooleanExtra("com.ixvevan.is.canceled", false)) {
                updateFromApi();
                Toast.makeText(this, getResources().getString(R.string.skills_demo_canceled), Toast.LENGTH_LONG).show();
            }

            if (data.getBooleanExtra("com.ixvevan.should.refresh.key", false)) {
                updateFromApi();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            refreshScreen();
        } else if (resultCode == RESULT_OK && requestCode == OnboardingVideoActivity.VIDEO_REQUEST_CODE) {
            refreshScreen();
        }
    }

    private void setupRecycler() {
        RecyclerView rv = findViewById(R.id.onboarding_step_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);

        stepAdapter = new OnboardingStepAdapter(this);
        rv.setAdapter(stepAdapter);
    }

    private void setupSignOutButton() {
        findViewById(R.id.sign_out).setOnClickListener(view -> CredentialsManager.confirmLogOut(this));
    }

    private void setupChat() {
        Realm realm = ApplicationClass.getDefaultRealm();
        // Redraws whenever the watcher reports a non-null job list; a reported exception alone is
        // ignored.
        ChatManager.watchForJobsWithChats(realm, (jobs, exception) -> {
            if (jobs != null) {
                refreshScreen();
            }
        });

        chatButton = findViewById(R.id.chat_button_view);
    }

    private void setupModel() {
        Realm realm = ApplicationClass.getDefaultRealm();
        jyveAlongModel = new OnboardingJyveAlongModel(realm);
        jyveAlongModel.loadFromAPI(this);

        // The adapter gets the same model instance that refreshScreen reads for the chat button.
        stepAdapter.setJyveAlongModel(jyveAlongModel);
    }

    private void setupSwipeContainer() {
        swipeContainer = findViewById(R.id.onboarding_swipe_container);
        // Pull-to-refresh reloads both the account and the model; the spinner is stopped in
        // updateFromApi's callback.
        swipeContainer.setOnRefreshListener(() -> {
            updateFromApi();
            jyveAlongModel.loadFromAPI(this);
        });
    }

    private void goToCongrats() {
        Intent i = new Intent(this, OnboardingCongratsActivity.class);
        // Clears the task so Back cannot return to the checklist.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    private void refreshScreen() {
        // Returns early once the user is signed out, so getUser is never read then.
        if (!CredentialsManager.getInstance().isUserLoggedIn()) return;

        stepAdapter.setSteps(CredentialsManager.getInstance().getUser().getOnboardingSteps());
        stepAdapter.notifyDataSetChanged();

        if (jyveAlongModel.getJyveAlong() != null) {
            chatButton.setJob(jyveAlongModel.getJyveAlong());
            chatButton.setVisibility(View.VISIBLE);
            chatButton.refresh();
        } else {
            chatButton.setVisibility(View.GONE);
        }
    }

    private void updateFromApi() {
        AccountUpdateApiEndpoint task = new AccountUpdateApiEndpoint();
        task.perform(this, ((data, error) -> {
            // Stopped first so the spinner ends even on the early returns below.
            swipeContainer.setRefreshing(false);

            if (error != null) {
                if (!CredentialsManager.getInstance().isUserLoggedIn()) return;
                // A null networkResponse means no HTTP response came back, as with no connection
                // or a timeout; only then is the pull-to-refresh message shown.
                if (error.networkResponse == null) {
                    Util.showMessage(this, getString(R.string.please_pull_to_refresh_checklist), getString(R.string.failed_to_refresh_list));
                }

                NetworkUtil.showDownForMaintenanceMessageIfNeeded(this, error);

                // On error the screen still tracks and redraws from the stored steps.
                if (shouldTrack) trackView();
                refreshScreen();
                return;
            }

            if (!CredentialsManager.getInstance().isUserLoggedIn()) return;

            // Pairs the fresh account data with the token already held, then stores it as the
            // current user.
            RealmUser user = new RealmUser(data, CredentialsManager.getInstance().getToken());
            CredentialsManager.getInstance().logIn(user);

            // Once the account is no longer pending activation, it leaves for congrats without
            // tracking the checklist view.
            if (!user.isPendingActivation()) {
                goToCongrats();
            } else {
                refreshScreen();
                if (shouldTrack) trackView();
            }
        }));
    }

    private void requestLocationUpdates() {
        LocationManager.getInstance(this).addListener(location -> {
            TrackingUtil.trackLocationObtained(this, location, isFirstLocationUpdate);
            isFirstLocationUpdate = false;
        });

        LocationManager.getInstance(this).requestLocationUpdates(this);
    }

    private void trackView() {
        shouldTrack = false;

        ArrayList<Integer> completedSteps = new ArrayList<>();
        ArrayList<Integer> incompleteSteps = new ArrayList<>();

        // Splits step ids by completion; steps 1 and 2 done with step 3 open give [1, 2] and [3].
        for (RealmOnboardingStep step : CredentialsManager.getInstance().getUser().getOnboardingSteps()) {
            if (step.isCompleted()) {
                completedSteps.add(step.getId());
            } else {
                incompleteSteps.add(step.getId());
            }
        }

        JSONObject params = new JSONObject();

        try {
            params.put("steps_completed", completedSteps);
            params.put("steps_to_be_completed", incompleteSteps);
            TrackingUtil.trackEvent(this, "onboarding__checklist__view", params, true);
        } catch (JSONException e) {
            // no parse
        }


    }
}
