/*
 * Tests StagedOrdersActivity and the hand-off of a staged order. An order with no age-restricted
 * items opens its details directly. An age-restricted one first goes through
 * ShoppingAgeVerificationActivity, which accepts either a scanned licence or a typed birth date.
 * Licences are scanned through ShoppingScanIDActivity, and the scanner's result is fed back to the
 * check screen by hand. Whatever alert the check shows is read from the dialogs shown since the
 * scan began. The last test builds the details intent itself to show that the server refuses an
 * under-age licence.
 */
package com.ixvevan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.fragments.ShoppingLicenseScannerFragment;
import com.ixvevan.helpers.LicenseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staged orders and handing one off: the age check with a scanned licence, then the order. */
@RunWith(RobolectricTestRunner.class)
public class StagedOrdersActivityTest extends ShoppingTestSupport {

    /** MMddyyyy, the given number of years from today. */
    private static String yearsFromNow(int years) {
        // Shifts today's date by whole years, so a negative count gives a birth date and a
        // positive one an expiry still ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return new SimpleDateFormat("MMddyyyy").format(c.getTime());
    }

    /** The text of a licence's PDF417 barcode (AAMVA). */
    static String licence(String born, String expires) {
        // Only the birth date (after DBB) and the expiry (after DBA) vary, and the other fields
        // are fixed for every licence built here.
        return "@\n\u001e\rANSI 636014080002DL00410288ZC03290024DLDAQD1234567\nDCSDIAZ\nDACCASEY\nDADJ\nDBB" + born
                + "\nDBA" + expires + "\nDAG123 MAIN ST\n";
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The app's last message among the dialogs shown since the first `from` (not Play services' own), or null. */
    private static String messageSince(int from) {
        String message = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Looks only at dialogs shown at or after index from, and the last AlertDialog wins; with
        // none it returns null, which the tests read as the check passing silently.
        for (Dialog d : shown.subList(from, shown.size())) {
            if (d instanceof AlertDialog) message = text(d.getWindow().getDecorView(), android.R.id.message);
        }
        return message;
    }

    /** Scans a licence on the age check, through ShoppingScanIDActivity; answers the message shown, if any. */
    private static String scanLicence(ShoppingAgeVerificationActivity check, String barcode) throws Exception {
        // Counts the dialogs first, so that an alert left over from an earlier scan is not taken
        // as this scan's answer.
        int before = ShadowDialog.getShownDialogs().size();
        check.findViewById(R.id.scan_badge_tv).performClick();
        ShoppingScanIDActivity scanID = follow(check, ShoppingScanIDActivity.class);
        scan((ShoppingLicenseScannerFragment) scanID.getSupportFragmentManager().findFragmentById(R.id.license_scanner), barcode);
        // The check screen decides on the licence only when the scanner's result reaches it, and
        // any alert it shows follows from this call.
        returnResult(check, scanID);
        return messageSince(before);
    }

