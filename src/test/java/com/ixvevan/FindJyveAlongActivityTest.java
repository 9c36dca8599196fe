/*
 * An applicant with a location fix in San Francisco opens the skills-demo finder, sees stores
 * nearest first, opens one demo's details and books it. Robolectric does not pass results between
 * activities, so the test hands the details screen's result back to the finder itself. The finder
 * then finishes with the booking for its own caller.
 */
package com.ixvevan;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindJyveAlongActivityTest extends AppTestSupport {

    @Test
    public void anApplicantFindsNearbySkillsDemosAndBooksOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("applicant@example.com", "applicant-pass-1");
        // The app already holds a fix in San Francisco.
        Location here = new Location("gps");
        here.setLatitude(37.7879);
        here.setLongitude(-122.4074);
        // The fix is set before the finder is built, so it is already there when the screen asks
        // for a location.
        LocationManager.getInstance(app).onLocationChanged(here);

        FindJyveAlongActivity find = Robolectric.buildActivity(FindJyveAlongActivity.class).setup().get();
        assertEquals(app.getString(R.string.schedule_a_skills_demo), ((Toolbar) find.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = find.findViewById(R.id.jyve_along_recycler);
        // The wait uses the adapter's count, because rows are only attached once storeNames forces
        // a layout.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Nearest first: the one in San Francisco, then the one across the bay.
        assertEquals(Arrays.asList("Fresh Market 1042", "Lakeside Market 5"), storeNames(list));

        list.getChildAt(0).findViewById(R.id.root).performClick();
        // The details screen is started for a result, which the test later feeds back by hand.
        ShadowActivity.IntentForResult details = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(JyveAlongDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        // The first row, the nearest demo, is job 1004.
        assertEquals(1004, details.intent.getIntExtra("com.ixvevan.job.key", 0));

        // Booked on the details screen: the backend holds the applicant as its Jyver, and this
        // screen hands the booking back to its caller.
        Activity book = Robolectric.buildActivity(JyveAlongDetailsActivity.class, details.intent).setup().get();
        book.findViewById(R.id.book_btn).performClick();
        // Booking finishes the details screen once the server has answered.
        idleUntil(book::isFinishing);
        Job demo = await(l -> new JobDetailsApiEndpoint(1004).perform(app, l));
        assertEquals(2, demo.getUser().getId());
        // The original intent, result code and data are passed back together, the way
        // onActivityResult would receive them.
        shadowOf(find).receiveResult(details.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(find.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        // The finder passes the booked date on to its own caller.
        assertTrue(shadowOf(find).getResultIntent().hasExtra("com.ixvevan.selected.date"));
    }

    private static List<String> storeNames(RecyclerView list) {
        // An exact 1080 by 20000 pixel measure and layout makes the list tall enough for its rows
        // to be attached as children before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.store_tv)).getText().toString());
        }
        return names;
    }
}
