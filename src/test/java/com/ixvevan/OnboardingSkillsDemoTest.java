/*
 * Drives the skills-demo booking flow end to end under Robolectric: it logs in, feeds a location
 * fix, builds the onboarding checklist and then walks the chain of result-returning screens
 * (checklist, demo list, demo details) by building each started activity from its recorded intent.
 * Results are handed back innermost first through returnResult, so each caller reacts before its
 * own caller does. Outcomes are checked three ways: the latest toast's text, the chat view's
 * visibility on the checklist, and whether the job fetched from the server still has a user. The
 * tests cover booking, cancelling from details, switching to another demo and cancelling from the
 * list.
 */
package com.ixvevan;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.ixvevan.OnboardingChecklistTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The applicant books a skills demo from the checklist's Jyve Along step, then cancels it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSkillsDemoTest extends AppTestSupport {

    /**
     * The location fix goes into the LocationManager singleton before the activity is built, so it
     * is already there when the checklist's setup runs.
     */
    private static Activity checklistNearFreshMarket() throws InterruptedException {
        logIn("applicant@example.com", "applicant-pass-1");
        Location here = new Location("gps");
        here.setLatitude(37.79);
        here.setLongitude(-122.40);
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(here);
        return Robolectric.buildActivity(OnboardingActivity.class).setup().get();
    }

    /** The skills-demo list opened for request 1007, its row at the position tapped and booked there. */
    private static void bookFromList(Activity caller, IntentForResult findIntent, int position) throws InterruptedException {
        // Request code 1007 is the one the checklist uses when it opens the demo list.
        assertEquals(1007, findIntent.requestCode);
        Activity find = Robolectric.buildActivity(FindJyveAlongActivity.class, findIntent.intent).setup().get();
        RecyclerView demos = find.findViewById(R.id.jyve_along_recycler);
        // The tapped row must exist, so the wait is for more rows than the position; position 0
        // needs at least one row.
        idleUntil(() -> demos.getAdapter().getItemCount() > position);
        demos.getChildAt(position).performClick();
        // Tapping a row starts the details screen for a result, and its recorded intent is reused
        // to build that screen.
        IntentForResult detailsIntent = shadowOf(find).getNextStartedActivityForResult();
        Activity details = Robolectric.buildActivity(JyveAlongDetailsActivity.class, detailsIntent.intent).setup().get();
        details.findViewById(R.id.book_btn).performClick();
        // Booking completes asynchronously, and the details screen finishes only once it is done.
        idleUntil(details::isFinishing);
        // The details result goes to the list first, which must then finish itself; returnResult
        // asserts that before passing the list's result up to the caller.
        returnResult(find, detailsIntent, details);
        returnResult(caller, findIntent, find);
    }

    /**
     * The confirmation toast uses a custom view, so its text is read from that view's toast_text
     * field, not from the toast's plain text.
     */
    private static String confirmation() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Formats the start date as in the confirmation, e.g. a start on March 5 gives "Mar 5".
     */
    private static String day(Job job) {
        return new SimpleDateFormat("MMM d", Locale.US).format(job.getJobStartAfter());
    }

    /**
     * Fetches the job's current state from the server by id and waits for the endpoint's listener
     * to answer.
     */
    private static Job job(Activity context, int id) throws InterruptedException {
        return AppTestSupport.<Job>await(l -> new JobDetailsApiEndpoint(id).perform(context, l));
    }

    @Test
    public void bookingASkillsDemoConfirmsItsDateOnTheChecklist() throws Exception {
        Activity checklist = checklistNearFreshMarket();
        View chat = checklist.findViewById(R.id.chat_button_view);
        // Before anything is booked, the checklist hides the chat button.
        assertEquals(View.GONE, chat.getVisibility());
        // Row 5 is the skills-demo step on the checklist.
        row(checklist, 5).performClick();
        bookFromList(checklist, shadowOf(checklist).getNextStartedActivityForResult(), 0);
        // The demo at list position 0 is job 1004, so the expected date comes from that job.
        assertEquals("You're confirmed for a Skills Demo on " + day(job(checklist, 1004)) + ".", confirmation());

        // the booked demo now has its chat on the checklist, and the step opens its details
        idleUntil(() -> chat.getVisibility() == View.VISIBLE);
        // With a demo booked, the same step opens that demo's details instead of the list.
        row(checklist, 5).performClick();
        IntentForResult mine = shadowOf(checklist).getNextStartedActivityForResult();
        assertEquals(JyveAlongDetailsActivity.class.getName(), mine.intent.getComponent().getClassName());
        // The default of 0 makes a missing job extra fail the check.
        assertEquals(1004, mine.intent.getIntExtra("com.ixvevan.job.key", 0));

        Activity own = Robolectric.buildActivity(JyveAlongDetailsActivity.class, mine.intent).setup().get();
        // The applicant's own demo offers no book button, only cancel.
        assertEquals(View.GONE, own.findViewById(R.id.book_btn).getVisibility());
        own.findViewById(R.id.cancel_btn).performClick();
        idleUntil(own::isFinishing);
        // Delivering the cancel result is what triggers the cancel toast and hides the chat again.
        returnResult(checklist, mine, own);
        assertEquals("Your Skills Demo has been canceled.", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> chat.getVisibility() == View.GONE);
        // The server no longer assigns job 1004 to anyone.
        assertNull(job(checklist, 1004).getUser());
    }

    @Test
    public void reschedulingSwitchesToAnotherDemoAndGivesUpTheFirst() throws Exception {
        Activity checklist = checklistNearFreshMarket();
        row(checklist, 5).performClick();
        bookFromList(checklist, shadowOf(checklist).getNextStartedActivityForResult(), 0);

        row(checklist, 5).performClick();
        IntentForResult mine = shadowOf(checklist).getNextStartedActivityForResult();
        Activity own = Robolectric.buildActivity(JyveAlongDetailsActivity.class, mine.intent).setup().get();
        // Reschedule starts the demo list for a result from the details screen.
        own.findViewById(R.id.reschedule_btn).performClick();
        IntentForResult findIntent = shadowOf(own).getNextStartedActivityForResult();
        Activity find = Robolectric.buildActivity(FindJyveAlongActivity.class, findIntent.intent).setup().get();
        assertEquals("Reschedule a Skills Demo", ((Toolbar) find.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView demos = find.findViewById(R.id.jyve_along_recycler);
        // Exactly two demos are listed: the booked one and one alternative.
        idleUntil(() -> demos.getAdapter().getItemCount() == 2);
        // the booked demo comes first, marked and cancellable; the other one can be switched to
        assertEquals(View.VISIBLE, demos.getChildAt(0).findViewById(R.id.scheduled_tv).getVisibility());
        assertEquals(View.GONE, demos.getChildAt(1).findViewById(R.id.cancel_btn).getVisibility());
        demos.getChildAt(1).performClick();
        IntentForResult otherIntent = shadowOf(find).getNextStartedActivityForResult();
        Activity other = Robolectric.buildActivity(JyveAlongDetailsActivity.class, otherIntent.intent).setup().get();
        Button switchButton = other.findViewById(R.id.book_btn);
        // When the applicant already holds a demo, the book button offers a switch instead.
        assertEquals("Switch to this Skills Demo", switchButton.getText().toString());
        switchButton.performClick();
        idleUntil(other::isFinishing);
        // Three nested screens unwind in order: details to list, list to the booked demo's
        // details, then those details to the checklist.
        returnResult(find, otherIntent, other);
        returnResult(own, findIntent, find);
        returnResult(checklist, mine, own);

        Job switched = job(checklist, 4003);
        // The switch assigns job 4003 to user 2 and, as the next line shows, frees job 1004.
        assertEquals(2, switched.getUser().getId());
        assertNull(job(checklist, 1004).getUser());
        assertEquals("You're confirmed for a Skills Demo on " + day(switched) + ".", confirmation());

        // cancelling from the list gives it up too
        row(checklist, 5).performClick();
        // Tapping the step again builds the demo list from the checklist's next started intent.
        Activity list = Robolectric.buildActivity(FindJyveAlongActivity.class, shadowOf(checklist).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView again = list.findViewById(R.id.jyve_along_recycler);
        idleUntil(() -> again.getAdapter().getItemCount() > 0);
        again.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        idleUntil(list::isFinishing);
        // The default of false makes a missing flag fail the check.
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("com.ixvevan.is.canceled", false));
        assertNull(job(checklist, 4003).getUser());
    }

    /** Hands a finished screen's result back to the one that started it. */
    private static void returnResult(Activity caller, IntentForResult started, Activity finished) {
        // The finished screen must already be finishing; a result taken from a screen still open
        // would be meaningless.
        ShadowActivity done = shadowOf(finished);
        assertTrue(finished.isFinishing());
        // The caller gets the finished screen's result code and intent, matched to the intent it
        // started.
        shadowOf(caller).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
        // Idling the main looper runs whatever the caller posted in response, before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
