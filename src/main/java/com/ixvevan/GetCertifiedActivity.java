/*
 * Shows what a user must complete for one certification and lists its requirements through
 * GetCertifiedAdapter. The certification is either the onboarding certification or the one whose
 * id came in the intent. onCreate reads the intent extras and builds the views. Every onResume
 * reloads the requirements from the matching endpoint and records a view event, so returning to
 * the screen shows fresh progress. refreshScreen copies the loaded certification's description and
 * requirement list into the views.
 */
package com.ixvevan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.GetCertifiedAdapter;
import com.ixvevan.gson.job.JobRequirement;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.CertificationFulfillmentApiEndpoint;
import com.ixvevan.network.endpoints.OnboardingCertificationRequirementsApiEndpoint;

public class GetCertifiedActivity extends AppCompatActivity {

    private int certificationId;
    private boolean fromOnboarding;

    private JobRequirement certification;

    private View progressSpinner;
    private GetCertifiedAdapter certficationAdapter;

    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_certified);
        String title = getIntent().getStringExtra("com.ixvevan.title.key");
        fromOnboarding = getIntent().getBooleanExtra("com.ixvevan.from.onboarding", false);
        // Falls back to -1 when the extra is missing; the id is used only when fromOnboarding is
        // false.
        certificationId = getIntent().getIntExtra("com.ixvevan.certification.id.key", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);

        //remove default title from toolbar since we have our own title in the actual layout
        Util.setupJyveNavbar(this,
                toolbar,
                "");

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        TextView titleTV = findViewById(R.id.toolbar_title);
        titleTV.setText(title);

        progressSpinner = findViewById(R.id.progress_spinner);
        descriptionText = findViewById(R.id.description_tv);

        setupRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, not only the first, so requirements finished on another
        // screen show up on return.
        loadFromApi();
        trackView();
    }

    /**
     * Set up the recycler that houses the view which displays content for each certification
     */
    private void setupRecycler() {
        RecyclerView getCertifiedRecycler = findViewById(R.id.job_types_recycler);
        getCertifiedRecycler.setLayoutManager(new LinearLayoutManager(this));
        certficationAdapter = new GetCertifiedAdapter(this);
        getCertifiedRecycler.setAdapter(certficationAdapter);
    }

    /**
     * Loads the requirements for a certification
     */
    private void loadFromApi() {
        progressSpinner.setVisibility(View.VISIBLE);
        // API call to grab the onboarding certification requirements
        if (fromOnboarding) {
            // On this path the result replaces certification even when it is null; the screen then
            // keeps its previous contents because refreshScreen is skipped.
            new OnboardingCertificationRequirementsApiEndpoint().perform(this, (JobRequirement requirementFull, VolleyError error) -> {
                progressSpinner.setVisibility(View.GONE);

                if (error != null) {
                    NetworkUtil.showServerErrorMessage(this, error);
                } else {
                    certification = requirementFull;
                    if (certification != null) {
                        refreshScreen();
                    }
                }
            });
        } else {
            // API call to grab the requirements of the given certification
            new CertificationFulfillmentApiEndpoint(certificationId).perform(this, (JobRequirement requirementFull, VolleyError error) -> {
                progressSpinner.setVisibility(View.GONE);

                if (error != null) {
                    NetworkUtil.showServerErrorMessage(this, error);
                } else {
                    // Here a null result keeps the previously loaded certification, so the screen
                    // is redrawn with the last data it had.
                    if (requirementFull != null) {
                        certification = requirementFull;
                    }

                    if (certification != null) {
                        refreshScreen();
                    }
                }
            });
        }
    }

    /**
     * Requires certification to be non-null; both callers check this before calling.
     */
    private void refreshScreen() {
        descriptionText.setText(certification.getDescription());
        certficationAdapter.setJobRequirements(certification.getRequirementsFull());
        certficationAdapter.notifyDataSetChanged();
    }

    /**
     * The event name is chosen by fromOnboarding, so onboarding views and regular certification
     * views are counted separately.
     */
    private void trackView() {
        TrackingUtil.trackEvent(this, fromOnboarding?
                "onboarding__get_certified__view":
                "certifications__view", null, true);

    }
}
