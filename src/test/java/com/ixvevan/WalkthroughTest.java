/*
 * Drives WalkthroughActivity, opened with the first-show flag, for two logged-in roles and checks
 * its pages, its arrows and the MainDrawerActivity intent it starts when the user leaves.
 * openFirstShow builds the activity through Robolectric, title reads the toolbar, and
 * pageThroughAndLeave taps the right arrow until it hides, then taps the visible page button. The
 * applicant case first feeds a location to the app's LocationManager and waits for the activity's
 * initializationData field. It then expects the started intent to carry an initial-state JSON that
 * points at the nearest skills demo.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevan.helpers.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walkthrough a first login opens (LoginActivity passes the first-show flag). */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest extends AppTestSupport {

    private static Activity openFirstShow() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkthroughActivity.class)
                .putExtra(WalkthroughActivity.FIRST_SHOW_KEY, true);
        return Robolectric.buildActivity(WalkthroughActivity.class, intent).setup().get();
    }

    private static String title(Activity walkthrough) {
        return ((Toolbar) walkthrough.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Taps the right arrow until the last page and then its button; returns the number of pages. */
    private static int pageThroughAndLeave(Activity walkthrough) {
        ViewPager pager = walkthrough.findViewById(R.id.walkthrough_pager);
        View right = walkthrough.findViewById(R.id.arrow_right_iv);
        // The right arrow hiding is the stop rule. Idling the main looper after each tap lets the
        // page change run before the next visibility check.
        while (right.getVisibility() == View.VISIBLE) {
            right.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The loop must end on the adapter's last page, index count - 1.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // A ViewPager keeps neighbouring pages as children, so each child's page button is looked
        // up and clicked only where it is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.walkthrough_page_btn);
            if (button.getVisibility() == View.VISIBLE) button.performClick();
        }
        return pager.getAdapter().getCount();
    }

    @Test
    public void aJyversFirstWalkthroughEndsOnTheMainScreen() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Activity walkthrough = openFirstShow();
        assertEquals("Get Started", title(walkthrough));
        // A first show has no close button, so the only way out is through the pages.
        assertEquals(View.GONE, walkthrough.findViewById(R.id.close_btn).getVisibility());
        walkthrough.findViewById(R.id.arrow_right_iv).performClick();
        assertEquals("Get Certified", title(walkthrough));
        // After one step forward the left arrow appears, and tapping it must bring back the first
        // page.
        assertEquals(View.VISIBLE, walkthrough.findViewById(R.id.arrow_left_iv).getVisibility());
        walkthrough.findViewById(R.id.arrow_left_iv).performClick();
        assertEquals("Get Started", title(walkthrough));

        // the intro, ten pictures and "all set"
        assertEquals(12, pageThroughAndLeave(walkthrough));
        // Leaving finishes the walkthrough and starts the main screen without an initial-state
        // extra.
        assertTrue(walkthrough.isFinishing());
        Intent main = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("com.ixvevan.initial.state.key"));
    }

    @Test
    public void anApplicantsWalkthroughIsShortAndOpensAtTheNearestSkillsDemo() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        Location here = new Location("gps");
        here.setLatitude(37.79);
        here.setLongitude(-122.40);
        // The fix goes straight to the app's LocationManager singleton, so it is known before the
        // walkthrough opens.
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(here);
        Activity walkthrough = openFirstShow();
        // The private field is read by reflection. Once it is non-null the applicant's data has
        // arrived, and paging can start.
        idleUntil(() -> ReflectionHelpers.getField(walkthrough, "initializationData") != null);
        walkthrough.findViewById(R.id.arrow_right_iv).performClick();
        assertEquals("Finding Jyves", title(walkthrough));

        // The applicant sees only three pages.
        assertEquals(3, pageThroughAndLeave(walkthrough));
        Intent main = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), main.getComponent().getClassName());
        JsonObject state = JsonParser.parseString(main.getStringExtra("com.ixvevan.initial.state.key")).getAsJsonObject();
        // the nearest skills demo is job 1004 at Fresh Market
        assertEquals(37.7937, state.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-122.3965, state.get("longitude").getAsDouble(), 1e-6);
        assertEquals(0, state.get("selected_tab").getAsInt());
        // The state's selected_date must lie in the future.
        assertTrue(state.get("selected_date").getAsLong() > System.currentTimeMillis());
    }
}
