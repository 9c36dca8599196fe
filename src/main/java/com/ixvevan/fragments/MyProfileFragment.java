/*
 * Fragment that only inflates the fragment_my_profile layout. Its newInstance factory stores a
 * title, an indicator color and a divider color in the arguments bundle under the key constants
 * below.
 */
package com.ixvevan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvevan.R;

public class MyProfileFragment extends Fragment
{

    private static final String KEY_TITLE           = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR   = "divider_color";


    public static MyProfileFragment newInstance(CharSequence title, int indicatorColor, int dividerColor)
    {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);

        MyProfileFragment fragment = new MyProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        return rootView;
    }

}
