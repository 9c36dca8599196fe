/*
 * Finds the logged-in user's open jobs that have chat teams, connects to SendBird only when at
 * least one such job exists, registers the Firebase push token, and opens the group chat screen
 * for a job. watchForJobsWithChats keeps a static Realm result set and calls connectToSendbird on
 * each change to it. stopWatching dereferences that field, so it must only be called after
 * watchForJobsWithChats. getMyJobsWithChats returns detached copies, so the Realm it opens can be
 * closed before the list is used. showChatForJob opens the only team's chat directly or shows a
 * picker when a job has several teams.
 */
package com.ixvevan.helpers;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTeam;
import com.ixvevan.sendbird.GroupChannelActivity;
import com.sendbird.android.SendBird;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatManager {

    private static Logger log = LoggerFactory.getLogger(ChatManager.class);

    /**
     * Held in a static field so the change listener stays attached for as long as these results
     * are referenced.
     */
    private static RealmResults<RealmJob> resultsToWatch;

    private static volatile ChatManager sInstance;

    /**
     * Double-checked lazy creation, with the volatile field making the published instance visible
     * to other threads. Every other member is static, so the instance holds no state.
     */
    public static ChatManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatManager();
                }
            }
        }
        return sInstance;
    }

    public static void watchForJobsWithChats(Realm realm, SendBird.ConnectHandler handler) {
        // Matches jobs of any owner whose teams list is non-empty, with no completion filter.
        // connectToSendbird applies the narrower owner and completion filter itself each time the
        // listener fires.
        resultsToWatch = realm.where(RealmJob.class)
                .not().isEmpty("teams").findAll();
        resultsToWatch.addChangeListener((results) -> {
            connectToSendbird(handler);
        });
    }

    public static void stopWatching() {
        resultsToWatch.removeAllChangeListeners();
    }

    public static void connectToSendbird(SendBird.ConnectHandler handler) {
        // Also covers the logged-out case, because getMyJobsWithChats returns an empty list then,
        // which guarantees getUser() is non-null on the next line.
        if (ChatManager.getMyJobsWithChats().size() == 0) {
            return;
        }
        // The numeric user id becomes the SendBird user id as a decimal string, so id 42 connects
        // as "42".
        String sendbirdUserId = String.valueOf(CredentialsManager.getInstance().getUser().getId());
        SendBird.connect(sendbirdUserId, (user, e) -> {
            if (e != null) {
                log.error(e.getLocalizedMessage());
            }
            if (user != null) {
                log.debug("sendbird connected " + user.toString());
            }

            // When no push token is available, the callback ends here and handler is not called.
            if (FirebaseInstanceId.getInstance().getToken() == null) return;
            // Register the Firebase push token for the connected user
            SendBird.registerPushTokenForCurrentUser(FirebaseInstanceId.getInstance().getToken(), (status, e1) -> {
                if (e1 != null) {
                    log.error(e1.getMessage());
                    // Don't return because we still need to call handler.onConnected
                }
            });

            // Runs right after starting the asynchronous token registration, not after it
            // completes.
            if (handler != null) {
                handler.onConnected(user, e);
            }
        });
    }

    public static List<RealmJob> getMyJobsWithChats() {
        if (!CredentialsManager.getInstance().isUserLoggedIn()) {
            return new ArrayList<>();
        }

        int myUserId = CredentialsManager.getInstance().getUser().getId();

        Realm realm = Realm.getDefaultInstance();
        List<RealmJob> jobs = realm.copyFromRealm(realm.where(RealmJob.class)
                .equalTo("ownerUserId", myUserId).isNotEmpty("teams").isNull("dateCompleted").findAll());
        // The copies were detached by copyFromRealm, so closing here leaves the returned objects
        // usable.
        realm.close();
        return jobs;
    }

    public static RealmJob getJobByChatUrl(Realm realm, String chatUrl) {
        // Queries through the teams link, so it matches a job if any of its teams has this URL.
        // Returns the first match, or null.
        return realm.where(RealmJob.class).equalTo("teams.url", chatUrl).findFirst();
    }

    public static String getChatTitleForJob(RealmJob job) {
        if (job == null) {
            return "";
        }

        if (job.getStore() == null) {
            return job.getBrandName();
        }

        // For brand "Acme" and a store self id "123" this gives "Acme - 123". When the self id is
        // null, the chain name is used instead.
        return String.format("%s - %s", job.getBrandName(),
                job.getStore().getPrimarySelfId() != null ? job.getStore().getPrimarySelfId() : job.getStore().getChainName());
    }

    private static void showChatForChatUrl(Context context, String chatUrl, String chatTitle) {
        Intent intent = new Intent(context, GroupChannelActivity.class);

        intent.putExtra("extra_channel_url", chatUrl);
        intent.putExtra("extra_chat_title", chatTitle);

        context.startActivity(intent);
    }

    public static void showChatForJob(Context context, RealmJob job) {
        if (job == null || job.getTeams().size() == 0) {
            return;
        }

        String chatTitle = ChatManager.getChatTitleForJob(job);
        // The labels are added in the same order as the teams, so the tapped index `which` selects
        // the matching team.
        if (job.getTeams().size() > 1) {
            //Show alert dialog of which chat to open
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme);
            builder.setTitle(R.string.select_chat);
            List<String> typeStrings = new ArrayList<>();
            for (RealmTeam team : job.getTeams()) {
                typeStrings.add(context.getString(team.getTitleStringId()));
            }
            builder.setItems(typeStrings.toArray(new String[typeStrings.size()]), (dialog, which) -> {
                RealmTeam selectedTeam = job.getTeams().get(which);
                if (selectedTeam != null) {
                    String chatUrl = selectedTeam.getUrl();
                    ChatManager.showChatForChatUrl(context, chatUrl, chatTitle);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Exactly one team here, since the empty case returned above.
            RealmTeam team = job.getTeams().first();
            if (team != null) {
                String chatUrl = team.getUrl();
                ChatManager.showChatForChatUrl(context, chatUrl, chatTitle);
            }
        }
    }

}
