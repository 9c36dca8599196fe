/*
 * Exercises the applicant's onboarding path. It covers routing after login to the welcome,
 * walkthrough, checklist or main screen, and the seven checklist rows with the screen each step
 * opens. It also covers completing a step by video or by a queued job action, behaviour with the
 * server down or during sign-out, and the finish that leads on to nearby work. Static helpers open
 * the checklist, scroll a row into view and read its text. Another fetches the account through
 * AccountUpdateApiEndpoint, so the screen can be compared with the server's state.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevan.gson.login.Login;
import com.ixvevan.gson.login.OnboardingResponse;
import com.ixvevan.gson.login.OnboardingStep;
import com.ixvevan.gson.login.User;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.network.VolleySingleton;
import com.ixvevan.network.endpoints.AccountUpdateApiEndpoint;
import com.ixvevan.network.endpoints.LoginApiEndpoint;
import com.ixvevan.network.endpoints.OnboardingStepCompleteApiEndpoint;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The applicant's way in and the checklist of onboarding steps (applicant@example.com). */
@RunWith(RobolectricTestRunner.class)
public class OnboardingChecklistTest extends AppTestSupport {

    /** The checklist as the login screen opens it, for the applicant. */
    static Activity openChecklist() throws InterruptedException {
        // Logging in first gives the checklist a signed-in applicant whose steps it can show.
        logIn("applicant@example.com", "applicant-pass-1");
        return Robolectric.buildActivity(OnboardingActivity.class).setup().get();
    }

