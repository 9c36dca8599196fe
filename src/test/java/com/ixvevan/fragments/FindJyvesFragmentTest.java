/*
 * Exercises FindJyvesFragment, the first tab of MainDrawerActivity, after a simulated GPS fix near
 * the seeded stores: its map pins, its list view and its brand filter. The @Before method resets
 * two static view choices, logs in, builds the activity and waits until pins for stores 1, 2 and 3
 * appear in the map fragment's view tree, so every test starts from that map state. Pins are found
 * by their content description, which holds the store id, through mapView, pins and pin.
 */
package com.ixvevan.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvevan.AppTestSupport;
import com.ixvevan.MainDrawerActivity;
import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.dialogs.FindJyvesFilterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindJyvesFragmentTest extends AppTestSupport {

    private MainDrawerActivity main;
    private Fragment findJyves;

    @Before
    public void openFindJyvesNearUnionSquare() throws Exception {
        // Both choices are kept statically by the app.
        FindJyvesFragment.viewState = FindJyvesFragment.FindJyvesFilterViewState.MAP;
        FindJyvesFilterDialog.filterViewStatus = FindJyvesFilterDialog.FilterViewState.Jyve;
        logIn("jyver@example.com", "jyver-pass-1");
        main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // The first fragment must be the find-Jyves tab. Later tests cast nothing but rely on
        // this.
        findJyves = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(findJyves instanceof FindJyvesFragment);
        idleUntil(() -> true);

        // The phone's GPS reports a fix in San Francisco, by the seeded stores.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7879);
        here.setLongitude(-122.4074);
        here.setTime(System.currentTimeMillis());
        // Robolectric's shadow of the system LocationManager passes the fix to the listeners the
        // app registered.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // containsAll tolerates extra pins; only stores 1, 2 and 3 are required.
        idleUntil(() -> pins().containsAll(Arrays.asList("1", "2", "3")));
    }

    @Test
    public void theMapPinsStoresNearTheUserAndAPinOpensItsStore() {
        // Clicking a pin opens its store's info window as another child of the map view.
        pin("1").performClick();
        // The pin opens its store's window; tapping that opens the store's jobs.
        View window = null;
        // The window is the child holding recycler_view_store, and the last match wins. If none is
        // found, window stays null and the click below throws.
        for (int i = 0; i < mapView().getChildCount(); i++) {
            if (mapView().getChildAt(i).findViewById(R.id.recycler_view_store) != null) window = mapView().getChildAt(i);
        }
        window.performClick();

        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StoreActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The store screen is opened for a result with DATE_REQUEST_CODE.
        assertEquals(FindJyvesFragment.DATE_REQUEST_CODE, opened.requestCode);
        // The intent carries store id 1, the loaded-from-find-Jyves flag and the whole RealmStore
        // as a parcelable.
        assertEquals(1, opened.intent.getIntExtra("com.ixvevan.store.key", 0));
        assertTrue(opened.intent.getBooleanExtra("com.ixvevan.loaded.from.find.jyves.key", false));
        RealmStore store = opened.intent.getParcelableExtra("com.ixvevan.store.full.object.key");
        assertEquals("Fresh Market 1042", store.getChainNameWithPrimarySelfId());
    }

    @Test
    public void theListViewShowsTheStoresFoundWithTheirOpenJyves() {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toggle_view_btn, 0);
        assertEquals(View.VISIBLE, findJyves.requireView().findViewById(R.id.job_list_container).getVisibility());
        RecyclerView list = findJyves.requireView().findViewById(R.id.my_jyves_rv);
        // Measuring and laying out the list 20000 px tall makes the RecyclerView bind a card for
        // every store, since it creates views only for the space it has.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Map<String, String> open = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            String distance = ((TextView) card.findViewById(R.id.job_distance_tv)).getText().toString();
            // The distance must be digits, a dot, one digit and " mi", for example "0.4 mi".
            assertTrue(distance, distance.matches("\\d+\\.\\d mi"));
            // Keyed by brand name, each value joins the open-job count and the earnings, giving "3
            // for $170.00".
            open.put(((TextView) card.findViewById(R.id.brand_name_tv)).getText().toString(),
                    ((TextView) card.findViewById(R.id.my_jobs_value_tv)).getText() + " for " + ((TextView) card.findViewById(R.id.earn_value_tv)).getText());
        }
        assertEquals("1 for $25.00", open.get("Fresh Market"));
        assertEquals("3 for $170.00", open.get("Corner Grocer"));
        assertEquals("1 for $20.00", open.get("Valley Foods"));
    }

    @Test
    public void aBrandFilterKeepsOnlyStoresWithThatBrandsJyves() throws Exception {
        // The filter button opens FindJyvesFilterDialog, found afterwards by its TAG.
        findJyves.requireView().findViewById(R.id.filter_fl).performClick();
        idleUntil(() -> true);
        Fragment filter = main.getSupportFragmentManager().findFragmentByTag(FindJyvesFilterDialog.TAG);
        ChipGroup brands = filter.requireView().findViewById(R.id.brands_chip_group);
        // The brand chips load after the dialog opens, so the test waits for at least one.
        idleUntil(() -> brands.getChildCount() > 0);
        for (int i = 0; i < brands.getChildCount(); i++) {
            Chip chip = (Chip) brands.getChildAt(i);
            // Every chip labelled with the brand is clicked, which selects it.
            if (chip.getText().toString().equals("Polar Treats")) chip.performClick();
        }
        // Closing the dialog applies the selection to the map.
        filter.requireView().findViewById(R.id.close_iv).performClick();

        // Only Corner Grocer has open Polar Treats Jyves.
        idleUntil(() -> pins().equals(Collections.singleton("2")));
        TextView count = findJyves.requireView().findViewById(R.id.filter_count_tv);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The counter shows one active filter.
        assertEquals("1", count.getText().toString());
    }

    private ViewGroup mapView() {
        // The pins, and the window a pin opens, are children of the map child fragment's root
        // view.
        return (ViewGroup) findJyves.getChildFragmentManager().findFragmentById(R.id.find_jyves_map).requireView();
    }

    /** The store ids on the pins shown (a pin's content description is its title). */
    private Set<String> pins() {
        Set<String> pins = new HashSet<>();
        for (int i = 0; i < mapView().getChildCount(); i++) {
            CharSequence title = mapView().getChildAt(i).getContentDescription();
            if (title != null) pins.add(title.toString());
        }
        return pins;
    }

    private View pin(String storeId) {
        for (int i = 0; i < mapView().getChildCount(); i++) {
            // String.valueOf turns a missing description into "null", so views with no description
            // never match a store id.
            if (storeId.contentEquals(String.valueOf(mapView().getChildAt(i).getContentDescription()))) return mapView().getChildAt(i);
        }
        throw new AssertionError("no pin for store " + storeId);
    }
}
