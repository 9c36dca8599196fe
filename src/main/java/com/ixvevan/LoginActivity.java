/*
 * Login screen that either sends a user who is already signed in onward or takes an email and
 * password and submits them. onCreate tags the logging context, wires the login button, the
 * keyboard Done action, the forgot-password and sign-up links, then takes one of three paths: the
 * permissions screen, goTowardsMain for a stored session, or a login-view tracking event. doLogin
 * starts the request and shows a progress dialog. onResponse, the endpoint's listener callback,
 * closes the dialog, then either stores the user and calls goTowardsMain or shakes the button and
 * shows an error. Every goTo method finishes this activity after starting its target.
 */
package com.ixvevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.gson.login.Login;
import com.ixvevan.helpers.ChatManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.helpers.NotificationManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.ForgotPasswordApiEndpoint;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.LoginApiEndpoint;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.sendbird.TextUtils;
import com.ixvevan.ui.qa.QaDashboardActivity;
import com.segment.analytics.Analytics;

import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Passed as the listener to LoginApiEndpoint.perform, so login results arrive in onResponse.
 */
public class LoginActivity extends AppCompatActivity implements JyveApiEndpoint.JyveApiListener<Login> {

    private final String TAG = LoginActivity.class.getSimpleName();
    private org.slf4j.Logger log = LoggerFactory.getLogger(LoginActivity.class);

