/*
 * Shows the open jobs of one store in a swipe-to-refresh list backed by a StoreJobsModel that
 * onCreate configures from intent extras. The model is asked to reload from the API on start, on
 * swipe, after a claim and on a sync error. Its onModelChange and onError callbacks both end in
 * refreshView, which re-reads the store and jobs and hides completed jobs and jobs that were
 * already mine when the screen opened. refreshView then picks between the list, an "all done" view
 * and an error view. Scrolling fades and scales the header, and claimed or flagged jobs that
 * require PST open a bottom sheet.
 */
package com.ixvevan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.StoreJobRecyclerAdapter;
import com.ixvevan.gson.job.JobRequirementResponse;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.StoreJobsModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.ui.jobdetail.pstdialog.PstBottomSheetDialogFragment;
import com.ixvevan.views.JobReserveButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoreActivity extends AppCompatActivity implements APIModel.JyveModelListener,
        NetworkUtil.JyveNetworkChangeListener, JobReserveButton.JobReserveButtonListener,
        JyveApiEndpoint.JyveApiListener<JobRequirementResponse> {
    private String TAG = StoreActivity.class.getSimpleName();
    private Logger log = LoggerFactory.getLogger(StoreActivity.class);

    private RecyclerView recyclerViewJobs_;
    private int storeId_;
    /**
     * Layout manager state saved in onPause and restored in onStart, so coming back to the screen
     * keeps the scroll position.
     */
    private Parcelable jobPosition_;
    private RealmStore store_;
    private LinearLayoutManager layoutManagerJobs_;

    private StoreJobRecyclerAdapter jobRecyclerAdapter_;

    private RelativeLayout progressSpinner;
    private SwipeRefreshLayout swipeContainer;

    private TextView storeTitleTextView;

    private ImageButton storeDetailsButon;
    private View unreadNotesIndicatorView;

    private View allDoneView;
    private View errorView;

    /**
     * True when the store came from the intent's parcelable; onStart then does not replace store_
     * with the model's store.
     */
    private boolean loadedFromParcelable = false;
    /**
     * Snapshot built once in onCreate from the jobs the model held then; jobs claimed later on
     * this screen are not in it, so they stay visible.
     */
    private ArrayList<RealmJob> previouslyClaimedJobs;
    private StoreJobsModel storeJobsModel;
    /**
     * Set by the first model callback; until then an empty list shows no "all done" view, so an
     * empty cache before the first response does not flash it.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Epoch milliseconds of the last store view event, used by trackView to send at most one event
     * per second.
     */
    private long lastTrackTime = 0;

    private enum StoreState {
        HAS_JOBS,
        HAS_NO_JOBS,
        ERROR
    }

    @Override
    protected void onDestroy() {
        // The model is built in onCreate, so it exists here, and it is released before the
        // activity is torn down.
        storeJobsModel.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        getWindow().setBackgroundDrawable(null);
        progressSpinner = findViewById(R.id.progress_spinner);

        // A missing store id extra becomes 0.
        storeId_ = getIntent().getIntExtra("com.ixvevan.store.key", 0);
        boolean shouldShowJyveAlongs = getIntent().getBooleanExtra("com.show.jyve.alongs", false);
        boolean loadedFromFindJyves = getIntent().getBooleanExtra("com.ixvevan.loaded.from.find.jyves.key", false);
        // -1 marks "no date"; any other value is epoch milliseconds, for example 1700000000000
        // becomes a Date passed to the model.
        long selectedDate = getIntent().getLongExtra("com.ixvevan.selected.date.key", -1);

        storeJobsModel = new StoreJobsModel(storeId_, ApplicationClass.getDefaultRealm());

        if (selectedDate != -1) {
            storeJobsModel.setSelectedDate(new Date(selectedDate));
        }

        // Passed to the adapter below; switched to "find_jyves" only in the find-jyves branch.
        String fromScreen = "my_jyves";

        RealmUser loggedInUser = CredentialsManager.getInstance().getUser();

        // Opened from find-jyves: users asked to see jyve-alongs or pending activation get only
        // JYVE_ALONG jobs, and everyone else gets all types except JYVE_ALONG. Any other entry
        // point clears both filters.
        if (loadedFromFindJyves) {
            if (shouldShowJyveAlongs || (loggedInUser != null && loggedInUser.isPendingActivation())) {
                storeJobsModel.setJobTypes("JYVE_ALONG");
            } else {
                storeJobsModel.setJobTypes("");
                storeJobsModel.setExcludeJobTypes("JYVE_ALONG");
            }

            fromScreen = "find_jyves";
        } else {
            storeJobsModel.setJobTypes("");
            storeJobsModel.setExcludeJobTypes("");
        }

        storeJobsModel.setListener(this);

        // Store source order: full object from the intent, else the model's cached store, else
        // only an error log. In the intent case the spinner stays up until a model callback hides
        // it.
        if (getIntent().getParcelableExtra("com.ixvevan.store.full.object.key") != null) {
            store_ = getIntent().getParcelableExtra("com.ixvevan.store.full.object.key");
            loadedFromParcelable = true;
            progressSpinner.setVisibility(View.VISIBLE);
        } else if (storeJobsModel.getStore() != null) {
            store_ = storeJobsModel.getStore();
        } else {
            log.error(TAG, "Error loading store");
        }

        // Initialize and bind the RecyclerView for jobs
        recyclerViewJobs_ = findViewById(R.id.recycler_view_job);
        layoutManagerJobs_ = new LinearLayoutManager(this);
        recyclerViewJobs_.setLayoutManager(layoutManagerJobs_);

        swipeContainer = findViewById(R.id.store_jobs_swipe_container);
        // A pull reloads from the API; the refresh indicator is cleared in refreshView or onError.
        swipeContainer.setOnRefreshListener(() -> storeJobsModel.loadFromAPI(getApplicationContext()));

        jobRecyclerAdapter_ = new StoreJobRecyclerAdapter(this);
        jobRecyclerAdapter_.setFromScreen(fromScreen);
        recyclerViewJobs_.setAdapter(jobRecyclerAdapter_);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, "");

        storeDetailsButon = findViewById(R.id.store_details_button);
        unreadNotesIndicatorView = findViewById(R.id.unread_dot_view);

        storeDetailsButon.setOnClickListener((v) -> {
            Intent intent = new Intent(getApplicationContext(), StoreDetailsActivity.class);
            // The cast picks the Parcelable putExtra overload; if store_ is null,
            // StoreDetailsActivity finishes at once.
            intent.putExtra("com.ixvevan.store.full.object.key", (Parcelable) store_);
            startActivity(intent);
        });

        storeTitleTextView = findViewById(R.id.store_title);
        if (store_ != null) {
            storeTitleTextView.setText(store_.getChainNameWithPrimarySelfId());
        }
        // Fixed pivot used when setHeaderTransformation scales the title.
        storeTitleTextView.setPivotY(100);

        allDoneView = findViewById(R.id.all_done_container);
        errorView = findViewById(R.id.error_tv);

        setupHeaderAnimation();
        // Must run after the model exists; it records the jobs the model holds before onStart's
        // API load.
        setupPreviouslyClaimedJobs(storeJobsModel.getJobs());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here so the position survives until the next onStart.
        jobPosition_ = layoutManagerJobs_.onSaveInstanceState();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Load information from the API
        storeJobsModel.loadFromAPI(getApplicationContext());

        // Only replaced when the intent gave no store object; the model's store may still be null.
        if (!loadedFromParcelable) {
            store_ = storeJobsModel.getStore();
        }

        jobRecyclerAdapter_.setListener(new StoreJobRecyclerAdapter.JobRecyclerListener() {
            @Override
            public void onUpdating() {
                progressSpinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onIdle() {
                progressSpinner.setVisibility(View.GONE);
                // Hides the adapter's spinner and redraws every row.
                jobRecyclerAdapter_.notifyDataSetChanged();
            }

            @Override
            public void onJobClaimed(RealmJob job) {
                // Reload so the list reflects the claim, then offer the PST sheet.
                storeJobsModel.loadFromAPI(getApplicationContext());
                onPromptPstDialogSheet(job);
            }

            @Override
            public void onPromptPstDialog(RealmJob job) {
                onPromptPstDialogSheet(job);
            }
        });

        refreshView();

        // Restored after refreshView has set the jobs, so the saved position applies to the filled
        // list.
        if (jobPosition_ != null && layoutManagerJobs_ != null) {
            layoutManagerJobs_.onRestoreInstanceState(jobPosition_);
        }
        // Paired with the unregister in onStop.
        NetworkUtil.listenForNetworkChanges(this);
    }

    private void onPromptPstDialogSheet(RealmJob job){
        // Only jobs requiring PST open the sheet; others do nothing.
        if(job.requiresPst()) {
            PstBottomSheetDialogFragment.Companion.newInstance(job.getId()).show(getSupportFragmentManager(), "PstBottomSheetDialogFragment");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NetworkUtil.stopListeneingForNetworkChanges(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
        trackView();
    }

    @Override
    public void onModelChange() {
        progressSpinner.setVisibility(View.GONE);
        // Marks a finished load so an empty result can now show "all done".
        hasLoadedOnce = true;
        refreshView();
    }

    @Override
    public void onError(VolleyError error) {
        progressSpinner.setVisibility(View.GONE);
        hasLoadedOnce = true;
        swipeContainer.setRefreshing(false);
        refreshView();

        // The error view is shown only when nothing is listed; jobs already shown stay visible
        // after a failed refresh.
        if (!jobRecyclerAdapter_.hasJobs()) {
            setStoreState(StoreState.ERROR);
        }

        // Only a missing connection gets a toast; other errors show just the error view when the
        // list is empty.
        if (error instanceof NoConnectionError) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkChanged(final boolean isConnected) {
        // Posted to the UI thread so the adapter is touched only there.
        runOnUiThread(() -> {
            // Rebind the job rows when connectivity changes
            jobRecyclerAdapter_.notifyDataSetChanged();
        });
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onSyncing() {
    }

    @Override
    public void onSyncError() {
        // A sync failure triggers a fresh load from the API.
        storeJobsModel.loadFromAPI(getApplicationContext());
    }

    @Override
    public void onJobClaimed(RealmJob job) {
        onPromptPstDialogSheet(job);
    }

    @Override
    public void onRequiresPst(RealmJob job) {
        onPromptPstDialogSheet(job);
    }

    @Override
    public void onResponse(JobRequirementResponse response, VolleyError error) {
        // Failed responses are ignored; a success only redraws the rows.
        if (error != null) {
            return;
        }
        if (jobRecyclerAdapter_ != null) {
            jobRecyclerAdapter_.notifyDataSetChanged();
        }
    }

    private void refreshView() {
        // Wrapped in runOnUiThread because it is called from model callbacks as well as lifecycle
        // methods; on the UI thread it runs immediately.
        runOnUiThread(() -> {
            // Prefer the latest store held by the model
            if (storeJobsModel.getStore() != null) {
                store_ = storeJobsModel.getStore();
            }

            if (store_ == null) {
                return;
            }

            // Example: A was mine at open, B was claimed since, C is complete and D is open, so B
            // and D are shown.
            List<RealmJob> jobsToShow = filterOutMyPreviouslyClaimedOrCompletedJobs(storeJobsModel.getJobs());

            jobRecyclerAdapter_.setStore(store_);
            storeTitleTextView.setText(store_.getChainNameWithPrimarySelfId());
            jobRecyclerAdapter_.setJobs(jobsToShow);
            jobRecyclerAdapter_.notifyDataSetChanged();
            unreadNotesIndicatorView.setVisibility(store_.hasUnreadNotes() ? View.VISIBLE : View.INVISIBLE);

            swipeContainer.setRefreshing(false);

            // HAS_NO_JOBS only when the adapter is empty and a load has finished; otherwise
            // HAS_JOBS hides both overlays. ERROR is set only in onError.
            StoreState state = !jobRecyclerAdapter_.hasJobs() && hasLoadedOnce ? StoreState.HAS_NO_JOBS : StoreState.HAS_JOBS;
            setStoreState(state);
        });
    }

    // Remembers the jobs that were already mine when the screen opened
    private void setupPreviouslyClaimedJobs(List<RealmJob> jobs) {
        previouslyClaimedJobs = new ArrayList<RealmJob>();

        for (RealmJob job : jobs) {
            if (job.isMine()) {
                previouslyClaimedJobs.add(job);
            }
        }
    }

    private List<RealmJob> filterOutMyPreviouslyClaimedOrCompletedJobs(List<RealmJob> jobs) {
        ArrayList<RealmJob> filteredJobList = new ArrayList<>();

        for (RealmJob job : jobs) {
            // Both conditions are needed: a snapshot job that is no longer mine is shown again.
            if ((job.isMine() && previouslyClaimedJobs.contains(job)) || job.isComplete()) {
                continue;
            }

            filteredJobList.add(job);
        }

        return filteredJobList;
    }

    private void setStoreState(StoreState state) {
        switch (state) {
            case HAS_JOBS:
                allDoneView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case HAS_NO_JOBS:
                allDoneView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case ERROR:
                allDoneView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setupHeaderAnimation() {
        // View.setOnScrollChangeListener exists only from API 23, so older devices get a static
        // header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerViewJobs_.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // While the first row is on screen and the list can still scroll down, progress is
                // -y/height of that row. A 200px row at y = -50 gives 0.25. Otherwise progress is
                // 1 when scrolled away from the top and 0 at the top.
                if (layoutManagerJobs_.findFirstVisibleItemPosition() == 0 && recyclerViewJobs_.canScrollVertically(1)) {
                    final View view = layoutManagerJobs_.findViewByPosition(0);
                    if (view != null) {
                        setHeaderTransformation(-view.getY() / view.getHeight());
                    }
                } else {
                    if (recyclerViewJobs_.canScrollVertically(-1)) {
                        setHeaderTransformation(1.0f);
                    } else {
                        setHeaderTransformation(0f);
                    }
                }
            });
        }
    }

    /**
     * p runs from 0 (hidden: transparent, shifted down one button height, title scaled to 0) to 1
     * (fully shown). At p = 0.25 alpha is 0.25 and the shift is 0.75 of the button height.
     */
    private void setHeaderTransformation(float p) {
        storeDetailsButon.setAlpha(p);
        storeDetailsButon.setTranslationY(storeDetailsButon.getHeight() * (1.0f - p));

        unreadNotesIndicatorView.setAlpha(p);
        // Uses the button's height so the unread dot moves in step with the button.
        unreadNotesIndicatorView.setTranslationY(storeDetailsButon.getHeight() * (1.0f - p));

        storeTitleTextView.setAlpha(p);
        storeTitleTextView.setScaleX(p);
        storeTitleTextView.setScaleY(p);
    }

    private void trackView() {
        // Throttle: a second resume within 1000 ms, say 400 ms later, sends no event.
        if (new Date().getTime() - lastTrackTime < 1000) {
            return;
        }

        lastTrackTime = new Date().getTime();
        JSONObject dict = new JSONObject();
        // If building the payload throws JSONException, no event is sent.
        try {
            dict.put("store_id", storeId_);
            TrackingUtil.trackEvent(this, "store_jobs__view", dict, true);
        } catch (JSONException e) {
        }
    }

    /**
     * onCreate reads no my-jyves key, so this intent takes the no-filter branch, and with no full
     * store object the store is taken from the model.
     */
    public static Intent getStartIntent(Context context, RealmStore store) {
        Intent intent = new Intent(context, StoreActivity.class);

        intent.putExtra("com.ixvevan.store.key", store.getId());
        intent.putExtra("com.ixvevan.loaded.from.my.jyves.key", true);

        return intent;
    }
}
