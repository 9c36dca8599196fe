/*
 * Drives the real login screen with a user flagged for a forced password change, then takes the
 * change screen through a mismatch, a wrong old password and a success. CredentialsManager's flag
 * is checked after each step, and the test ends by logging in with the new password.
 */
package com.ixvevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevan.helpers.CredentialsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AppTestSupport {

    /** A user who must change the password is held on that screen until the server accepts a new one. */
    @Test
    public void forcedChangeLeadsToMainOnceTheServerTakesIt() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_et)).setText("newpass@example.com");
        ((EditText) login.findViewById(R.id.pw_et)).setText("temp-pass-1");
        login.findViewById(R.id.login_button).performClick();
        // Login finishes asynchronously, so the test waits until a next activity has been queued.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        fill(change, "temp-pass-1", "new-pass-2", "new-pass-3");
        // The mismatch is caught on the device, so its toast is there without running the looper.
        assertEquals(change.getString(R.string.change_password_mismatch), ShadowToast.getTextOfLatestToast());
        fill(change, "wrong-old", "new-pass-2", "new-pass-2");
        // The button stays disabled while the request is in flight; its return to enabled signals
        // that the server's answer was handled.
        idleUntil(() -> change.findViewById(R.id.change_password_btn).isEnabled());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Your old password was entered incorrectly.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // A rejected change keeps the user on this screen with the flag still set.
        assertFalse(change.isFinishing());
        assertTrue(CredentialsManager.getInstance().getUser().shouldForcePasswordChange());

        fill(change, "temp-pass-1", "new-pass-2", "new-pass-2");
        idleUntil(change::isFinishing);
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CredentialsManager.getInstance().getUser().shouldForcePasswordChange());
        // logIn waits for a non-null login. If the new password were refused, the data would stay
        // null and the wait would time out after ten seconds.
        logIn("newpass@example.com", "new-pass-2");
    }

    /**
     * Fills all three fields and submits. A mismatch is answered at once, and anything else needs
     * the looper run by the caller.
     */
    private static void fill(Activity change, String old, String pw, String confirm) {
        ((EditText) change.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) change.findViewById(R.id.new_password_et)).setText(pw);
        ((EditText) change.findViewById(R.id.confirm_password_et)).setText(confirm);
        change.findViewById(R.id.change_password_btn).performClick();
    }
}