    private Button loginButton_;
    private Activity activity_;
    /**
     * Null until the first login attempt, which is why stopShowingProgressDialog checks it before
     * cancelling.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing, for example when the activity is destroyed
        // before a login response arrives, so it does not outlive its window.
        stopShowingProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_ = this;
        setContentView(R.layout.activity_login);

        // As soon as we have Application Context, go ahead and add app id & version to logger
        MDC.put("app_id", "com.ixvevan");
        MDC.put("version", "3.57.1");

        // Set up QA dashboard
        if (!ApplicationClass.isProdBuild()) {
            ImageView logo = findViewById(R.id.logo);
            TextView endpoint = findViewById(R.id.endpoint_tv);
            endpoint.setText(ApplicationClass.getInstance().getBaseUrl());
            // Only non-prod builds show the base URL and let a tap on the logo open the QA
            // dashboard.
            logo.setOnClickListener((view) -> promptQaDashboard());
        }

        // Runs before the location update and all view wiring; on true the certifications screen
        // is already started and this activity finished, so nothing below is set up.
        if (checkForDeeplink()) return;
        LocationManager.getInstance(this).updateLatestLocation(this);

        loginButton_ = findViewById(R.id.login_button);

        final EditText email_et = findViewById(R.id.email_et);
        final EditText pw_et = findViewById(R.id.pw_et);

        final TextView forgot_pw_tv = findViewById(R.id.forgot_password_tv);
        TextView signUpTv = findViewById(R.id.sign_up);

        loginButton_.setOnClickListener(view -> {
            View currentFocus = activity_.getCurrentFocus();
            // getCurrentFocus is null when no view has focus, and then there is no keyboard to
            // hide.
            if (currentFocus != null) Util.hideKeyboard(activity_, currentFocus);

            // Values are passed untrimmed; doLogin rejects only null or empty strings.
            String email = email_et.getText().toString();
            String pw = pw_et.getText().toString();
            doLogin(email, pw);
        });

        forgot_pw_tv.setOnClickListener(view -> {
            // Trimmed, so a field holding only spaces takes the missing-email branch.
            String email = email_et.getText().toString().trim();
            if (email.length() > 0) {
                ForgotPasswordApiEndpoint forgotPasswordTask = new ForgotPasswordApiEndpoint(email);
                forgotPasswordTask.perform(this, (data, error) -> {
                    if (error == null) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.forgot_password_email_sent), Toast.LENGTH_LONG).show();
                    } else if (NetworkUtil.isServerUnderMaintenance(error)) {
                        Toast.makeText(this, getString(R.string.maintenance_login), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.forgot_password_error), Toast.LENGTH_LONG).show();
                    }
                });
                // Tracked when the request is sent, whatever its outcome.
                TrackingUtil.trackEvent(this, "forgot_password__view", null, true);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.forgot_password_missing_email), Toast.LENGTH_LONG).show();
            }
        });

        // Done on the password keyboard submits the same way as the button; returning true
        // consumes the action, any other action returns false and keeps default handling.
        pw_et.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String email = email_et.getText().toString();
                String pw = pw_et.getText().toString();
                doLogin(email, pw);
                Util.hideKeyboard(getApplicationContext(), pw_et);
                return true;
            }
            return false;
        });

        // The spans are only visual; the click on signUpTv below is on the whole view.
        signUpTv.setText(TextUtils.makeHighlightSpannable(
                this.getResources().getString(R.string.no_account),
                this.getResources().getString(R.string.here),
                new UnderlineSpan(), new ForegroundColorSpan(getResources().getColor(R.color.watermelon))
        ));

        signUpTv.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://signup.example/apply?utm_source=android_app&utm_medium=login_screen"));
            // ActivityNotFoundException is thrown when no app can handle ACTION_VIEW; it is
            // swallowed and the tracking call still runs.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // no browser available to open the sign up page
            }

            TrackingUtil.trackEvent(this, "apply_here__view", null, true);
        });

        // Permissions come before the session: a signed-in user without them goes to the
        // permissions screen, which clears the task.
        if (!PermissionsActivity.userHasGrantedPermissions(getApplicationContext())) {
            goToPermissionsScreen();
        } else if (CredentialsManager.getInstance().isUserLoggedIn()) {
            goTowardsMain();
        } else {
            TrackingUtil.trackEvent(this, "login__view", null, true);
        }
    }

    private void promptQaDashboard() {
        Intent qaIntent = QaDashboardActivity.Companion.getStartIntent(this);
        startActivity(qaIntent);
    }

    /**
     * Returns true only when the intent's last path segment is exactly "certifications", and in
     * that case it has already started that screen and finished this one.
     */
    private boolean checkForDeeplink() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) return false;

        // getLastPathSegment is null for a URI with no path, so it is checked before equals.
        if (data.getLastPathSegment() != null && data.getLastPathSegment().equals("certifications")) {
            goToCertificationsScreen();
            return true;
        } else {
            return false;
        }
    }

    private void doLogin(String email, String password) {
        // A null or empty email or password shows missing_credentials; no request is sent and no
        // dialog is shown.
        if (email == null || email.length() == 0 || password == null || password.length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.missing_credentials), Toast.LENGTH_LONG).show();
            return;
        }

        LoginApiEndpoint loginApiEndpoint = new LoginApiEndpoint(email, password);
        loginApiEndpoint.perform(this, LoginActivity.this);
        // Shown after the request is queued; onResponse cancels it on every outcome.
        startShowingLoginProgress();
    }

    private void startShowingLoginProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.logging_in));
        progressDialog.show();
    }

    private void stopShowingProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Expects CredentialsManager to hold a user: it is called only after isUserLoggedIn is true or
     * right after logIn. It sets the crash-report user id outside dev builds, tags the logger,
     * connects chat and refreshes the lessonly id when missing, then routes by priority: forced
     * password change, pending activation with checklist, first login, else main.
     */
    private void goTowardsMain() {
        RealmUser user = CredentialsManager.getInstance().getUser();

        if (!ApplicationClass.isDevBuild()) {
            FirebaseCrashlytics.getInstance().setUserId(user.getEmail());
        }

        MDC.put("username", user.getEmail());

        ChatManager.connectToSendbird(null);

        if (user.getLessonlyId() == null) {
            CredentialsManager.getInstance().doLessonlyRefreshCall(this);
        }

        if (CredentialsManager.getInstance().getUser().shouldForcePasswordChange()) {
            goToPasswordChange();
        } else if (user.isPendingActivation() && user.shouldUseOnboardingChecklist()) {
            goToOnboardingChecklist();
        } else if (user.isFirstLogin()) {
            goToWalkthrough();
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        Intent i = new Intent(getApplicationContext(), MainDrawerActivity.class);
        startActivity(i);
        finish();
    }

    private void goToPermissionsScreen() {
        Intent permissionsIntent = new Intent(this, PermissionsActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to the login
        // screen.
        permissionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(permissionsIntent);
        finish();
    }

    private void goToPasswordChange() {
        Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
        intent.putExtra("com.ixvevan.force.change.password.key", true);
        startActivity(intent);
        finish();
    }

    private void goToWalkthrough() {
        Intent intent = new Intent(getApplicationContext(), WalkthroughActivity.class);
        intent.putExtra("com.ixvevan.walkthrough.first.show.key", true);
        startActivity(intent);
        finish();
    }

    private void goToCertificationsScreen() {
        Intent certificationsIntent = new Intent(this, CertificationsActivity.class);
        startActivity(certificationsIntent);
        finish();
    }

    private void goToOnboardingChecklist() {
        Intent checklistIntent;

        // On first login the welcome screen comes before the checklist; otherwise the checklist
        // opens directly.
        boolean shouldShowWelcome = CredentialsManager.getInstance().getUser().isFirstLogin();
        if (shouldShowWelcome) {
            checklistIntent = new Intent(this, OnboardingWelcomeActivity.class);
        } else {
            checklistIntent = new Intent(this, OnboardingActivity.class);
        }

        checklistIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(checklistIntent);
        finish();
    }

    @Override
    public void onResponse(Login data, VolleyError error) {
        // Closed before branching, for success and failure alike.
        stopShowingProgressDialog();

        // Success needs both a null error and non-null data; null data without an error takes the
        // failure branch with a null error.
        if (error == null && data != null) {
            // logIn must come first: the identify call and goTowardsMain read the user back from
            // CredentialsManager.
            CredentialsManager.getInstance().logIn(new RealmUser(data.getUser(), data.getToken()));

            NotificationManager.getInstance().updateNotificationCredentials(getApplicationContext());

            Analytics.with(this).identify(String.valueOf(CredentialsManager.getInstance().getUser().getId()));

            goTowardsMain();
        } else {
            // The shake runs for every failure, before any message is chosen.
            loginButton_.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));

            if (NetworkUtil.isServerUnderMaintenance(error)) {
                Toast.makeText(this, getString(R.string.maintenance_login), Toast.LENGTH_LONG).show();
            } else {
                // The server-message toast and the no-connection toast are checked separately, so
                // both can be shown for one failure.
                String serverErrorMessage = NetworkUtil.getServerErrorMessage(error);
                if (serverErrorMessage != null) {
                    Toast.makeText(getApplicationContext(), serverErrorMessage, Toast.LENGTH_LONG).show();
                }

                if (error instanceof NoConnectionError) {
                    Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
