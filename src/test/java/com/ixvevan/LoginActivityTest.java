/*
 * Covers the way into the app through LoginActivity. The tests check launch routing, failed logins
 * with and without a server, a stored session surviving a simulated restart, and the password
 * reset. They also cover PermissionsActivity, which runs before login when location or camera is
 * denied. Each test drives the real screens under Robolectric and inspects started intents, toasts
 * and CredentialsManager state, varying server availability by stopping the shared test server.
 */
package com.ixvevan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.ixvevan.helpers.CredentialsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void launcherShowsTheLoginFormAndLogsIn() throws Exception {
        // The manifest's application class is the one running, so its setup has happened before
        // any screen is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent resolves to LoginActivity, which makes it the entry point.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        EditText email = login.findViewById(R.id.email_et);
        EditText password = login.findViewById(R.id.pw_et);
        assertNotNull(email);
        email.setText("jyver@example.com");
        password.setText("jyver-pass-1");
        login.findViewById(R.id.login_button).performClick();

        // A successful login starts MainDrawerActivity and finishes the login screen.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aFailedLoginStaysOnTheFormAndSaysWhy() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_et)).setText("jyver@example.com");
        ((EditText) login.findViewById(R.id.pw_et)).setText("not-my-password");
        login.findViewById(R.id.login_button).performClick();
        // The first failure shows the server's own error text verbatim as a toast.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Unable to log in with provided credentials.", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the second attempt fails at the network level and shows the
        // no-connection string instead; the toast count tells the two failures apart.
        server.stop();
        login.findViewById(R.id.login_button).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Neither failure leaves the form, starts another screen or marks the user as logged in.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(CredentialsManager.getInstance().isUserLoggedIn());
    }

    /** The session is stored: after the process restarts, launching the app goes to the main screen. */
    @Test
    public void aStoredSessionSurvivesARestartAndSkipsTheForm() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // Clearing the private static sInstance by reflection means the next getInstance cannot
        // reuse the in-memory manager, so the user read below must come from stored state.
        Field instance = CredentialsManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("jyver@example.com", CredentialsManager.getInstance().getUser().getEmail());
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordNeedsAnEmailThenSendsTheReset() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View forgot = login.findViewById(R.id.forgot_password_tv);
        // With an empty email field, the reset is refused with a toast before anything is sent.
        forgot.performClick();
        assertEquals(login.getString(R.string.forgot_password_missing_email), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.email_et)).setText(" jyver@example.com ");
        // The email has spaces around it, yet the reset goes through, as the second toast shows.
        forgot.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.forgot_password_email_sent), ShadowToast.getTextOfLatestToast());
    }

    /** Without location and camera the app asks for them (location first), then comes back to login. */
    @Test
    public void withoutPermissionsTheAppAsksForThemFirst() throws Exception {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        String[] camera = {Manifest.permission.CAMERA};
        // With both groups denied, LoginActivity starts PermissionsActivity as soon as it is
        // built, before any form input.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, next).setup().get();
        permissions.findViewById(R.id.get_started_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // Location is asked for first, coarse and fine in one request.
        assertArrayEquals(location, request.requestedPermissions);
        // Refused for good: only the app's settings can grant it now.
        permissions.onRequestPermissionsResult(request.requestCode, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, permissions.findViewById(R.id.show_settings_button).getVisibility());
        assertEquals(View.GONE, permissions.findViewById(R.id.get_started_button).getVisibility());

        // The grant is set on the shadow application as well as in the result array, so later
        // permission checks agree with the reported outcome and the screen moves on to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        permissions.onRequestPermissionsResult(request.requestCode, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        request = shadowOf(permissions).getLastRequestedPermission();
        assertArrayEquals(camera, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        permissions.onRequestPermissionsResult(request.requestCode, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once every permission is granted, the screen returns to LoginActivity and finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permissions.isFinishing());
    }

    /** Approximate location alone, with precise location refused for good, leads to the settings instead of asking again. */
    @Test
    public void approximateLocationAloneLeadsToTheSettings() throws Exception {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        permissions.findViewById(R.id.get_started_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // Only coarse is granted, both in the shadow application and in the result, while fine is
        // reported denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.onRequestPermissionsResult(request.requestCode, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, permissions.findViewById(R.id.show_settings_button).getVisibility());
    }
}
