/*
 * Tells the user a paperwork link was sent to their email and offers a call to support. onCreate
 * sets the toolbar, reads the onboarding step id, bolds the user's email inside the message, and
 * wires the call button to the configured support number; a view event is tracked on each resume.
 */
package com.ixvevan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.PhoneUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.ConfigManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.OnboardingStepRerunApiEndpoint;
import com.ixvevan.sendbird.TextUtils;

public class PaperworkActivity extends AppCompatActivity {

    private View progressSpinner;
    private int stepId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperwork);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getResources().getString(R.string.fill_out_paperwork));

        // Same extra key as the video screen; a missing extra gives 0.
        stepId = getIntent().getIntExtra("com.ixvevan.onboarding.step.id", 0);

        setupViews();
        setupButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingUtil.trackEvent(this, "onboarding__complete_paperwork__view", null, true);
    }

    private void setupViews(){
        progressSpinner = findViewById(R.id.progress_spinner);

        String userEmail = CredentialsManager.getInstance().getUser().getEmail();
        TextView sentLinkText = findViewById(R.id.we_sent_a_link_tv);
        // The email is both the format argument and the text to highlight, so the bold style lands
        // on the email inside the sentence.
        sentLinkText.setText(TextUtils.makeHighlightSpannable(getResources().getString(R.string.we_sent_a_link, userEmail), userEmail, new StyleSpan(Typeface.BOLD)));
    }

    private void setupButtons(){
        Button callButton = findViewById(R.id.call_support_btn);
        callButton.setOnClickListener(view -> {
            // Read on each tap; the same number is also formatted into the call_n string passed to
            // PhoneUtil.
            String phoneNumber = ConfigManager.getSupportPhoneNumber();
            PhoneUtil.callPhoneNumber(PaperworkActivity.this, phoneNumber, null, getResources().getString(R.string.call_n, phoneNumber));
        });
    }

    private void resendPaperwork(){
        progressSpinner.setVisibility(View.VISIBLE);

        OnboardingStepRerunApiEndpoint endpoint = new OnboardingStepRerunApiEndpoint(stepId);
        endpoint.perform(this, (response, error) -> {

            progressSpinner.setVisibility(View.GONE);
            if (error != null){
                NetworkUtil.showServerErrorMessage(PaperworkActivity.this, error);
            } else {
                Util.showMessage(this, getResources().getString(R.string.sent), null);
            }
        });
    }
}
