/*
 * Robolectric tests of StoreActivity opened the way the Find Jyves map opens it. Setup logs in,
 * fetches the store's jobs through StoreJobsApiEndpoint, packs the first result into the intent as
 * a RealmStore, and waits until the expected job card is listed. One test checks the title and the
 * listed jobs, then taps a card and checks the started JobDetailsActivity intent. The other has a
 * second account claim job 1002 first, so the first user's claim is refused, and checks the
 * dialog, the reloaded list and the Realm copy of the job. The helpers read the cards out of the
 * RecyclerView after forcing a tall layout.
 */
package com.ixvevan;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.network.endpoints.StoreJobsApiEndpoint;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private StoreActivity store;

    /** Opens Fresh Market as a tap on its map window does. */
    @Before
    public void openFreshMarketFromFindJyves() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // The store object extra is built from the backend's first result, while the key extra
        // says 1, so the two agree only when that store comes first in the response.
        StoreResponse found = await(l -> new StoreJobsApiEndpoint(1, null, "", "JYVE_ALONG").perform(app, l));
        Intent intent = new Intent(app, StoreActivity.class)
                .putExtra("com.ixvevan.store.key", 1)
                .putExtra("com.ixvevan.store.full.object.key", new RealmStore(found.getResults().get(0)))
                .putExtra("com.ixvevan.loaded.from.my.jyves.key", false)
                .putExtra("com.show.jyve.alongs", false)
                .putExtra("com.ixvevan.loaded.from.find.jyves.key", true);
        // setup() runs the activity through create, start and resume; the jobs list is still
        // filled afterwards, so the test waits for a known title before any test reads cards.
        store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        idleUntil(() -> titles().contains("Crisp Snacks shelf audit"));
    }

    @Test
    public void listsTheStoresJyvesAndOpensOnesDetails() {
        assertEquals("Fresh Market 1042", ((TextView) store.findViewById(R.id.store_title)).getText().toString());
        // Skills Demos are not listed from Find Jyves.
        assertFalse(titles().contains("Jyve Along: Sunny Farms dairy restock"));

        // The tap goes to the card's info_view_root rather than the card itself, since that view
        // carries the click that opens the details.
        card("Crisp Snacks shelf audit").findViewById(R.id.info_view_root).performClick();
        // Robolectric records started activities instead of launching them, so the intent can be
        // read back here.
        Intent details = shadowOf(store).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1002, details.getIntExtra("com.ixvevan.job.key", 0));
        assertEquals(1, details.getIntExtra("com.ixvevan.store.key", 0));
    }

    @Test
    public void aClaimTheBackendRefusesShowsWhyAndLeavesTheJobUnclaimed() throws Exception {
        // Meanwhile another Jyver claims it.
        logIn("applicant@example.com", "applicant-pass-1");
        RealmJobAction claim = new RealmJobAction(1002, RealmJobAction.JobActionType.reserve);
        // The claim is sent straight through SyncActionApiEndpoint as the applicant, bypassing the
        // sync queue; the endpoint's three-argument callback is narrowed to the two-argument
        // listener that await takes.
        JsonObject taken = await(l -> new SyncActionApiEndpoint(claim.getPath(), Request.Method.POST, claim.getParameters(app), claim.getId())
                .perform(app, (id, json, error) -> l.onResponse(json, error)));
        // User id 2 in the reply confirms the job now belongs to the other account.
        assertEquals(2, taken.getAsJsonObject("user").get("id").getAsInt());
        // Logging back in makes the activity's own claim go out as the first user, who then gets
        // refused.
        logIn("jyver@example.com", "jyver-pass-1");

        card("Crisp Snacks shelf audit").findViewById(R.id.reserve_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This Jyve is no longer available.", message.getText().toString());

        // The store is reloaded after the failed claim: the job leaves the list and is not mine.
        idleUntil(() -> !titles().contains("Crisp Snacks shelf audit"));
        RealmJob job = ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1002).findFirst();
        // Either outcome is accepted: the reload may drop the job from Realm or keep it without
        // marking it as the user's.
        assertTrue(job == null || !job.isMine());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles come in on-screen order, one per card returned by cards().
        for (View card : cards()) titles.add(((TextView) card.findViewById(R.id.title_tv)).getText().toString());
        return titles;
    }

    private View card(String title) {
        // contentEquals compares the title with the CharSequence directly; the first matching card
        // wins, and a missing one fails the test with its title.
        for (View card : cards()) if (title.contentEquals(((TextView) card.findViewById(R.id.title_tv)).getText())) return card;
        throw new AssertionError("no card for " + title);
    }

    /** The job cards of the list, laid out tall enough for all of them. */
    private List<View> cards() {
        RecyclerView list = store.findViewById(R.id.recycler_view_job);
        // Measuring and laying out at 1080 by 20000 pixels makes the RecyclerView bind every item,
        // not just the few that would fit a default size, so later lookups see the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a main_job_info view are skipped, so only job cards are returned.
            View card = list.getChildAt(i).findViewById(R.id.main_job_info);
            if (card != null) cards.add(card);
        }
        return cards;
    }
}
