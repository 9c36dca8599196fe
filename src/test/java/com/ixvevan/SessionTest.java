/*
 * Checks the two ways the app signs a user out. In the first, the user confirms sign-out from the
 * drawer menu. In the second, a backend that no longer recognises the stored token answers a
 * request. Both tests expect the credentials and the stored RealmUser to be gone, and expect the
 * app to land on LoginActivity.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestSupport {

    @Test
    public void signingOutFromTheDrawerClearsTheSessionAndReturnsToLogin() throws Exception {
        // Signs in through the shared support with a known test account, so there is a token and a
        // user row to clear.
        logIn("jyver@example.com", "jyver-pass-1");
        Activity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_sign_out, 0);
        // Choosing sign-out opens a confirmation, and only its positive button signs the user out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the confirmation posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CredentialsManager.getInstance().isUserLoggedIn());
        assertEquals(0, Realm.getDefaultInstance().where(RealmUser.class).count());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login screen started after sign-out neither forwards elsewhere nor closes, which
        // shows that it sees no logged-in user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** A token the server no longer knows (401 invalid_access_token) signs the user out. */
    @Test
    public void anInvalidTokenSignsTheUserOut() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // Replaces the backend with a new instance and points the app at its address, so the token
        // issued before is unknown to the server now answering.
        server.stop();
        server = BackendServer.start(0);
        System.setProperty("jyve.base.url", server.baseUrl());

        Activity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The profile screen's load gets the rejection and signs the user out, and this waits for
        // that to happen.
        idleUntil(() -> !CredentialsManager.getInstance().isUserLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masks out the other intent flags, because only the clear-task bit needs to be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(profile.getString(R.string.failed_to_load_profile), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Realm.getDefaultInstance().where(RealmUser.class).count());
    }
}
