/*
 * Runs a paged image walkthrough whose pages and toolbar titles depend on whether the applicant
 * flow applies. That flow needs a LaunchDarkly client plus a first-show launch by a user pending
 * activation. onCreate reads the first-show extra and user state before anything consults
 * shouldUseApplicantFlow, then wires the pager, arrows and close button. In the applicant flow a
 * nearby-store lookup runs in the background and may fill initializationData, which leaveScreen
 * later forwards to MainDrawerActivity. Page views are logged on resume and on each page change,
 * and walkthrough time is measured from the first scroll past the opening page.
 */
package com.ixvevan;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.WalkthroughPagerAdapter;
import com.ixvevan.gson.store.Store;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.network.endpoints.NearbyJyvesApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.ScrollableViewPager;
import com.launchdarkly.android.LDClient;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WalkthroughActivity extends AppCompatActivity {
    /**
     * Intent extra name read as a boolean; when true the screen is the first-run version, which
     * removes the back icon, hides the close button and routes to the main drawer on leaving.
     */
    public static final String FIRST_SHOW_KEY = "com.ixvevan.walkthrough.first.show.key";
    protected Logger log = LoggerFactory.getLogger(WalkthroughActivity.class);
    private Toolbar toolbar_;
    private boolean isFirstShow, isApplicant;
    private final int distanceInMiles = 50;
    /**
     * Zero-based index of the selected page, shared by the arrow handlers, the title lookup and
     * page-view tracking.
     */
    private int currentPage = 0;
    /**
     * Epoch milliseconds of the first scroll beyond page 0; it stays 0 until then, and the zero
     * check keeps later scrolls from resetting it.
     */
    private long startTime = 0;
    /**
     * Filled asynchronously by the nearby-store lookup; it stays null when there is no location or
     * no results, or when the response arrives after leaving.
     */
    private JsonObject initializationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_walkthrough);
        Util.setupJyveNavbar(this, (Toolbar) findViewById(R.id.toolbar), getResources().getString(R.string.get_started));
        // shouldUseApplicantFlow returns false whenever ApplicationClass has no LaunchDarkly
        // client, so this initialisation runs before that check is first made.
        ApplicationClass.initLaunchDarkly(this.getApplication());
        toolbar_ = findViewById(R.id.toolbar);
        toolbar_.setNavigationOnClickListener(v -> finish());
        Intent intent = getIntent();
        isFirstShow = intent.getBooleanExtra(FIRST_SHOW_KEY, false);
        // Both flags must be set before the first call to shouldUseApplicantFlow below, which
        // reads them.
        isApplicant = CredentialsManager.getInstance().getUser().isPendingActivation();

        if (isFirstShow) toolbar_.setNavigationIcon(null);
        if (shouldUseApplicantFlow()) lookForNearbyJyveAlongs();

        ScrollableViewPager viewPager = findViewById(R.id.walkthrough_pager);
        ImageView arrowLeft = findViewById(R.id.arrow_left_iv);
        ImageView arrowRight = findViewById(R.id.arrow_right_iv);
        ImageButton closeButton = findViewById(R.id.close_btn);
        // Keeps one page on each side of the current one alive, so neighbouring images are ready
        // when swiping or tapping an arrow.
        viewPager.setOffscreenPageLimit(1);
        WalkthroughPagerAdapter pagerAdapter = new WalkthroughPagerAdapter(this, getImageList(), shouldUseApplicantFlow());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first movement away from page 0 starts the timer that trackUsage later
                // reads.
                if (startTime == 0 && position > 0) {
                    startTime = new Date().getTime();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                arrowLeft.setVisibility(currentPage > 0 ? View.VISIBLE : View.GONE);
                // The right arrow hides on the last page: with 10 pages, position 9 is >= 9, so it
                // becomes GONE.
                arrowRight.setVisibility(currentPage >= pagerAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
                if (toolbar_ != null) toolbar_.setTitle(getPageTitleForPosition(position));
                trackPageView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Arrows move one page relative to currentPage with a smooth scroll; onPageSelected then
        // updates currentPage, the arrows and the title.
        arrowRight.setOnClickListener(v -> viewPager.setCurrentItem(currentPage + 1, true));

        arrowLeft.setOnClickListener(v -> viewPager.setCurrentItem(currentPage - 1, true));
        closeButton.setVisibility(isFirstShow ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(v -> leaveScreen());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the current page each time the screen returns to the foreground, including page 1
        // on first launch, since currentPage starts at 0.
        trackPageView();
    }

    /**
     * Drawables in page order: two for the applicant flow and ten otherwise; the same flow flag is
     * passed to the adapter so the two agree.
     */
    private ArrayList<Integer> getImageList() {
        ArrayList<Integer> imageList = new ArrayList<>();

        if (shouldUseApplicantFlow()) {
            imageList.add(R.drawable.claim1_ja);
            imageList.add(R.drawable.claim3);
        } else {
            imageList.add(R.drawable.certification1);
            imageList.add(R.drawable.certification2);
            imageList.add(R.drawable.claim1);
            imageList.add(R.drawable.claim2);
            imageList.add(R.drawable.claim3);
            imageList.add(R.drawable.claim4);
            imageList.add(R.drawable.complete1);
            imageList.add(R.drawable.complete2);
            imageList.add(R.drawable.help1);
            imageList.add(R.drawable.help2);
        }

        return imageList;
    }

    /**
     * Maps a zero-based page index to a toolbar title, with neighbouring pages sharing a section
     * title; for example, positions 3 to 6 all show the claiming title, and any index without a
     * case gets an empty string.
     */
    private String getPageTitleForPosition(int position) {
        if (shouldUseApplicantFlow()) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.get_started);
                case 1:
                    return getResources().getString(R.string.finding_jyves);
                case 2:
                    return getResources().getString(R.string.claiming_jyves);
                default:
                    return "";
            }
        } else {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.get_started);
                case 1:
                case 2:
                    return getResources().getString(R.string.get_certified);
                case 3:
                case 4:
                case 5:
                case 6:
                    return getResources().getString(R.string.claiming_jyves);
                case 7:
                case 8:
                    return getResources().getString(R.string.completing_a_jyve);
                case 9:
                case 10:
                    return getResources().getString(R.string.help);
                case 11:
                    return getResources().getString(R.string.all_set);
                default:
                    return "";
            }
        }
    }

    /**
     * Evaluated on every call rather than cached, so it reads the current client together with the
     * two flags set in onCreate.
     */
    private boolean shouldUseApplicantFlow() {
        LDClient client = ApplicationClass.getLaunchDarklyClient();
        if (client == null) return false;
        return isFirstShow && isApplicant;
    }

    private void lookForNearbyJyveAlongs() {
        // Without a cached location no request is made, and initializationData stays null.
        Location lastKnownLocation = LocationManager.getLastKnownLocation();
        if (lastKnownLocation == null) {
            log.warn("Unable to retrieve user location during walkthrough.");
            return;
        }
        // 50 miles in meters
        long distance = 80467L;
        // The radius works out as 50 × 1609.344 = 80467.2 meters, truncated to whole meters.
        NearbyJyvesApiEndpoint jyveAlongEndpoint = new NearbyJyvesApiEndpoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), distance, true);
        // The callback logs any error but still inspects the response, returning early when no
        // stores came back.
        jyveAlongEndpoint.perform(this, (storeResponse, err) -> {
            if (err != null) log.error(err.toString());
            if (storeResponse == null || storeResponse.getResults() == null || storeResponse.getResults().isEmpty()) return;
            // The first returned store and its first job supply the coordinates and start time
            // saved for the main drawer; selected_tab is always 0.
            RealmStore store = new RealmStore(storeResponse.getResults().get(0));
            RealmJob nearestJob = store.getJobs().get(0);
            initializationData = new JsonObject();
            initializationData.addProperty("latitude", store.getLocation().getLatitude());
            initializationData.addProperty("longitude", store.getLocation().getLongitude());
            initializationData.addProperty("selected_date", nearestJob.getDateStartAfter().getTime());
            initializationData.addProperty("selected_tab", 0);
            int jobCount = 0;
            // jobCount totals jobs across every returned store, not just the first one.
            for (Store s : storeResponse.getResults()) jobCount += s.getJobs().size();
            TrackingUtil.trackApplicantJyveAlong(this, jobCount, nearestJob, store, lastKnownLocation);
        });
    }

    /**
     * On a first show, opens MainDrawerActivity with the nearby-store state if the lookup has
     * already finished, and records walkthrough time; in every case the walkthrough then closes.
     */
    public void leaveScreen() {
        if (isFirstShow) {
            Intent mainDrawerIntent = new Intent(getApplicationContext(), MainDrawerActivity.class);
            if (initializationData != null) mainDrawerIntent.putExtra("com.ixvevan.initial.state.key", initializationData.toString());
            startActivity(mainDrawerIntent);
            trackUsage();
        }
        finish();
    }

    /**
     * Elapsed minutes since startTime: for example, 90000 ms becomes 90 s, then 1.5 min, which is
     * passed to Util.roundTo with one decimal before sending.
     */
    private void trackUsage() {
        long endTime = new Date().getTime();
        long ms = endTime - startTime;
        double s = ((double) ms) / 1000;
        double m = s / 60;

        JSONObject details = new JSONObject();
        try {
            details.put("time_in_minutes", Util.roundTo(m, 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackingUtil.trackEvent(this, "walkthrough:completed", details);
    }

    /**
     * Page numbers are reported one-based, so position 0 is sent as page 1.
     */
    private void trackPageView() {
        JSONObject details = new JSONObject();
        try {
            details.put("page", currentPage + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackingUtil.trackEvent(this, "get_started_walkthrough__view", details, true);
    }
}
