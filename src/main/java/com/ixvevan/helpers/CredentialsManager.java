/*
 * Keeps the logged-in user as a detached in-memory copy and mirrors it to Realm; a user counts as
 * logged in exactly when that copy is set. The singleton loads any stored user when it is first
 * created. logIn and the setters write the copy through to Realm. logOut deletes stored users,
 * jobs, job requirements and notifications, plus two preference keys. updateUserFromAPI fetches
 * the account with this object as listener; onResponse rebuilds the user with the existing token,
 * saves it, then may show the terms dialog and the decertification message using the context saved
 * by updateUserFromAPI.
 */
package com.ixvevan.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.LoginActivity;
import com.ixvevan.MainDrawerActivity;
import com.ixvevan.R;
import com.ixvevan.Util.ToSUtil;
import com.ixvevan.gson.login.User;
import com.ixvevan.network.endpoints.AccountUpdateApiEndpoint;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.LessonlyRefreshApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobRequirement;
import com.ixvevan.realmmodels.RealmNotif;
import com.ixvevan.realmmodels.RealmOnboardingStep;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.views.DecertifiedMessageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialsManager implements JyveApiEndpoint.JyveApiListener<User> {

    /**
     * Set by updateUserFromAPI and read later in onResponse to show dialogs.
     */
    private Context context;

    private Logger log = LoggerFactory.getLogger(CredentialsManager.class);

    private RealmUser user;

    private static volatile CredentialsManager sInstance;

    public static CredentialsManager getInstance() {
        if (sInstance == null) {
            synchronized (CredentialsManager.class) {
                if (sInstance == null) {
                    sInstance = new CredentialsManager();
                    // Reads the stored user once, when the instance is created.
                    sInstance.loadUserFromRealm();
                }
            }
        }
        return sInstance;
    }

    private void loadUserFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        RealmUser userInRealm = realm.where(RealmUser.class).findFirst();
        if (userInRealm != null) {
            // A detached copy, so it stays usable after close and can be changed outside a
            // transaction.
            user = realm.copyFromRealm(userInRealm);
        }
        realm.close();
    }

    public void logIn(RealmUser user) {
        this.user = user;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction((realm1) -> {
            RealmUser userInRealm = realm1.copyToRealmOrUpdate(user);
        });
        realm.close();
    }

    public void logOut(Context context) {
        // Stored data is removed first; clearing the field afterwards makes isUserLoggedIn return
        // false.
        clearUserData(context);

        this.user = null;
    }

    private void clearUserData(Context context) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmUser> users = realm.where(RealmUser.class).findAll();
        RealmResults<RealmJob> jobs = realm.where(RealmJob.class).findAll();
        RealmResults<RealmJobRequirement> jobRequirements = realm.where(RealmJobRequirement.class).findAll();
        RealmResults<RealmNotif> notifs = realm.where(RealmNotif.class).findAll();
        // All four deletes run in one transaction, so they apply together.
        realm.executeTransaction((realm1) -> {
            users.deleteAllFromRealm();
            jobRequirements.deleteAllFromRealm();
            jobs.deleteAllFromRealm();
            notifs.deleteAllFromRealm();
        });
        realm.close();

        // De-certification message flag
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_pref_file), Context.MODE_PRIVATE).edit();
        editor.remove("com.ixvevan.decertified.message.shown.date");
        editor.remove("com.ixvevan.last.notif.pull.date");
        editor.apply();
    }

    public void updateUserFromAPI(Context context) {
        if (!isUserLoggedIn()) {
            return;
        }
        this.context = context;
        AccountUpdateApiEndpoint endpoint = new AccountUpdateApiEndpoint();
        // This object is the listener, so the result arrives in onResponse.
        endpoint.perform(context, this);
    }

    public void clearForcePasswordChangeFlag() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction((realm1) -> {
            // Precondition: a user must be logged in, because user is dereferenced without a
            // check. The detached copy is changed first and then written over the stored record.
            this.user.setForcePasswordChange(false);
            realm1.copyToRealmOrUpdate(user);
        });
        realm.close();
    }

    public Boolean isUserLoggedIn() {
        return user != null;
    }

    public String getToken() {
        if (this.user != null) {
            return this.user.getToken();
        }
        // An empty string when logged out.
        return "";
    }

    public RealmUser getUser() {
        return user;
    }

    public void doLessonlyRefreshCall(Context context) {
        LessonlyRefreshApiEndpoint endpoint = new LessonlyRefreshApiEndpoint();
        endpoint.perform(context, (result, error) -> {
            // no need to handle a response
        });
    }

    public void updateOnboardingSteps(List<RealmOnboardingStep> onboardingSteps) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction((realm1) -> {
            user.setOnboardingSteps(onboardingSteps);
            realm1.copyToRealmOrUpdate(user);
        });
        realm.close();
    }

    public void setTosAcceptance(boolean isAccepted) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction((realm1) -> {
            user.setHasAcceptedCurrentTos(isAccepted);
            realm1.copyToRealmOrUpdate(user);
        });
        realm.close();
    }

    public static void confirmLogOut(Activity activity) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.JyveMaterialDialogTheme);
        builder.setMessage(R.string.logout_confirmation);
        // On yes, stored data is cleared, the current screen finishes and the login screen starts.
        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            CredentialsManager.getInstance().logOut(activity);
            activity.finish();
            Intent switchIntent = new Intent(activity, LoginActivity.class);
            activity.startActivity(switchIntent);
            dialog.cancel();
        });
        builder.setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showDecertifiedMessageIfNecessary(Context context) {
        // Requires a logged-in user, since user is dereferenced without a check.
        if (this.user.getDecertifiedDate() == null) {
            return;
        }
        if (context instanceof MainDrawerActivity) {
            MainDrawerActivity activity = (MainDrawerActivity) context;
            SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_file), Context.MODE_PRIVATE);
            // The stored value is in milliseconds and defaults to 0, the epoch. So the first check
            // after any decertification date shows the message.
            Date lastDecertMessageDate = new Date(sharedPref.getLong("com.ixvevan.decertified.message.shown.date", 0));
            // Shown once per decertification: after saving the current time, the message appears
            // again only if a later decertification date arrives.
            if (lastDecertMessageDate.before(this.user.getDecertifiedDate())) {
                DecertifiedMessageView dmv = new DecertifiedMessageView(context);
                ViewGroup rl = activity.findViewById(R.id.root);
                rl.addView(dmv);
                dmv.show();

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putLong("com.ixvevan.decertified.message.shown.date", new Date(System.currentTimeMillis()).getTime());
                editor.apply();
            }
        }
    }

    @Override
    public void onResponse(User result, VolleyError error) {
        // Errors are ignored. The result is applied only while still logged in, so a logout during
        // the request is not undone.
        if (result != null && isUserLoggedIn()) {
            // Passes the current token into the new RealmUser, so the stored token is kept across
            // the refresh.
            logIn(new RealmUser(result, getToken()));
            ToSUtil.showTosDialogIfNecessary(context);
            showDecertifiedMessageIfNecessary(context);
        }
    }

}
