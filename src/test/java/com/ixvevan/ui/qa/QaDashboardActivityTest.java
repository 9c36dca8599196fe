package com.ixvevan.ui.qa;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvevan.ApplicationClass;
import com.ixvevan.LoginActivity;
import com.ixvevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QaDashboardActivityTest {

    /** With no jyve.base.url override, the environment (and PR) chosen on the dashboard is the app's base URL. */
    @Test
    public void choosingAnEnvironmentChangesTheBaseUrl() {
        String override = System.clearProperty("jyve.base.url");
        try {
            assertEquals("https://api.stage.sampleco.example/v2/", ApplicationClass.getInstance().getBaseUrl());
            Activity qa = Robolectric.buildActivity(QaDashboardActivity.class).setup().get();
            TextView preview = qa.findViewById(R.id.qaDashboardPreviewUrlTextView);
            assertEquals("https://api.stage.sampleco.example/v2/", preview.getText().toString());
            qa.findViewById(R.id.qaDashboardRadioDevCheck).performClick();
            assertEquals("https://api.dev.sampleco.example/v2/", preview.getText().toString());
            apply(qa);
            assertTrue(qa.isFinishing());
            assertEquals("https://api.dev.sampleco.example/v2/", ApplicationClass.getInstance().getBaseUrl());

            qa = Robolectric.buildActivity(QaDashboardActivity.class).setup().get();
            ((EditText) qa.findViewById(R.id.qaDashboardPrNumberEditText)).setText("42");
            String expected = ((TextView) qa.findViewById(R.id.qaDashboardPreviewUrlTextView)).getText().toString();
            assertEquals("https://sampleco-backend-dev-pr42.dev.preview.example/api/v2/", expected);
            apply(qa);
            assertEquals(expected, ApplicationClass.getInstance().getBaseUrl());
        } finally {
            if (override != null) System.setProperty("jyve.base.url", override);
        }
    }

    /**
     * The toolbar reads the app's name, and its up arrow leads to the login screen (the host does not
     * carry out the up navigation itself, so the test reads where it leads).
     */
    @Test
    public void theUpArrowLeadsToLogin() {
        QaDashboardActivity qa = Robolectric.buildActivity(QaDashboardActivity.class).setup().get();
        assertEquals(qa.getString(R.string.app_name), ((Toolbar) qa.findViewById(R.id.qaDashboardToolbar)).getTitle().toString());
        assertEquals(LoginActivity.class.getName(), qa.getSupportParentActivityIntent().getComponent().getClassName());
    }

    /** Apply saves and then ends the process with System.exit, which the test host turns into an exception. */
    @SuppressWarnings("removal")
    private static void apply(Activity qa) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            qa.findViewById(R.id.qaDashboardApplyBtn).performClick();
            throw new AssertionError("Apply did not end the process");
        } catch (SecurityException exit) {
            // the choice was saved before the exit
        } finally {
            System.setSecurityManager(before);
        }
    }
}