    @Test
    public void handsOffAnAgeCheckedOrderWithAScannedLicence() throws Exception {
        logIn();
        ActivityController<StagedOrdersActivity> controller = Robolectric.buildActivity(StagedOrdersActivity.class).setup();
        StagedOrdersActivity list = controller.get();
        RecyclerView orders = list.findViewById(R.id.staged_orders_recycler);
        // The list loads asynchronously and is checked only once both staged orders are in.
        idleUntil(() -> orders.getAdapter().getItemCount() == 2);
        View casey = row(orders, 0);
        assertEquals("Casey Diaz", text(casey, R.id.customer_name_tv));
        assertEquals("Picked by Jamie Rivera", text(casey, R.id.order_picked_by_tv));

        // An order without age-restricted items opens straight away.
        row(orders, 1).performClick();
        Intent jordan = shadowOf(list).getNextStartedActivity();
        assertEquals(StagedOrderDetailsActivity.class.getName(), jordan.getComponent().getClassName());
        // Jordan's order, 5102, goes straight to details, with its id carried in the order-id
        // extra.
        assertEquals(5102, jordan.getIntExtra("com.ixvevan.shopping.order.id.key", 0));

        casey.performClick();
        ShoppingAgeVerificationActivity check = follow(list, ShoppingAgeVerificationActivity.class);
        // A customer born exactly eighteen years ago today is refused, while one born thirty years
        // ago passes with no alert.
        assertEquals(check.getString(R.string.not_old_enough), scanLicence(check, licence(yearsFromNow(-18), yearsFromNow(2))));
        assertEquals(null, scanLicence(check, licence(yearsFromNow(-30), yearsFromNow(2))));
        assertTrue(check.findViewById(R.id.next_tv).isEnabled());
        // A refused licence after a passed one takes the pass back.
        assertEquals(check.getString(R.string.expired_license), scanLicence(check, licence(yearsFromNow(-30), yearsFromNow(-1))));
        assertFalse(check.findViewById(R.id.next_tv).isEnabled());
        assertEquals(null, scanLicence(check, licence(yearsFromNow(-30), yearsFromNow(2))));
        assertTrue(check.findViewById(R.id.next_tv).isEnabled());

        check.findViewById(R.id.next_tv).performClick();
        StagedOrderDetailsActivity details = follow(check, StagedOrderDetailsActivity.class);
        assertEquals("Casey Diaz", text(details.findViewById(R.id.customer_info_view), R.id.customer_name_tv));
        assertEquals("Red wine 750 ml", text(row(details.findViewById(R.id.picked_items_recycler), 0), R.id.shopping_item_title));
        details.findViewById(R.id.complete_order_tv).performClick();
        // Completing the order on the server is asynchronous, and the screen finishes only once
        // that succeeds.
        idleUntil(details::isFinishing);
        assertEquals(details.getString(R.string.order_completed), ShadowToast.getTextOfLatestToast());
        // Sends the details screen's result back to the check, which then finishes too.
        returnResult(check, details);
        assertTrue(check.isFinishing());

        // Back on the list, the handed-off order is gone.
        controller.pause().resume();
        idleUntil(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("Jordan Kim", text(row(orders, 0), R.id.customer_name_tv));
    }

    /** A typed birth date passes the age check after a refused licence, and the order is handed off without that licence. */
    @Test
    public void handsOffAnOrderAgeCheckedByATypedBirthDate() throws Exception {
        logIn();
        StagedOrdersActivity list = Robolectric.buildActivity(StagedOrdersActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.staged_orders_recycler);
        idleUntil(() -> orders.getAdapter().getItemCount() == 2);
        row(orders, 0).performClick();
        ShoppingAgeVerificationActivity check = follow(list, ShoppingAgeVerificationActivity.class);
        assertEquals(check.getString(R.string.not_old_enough), scanLicence(check, licence(yearsFromNow(-18), yearsFromNow(2))));

        check.findViewById(R.id.manually_enter_bday_tv).performClick();
        // The most recent dialog is the date picker that the manual-entry link opened.
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A birth date decades back, well past the age limit, set directly on the picker.
        birthday.updateDate(1988, Calendar.JULY, 9);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Next turns on after the date is accepted, so the test waits rather than clicking at
        // once.
        idleUntil(() -> check.findViewById(R.id.next_tv).isEnabled());
        check.findViewById(R.id.next_tv).performClick();
        StagedOrderDetailsActivity details = follow(check, StagedOrderDetailsActivity.class);
        details.findViewById(R.id.complete_order_tv).performClick();
        idleUntil(details::isFinishing);
        assertEquals(details.getString(R.string.order_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRefusesAnUnderAgeLicence() throws Exception {
        logIn();
        StagedOrdersActivity list = Robolectric.buildActivity(StagedOrdersActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.staged_orders_recycler);
        idleUntil(() -> orders.getAdapter().getItemCount() == 2);

        // Skips the check screen and hands the details screen an under-age licence directly, so
        // any refusal has to come from the server.
        Intent intent = new Intent(list, StagedOrderDetailsActivity.class).putExtra("com.ixvevan.shopping.order.id.key", 5101)
                .putExtra("com.ixvevan.license.data.key", new LicenseData(licence(yearsFromNow(-18), yearsFromNow(2))));
        Activity details = Robolectric.buildActivity(StagedOrderDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.complete_order_tv).performClick();
        // Reads alerts from index 0, which means every dialog shown in this test counts.
        idleUntil(() -> messageSince(0) != null);
        assertEquals("The customer's ID does not show the required age.", messageSince(0));
        // After the refusal the details screen stays open.
        assertFalse(details.isFinishing());
    }
}
