package com.ixvevan.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvevan.fragments.ChatListFragment;
import com.ixvevan.fragments.FindJyvesFragment;
import com.ixvevan.fragments.MyNotifFragment;
import com.ixvevan.ui.myjyves.MyJyvesFragment;

import org.json.JSONObject;

/**
 * Adapter for the tabs
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page indices for each supported fragment
     */
    public static final int FIND_JYVES_TAB = 0;
    /**
     * These values must stay within 0 to getCount() - 1 and match the cases in getItem.
     */
    public static final int MY_JYVES_TAB = 1;
    public static final int CHAT_TAB = 2;
    public static final int NOTIFICATIONS_TAB = 3;

    /**
     * Necessary initialization data for the fragments in this Activity.
     */
    private JSONObject initializationData;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Get the fragment for the page selected, or if an invalid selection is made, return null.
     * Implementing classes should ensure that the selection made is from the Tabs in this
     * class, and that each case is supported below.
     *
     * @param position the position selected from the context that this Adapter is working in
     * @return a Fragment to be used at the selected position.
     */
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only asks for positions 0 to getCount() - 1, so the null default is
        // reached only if the constants and getCount drift apart.
        switch(position) {
            case FIND_JYVES_TAB:
                // initializationData is read when the fragment is created. FragmentPagerAdapter
                // keeps created fragments, so data set later does not reach them.
                return FindJyvesFragment.newInstance(initializationData);
            case MY_JYVES_TAB:
                return MyJyvesFragment.Companion.newInstance(initializationData);
            case CHAT_TAB:
                return ChatListFragment.newInstance();
            case NOTIFICATIONS_TAB:
                return new MyNotifFragment();
            default:
                return null;
        }
    }

    /**
     * Set the initialization data for the fragments contained within this Adapter.
     *
     * @param initializationData the data passed to the fragments when they are created
     */
    public void setInitializationData(JSONObject initializationData) {
        this.initializationData = initializationData;
    }

    /**
     * Total number of tabs that the implementing Activity can hold.
     *
     * @return the total amount of tabs.
     */
    @Override
    public int getCount() {
        // Must equal the number of tab constants above.
        return 4;
    }
}
