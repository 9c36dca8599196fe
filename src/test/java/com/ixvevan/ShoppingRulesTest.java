/*
 * Tests the rules under the shopping screens without going through the full flows. The first test
 * parses driver's licence barcode text with LicenseData and checks name formatting, expiry, the
 * age cutoff and the Parcel round trip. The second test accepts the offer, writes picks straight
 * into Realm and reads PickingSessionModel's to-do list and SMS body after each pick. It then
 * checks how PickingSessionActivity groups the done list and what a swipe does.
 */
package com.ixvevan;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.helpers.LicenseData;
import com.ixvevan.models.PickingSessionModel;
import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmPickingSession;
import com.ixvevan.realmmodels.RealmShoppingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the shopping jobs rest on: reading a licence, the to-do and done lists. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingRulesTest extends ShoppingTestSupport {

    @Test
    public void licenceDataReadsTheBarcodeAndJudgesExpiryAndAge() throws Exception {
        // The shared licence builder varies only the birth and expiry dates, and the fixed name
        // fields come out here as CASEY J DIAZ.
        LicenseData licence = new LicenseData(StagedOrdersActivityTest.licence("01311990", "05012030"));
        assertTrue(licence.isValid());
        assertEquals("CASEY J DIAZ", licence.getFullName());
        assertEquals("1990-01-31", licence.getBirthDateString());
        assertEquals("2030-05-01", licence.getLicenseExpirationDateString());
        assertFalse(licence.isExpired());
        // With only the one full-name field and CRLF line ends, the name is returned as written,
        // commas included.
        assertEquals("DIAZ,CASEY,J", new LicenseData("DAADIAZ,CASEY,J\r\nDBB01311990\r\n").getFullName());
        assertFalse(new LicenseData("a grocery barcode").isValid());
        // An expiry date in the past makes the licence expired.
        assertTrue(new LicenseData("DAADIAZ\nDBB01311990\nDBA01012020\n").isExpired());
        LicenseData noExpiry = new LicenseData("DAADIAZ\nDBB01311990\n");
        // A licence with no expiry field at all counts as not expired.
        assertFalse(noExpiry.isExpired());

        // Born on the cutoff day is old enough; the day before it is not.
        Date cutoff = new SimpleDateFormat("MMddyyyy").parse("01311990");
        assertTrue(licence.isOldEnough(cutoff));
        // Moving the cutoff one day later (24 × 3600 × 1000 = 86,400,000 ms) puts the birth date
        // after it, and the licence then fails.
        assertFalse(licence.isOldEnough(new Date(cutoff.getTime() - 24 * 3600 * 1000L)));

        // Handed to the order screen in an intent.
        for (LicenseData sent : new LicenseData[]{licence, noExpiry}) {
            Parcel parcel = Parcel.obtain();
            sent.writeToParcel(parcel, 0);
            // Rewinds the parcel so that the reader starts where the writer began.
            parcel.setDataPosition(0);
            LicenseData received = LicenseData.CREATOR.createFromParcel(parcel);
            assertEquals(sent.getFullName(), received.getFullName());
            assertEquals(sent.getBirthDateString(), received.getBirthDateString());
            assertFalse(received.isExpired());
        }
    }

    /**
     * Records a pick for requested item itemId directly in Realm, with the given name and the
     * substituted and not-found flags, without going through any screen.
     */
    private static void pick(Realm realm, int itemId, String name, boolean substituted, boolean notFound) {
        RealmShoppingItem item = realm.where(RealmShoppingItem.class).equalTo("id", itemId).findFirst();
        RealmPickedShoppingItem picked = new RealmPickedShoppingItem(item, new Date(), item.getProductIdentifier(), "upc", name,
                item.getMeasurement(), 1, substituted, notFound, false);
        // copyToRealmOrUpdate runs inside its own transaction, so each pick is visible to the
        // model as soon as this returns.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(picked));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theSessionListsSplitRequestedItemsIntoToDoAndDoneByStatus() throws Exception {
        logIn();
        acceptOffer();
        Realm realm = ApplicationClass.getDefaultRealm();
        RealmPickingSession session = realm.where(RealmPickingSession.class).findFirst();
        PickingSessionModel model = new PickingSessionModel(realm, session.getId());
        // The expected starting message embeds the first order's due time, formatted as
        // hour:minutes with AM/PM.
        String due = new SimpleDateFormat("h:mma").format(session.getOrders().first().getDueAt());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sms_body_starting_order, due),
                model.getDefaultSmsBody(RuntimeEnvironment.getApplication()));

        pick(realm, 6001, "Whole milk 1 gal", false, true);
        pick(realm, 6003, "House red 750 ml", true, false);
        pick(realm, 6004, "Sea salt chips 8 oz", false, false);
        assertEquals(1, model.getToDoItems().size());
        // After three picks only the bananas (6002) are left, whatever status those picks carry.
        assertEquals(6002, model.getToDoItems().get(0).getId());
        // With some items picked and some left, the model offers no SMS body at all.
        assertEquals("", model.getDefaultSmsBody(RuntimeEnvironment.getApplication()));
        pick(realm, 6002, "Bananas", false, false);
        assertEquals(0, model.getToDoItems().size());
        // Once nothing is left to do, the body becomes the completed-order message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sms_body_completed_order),
                model.getDefaultSmsBody(RuntimeEnvironment.getApplication()));

        // The done list: picked first, then substituted, then not found, each under its heading.
        PickingSessionActivity host = Robolectric.buildActivity(PickingSessionActivity.class).setup().get();
        RecyclerView done = host.findViewById(R.id.done_recycler);
        // An empty heading means the row's header is hidden, so only the first row of each status
        // group shows one.
        String[][] rows = {{"Picked", "Sea salt chips 8 oz"}, {"", "Bananas"}, {"Substituted", "House red 750 ml"}, {"Not found", "Whole milk 1 gal"}};
        for (int i = 0; i < rows.length; i++) {
            View row = row(done, i);
            assertEquals(rows[i][0], row.findViewById(R.id.header_tv).getVisibility() == View.VISIBLE ? text(row, R.id.header_tv) : "");
            assertEquals(rows[i][1], text(row, R.id.shopping_item_title));
        }
        // A substituted row names the requested item it replaces.
        assertEquals("Replacement for Red wine 750 ml", text(row(done, 2), R.id.shopping_item_extra_info));

        // Swiping a done row away puts that item back on the to-do list.
        host.onSwiped(null, ItemTouchHelper.LEFT, 3);
        RecyclerView toDo = host.findViewById(R.id.to_do_recycler);
        assertEquals(1, toDo.getAdapter().getItemCount());
        // Back on the to-do list, the milk shows its requested quantity of 2 again.
        assertEquals("2 x Whole milk 1 gal", text(row(toDo, 0), R.id.shopping_item_title));
        assertEquals(3, done.getAdapter().getItemCount());
    }
}
