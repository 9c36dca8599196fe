/*
 * Decides in onCreate whether the step still allows a choice, configures the button and adapter,
 * then loads the job types. Picking a type in the adapter stores it and enables the submit button;
 * completeStep posts that type, passes the server's onboarding steps to CredentialsManager and
 * returns RESULT_OK. A completed step still lists the types, but without radio buttons or submit.
 */
package com.ixvevan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.Util.Util;
import com.ixvevan.adapters.DiscoverWorkAdapter;
import com.ixvevan.gson.job.JobType;
import com.ixvevan.gson.login.OnboardingStep;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.JobTypesApiEndpoint;
import com.ixvevan.network.endpoints.OnboardingStepCompleteApiEndpoint;
import com.ixvevan.realmmodels.RealmOnboardingStep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Onboarding step "discover work near you": lists the kinds of work with their local demand and
 * completes the step with the kind the user picks. A completed step is shown without choices.
 */
public class DiscoverWorkActivity extends AppCompatActivity {

    private int stepId;
    private JobType selectedType;
    private DiscoverWorkAdapter adapter;
    private View progressSpinner;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_work);
        // -1 when absent; the lookup then finds no step and the choices are shown.
        stepId = getIntent().getIntExtra("com.ixvevan.onboarding.step.id", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.discover_work_title));
        toolbar.setNavigationOnClickListener(v -> finish());

        RealmOnboardingStep step = ApplicationClass.getDefaultRealm().where(RealmOnboardingStep.class).equalTo("id", stepId).findFirst();
        // A step missing from Realm is treated as open.
        boolean canChoose = step == null || !step.isCompleted();

        progressSpinner = findViewById(R.id.progress_spinner);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setVisibility(canChoose ? View.VISIBLE : View.GONE);
        // Enabled only by the adapter listener, which sets selectedType first, so completeStep is
        // not reached from the button without a type.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> completeStep());

        RecyclerView recyclerView = findViewById(R.id.job_types_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscoverWorkAdapter(this);
        adapter.setShowRadioButtons(canChoose);
        adapter.setListener(type -> {
            selectedType = type;
            submitButton.setEnabled(true);
        });
        recyclerView.setAdapter(adapter);

        loadJobTypes();
    }

    private void loadJobTypes() {
        progressSpinner.setVisibility(View.VISIBLE);
        new JobTypesApiEndpoint().perform(this, (response, error) -> {
            progressSpinner.setVisibility(View.GONE);
            if (error != null) {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }

            // The no-nearby message and the list are set independently; the results are shown even
            // when no nearby jobs were found.
            findViewById(R.id.no_nearby_jobs_tv).setVisibility(response.didFindNearbyJobs() ? View.GONE : View.VISIBLE);
            adapter.setJobTypes(response.getResults());
            adapter.notifyDataSetChanged();
        });
    }

    private void completeStep() {
        JSONObject json = new JSONObject();
        try {
            json.put("job_type", selectedType.getType());
        } catch (JSONException e) {}

        progressSpinner.setVisibility(View.VISIBLE);
        // Re-enabled only on an error so the user can retry; a success finishes the activity.
        submitButton.setEnabled(false);
        new OnboardingStepCompleteApiEndpoint(stepId, json).perform(this, (response, error) -> {
            progressSpinner.setVisibility(View.GONE);
            if (error != null) {
                submitButton.setEnabled(true);
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }

            // Each step in the response is converted to its Realm model before being handed to
            // CredentialsManager.
            ArrayList<RealmOnboardingStep> onboardingSteps = new ArrayList<>();
            for (OnboardingStep onboardingStep : response.getResults()) {
                onboardingSteps.add(new RealmOnboardingStep(onboardingStep));
            }
            CredentialsManager.getInstance().updateOnboardingSteps(onboardingSteps);
            // RESULT_OK tells the caller the step was completed; leaving by back keeps Android's
            // default canceled result.
            setResult(RESULT_OK);
            finish();
        });
    }
}
