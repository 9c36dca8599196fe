/*
 * Checks the fields locally, then sends the old and new password through
 * ChangePasswordApiEndpoint, with the save button disabled and a spinner shown while the request
 * runs. The isForced flag, read once from the intent, decides both the toolbar's back button and
 * what a success does.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.Util;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.ChangePasswordApiEndpoint;

/**
 * Changes the password. Opened from Settings, or from Login when the account must change its
 * password first; in that case a success clears the flag and goes on to the main screen.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Boolean intent extra; when it is absent the change is treated as optional.
     */
    public static final String FORCE_CHANGE_PASSWORD_KEY = "com.ixvevan.force.change.password.key";

    private boolean isForced;
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private Button saveButton;
    private View progressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        isForced = getIntent().getBooleanExtra(FORCE_CHANGE_PASSWORD_KEY, false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.change_password_title));
        // A forced change has nowhere to go back to.
        if (isForced) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        oldPasswordEt = findViewById(R.id.old_password_et);
        newPasswordEt = findViewById(R.id.new_password_et);
        confirmPasswordEt = findViewById(R.id.confirm_password_et);
        progressSpinner = findViewById(R.id.progress_spinner);
        saveButton = findViewById(R.id.change_password_btn);
        saveButton.setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        String oldPassword = oldPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();

        // The confirmation is not checked for emptiness here; an empty confirmation with a
        // non-empty new password fails the match check below.
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            Toast.makeText(this, getString(R.string.change_password_missing_fields), Toast.LENGTH_LONG).show();
            return;
        }
        if (!newPassword.equals(confirmPasswordEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.change_password_mismatch), Toast.LENGTH_LONG).show();
            return;
        }

        Util.hideKeyboard(this, saveButton);
        // Disabled so repeated taps cannot send a second request while the first is in flight.
        saveButton.setEnabled(false);
        progressSpinner.setVisibility(View.VISIBLE);
        new ChangePasswordApiEndpoint(oldPassword, newPassword).perform(this, (result, error) -> {
            // Re-enabled on both outcomes so the user can try again after an error.
            saveButton.setEnabled(true);
            progressSpinner.setVisibility(View.GONE);

            if (error != null) {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }

            // The application context is used because the activity finishes right after showing
            // the toast.
            Toast.makeText(getApplicationContext(), getString(R.string.change_password_success), Toast.LENGTH_LONG).show();
            // The flag is cleared only after the server accepts the change; on an error the user
            // stays here with the flag still set.
            if (isForced) {
                CredentialsManager.getInstance().clearForcePasswordChangeFlag();
                startActivity(new Intent(getApplicationContext(), MainDrawerActivity.class));
            }
            finish();
        });
    }
}
