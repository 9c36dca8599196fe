/*
 * Builds the post-login screen and keeps its pager, toolbar title and notifications badge in step.
 * onCreate wires the drawer toggle, turns off pager swiping, hands an optional JSON initial state
 * from the launching intent to TabPagerAdapter, and picks the opening tab from that state or a
 * notification tap action; onNewIntent repeats the tap-action choice for later intents. Tab
 * changes go through the bottom navigation, whose listener moves the pager and then sets the
 * title, so both change together. Two receivers, registered in onCreate and unregistered in
 * onDestroy, refresh the title from the Find Jyves filter and the badge from the Realm
 * notification count.
 */
package com.ixvevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ixvevan.Util.ToSUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.TabPagerAdapter;
import com.ixvevan.helpers.ChatManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmNotif;
import com.ixvevan.ui.earninglist.EarningListActivity;
import com.ixvevan.views.ScrollableViewPager;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main screen after login: the four tabs of TabPagerAdapter behind a bottom navigation, and a
 * drawer with the account screens and sign out.
 */
public class MainDrawerActivity extends AppCompatActivity {

    private Logger log = LoggerFactory.getLogger(MainDrawerActivity.class);

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private BottomNavigationView bottomNavigation;
    /**
     * Swiping is off, so page changes come only from the bottom navigation listener set in
     * onCreate.
     */
    private ScrollableViewPager viewPager;

    /**
     * The Find Jyves filter broadcasts its mode: true for Jyves, false for Skills Demos.
     */
    private boolean isShowingJyves = true;

