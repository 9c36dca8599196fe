/*
 * Drives one shopper through a whole picking session on PickingSessionActivity, from the offer to
 * staged orders, against the test backend. The test accepts the offer and texts the first
 * customer. It marks the milk not found on ItemDetailsActivity and waits for that pick to sync. It
 * then completes the session with a badge scan and reads the staged orders back from the server.
 * Each step waits with idleUntil, because loading, syncing and finishing happen off the click that
 * starts them. A second launch of the screen then confirms that the offer was used up.
 */
package com.ixvevan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.fragments.ShoppingBadgeScanner;
import com.ixvevan.gson.jds.ShoppingOrder;
import com.ixvevan.gson.jds.StagedOrdersResponse;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.endpoints.StagedOrdersApiEndpoint;
import com.ixvevan.realmmodels.RealmPickingSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickingSessionActivityTest extends ShoppingTestSupport {

    /**
     * Reads a TextView inside a bound list row, so the checks below compare plain strings.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptsTheOfferPicksAndCompletesWithTheAuditorBadge() throws Exception {
        logIn();
        // setup() takes the screen through create, start and resume, and the controller is kept so
        // that it can be paused and resumed later.
        ActivityController<PickingSessionActivity> controller = Robolectric.buildActivity(PickingSessionActivity.class).setup();
        PickingSessionActivity host = controller.get();
        View accept = host.findViewById(R.id.accept_offer_tv);
        // The Accept button shows only once the offer has loaded, so the offer text is checked
        // after this wait.
        idleUntil(() -> accept.getVisibility() == View.VISIBLE);
        assertEquals("Shopping offer: 2 orders, 4 items", ((TextView) host.findViewById(R.id.offer_tv)).getText().toString());

        accept.performClick();
        // Accepting stores the session, and the session layout appears only after that work has
        // run.
        idleUntil(() -> host.findViewById(R.id.session_ll).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.text_customer_tv).performClick();
        // The click starts an SMS activity, which the shadow records and which is read back here
        // instead of being launched.
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals("smsto:+15555550301", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hi, I'm starting on your order, due at "));
        RecyclerView toDo = host.findViewById(R.id.to_do_recycler);
        RecyclerView done = host.findViewById(R.id.done_recycler);
        // Four requested items are spread over the two orders.
        assertEquals(4, toDo.getAdapter().getItemCount());
        // Each location heads its run of items.
        String[] headers = {"Dairy", "Produce", "Snacks", "Wine"};
        for (int i = 0; i < 4; i++) {
            assertEquals(headers[i], text(row(toDo, i), R.id.header_tv));
        }
        // Row 0 is bound on demand through the shared row helper, which works even when the
        // RecyclerView has not laid out any children.
        View milk = row(toDo, 0);
        assertEquals("2 x Whole milk 1 gal", text(milk, R.id.shopping_item_title));

        // The milk is not on the shelf.
        milk.findViewById(R.id.shopping_item_main).performClick();
        // Opens the details screen with the intent the item click sent, as the app would.
        ItemDetailsActivity details = follow(host, ItemDetailsActivity.class);
        details.findViewById(R.id.item_not_found_tv).performClick();
        // Cycling the host through pause and resume makes it show the pick recorded on the details
        // screen before the list counts are checked.
        controller.pause().resume();
        assertEquals(3, toDo.getAdapter().getItemCount());
        assertEquals(1, done.getAdapter().getItemCount());
        View picked = row(done, 0);
        assertEquals("Not found", text(picked, R.id.header_tv));
        assertEquals("Whole milk 1 gal", text(picked, R.id.shopping_item_title));
        // Waits for the not-found pick to reach the server, because the staged-order checks
        // further down expect it to be there.
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);

        // The scanner's own "Unable to Scan" closes it with a message; the badge scans on a second try.
        host.findViewById(R.id.complete_session_tv).performClick();
        idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.badge_scanner_container) != null);
        // The button is looked up inside the scanner fragment's own view, because it belongs to
        // that fragment and not to the activity layout.
        host.getSupportFragmentManager().findFragmentById(R.id.badge_scanner_container).requireView().findViewById(R.id.unable_to_scan_btn).performClick();
        idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.badge_scanner_container) == null);
        assertEquals(host.getString(R.string.unable_to_scan_error), ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.complete_session_tv).performClick();
        idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.badge_scanner_container) != null);
        // The shared scan helper feeds one decoded barcode to the fragment's result listener,
        // which stands in for the camera.
        scan((ShoppingBadgeScanner) host.getSupportFragmentManager().findFragmentById(R.id.badge_scanner_container), "AUDITOR-42");
        // A successful badge scan completes the session and finishes the screen.
        idleUntil(host::isFinishing);
        // Once completed, the local session record is deleted.
        assertNull(ApplicationClass.getDefaultRealm().where(RealmPickingSession.class).findFirst());

        // The session's orders are now staged, with the pick.
        StagedOrdersResponse staged = await(l -> new StagedOrdersApiEndpoint().perform(RuntimeEnvironment.getApplication(), l));
        Map<Integer, ShoppingOrder> orders = new HashMap<>();
        for (ShoppingOrder o : staged.getResults()) orders.put(o.getId(), o);
        // There are four distinct order ids, more than the offer's two orders, so the staged list
        // also holds orders outside this session.
        assertEquals(4, orders.size());
        // Requested item 6001 is the milk, recorded on order 5001 as not found and picked by the
        // logged-in shopper.
        assertEquals(6001, orders.get(5001).getPickedLineItems().get(0).getRequestedItemId());
        assertTrue(orders.get(5001).getPickedLineItems().get(0).isNotFound());
        assertEquals("Jamie Rivera", orders.get(5001).getPickedBy());

        // With the offer taken there is none left to show.
        PickingSessionActivity again = Robolectric.buildActivity(PickingSessionActivity.class).setup().get();
        TextView offer = again.findViewById(R.id.offer_tv);
        idleUntil(() -> offer.getText().toString().equals(again.getString(R.string.no_shopping_offer)));
        assertEquals(View.GONE, again.findViewById(R.id.accept_offer_tv).getVisibility());
    }
}
