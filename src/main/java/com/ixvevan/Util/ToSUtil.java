package com.ixvevan.Util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvevan.fragments.ToSFragment;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmUser;

/**
 * Makes a signed-in user accept the current terms before going on.
 */
public class ToSUtil {

    private static final String TOS_DIALOG_TAG = "tos_dialog";

    /**
     * Shows the terms dialog over the screen when the user has not accepted the current terms and
     * it is not already showing. A context that is not a running activity shows nothing.
     */
    public static void showTosDialogIfNecessary(Context context) {
        RealmUser user = CredentialsManager.getInstance().getUser();
        if (user == null || user.hasAcceptedCurrentTos() || !(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (activity.isFinishing() || fragmentManager.isStateSaved()
                || fragmentManager.findFragmentByTag(TOS_DIALOG_TAG) != null) {
            return;
        }
        new ToSFragment().showNow(fragmentManager, TOS_DIALOG_TAG);
    }
}