    /**
     * A broadcast without the "value" extra counts as true and switches the title back to Jyves.
     */
    private final BroadcastReceiver findJyvesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isShowingJyves = intent.getBooleanExtra("value", true);
            updateTitle();
        }
    };

    /**
     * Recounts unread notifications on every change broadcast, including while this screen is in
     * the background, because it stays registered until onDestroy.
     */
    private final BroadcastReceiver notifChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationBadge();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        toolbar = findViewById(R.id.toolbar);
        // This opening title is replaced by updateTitle as soon as selectTab below picks the first
        // tab.
        Util.setupJyveNavbar(this, toolbar, getString(R.string.main_tab_find_jyves));

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle turns the toolbar's navigation button into the drawer button, and syncState
        // draws the icon that matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        // The demo data entry is shown on every build except production.
        navigationView.getMenu().findItem(R.id.nav_jds_demo_data).setVisible(!ApplicationClass.isProdBuild());

        // Null when the intent carries no state or the JSON is unreadable, in which case the tabs
        // start with no preset.
        JSONObject initialState = readInitialState(getIntent());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setInitializationData(initialState);

        viewPager = findViewById(R.id.main_view_pager);
        // Tabs change only through the bottom navigation, so map gestures stay on the map.
        viewPager.setCanScroll(false);
        // Keeps every page alive when it is off screen (with four pages the limit is 3), so each
        // tab keeps its state and can receive the results forwarded in onActivityResult.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(item -> {
            // Passing false jumps to the page without the slide animation; returning true lets the
            // bottom navigation show the item as selected.
            viewPager.setCurrentItem(tabForMenuId(item.getItemId()), false);
            updateTitle();
            return true;
        });

        // optInt falls back to Find Jyves when "selected_tab" is missing or not a number, and a
        // tap action in the intent then overrides it; e.g. selected_tab 2 with OPEN_MY_JYVES opens
        // My Jyves.
        int tab = initialState != null ? initialState.optInt("selected_tab", TabPagerAdapter.FIND_JYVES_TAB) : TabPagerAdapter.FIND_JYVES_TAB;
        selectTab(menuIdForTab(tabForTapAction(getIntent(), tab)));

        // Registered here and unregistered in onDestroy, so each registration happens once per
        // activity instance.
        registerLocalReceiver(findJyvesReceiver, "com.ixvevan.find.jyves");
        registerLocalReceiver(notifChangeReceiver, "com.ixvevan.notif.change");

        ToSUtil.showTosDialogIfNecessary(this);
        // Connects to chat once jobs with a team are stored (none are right after login).
        ChatManager.watchForJobsWithChats(ApplicationClass.getDefaultRealm(), null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see the latest notification instead of
        // the one that created the screen.
        setIntent(intent);
        // A notification tap that brings this screen to the front picks its tab again.
        selectTab(menuIdForTab(tabForTapAction(intent, viewPager.getCurrentItem())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every return as well, so the badge is correct even if no change broadcast
        // arrived.
        updateNotificationBadge();
        // The response shows the terms dialog and the decertified message when needed.
        CredentialsManager.getInstance().updateUserFromAPI(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(findJyvesReceiver);
        unregisterReceiver(notifChangeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tabs start screens through this activity (e.g. Find Jyves with 1001), so the results
        // are handed on to them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Each fragment gets every result, so each must ignore request codes it did not issue.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the tab of the given bottom navigation item, e.g. R.id.action_find_jyves.
     */
    public void selectTab(int menuId) {
        // The bottom navigation then runs its item-selected listener, which moves the pager and
        // updates the title.
        bottomNavigation.setSelectedItemId(menuId);
    }

    /**
     * The initial state (a JSON string) wins over a notification's payload; both only preset the
     * Find Jyves tab.
     */
    private JSONObject readInitialState(Intent intent) {
        String json = intent.getStringExtra("com.ixvevan.initial.state.key");
        if (json == null) {
            json = intent.getStringExtra("com.ixvevan.notification.data.key");
        }
        if (json == null) {
            return null;
        }

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // A malformed payload is logged and treated as absent, so the screen still opens with
            // default tabs.
            log.error("Unreadable initial state: " + json);
            return null;
        }
    }

    /**
     * Maps a notification's tap action to a tab: OPEN_FIND_JYVES opens Find Jyves, OPEN_MY_JYVES
     * and OPEN_LAST_WEEK open My Jyves, and a missing or unknown action returns defaultTab
     * unchanged.
     */
    private int tabForTapAction(Intent intent, int defaultTab) {
        String tapAction = intent.getStringExtra("com.ixvevan.tap.action.key");
        if ("OPEN_FIND_JYVES".equals(tapAction)) {
            return TabPagerAdapter.FIND_JYVES_TAB;
        } else if ("OPEN_MY_JYVES".equals(tapAction) || "OPEN_LAST_WEEK".equals(tapAction)) {
            return TabPagerAdapter.MY_JYVES_TAB;
        }
        return defaultTab;
    }

    /**
     * The inverse of menuIdForTab; both fall back to Find Jyves, so an unknown id or tab number
     * round-trips to Find Jyves, and a new tab must be added here, there and in updateTitle.
     */
    private int tabForMenuId(int menuId) {
        if (menuId == R.id.action_my_jyves) {
            return TabPagerAdapter.MY_JYVES_TAB;
        } else if (menuId == R.id.action_chat) {
            return TabPagerAdapter.CHAT_TAB;
        } else if (menuId == R.id.action_notifications) {
            return TabPagerAdapter.NOTIFICATIONS_TAB;
        }
        return TabPagerAdapter.FIND_JYVES_TAB;
    }

    private int menuIdForTab(int tab) {
        switch (tab) {
            case TabPagerAdapter.MY_JYVES_TAB:
                return R.id.action_my_jyves;
            case TabPagerAdapter.CHAT_TAB:
                return R.id.action_chat;
            case TabPagerAdapter.NOTIFICATIONS_TAB:
                return R.id.action_notifications;
            default:
                return R.id.action_find_jyves;
        }
    }

    private void updateTitle() {
        // Reads the pager's current page, so it must run after setCurrentItem, as the bottom
        // navigation listener does.
        switch (viewPager.getCurrentItem()) {
            case TabPagerAdapter.MY_JYVES_TAB:
                toolbar.setTitle(R.string.main_tab_my_jyves);
                break;
            case TabPagerAdapter.CHAT_TAB:
                toolbar.setTitle(R.string.main_tab_chat);
                break;
            case TabPagerAdapter.NOTIFICATIONS_TAB:
                toolbar.setTitle(R.string.main_tab_notifications);
                break;
            default:
                toolbar.setTitle(isShowingJyves ? R.string.main_tab_find_jyves : R.string.main_title_find_skills_demos);
        }
    }

    /**
     * Counts the notifications that are shown and not yet acted on.
     */
    private void updateNotificationBadge() {
        long unread = ApplicationClass.getDefaultRealm().where(RealmNotif.class)
                .equalTo("should_hide", false)
                .equalTo("action_was_taken", false)
                .count();
        // At zero the badge is removed rather than shown with 0; the long count is cast to int for
        // display.
        if (unread > 0) {
            BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.action_notifications);
            badge.setNumber((int) unread);
            badge.setVisible(true);
        } else {
            bottomNavigation.removeBadge(R.id.action_notifications);
        }
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        // The drawer closes before the chosen screen starts, so it is shut when the user comes
        // back.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_edit_profile) {
            startActivity(new Intent(this, EditProfileActivity.class));
        } else if (id == R.id.nav_certifications) {
            startActivity(new Intent(this, CertificationsActivity.class));
        } else if (id == R.id.nav_earnings) {
            startActivity(EarningListActivity.Companion.getStartIntent(this));
        } else if (id == R.id.nav_referral) {
            startActivity(new Intent(this, ReferralActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_picking_session) {
            startActivity(new Intent(this, PickingSessionActivity.class));
        } else if (id == R.id.nav_staged_orders) {
            startActivity(new Intent(this, StagedOrdersActivity.class));
        } else if (id == R.id.nav_jds_demo_data) {
            startActivity(new Intent(this, JdsDemoDataActivity.class));
        } else if (id == R.id.nav_sign_out) {
            // Sign out goes through a confirmation dialog rather than logging out straight away.
            CredentialsManager.confirmLogOut(this);
        }
        // Items only open screens, so none stays checked.
        return false;
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // From Android 13 a runtime receiver states whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
}
