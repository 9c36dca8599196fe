/*
 * Tests the main screen's tab navigation. It opens on the find tab, and each bottom navigation
 * item moves the pager and changes the toolbar title. A notification tap's action extra also picks
 * the tab, both when the screen is first launched and when a later intent reaches the running
 * screen.
 */
package com.ixvevan;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvevan.adapters.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerActivityTest extends AppTestSupport {

    @Test
    public void opensOnFindJyvesAndTheBottomTabsSwitchScreens() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Four navigation items, one for each pager tab in the table below.
        assertEquals(4, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().size());
        assertEquals(TabPagerAdapter.FIND_JYVES_TAB, pager.getCurrentItem());
        // My Jyves (a tab kept alive beside this one) has loaded the claimed jobs.
        RecyclerView myJyves = main.findViewById(R.id.fragmentMyJyvesRecyclerView);
        // The claimed list reaches 3 rows once the logged-in account's claimed jobs have loaded,
        // even though that tab is not the one shown.
        idleUntil(() -> myJyves.getAdapter().getItemCount() == 3);

        // Each row holds a menu item id, the pager index it should select and the title string the
        // toolbar should then show.
        int[][] tabs = {{R.id.action_my_jyves, TabPagerAdapter.MY_JYVES_TAB, R.string.main_tab_my_jyves},
                {R.id.action_chat, TabPagerAdapter.CHAT_TAB, R.string.main_tab_chat},
                {R.id.action_notifications, TabPagerAdapter.NOTIFICATIONS_TAB, R.string.main_tab_notifications},
                {R.id.action_find_jyves, TabPagerAdapter.FIND_JYVES_TAB, R.string.main_tab_find_jyves}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(tab[1], pager.getCurrentItem());
            assertEquals(main.getString(tab[2]), toolbar.getTitle().toString());
            idleUntil(() -> true);
        }
    }

    @Test
    public void aNotificationTapOpensTheTabItNames() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainDrawerActivity.class)
                .putExtra("com.ixvevan.tap.action.key", "OPEN_MY_JYVES");
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class, tap).setup();
        ViewPager pager = controller.get().findViewById(R.id.main_view_pager);
        assertEquals(TabPagerAdapter.MY_JYVES_TAB, pager.getCurrentItem());

        // Brought to the front by another tap.
        controller.newIntent(new Intent(tap).putExtra("com.ixvevan.tap.action.key", "OPEN_FIND_JYVES"));
        assertEquals(TabPagerAdapter.FIND_JYVES_TAB, pager.getCurrentItem());
    }
}
