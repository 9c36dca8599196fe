/*
 * Robolectric tests for the account screens a signed-in user reaches: profile editing, the
 * settings switch, referral sharing and the terms dialog in the main drawer. Each test logs a
 * seeded user in through the real login call, drives an activity, and runs the main looper with
 * idleUntil until the asynchronous answer has been handled. It then checks the screen and the
 * server's copy of the account, which account() fetches fresh. Several tests detect that a screen
 * stored a server copy by comparing the session's RealmUser reference before and after.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvevan.gson.login.User;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.AccountUpdateApiEndpoint;
import com.ixvevan.realmmodels.RealmUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

    @Test
    public void editProfileSavesAValidChange() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // The reference is kept only for an identity check: the wait below compares objects with
        // !=, not equals.
        RealmUser stored = CredentialsManager.getInstance().getUser();
        Activity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Waits until the screen has stored a new user object, so the fields read below hold the
        // fetched profile.
        idleUntil(() -> CredentialsManager.getInstance().getUser() != stored);
        EditText city = profile.findViewById(R.id.city_value_et);
        EditText zip = profile.findViewById(R.id.zicode_value_et);
        // The screen opens in view mode, with its fields disabled.
        assertFalse(city.isEnabled());

        // The first done click only switches to edit mode; the second one, below, tries to save.
        shadowOf(profile).clickMenuItem(R.id.action_menu_done);
        city.setText("Berkeley");
        // A three-digit zip is rejected with the missing-zip toast, and editing stays on.
        zip.setText("947");
        shadowOf(profile).clickMenuItem(R.id.action_menu_done);
        assertEquals(profile.getString(R.string.missing_zip), ShadowToast.getTextOfLatestToast());
        assertTrue(city.isEnabled());

        // With five digits the save goes through, and edit mode ends at once, before the server
        // answers.
        zip.setText("94704");
        shadowOf(profile).clickMenuItem(R.id.action_menu_done);
        assertFalse(city.isEnabled());
        idleUntil(() -> profile.getString(R.string.changes_saved_success).equals(ShadowToast.getTextOfLatestToast()));
        User saved = account();
        assertEquals("Berkeley", saved.getProfile().getCity());
        assertEquals("94704", saved.getProfile().getPostalCode());
        // The state was never edited in this test, yet the server's copy must read CA after the
        // save.
        assertEquals("CA", saved.getProfile().getState());
    }

    /** Opened with no stored user it offers nothing to edit; left at once, it still stores the server's copy. */
    @Test
    public void editProfileCopesWithNoUserAndAnEarlyExit() throws Exception {
        // startSignedOut has cleared the session, so this screen opens with no user at all.
        Activity empty = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // A condition that is already true skips the loop, so this runs exactly one final idle
        // pass of the main looper.
        idleUntil(() -> true);
        // No menu items are shown, so there is no done action to press without a user.
        assertEquals(0, ((Toolbar) empty.findViewById(R.id.toolbar)).getMenu().size());

        logIn("jyver@example.com", "jyver-pass-1");
        RealmUser stored = CredentialsManager.getInstance().getUser();
        // Never drawn, so the server's answer is handled only once the screen is gone.
        Robolectric.buildActivity(EditProfileActivity.class).create().start().resume().pause().stop().destroy();
        // The fetch started in create() is answered after destroy(), and its handler must still
        // replace the stored user.
        idleUntil(() -> CredentialsManager.getInstance().getUser() != stored);
    }

    @Test
    public void settingsTogglesTheUnclaimNotification() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch notify = settings.findViewById(R.id.notify_me_switch);
        // The seeded user starts with the notification on.
        assertTrue(notify.isChecked());

        notify.performClick();
        idleUntil(() -> settings.getString(R.string.profile_updated).equals(ShadowToast.getTextOfLatestToast()));
        // Both stores must agree. Because getBoolean defaults to true, this assertion only passes
        // if the screen wrote false explicitly.
        assertFalse(account().getProfile().isUnclaimJobNotification());
        assertFalse(settings.getSharedPreferences(settings.getString(R.string.shared_pref_file), Context.MODE_PRIVATE)
                .getBoolean("com.ixvevan.notify.user.nearby.jyves", true));
    }

    /** A fast-track referral needs a choice first, then shares a link the server made for it. */
    @Test
    public void referralSharesAFastTrackLink() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Activity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        View share = referral.findViewById(R.id.share_btn);
        share.performClick();
        // With no referral type chosen, Share starts nothing.
        assertNull(shadowOf(referral).getNextStartedActivity());

        ((RadioGroup) referral.findViewById(R.id.referral_options_radio)).check(R.id.experienced_radio);
        // Choosing the experienced option reveals the one-time-use note.
        assertEquals(View.VISIBLE, referral.findViewById(R.id.one_time_use_tv).getVisibility());
        share.performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(referral).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the message text lives on
        // that inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String url = account().getReferrals().getFastTrackReferral().getUrl();
        // Links are built on the local server's base URL, which startBackend set as jyve.base.url.
        assertTrue(url.startsWith(server.baseUrl()));
        // The shared text is passed as the failure message so a mismatch shows what was sent.
        assertTrue(text, text.contains(url));
    }

    /** Main shows the terms to a user who has not accepted them; agreeing needs both switches. */
    @Test
    public void termsDialogPostsTheAgreement() throws Exception {
        // This seeded user has not accepted the current terms, so setup() leaves the terms dialog
        // showing.
        logIn("newpass@example.com", "temp-pass-1");
        FragmentActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        DialogFragment tos = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tos_dialog");
        Switch terms = tos.getView().findViewById(R.id.accept_tos_switch);
        Switch privacy = tos.getView().findViewById(R.id.accept_privacy_switch);
        View agree = tos.getView().findViewById(R.id.accept_tos_bt);

        terms.setChecked(true);
        // One switch alone keeps the agree button disabled.
        assertFalse(agree.isEnabled());
        privacy.setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();
        // The dialog is removed only after the agreement has been handled.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tos_dialog") == null);
        assertTrue(CredentialsManager.getInstance().getUser().hasAcceptedCurrentTos());
        assertTrue(account().hasAcceptedCurrentTos());

        // The stored session remembers it after the process restarts.
        Field instance = CredentialsManager.class.getDeclaredField("sInstance");
        // Clearing the static singleton makes the next getInstance() build a new manager, which
        // must read the user back from storage.
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(CredentialsManager.getInstance().getUser().hasAcceptedCurrentTos());
    }

    /** Agreed just before the user leaves the screen, the terms are recorded and gone on return. */
    @Test
    public void termsAgreedBeforeLeavingAreGoneOnReturn() throws Exception {
        logIn("newpass@example.com", "temp-pass-1");
        // The controller is kept so the test can drive pause, stop and resume itself.
        ActivityController<MainDrawerActivity> main = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        View tos = main.get().getSupportFragmentManager().findFragmentByTag("tos_dialog").requireView();
        ((Switch) tos.findViewById(R.id.accept_tos_switch)).setChecked(true);
        ((Switch) tos.findViewById(R.id.accept_privacy_switch)).setChecked(true);
        tos.findViewById(R.id.accept_tos_bt).performClick();
        // The activity stops before the looper runs, so the agreement's answer arrives while the
        // screen is stopped.
        main.pause().stop();
        idleUntil(() -> CredentialsManager.getInstance().getUser().hasAcceptedCurrentTos());

        main.start().resume();
        // On return the dialog must not be shown again.
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("tos_dialog"));
    }

    /**
     * Fetches the server's current user. The type parameter of await is inferred as User from the
     * return type, and a failed request throws AssertionError.
     */
    private static User account() throws InterruptedException {
        return await(l -> new AccountUpdateApiEndpoint().perform(RuntimeEnvironment.getApplication(), l));
    }
}
