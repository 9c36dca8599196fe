/*
 * Exercises the screens that onboarding checklist steps open, building each one directly from an
 * intent carrying its extras rather than going through the checklist. The paperwork test checks
 * the sent-link text with its bold email span, then the support-call dialog and the dial intent it
 * starts. The config test checks precedence: bundled defaults answer first, then a stored Realm
 * row, then the server's reply, which replaces the stored row. Further tests select a type of work
 * to complete a step both locally and on the server, open a missing lesson from the certification
 * requirements, and page through lessons with the toolbar's close icon.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.login.ConfigVars;
import com.ixvevan.helpers.ConfigManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.OnboardingStepRerunApiEndpoint;
import com.ixvevan.realmmodels.RealmConfigVars;
import com.ixvevan.realmmodels.RealmJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.ixvevan.OnboardingChecklistTest.fetchMe;
import static com.ixvevan.OnboardingChecklistTest.step;
import static com.ixvevan.OnboardingChecklistTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the applicant's checklist steps open: paperwork, discover work, get certified, lessons. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStepScreensTest extends AppTestSupport {

    /**
     * Step ids passed here, such as 7 for paperwork and 3 for discover work, are the ids the
     * server knows the steps by.
     */
    private static Intent stepIntent(Class<?> screen, int stepId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("com.ixvevan.onboarding.step.id", stepId);
    }

    private static View item(Activity activity, int recyclerId, int position) {
        // Scrolling and then idling lets the RecyclerView lay out and bind the row. Without this,
        // findViewHolderForAdapterPosition returns null for an off-screen row, and reading
        // itemView throws.
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void paperworkTellsWhereTheLinkWentAndCallsSupport() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        Activity paperwork = Robolectric.buildActivity(PaperworkActivity.class, stepIntent(PaperworkActivity.class, 7)).setup().get();
        TextView sent = paperwork.findViewById(R.id.we_sent_a_link_tv);
        assertEquals("We sent a link to applicant@example.com. Open it to fill out your paperwork.", sent.getText().toString());
        // Takes the first StyleSpan in the text; the next checks require it to be bold and to
        // cover exactly the email address.
        StyleSpan bold = ((Spanned) sent.getText()).getSpans(0, sent.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("applicant@example.com", sent.getText().subSequence(((Spanned) sent.getText()).getSpanStart(bold),
                ((Spanned) sent.getText()).getSpanEnd(bold)).toString());

        paperwork.findViewById(R.id.call_support_btn).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call +15555550100", ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        // The positive button places no call; after idling, the screen has started a dial intent
        // with a tel: URI.
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(paperwork).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15555550100", dial.getDataString());

        // the screen's resend request (nothing on it calls it yet) is answered by the server
        AppTestSupport.<JsonObject>await(l -> new OnboardingStepRerunApiEndpoint(7).perform(paperwork, l));
    }

    @Test
    public void configComesFromDefaultsThenWhatIsStoredThenTheServer() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        // Right after login no config row is stored.
        assertNull(ApplicationClass.getDefaultRealm().where(RealmConfigVars.class).findFirst());
        // with nothing stored, the bundled default_config.json answers while the request is out
        ConfigManager.updateFromApi(RuntimeEnvironment.getApplication());
        assertEquals("+15555550100", ConfigManager.getSupportPhoneNumber());
        assertEquals(Arrays.asList("I am sick", "Family emergency", "Transportation problem", "Other"), ConfigManager.getUnclaimChoicesWithin12());
        // The grace period is 4 × 3,600,000 ms, which is 4 hours.
        assertEquals(4 * 3600_000L, ConfigManager.getExpiredJobGracePeriodInMillis());
        // The row appears once the server's reply has been stored.
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmConfigVars.class).findFirst() != null);

        // a stored config answers first, and the server's replaces it
        ConfigVars old = new Gson().fromJson("{\"mission_control_phone_number\": \"+15555550999\"}", ConfigVars.class);
        // The stored row is replaced by one that sets only the phone number.
        ApplicationClass.getDefaultRealm().executeTransaction(r -> r.copyToRealmOrUpdate(new RealmConfigVars(old)));
        ConfigManager.updateFromApi(RuntimeEnvironment.getApplication());
        // The stored value answers at once, ahead of the server.
        assertEquals("+15555550999", ConfigManager.getSupportPhoneNumber());
        // The server's number then overwrites both what the manager answers and the stored row.
        idleUntil(() -> "+15555550100".equals(ConfigManager.getSupportPhoneNumber()));
        assertEquals("+15555550100", ApplicationClass.getDefaultRealm().where(RealmConfigVars.class).findFirst().getMissionControlPhoneNumber());
        assertEquals(Arrays.asList("XS", "S", "M", "L", "XL", "XXL"), ConfigManager.getTshirtSizes());
    }

    @Test
    public void discoverWorkListsKindsOfWorkAndCompletesTheStep() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        Activity discover = Robolectric.buildActivity(DiscoverWorkActivity.class, stepIntent(DiscoverWorkActivity.class, 3)).setup().get();
        RecyclerView types = discover.findViewById(R.id.job_types_recycler);
        // Job types load asynchronously; once there are rows, the no-nearby-jobs message stays
        // hidden.
        idleUntil(() -> types.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, discover.findViewById(R.id.no_nearby_jobs_tv).getVisibility());
        View assembly = item(discover, R.id.job_types_recycler, 0);
        assertEquals("Assembly", text(assembly, R.id.title_tv));
        assertEquals("Build new sets from a planogram.", text(assembly, R.id.description_tv));
        assertEquals("Demand for Jyvers: Low", text(assembly, R.id.demand_tv));

        View submit = discover.findViewById(R.id.submit_btn);
        // Submit stays disabled until a type of work is selected; tapping row 1 enables it.
        assertFalse(submit.isEnabled());
        item(discover, R.id.job_types_recycler, 1).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        idleUntil(discover::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(discover).getResultCode());
        // Step id 3 sits at index 2 in the user's local onboarding steps, and fetchMe confirms
        // that the server recorded the completion too.
        assertTrue(CredentialsManager.getInstance().getUser().getOnboardingSteps().get(2).isCompleted());
        assertNotNull(step(fetchMe(), 3).getCompletedAt());
    }

    @Test
    public void getCertifiedShowsTheRequirementsAndOpensAMissingLesson() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        // The title extra is shown in toolbar_title, and the from-onboarding flag accompanies it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GetCertifiedActivity.class)
                .putExtra("com.ixvevan.from.onboarding", true).putExtra("com.ixvevan.title.key", "Get certified");
        Activity certified = Robolectric.buildActivity(GetCertifiedActivity.class, open).setup().get();
        RecyclerView requirements = certified.findViewById(R.id.job_types_recycler);
        // The wait is for exactly three requirement rows, not just a first one.
        idleUntil(() -> requirements.getAdapter().getItemCount() == 3);
        assertEquals("Get certified", ((TextView) certified.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Complete the lessons and a skills demo to stock shelves on your own.",
                ((TextView) certified.findViewById(R.id.description_tv)).getText().toString());
        // the lesson already passed offers nothing; the one still missing opens in the lesson browser
        View passed = item(certified, R.id.job_types_recycler, 0);
        assertEquals("Stocking Basics", text(passed, R.id.title_tv));
        // A lesson already passed shows no lesson button.
        assertEquals(View.GONE, passed.findViewById(R.id.lesson_btn).getVisibility());
        View missing = item(certified, R.id.job_types_recycler, 1);
        assertEquals("Safety in the Store", text(missing, R.id.title_tv));
        missing.findViewById(R.id.lesson_btn).performClick();
        IntentForResult lesson = shadowOf(certified).getNextStartedActivityForResult();
        // Request code 1001 is the one used to open the lesson browser.
        assertEquals(1001, lesson.requestCode);

        Activity browser = Robolectric.buildActivity(LessonBrowserActivity.class, lesson.intent).setup().get();
        assertEquals("https://lessons.example/safety", shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // Closing the browser on its only lesson finishes it with RESULT_OK.
        close(browser);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
    }

    @Test
    public void lessonBrowserShowsAJobsLessonsOneAfterAnother() throws Exception {
        // Two lesson requirements are parsed from inline JSON, then wrapped in a RealmJob so they
        // travel in the intent under the full-object key.
        Job job = new Gson().fromJson("{\"id\": 77, \"lessonly_requirements\": ["
                + "{\"name\": \"Stocking Basics\", \"url\": \"https://lessons.example/stocking-basics\"},"
                + "{\"name\": \"Safety in the Store\", \"url\": \"https://lessons.example/safety\"}]}", Job.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LessonBrowserActivity.class)
                .putExtra("com.ixvevan.job.full.object.key", new RealmJob(job));
        Activity browser = Robolectric.buildActivity(LessonBrowserActivity.class, open).setup().get();
        Toolbar toolbar = browser.findViewById(R.id.toolbar);
        assertEquals("Stocking Basics", toolbar.getTitle().toString());
        assertEquals("Lesson 1 of 2", toolbar.getSubtitle().toString());
        // Closing on lesson 1 of 2 moves to the next lesson instead of finishing; the subtitle
        // counts position against the total.
        close(browser);
        assertFalse(browser.isFinishing());
        assertEquals("Safety in the Store", toolbar.getTitle().toString());
        assertEquals("Lesson 2 of 2", toolbar.getSubtitle().toString());
        assertEquals("https://lessons.example/safety", shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        close(browser);
        assertTrue(browser.isFinishing());

        // a single lesson shows under its own name; with nothing to show the screen closes at once
        Intent one = new Intent(RuntimeEnvironment.getApplication(), LessonBrowserActivity.class)
                .putExtra("com.ixvevan.lessonly.key", new RealmJob(job).getLessons().get(1));
        Activity single = Robolectric.buildActivity(LessonBrowserActivity.class, one).setup().get();
        assertEquals("Safety in the Store", ((Toolbar) single.findViewById(R.id.toolbar)).getTitle().toString());
        assertNull(((Toolbar) single.findViewById(R.id.toolbar)).getSubtitle());
        // An intent with no lesson extras makes the screen finish during setup, with RESULT_OK.
        Activity empty = Robolectric.buildActivity(LessonBrowserActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
    }

    /** Taps the toolbar's close icon. */
    private static void close(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton directly under the toolbar is clicked, so this relies on the close
        // icon being the toolbar's only ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }
}
