/*
 * Checks the claimed-jobs tab of MainDrawerActivity. The activity is opened with an extra asking
 * for that tab, and the test reads the titles of the job cards shown. It then unclaims two jobs
 * straight through the sync-action endpoint and opens the tab again to see them gone. Titles are
 * compared as sets, so card order does not matter.
 */
package com.ixvevan.ui.myjyves;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.ixvevan.AppTestSupport;
import com.ixvevan.MainDrawerActivity;
import com.ixvevan.R;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.realmmodels.RealmJobAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyJyvesFragmentTest extends AppTestSupport {

    @Test
    public void listsMyOpenClaimedJobsAndDropsThoseGivenUpElsewhere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("jyver@example.com", "jyver-pass-1");
        // Claimed and open: the dairy restock, the delivery (titled by brand) and the order picking;
        // the finished Fizz Co restock and the unclaimed jobs are not listed.
        Set<String> open = new HashSet<>(Arrays.asList("Sunny Farms dairy restock",
                app.getString(R.string.brand_delivery, "Sunny Farms"), "Pick customer orders"));
        RecyclerView list = openMyJyves();
        // Waits until three cards are listed before comparing titles.
        idleUntil(() -> titles(list).size() == 3);
        assertEquals(open, titles(list));

        // Both Fresh Market jobs are given up on another device: the next visit lists neither.
        for (int id : new int[]{1001, 1003}) {
            // Each unreserve action is built with a reason, then posted directly with its path,
            // parameters and id rather than through the app's screens.
            RealmJobAction unclaim = new RealmJobAction(id, RealmJobAction.JobActionType.unreserve, "My schedule changed");
            // The endpoint's three-argument callback is adapted to await's two-argument listener,
            // dropping the action id.
            await(l -> new SyncActionApiEndpoint(unclaim.getPath(), Request.Method.POST, unclaim.getParameters(app), unclaim.getId())
                    .perform(app, (actionId, json, error) -> l.onResponse(json, error)));
        }
        // A new activity stands for the next visit, so the list is loaded again.
        RecyclerView again = openMyJyves();
        // retainAll leaves "Pick customer orders" as the only expected title.
        open.retainAll(Collections.singleton("Pick customer orders"));
        idleUntil(() -> titles(again).equals(open));
    }

    /**
     * Builds the activity with the open-tab extra and returns the list from whichever attached
     * fragment is a MyJyvesFragment, failing if there is none.
     */
    private static RecyclerView openMyJyves() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainDrawerActivity.class)
                .putExtra("com.ixvevan.tap.action.key", "OPEN_MY_JYVES");
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class, tap).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyJyvesFragment) return f.requireView().findViewById(R.id.fragmentMyJyvesRecyclerView);
        }
        throw new AssertionError("no My Jyves tab");
    }

    /** The titles on the job cards shown. */
    private static Set<String> titles(RecyclerView list) {
        // Laid out tall enough for every card.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Exact 1080 by 20000 measure and layout make the RecyclerView create a child for every
        // card, not only those on a normal screen.
        list.layout(0, 0, 1080, 20000);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each card's title is read from title_tv inside its main_job_info block.
            ViewGroup card = ((ViewGroup) list.getChildAt(i)).findViewById(R.id.main_job_info);
            titles.add(((TextView) card.findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
    }
}
