/*
 * Drives the item-picking flow end to end under Robolectric. Each test logs in and accepts an
 * offer, then opens ItemDetailsActivity for one requested item id and taps found, substitute or
 * not found. It follows the scan screen that starts, feeds a code to its scanner fragment and
 * passes each screen's result back up the chain that opened it. Quantities go in through the
 * latest dialog. backendPicks reads what the server holds once the sync queue has drained, keyed
 * by requested line item id, so each test can check both the local Realm records and the backend.
 */
package com.ixvevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvevan.fragments.ShoppingBarcodeScanner;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmPickedShoppingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking one item (ItemDetailsActivity) and scanning it (ScanItemActivity, ScanErrorActivity, ShoppingManualEntryActivity). */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsActivityTest extends ShoppingTestSupport {

    /**
     * Builds the details screen through create, start and resume, with the item id under the extra
     * key; the id must be one of the accepted offer's items, as 6001 to 6003 are here.
     */
    private static ItemDetailsActivity details(int itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class).putExtra("com.ixvevan.shopping.item.id.key", itemId);
        return Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
    }

    /**
     * Finds the scanner fragment by its container id; the cast fails if a fragment of another type
     * sits there.
     */
    private static ShoppingBarcodeScanner scanner(ScanItemActivity screen) {
        return (ShoppingBarcodeScanner) screen.getSupportFragmentManager().findFragmentById(R.id.shopping_scanner);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes whatever dialog appeared last, which the callers expect to be the quantity prompt, so
     * it must run right after the result that raised that dialog.
     */
    private static void enterQuantity(String quantity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.weight_count_value)).setText(quantity);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the caller's toast or
        // isFinishing check sees the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picks the backend holds for the session, by requested item id, once the queue is sent. */
    private Map<Integer, JsonObject> backendPicks() throws Exception {
        // Only an empty queue guarantees that every locally recorded pick has been sent, so the
        // server read below sees all of them.
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Map<Integer, JsonObject> picks = new HashMap<>();
        // HashMap.put keeps the last pick for a repeated requested id; the tests expect exactly
        // one pick per item.
        for (JsonElement p : serverGet("picking_sessions/mine/").getAsJsonArray("picked_line_items")) {
            picks.put(p.getAsJsonObject().get("requested_line_item_id").getAsInt(), p.getAsJsonObject());
        }
        return picks;
    }

    @Test
    public void recordsAnItemAsFoundSubstitutedOrNotFound() throws Exception {
        logIn();
        acceptOffer();

        // Found: the milk's own code, then a count (zero is refused).
        ItemDetailsActivity milk = details(6001);
        assertEquals("2 x Whole milk 1 gal", text(milk, R.id.item_name));
        assertEquals("$4.29 each", text(milk, R.id.item_price_tv));
        milk.findViewById(R.id.found_item_tv).performClick();
        ScanItemActivity scan = follow(milk, ScanItemActivity.class);
        scan(scanner(scan), "012345678905");
        returnResult(milk, scan);
        // A count of 0 is refused with a toast and the screen stays open, so the second
        // enterQuantity call below finds the prompt again as the latest dialog.
        enterQuantity("0");
        assertEquals(milk.getString(R.string.ask_for_quantity_error), ShadowToast.getTextOfLatestToast());
        assertFalse(milk.isFinishing());
        enterQuantity("2");
        assertTrue(milk.isFinishing());

        // Substituted: the wine is out; a product from the catalogue replaces it.
        ItemDetailsActivity wine = details(6003);
        wine.findViewById(R.id.item_substitute_tv).performClick();
        ScanItemActivity substitute = follow(wine, ScanItemActivity.class);
        scan(scanner(substitute), "012345678912");
        // This scan screen closes only after the substitute lookup completes, unlike the plain
        // scan above, so the test waits before handing its result back.
        idleUntil(substitute::isFinishing);
        returnResult(wine, substitute);
        enterQuantity("1");
        assertTrue(wine.isFinishing());

        // Not found.
        ItemDetailsActivity bananas = details(6002);
        bananas.findViewById(R.id.item_not_found_tv).performClick();
        assertTrue(bananas.isFinishing());

        // One local record per item, three in all, and the server must hold the same three.
        assertEquals(3, ApplicationClass.getDefaultRealm().where(RealmPickedShoppingItem.class).findAll().size());
        Map<Integer, JsonObject> picks = backendPicks();
        assertEquals(3, picks.size());
        // The count of 2 from the dialog is stored as a number and read back as 2.0.
        assertEquals(2.0, picks.get(6001).get("quantity").getAsDouble(), 0);
        assertEquals("012345678905", picks.get(6001).get("code").getAsString());
        assertFalse(picks.get(6001).get("substituted").getAsBoolean());
        assertTrue(picks.get(6003).get("substituted").getAsBoolean());
        // For a substitute, the name and code are the replacement product's, not those of the
        // requested wine.
        assertEquals("Greek yogurt 32 oz", picks.get(6003).get("name").getAsString());
        assertEquals("012345678912", picks.get(6003).get("code").getAsString());
        assertTrue(picks.get(6002).get("not_found").getAsBoolean());
    }

    @Test
    public void scanErrorsLeadToForceMarkingOrManualEntry() throws Exception {
        logIn();
        acceptOffer();

        // The wine's code while picking the milk: the wrong product, which can be force-marked.
        ItemDetailsActivity milk = details(6001);
        milk.findViewById(R.id.found_item_tv).performClick();
        ScanItemActivity scan = follow(milk, ScanItemActivity.class);
        // The camera's own "Unable to Scan" says so and keeps the scanner open.
        scanner(scan).requireView().findViewById(R.id.unable_to_scan_btn).performClick();
        assertEquals(scan.getString(R.string.unable_to_scan_error), ShadowToast.getTextOfLatestToast());
        // This code belongs to another item in the offer, so the scan is not accepted and
        // ScanErrorActivity opens with the wrong-product text.
        scan(scanner(scan), "089744010011");
        ScanErrorActivity wrong = follow(scan, ScanErrorActivity.class);
        assertEquals(wrong.getString(R.string.you_scanned_the_wrong_product), text(wrong, R.id.we_dont_recognize_tv));
        assertEquals("Whole milk 1 gal", text(wrong, R.id.item_title_tv));
        // On the wrong-product screen this button force-marks the item. Results then travel back
        // in the reverse of the opening order: error screen to scan screen, then scan screen to
        // details.
        wrong.findViewById(R.id.enter_the_item_manually_tv).performClick();
        returnResult(scan, wrong);
        returnResult(milk, scan);
        enterQuantity("2");
        assertTrue(milk.isFinishing());

        // A substitute no product has: entered by hand.
        ItemDetailsActivity wine = details(6003);
        wine.findViewById(R.id.item_substitute_tv).performClick();
        ScanItemActivity substitute = follow(wine, ScanItemActivity.class);
        // No product has this code, so the catalogue lookup fails. The error screen starts
        // asynchronously, which is why the wait is on a started intent rather than on finishing.
        scan(scanner(substitute), "000000099999");
        idleUntil(() -> shadowOf(substitute).peekNextStartedActivity() != null);
        ScanErrorActivity unknown = follow(substitute, ScanErrorActivity.class);
        assertEquals(unknown.getString(R.string.we_do_not_recognize), text(unknown, R.id.we_dont_recognize_tv));
        unknown.findViewById(R.id.enter_the_item_manually_tv).performClick();
        ShoppingManualEntryActivity entry = follow(unknown, ShoppingManualEntryActivity.class);
        // The unknown code arrives prefilled in the manual entry form.
        assertEquals("000000099999", text(entry, R.id.manual_entry_code_et));
        ((EditText) entry.findViewById(R.id.manual_entry_quantity_et)).setText("1");
        // Saving with only a quantity is refused with the missing-fields toast; a name must be set
        // as well.
        entry.findViewById(R.id.manual_entry_save_tv).performClick();
        assertEquals(entry.getString(R.string.manual_entry_missing_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.manual_entry_name_et)).setText("House red 750 ml");
        entry.findViewById(R.id.manual_entry_save_tv).performClick();
        // Results unwind three levels: entry to error screen, error screen to scan screen, scan
        // screen to details. No quantity dialog follows, because the form already carried the
        // count.
        returnResult(unknown, entry);
        returnResult(substitute, unknown);
        returnResult(wine, substitute);
        assertTrue(wine.isFinishing());

        Map<Integer, JsonObject> picks = backendPicks();
        // The force-marked pick keeps the milk's own code, not the wine code that was actually
        // scanned.
        assertTrue(picks.get(6001).get("force_mark_as_found").getAsBoolean());
        assertEquals("012345678905", picks.get(6001).get("code").getAsString());
        assertTrue(picks.get(6003).get("substituted").getAsBoolean());
        assertEquals("House red 750 ml", picks.get(6003).get("name").getAsString());
        assertEquals("000000099999", picks.get(6003).get("code").getAsString());
    }

    /** A substitute search that cannot reach the server leads to the not-recognised screen. */
    @Test
    public void aSubstituteSearchWithoutTheServerLeadsToManualEntry() throws Exception {
        logIn();
        acceptOffer();
        ItemDetailsActivity wine = details(6003);
        wine.findViewById(R.id.item_substitute_tv).performClick();
        ScanItemActivity substitute = follow(wine, ScanItemActivity.class);
        // Stopping the server after the scan screen is up makes the substitute lookup fail, and
        // that failure is shown in the same way as an unknown code.
        server.stop();
        scan(scanner(substitute), "000000099999");
        idleUntil(() -> shadowOf(substitute).peekNextStartedActivity() != null);
        ScanErrorActivity unknown = follow(substitute, ScanErrorActivity.class);
        assertEquals(unknown.getString(R.string.we_do_not_recognize), text(unknown, R.id.we_dont_recognize_tv));
    }
}
