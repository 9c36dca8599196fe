/*
 * Shows a full-screen dialog that cannot be cancelled and asks the user to accept both the terms
 * of service and the privacy policy through two switches. A shared switch listener enables and
 * tints the confirm button only while both switches are on. Confirming sends an agreement request
 * built from device info. On success the acceptance is stored in CredentialsManager and the dialog
 * closes; on failure a server error is shown and the dialog stays. The policy names inside three
 * text views become blue clickable links that open the matching page in WebBrowserActivity, and
 * the dialog view and each link tap are tracked.
 */
package com.ixvevan.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvevan.R;
import com.ixvevan.Util.DeviceUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.WebBrowserActivity;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.TosAgreeEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToSFragment extends DialogFragment {
    private static Logger log = LoggerFactory.getLogger(DialogFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both switches are captured by the lambdas below, so the listener and the confirm handler
        // always read their live checked state.
        View view = inflater.inflate(R.layout.dialog_tos, container, false);
        Switch acceptTosSwitch = (Switch) view.findViewById(R.id.accept_tos_switch);
        Switch acceptPPSwitch = (Switch) view.findViewById(R.id.accept_privacy_switch);

        onCreateExplanationTosView(view);

        final Button confirm = (Button) view.findViewById(R.id.accept_tos_bt);

        // confirmToS checks both switches again itself, so a click is ignored unless both are on.
        confirm.setOnClickListener(v -> confirmToS(getContext(), acceptPPSwitch, acceptTosSwitch));

        // One listener serves both switches and recomputes acceptance from both of them rather
        // than from isChecked. Turning the terms switch on while privacy is off still gives false
        // and keeps the button disabled.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            boolean agreedPolicies = checkForAcceptance(acceptPPSwitch, acceptTosSwitch);
            updateButton(getContext(), confirm, agreedPolicies);
        };

        acceptPPSwitch.setOnCheckedChangeListener(listener);
        acceptTosSwitch.setOnCheckedChangeListener(listener);

        onCreateTosTextViewChooser(view);
        onCreatePrivacyPolicyTextViewChooser(view);

        /**
         * Track the view
         */
        String tosProperty = "consent_required__view";
        // This is recorded each time the view is created, so a recreated dialog tracks the view
        // again.
        TrackingUtil.trackEvent(getContext(), tosProperty, null, true);

        // Back presses and outside touches cannot close the dialog; the success path of confirmToS
        // is the only place here that dismisses it.
        setCancelable(false);

        return view;
    }

    /**
     * Turns the privacy policy phrase inside the accept sentence into a blue link. The span starts
     * at the phrase's first index in the sentence and runs for its length, so a 14-character
     * phrase starting at 13 covers 13 to 27. The phrase must occur in the sentence, since a
     * missing one gives index -1 and setSpan rejects it.
     */
    private void onCreatePrivacyPolicyTextViewChooser(View view) {
        TextView privacyPolicyTextView = (TextView) view.findViewById(R.id.accept_privacy_tv);
        SpannableString ss = new SpannableString(getResources().getString(R.string.accept_privacy_policy));
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacyPolicyLinkClicked();
            }
        }, getResources().getString(R.string.accept_privacy_policy).indexOf(getResources().getString(R.string.privacy_policy)),
                getResources().getString(R.string.accept_privacy_policy).indexOf(
                        getResources().getString(R.string.privacy_policy)) + getResources().getString(R.string.privacy_policy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue)), getResources().getString(R.string.accept_privacy_policy).
                        indexOf(getResources().getString(R.string.privacy_policy)),
                getResources().getString(R.string.accept_privacy_policy).indexOf(getResources().getString(R.string.privacy_policy))
                        + getResources().getString(R.string.privacy_policy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyPolicyTextView.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not open.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Uses the same span setup as the privacy sentence, with the terms of service phrase inside
     * the accept terms sentence, and the same rule that the phrase must occur in it.
     */
    private void onCreateTosTextViewChooser(View view) {
        TextView termsAndServicesTextView = (TextView) view.findViewById(R.id.accept_tos_tv);
        Spannable spannableString = new SpannableString(getResources().getString(R.string.accept_terms_of_service));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTermsOfServiceLinkClicked();
            }
        }, getResources().getString(R.string.accept_terms_of_service).indexOf(getResources().getString(R.string.terms_of_service)),
                getResources().getString(R.string.accept_terms_of_service).indexOf(getResources().getString(R.string.terms_of_service)) +
                        getResources().getString(R.string.terms_of_service).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue)), getResources().getString(R.string.accept_terms_of_service).
                        indexOf(getResources().getString(R.string.terms_of_service)),
                getResources().getString(R.string.accept_terms_of_service).indexOf(getResources().getString(R.string.terms_of_service))
                        + getResources().getString(R.string.terms_of_service).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsAndServicesTextView.setText(spannableString);
        termsAndServicesTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onCreateExplanationTosView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.explanation_text);
        // Both phrases are formatted into the explanation, so indexOf below finds each one where
        // it was substituted, unless the surrounding text contains it earlier.
        String text = getString(R.string.tos_i_agree, getString(R.string.terms_of_service), getString(R.string.privacy_policy));

        SpannableString ss = new SpannableString(text);
        ClickableSpan spanTos = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTermsOfServiceLinkClicked();
            }
        };

        ClickableSpan spanPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacyPolicyLinkClicked();
            }
        };

        // Each phrase gets a click span and a color span over the same start and end, so the blue
        // part is exactly the tappable part.
        ss.setSpan(spanTos, text.indexOf(getString(R.string.terms_of_service)),
                text.indexOf(getString(R.string.terms_of_service)) + getString(R.string.terms_of_service).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(spanPolicy, text.indexOf(getString(R.string.privacy_policy)),
                text.indexOf(getString(R.string.privacy_policy)) + getString(R.string.privacy_policy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue)), text.indexOf(getString(R.string.privacy_policy)),
                text.indexOf(getString(R.string.privacy_policy)) + getString(R.string.privacy_policy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue)), text.indexOf(getString(R.string.terms_of_service)),
                text.indexOf(getString(R.string.terms_of_service)) + getString(R.string.terms_of_service).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the page first and then tracks the tap, using the fragment's current context for both.
     */
    private void onTermsOfServiceLinkClicked() {
        launchWebsite(getContext(), "https://appvendor.example/terms/?removeHeader=true&removeFooter=true",
                getString(R.string.terms_of_service));

        String property = "terms_of_service__view";
        TrackingUtil.trackEvent(getContext(), property, null, true);
    }

    private void onPrivacyPolicyLinkClicked() {
        launchWebsite(getContext(), "https://appvendor.example/privacy/?removeHeader=true&removeFooter=true",
                getString(R.string.privacy_policy));

        String property = "privacy_policy__view";
        TrackingUtil.trackEvent(getContext(), property, null, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame, so the inflated layout draws everything.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Only the window animations are taken from this style; the rest of the dialog comes from
        // the base class.
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;

        return dialog;
    }

    /**
     * SRC_IN replaces the background's colors with the filter color while keeping its shape. The
     * button shows watermelon when enabled and light grey when disabled.
     */
    private void updateButton(Context context, Button confirm, boolean acceptedPolicies) {
        if (acceptedPolicies) {
            confirm.getBackground().setColorFilter(context.getResources().getColor(R.color.watermelon), PorterDuff.Mode.SRC_IN);
            confirm.setEnabled(true);
        } else {
            confirm.getBackground().setColorFilter(context.getResources().getColor(R.color.lighterGrey), PorterDuff.Mode.SRC_IN);
            confirm.setEnabled(false);
        }
    }

    private void confirmToS(Context context, Switch acceptPPSwitch, Switch acceptTosSwitch) {
        boolean agreedPolicies = checkForAcceptance(acceptPPSwitch, acceptTosSwitch);

        // Returns without sending a request when either switch is off.
        if (!agreedPolicies) {
            return;
        }

        TosAgreeEndpoint tosAgreeEndpoint = new TosAgreeEndpoint(
                DeviceUtil.getDeviceInfo(context));

        // The callback runs after the request completes, possibly after the dialog is gone, and
        // uses the context captured at click time.
        tosAgreeEndpoint.perform(context, (result, volleyError) -> {
            if (volleyError == null) {
                // Acceptance is stored before dismissing, so a closed dialog always means it was
                // recorded. A dialog the screen has since dropped is no longer there to close, and
                // one whose state is saved closes all the same.
                CredentialsManager.getInstance().setTosAcceptance(true);
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                log.info("ToS agree confirmation");

            } else {
                // A dropped dialog's screen may be gone, and no message can show over it.
                if (isAdded()) {
                    NetworkUtil.showServerErrorMessage(context, volleyError);
                }
                // The error code is logged whether or not the dialog is still added.
                log.error("ToS error: " + NetworkUtil.getErrorCode(volleyError));
            }
        });

    }

    /**
     * Opens WebBrowserActivity with the page URL, the title and a store flag as extras.
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance of the browser activity forward
     * instead of stacking a new one.
     */
    private void launchWebsite(Context context, String url, String title) {
        Intent webIntent = new Intent(context, WebBrowserActivity.class);
        webIntent.putExtra("com.ixvevan.url.key", url);
        webIntent.putExtra("com.ixvevan.title.key", title);
        webIntent.putExtra("com.ixvevan.store.key", true);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(webIntent);
    }

    private boolean checkForAcceptance(Switch acceptPPSwitch, Switch acceptTosSwitch) {
        // Both switches must be on; if either is off the result is false.
        return acceptPPSwitch.isChecked() && acceptTosSwitch.isChecked();
    }
}