    /** The checklist row at the position, scrolled into view. */
    static View row(Activity checklist, int position) {
        RecyclerView rv = checklist.findViewById(R.id.onboarding_step_recycler);
        // RecyclerView binds only the rows near the visible area. Scrolling, then idling the
        // looper so that layout runs, makes findViewHolderForAdapterPosition non-null for rows
        // further down.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The account as the server now holds it, read through the app's endpoint. */
    static User fetchMe() throws InterruptedException {
        return await(l -> new AccountUpdateApiEndpoint().perform(RuntimeEnvironment.getApplication(), l));
    }

    static OnboardingStep step(User me, int id) {
        // Searches by step id; an unknown id fails the test with an AssertionError instead of
        // returning null.
        for (OnboardingStep s : me.getOnboarding().getSteps()) if (s.getId() == id) return s;
        throw new AssertionError("no step " + id);
    }

    @Test
    public void applicantLogsInToTheirChecklist() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_et)).setText("applicant@example.com");
        ((EditText) login.findViewById(R.id.pw_et)).setText("applicant-pass-1");
        login.findViewById(R.id.login_button).performClick();
        // An applicant, unlike the working account in the other tests, is routed to
        // OnboardingActivity.
        idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        Activity checklist = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        String[] titles = {"Sign up", "How Jyving works", "Discover work near you", "Stocking Basics lesson",
                "Get certified", "Your first Jyve Along", "Paperwork"};
        RecyclerView rv = checklist.findViewById(R.id.onboarding_step_recycler);
        assertEquals(titles.length, rv.getAdapter().getItemCount());
        // Each row is scrolled into view before its title is read, so all seven titles are checked
        // in order.
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], text(row(checklist, i), R.id.title_tv));
        // signing up is done and offers nothing to do; watching the video is still to do
        assertEquals("Done", text(row(checklist, 0), R.id.summary_tv));
        assertEquals(View.GONE, row(checklist, 0).findViewById(R.id.chevron_iv).getVisibility());
        assertEquals(View.VISIBLE, row(checklist, 1).findViewById(R.id.chevron_iv).getVisibility());
    }

    @Test
    public void firstLoginRoutesThroughTheWelcomeOrTheWalkthrough() throws Exception {
        Activity login = launchLoginAs("applicant@example.com", "applicant-pass-1", true);
        Intent welcomeIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(OnboardingWelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(OnboardingWelcomeActivity.class, welcomeIntent).setup().get();
        assertEquals("Hi Alex", text(welcome.getWindow().getDecorView(), R.id.hi_name_text));
        // the greeting and then the next button fade in, one after another
        View next = welcome.findViewById(R.id.next_btn);
        // Advancing the clock by two seconds lets both fade-ins finish, leaving the button visible
        // at alpha 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(1f, next.getAlpha(), 0f);
        next.performClick();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // a Jyver's first login shows the walkthrough, later ones go straight to the main screen
        Intent walkthrough = shadowOf(launchLoginAs("jyver@example.com", "jyver-pass-1", true)).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), walkthrough.getComponent().getClassName());
        assertTrue(walkthrough.getBooleanExtra(WalkthroughActivity.FIRST_SHOW_KEY, false));
        // With the flag false, the same account goes straight to the main screen.
        Intent main = shadowOf(launchLoginAs("jyver@example.com", "jyver-pass-1", false)).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Opens the app with a stored session whose first-login flag is as given. */
    private static Activity launchLoginAs(String email, String password, boolean firstLogin) throws InterruptedException {
        // Logs in through the real endpoint, then sets the profile's first-time flag by reflection
        // before storing the session, so routing depends only on the flag given.
        Login login = await(l -> new LoginApiEndpoint(email, password).perform(RuntimeEnvironment.getApplication(), l));
        ReflectionHelpers.setField(login.getUser().getProfile(), "is_jyver_app_first_time_login", firstLogin);
        CredentialsManager.getInstance().logIn(new RealmUser(login.getUser(), login.getToken()));
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a session already stored, the login screen finishes as soon as it is built.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void watchingTheVideoCompletesItsStep() throws Exception {
        Activity checklist = openChecklist();
        row(checklist, 1).performClick();
        // The video opens for a result under VIDEO_REQUEST_CODE, and the checklist updates its row
        // when that result comes back.
        IntentForResult open = shadowOf(checklist).getNextStartedActivityForResult();
        assertEquals(OnboardingVideoActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(OnboardingVideoActivity.VIDEO_REQUEST_CODE, open.requestCode);

        ActivityController<OnboardingVideoActivity> videoScreen = Robolectric.buildActivity(OnboardingVideoActivity.class, open.intent).setup();
        Activity video = videoScreen.get();
        VideoView player = video.findViewById(R.id.videoView);
        assertEquals("https://videos.example/how-jyving-works.mp4", shadowOf(player).getVideoURIString());
        video.findViewById(R.id.play_iv).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertEquals(View.GONE, video.findViewById(R.id.video_image).getVisibility());
        // The info listener is read from the VideoView by reflection and fired with
        // MEDIA_INFO_VIDEO_RENDERING_START, simulating the first rendered frame; that is what sets
        // RESULT_OK and completes the step.
        MediaPlayer.OnInfoListener firstFrame = ReflectionHelpers.getField(player, "mOnInfoListener");
        firstFrame.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        // The user's step list is 0-based, so index 1 is the video step, which has id 2 on the
        // server below.
        idleUntil(() -> CredentialsManager.getInstance().getUser().getOnboardingSteps().get(1).isCompleted());
        video.findViewById(R.id.stop_iv).performClick();
        assertTrue(video.isFinishing());
        videoScreen.pause().stop().destroy();

        // Handing the result to the checklist redraws the row: the chevron is gone and the
        // checkmark is tinted avocado with SRC_IN.
        shadowOf(checklist).receiveResult(open.intent, Activity.RESULT_OK, null);
        View done = row(checklist, 1);
        assertEquals(View.GONE, done.findViewById(R.id.chevron_iv).getVisibility());
        assertEquals(new PorterDuffColorFilter(checklist.getColor(R.color.avocado), PorterDuff.Mode.SRC_IN),
                ((ImageView) done.findViewById(R.id.checkmark_iv)).getColorFilter());
        assertNotNull(step(fetchMe(), 2).getCompletedAt());
    }

    @Test
    public void eachStepTypeOpensItsOwnScreen() throws Exception {
        Activity checklist = openChecklist();
        // the done sign-up step opens nothing
        row(checklist, 0).performClick();
        // The completed sign-up row starts nothing at all.
        assertNull(shadowOf(checklist).getNextStartedActivity());

        // Request code -1 means a plain start. Positions 2 and 6 pass step ids 3 and 7, one more
        // than their row position.
        assertEquals(3, opens(checklist, 2, DiscoverWorkActivity.class, -1).getIntExtra("com.ixvevan.onboarding.step.id", 0));
        Intent lesson = opens(checklist, 3, LessonBrowserActivity.class, 1001);
        assertEquals("https://lessons.example/stocking-basics", lesson.getStringExtra("com.ixvevan.url.key"));
        assertTrue(lesson.getBooleanExtra("com.ixvevan.from.onboarding", false));
        Intent certified = opens(checklist, 4, GetCertifiedActivity.class, -1);
        assertEquals("Get certified", certified.getStringExtra("com.ixvevan.title.key"));
        assertTrue(certified.getBooleanExtra("com.ixvevan.from.onboarding", false));
        // Position 5 opens its screen for a result with code 1007.
        opens(checklist, 5, FindJyveAlongActivity.class, 1007);
        assertEquals(7, opens(checklist, 6, PaperworkActivity.class, -1).getIntExtra("com.ixvevan.onboarding.step.id", 0));
    }

    /** Taps the row and returns what it started, checking the screen and request code (-1 for none). */
    private static Intent opens(Activity checklist, int position, Class<?> screen, int requestCode) {
        row(checklist, position).performClick();
        // getNextStartedActivityForResult also records plain starts, which report request code -1.
        IntentForResult opened = shadowOf(checklist).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(requestCode, opened.requestCode);
        return opened.intent;
    }

    @Test
    public void aQueuedJyveAlongCompletionShowsItsStepDone() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        // A pending complete action for job 1004 is written to Realm before the checklist is
        // built, so the step shows as done from the local queue alone.
        RealmJobAction complete = new RealmJobAction(1004, RealmJobAction.JobActionType.complete);
        ApplicationClass.getDefaultRealm().executeTransaction(r -> r.copyToRealm(complete));

        Activity checklist = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View jyveAlong = row(checklist, 5);
        // The summary shows the action's own date as the full month name and a two-digit day, in
        // the default locale.
        assertEquals(new SimpleDateFormat("MMMM dd", Locale.getDefault()).format(complete.getDate()), text(jyveAlong, R.id.summary_tv));
        assertEquals(View.GONE, jyveAlong.findViewById(R.id.chevron_iv).getVisibility());
        jyveAlong.performClick();
        assertNull(shadowOf(checklist).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerKeepsTheStoredStepsAndAsksToPullToRefresh() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        // With the server down, the checklist still lists the seven steps stored at login and asks
        // the user to pull to refresh. The session is kept.
        server.stop();
        Activity checklist = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please pull down to refresh your checklist.", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        assertEquals(7, ((RecyclerView) checklist.findViewById(R.id.onboarding_step_recycler)).getAdapter().getItemCount());
        assertTrue(CredentialsManager.getInstance().isUserLoggedIn());
    }

    /** Signing out while the account reloads keeps the user signed out when the answer comes. */
    @Test
    public void signingOutWhileTheAccountReloadsKeepsTheUserOut() throws Exception {
        Activity checklist = openChecklist();
        AtomicBoolean answered = new AtomicBoolean();
        // compareAndSet from false sets the flag as soon as a finished request's URL contains
        // account/me/; other requests leave it false.
        VolleySingleton.getInstance(checklist).getRequestQueue().addRequestFinishedListener(
                request -> answered.compareAndSet(false, request.getUrl().contains("account/me/")));
        // The private refresh listener is taken from the swipe layout and called directly, just as
        // a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(checklist.findViewById(R.id.onboarding_swipe_container), "mListener").onRefresh();
        // Logging out before the reload answers is what tests that the late answer does not bring
        // the session back.
        CredentialsManager.getInstance().logOut(checklist);
        idleUntil(answered::get);
        assertFalse(CredentialsManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void finishingTheLastStepLeadsToCongratsAndNearbyWork() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        Activity checklist = controller.get();
        // Completes steps 2 to 7 directly on the server, leaving the open screen's data out of
        // date.
        for (int id = 2; id <= 7; id++) {
            int stepId = id;
            AppTestSupport.<OnboardingResponse>await(l -> new OnboardingStepCompleteApiEndpoint(stepId, new JSONObject()).perform(checklist, l));
        }

        // Pausing and resuming makes the checklist notice that every step is done; it then
        // finishes and starts the congrats screen.
        controller.pause().resume();
        idleUntil(checklist::isFinishing);
        Intent congratsIntent = shadowOf(checklist).getNextStartedActivity();
        assertEquals(OnboardingCongratsActivity.class.getName(), congratsIntent.getComponent().getClassName());

        // A fix stamped with the current time is fed in before the congrats screen is built, so
        // the nearby search has a fresh position to start from.
        Location here = new Location("gps");
        here.setLatitude(37.79);
        here.setLongitude(-122.40);
        here.setTime(System.currentTimeMillis());
        LocationManager.getInstance(checklist).onLocationChanged(here);
        Activity congrats = Robolectric.buildActivity(OnboardingCongratsActivity.class, congratsIntent).setup().get();
        // once the nearby search has answered, the button opens the main screen at the closest store
        idleUntil(() -> ReflectionHelpers.<JsonObject>getField(congrats, "initializationData").has("latitude"));
        congrats.findViewById(R.id.find_jyves_btn).performClick();
        Intent main = shadowOf(congrats).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), main.getComponent().getClassName());
        JsonObject json = JsonParser.parseString(main.getStringExtra("com.ixvevan.initial.state.key")).getAsJsonObject();
        // The initial state selects tab 0 and centres on the nearest store at 37.7937, -122.3965,
        // not on the device fix at 37.79, -122.40.
        assertEquals(0, json.get("selected_tab").getAsInt());
        assertEquals(37.7937, json.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-122.3965, json.get("longitude").getAsDouble(), 1e-6);
    }
}
