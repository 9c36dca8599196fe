/*
 * Tests the demo data screen. Taps adjust the visit and order counters, generate creates a demo
 * store with jobs and orders on the server, and delete removes them again. A fixed location is
 * pushed into LocationManager before the screen is built, so the generated store's coordinates can
 * be compared with it.
 */
package com.ixvevan;

import android.app.Dialog;
import android.location.Location;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvevan.helpers.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JdsDemoDataActivityTest extends ShoppingTestSupport {

    @Test
    public void generatesAndDeletesDemoData() throws Exception {
        logIn();
        Location here = new Location("gps");
        here.setLatitude(37.77);
        here.setLongitude(-122.42);
        // The fix is fed before the screen exists so that generation has a known position; the
        // store's longitude of -122.42 is checked against it below.
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(here);
        JdsDemoDataActivity demo = Robolectric.buildActivity(JdsDemoDataActivity.class).setup().get();

        // Visits go up twice and down once, giving 1; orders go up three times, giving 3. The
        // staged-orders tap is checked only through the server count.
        int[] taps = {R.id.increment_visits_btn, R.id.increment_visits_btn, R.id.decrement_visits_btn,
                R.id.increment_orders_btn, R.id.increment_orders_btn, R.id.increment_orders_btn, R.id.increment_staged_orders_btn};
        for (int tap : taps) demo.findViewById(tap).performClick();
        assertEquals("1", ((TextView) demo.findViewById(R.id.num_visits_tv)).getText().toString());
        assertEquals("3", ((TextView) demo.findViewById(R.id.num_orders_tv)).getText().toString());

        demo.findViewById(R.id.generate_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog storeId = ShadowDialog.getLatestDialog();
        // The dialog shown after generate carries the new store's id in its message, and the store
        // query below uses that id.
        String store = ((TextView) storeId.findViewById(android.R.id.message)).getText().toString();
        assertEquals(3, serverGet("shopping_offers/mine/").get("order_count").getAsInt());
        assertEquals(3, serverGet("staged_orders/").get("count").getAsInt());
        JsonObject demoStore = serverGet("stores/?id=" + store).getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(1, demoStore.getAsJsonArray("jobs").size());
        assertEquals(-122.42, demoStore.getAsJsonObject("geo_point").getAsJsonArray("coordinates").get(0).getAsDouble(), 1e-9);

        demo.findViewById(R.id.delete_data_btn).performClick();
        // The wait ends when a second toast has been shown and the latest one reads Success, which
        // marks the delete as complete.
        idleUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
        // Deleting brings the staged orders down from 3 to 2 and removes the demo offer.
        assertEquals(2, serverGet("staged_orders/").get("count").getAsInt());
        try {
            serverGet("shopping_offers/mine/");
            fail("the demo offer is still there");
        } catch (FileNotFoundException noOffer) {
            // 404
        }
    }
}
