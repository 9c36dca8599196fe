/*
 * Shows stored notifications as rows, turns a tap into navigation chosen by each notification's
 * tap_action string, and records that the notification was handled. setList filters and sorts the
 * incoming list into a list the adapter owns, which removeItem, restoreItem and deleteAllNotifs
 * then edit in place. Row dates and the separate header TextView both bucket a notification's age
 * against today_, an instant fixed when the adapter is built. A tap or a long press writes the
 * read flag through Realm and broadcasts the id; a tap also starts a screen and sends a tracking
 * event.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.CertificationsActivity;
import com.ixvevan.JobDetailsActivity;
import com.ixvevan.MainDrawerActivity;
import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.Util.NotificationsUtil;
import com.ixvevan.Util.PhoneUtil;
import com.ixvevan.Util.TimeUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.WebBrowserActivity;
import com.ixvevan.comparators.NotifComparator;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmNotif;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifRecyclerAdapter extends RecyclerView.Adapter<NotifRecyclerAdapter.ViewHolder> {
    private final String TAG = NotifRecyclerAdapter.class.getSimpleName();

    private final float CARD_FLOAT_AMOUNT = 5;

    /**
     * Holds the child views of one R.layout.notification row, looked up once so rebinding only
     * sets text, visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView notifTitle_;
        public TextView notifContent_;
        public TextView notifDate_;
        public RelativeLayout rootView_;
        public ImageView callButton_;
        public ImageView readIcon_;

        public RelativeLayout viewBackground_;
        public RelativeLayout viewForeground_;

        ViewHolder(View v) {
            super(v);

            notifTitle_ = v.findViewById(R.id.notif_title);
            notifContent_ = v.findViewById(R.id.notif_content);
            notifDate_ = v.findViewById(R.id.notif_date);
            rootView_ = v.findViewById(R.id.rootView_rl);
            callButton_ = v.findViewById(R.id.call_button);
            readIcon_ = v.findViewById(R.id.unread_dot_view);
            viewBackground_ = v.findViewById(R.id.view_background);
            viewForeground_ = v.findViewById(R.id.view_foreground);

        }

    }

    private List<RealmNotif> list_;
    private Context context_;
    private Activity activity_;
    private TextView headerView_;
    private Logger log = LoggerFactory.getLogger(NotifRecyclerAdapter.class);
    /**
     * Both patterns use the default locale: hour without a leading zero, minutes and AM/PM marker,
     * the second prefixed by month and day without leading zeros.
     */
    private SimpleDateFormat formatYesterday = new SimpleDateFormat("h:mma");
    private SimpleDateFormat formatAllOtherDays = new SimpleDateFormat("M/d, h:mma");
    /**
     * Every day difference in this class is measured against this instant, so it stays fixed for
     * the life of the adapter.
     */
    private java.util.Date today_ = new java.util.Date(System.currentTimeMillis());

    public NotifRecyclerAdapter(List<RealmNotif> list, Context context, TextView headerView, Activity activity) {
        super();

        this.list_ = list;
        this.context_ = context;
        this.headerView_ = headerView;
        this.activity_ = activity;

    }

    /**
     * Keeps notifications not marked hidden; one with tap action OPEN_FIND_JYVES is kept only if
     * created at most 3 whole hours ago, while any other or missing tap action is kept whatever
     * its age. Returns whether anything remains to show; the RecyclerView is not notified here.
     */
    public boolean setList(List<RealmNotif> list) {


        List<RealmNotif> shownNotifs = new ArrayList<>();
        java.util.Date curr_time_date = new Date(System.currentTimeMillis());

        for (RealmNotif rn : list) {
            java.util.Date nd = rn.getCreated_at();
            long diff = curr_time_date.getTime() - nd.getTime();
            // Integer division truncates: 3 h 59 min gives 3 and the item stays, 4 h 0 min gives 4
            // and it is dropped; a creation time in the future gives a negative value and stays.
            long diffHours = diff / (60 * 60 * 1000);

            if (!rn.isShould_hide()) {
                if (rn.getTap_action() != null && rn.getTap_action().length() > 0) {
                    if (rn.getTap_action().equals("OPEN_FIND_JYVES")) {
                        if (diffHours <= 3) {
                            shownNotifs.add(rn);
                        }
                    } else {
                        shownNotifs.add(rn);
                    }
                } else {
                    shownNotifs.add(rn);
                }
            }
        }

        // The adapter now owns a fresh ArrayList, so later in-place edits never touch the caller's
        // list.
        this.list_ = shownNotifs;
        Collections.sort(this.list_, new NotifComparator());
        return this.list_.size() > 0;
    }

    /**
     * Sets the flag only on the objects in the list and rebinds, which hides every unread dot;
     * unlike handleNotif and acknowledgePush, no Realm transaction or broadcast happens here.
     */
    public void markAllAsRead() {

        if (list_ == null || list_.size() == 0) {
            return;
        }

        for (RealmNotif notif : list_) {
            notif.setAction_was_taken(true);
        }

        notifyDataSetChanged();
    }

    public void deleteAllNotifs() {

        if (list_ == null || list_.size() == 0) {
            return;
        }

        // Clears whatever list the adapter holds; before any setList call that is the list passed
        // to the constructor.
        list_.clear();
        headerView_.setText("");
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Sets the header to the age bucket of the item at position, using whole-day differences from
     * TimeUtil against today_: 14 or more gives the two-weeks string, 7 to 13 last week, 1
     * yesterday, 0 today, and everything else, such as 2 to 6 or a negative value, few days ago.
     */
    public void updateHeaderText(int position) {

        if (headerView_ == null || list_ == null || list_.size() <= 0 || position >= list_.size()) {
            return;
        }

        // Update header text
        Date nd = null;

        // The size check above rejects positions past the end; a negative position still reaches
        // get, and its IndexOutOfBoundsException ends the call without changing the header.
        try {
            nd = list_.get(position).getCreated_at();
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        long timeDiff = TimeUtil.getDifferenceDays(nd, today_);
        String headerText;

        if (timeDiff >= 14) {
            headerText = context_.getString(R.string.older_than_two_weeks);
        } else if (timeDiff >= 7) {
            headerText = context_.getString(R.string.last_week);
        } else if (timeDiff == 1) {
            headerText = context_.getString(R.string.yesterday);
        } else if (timeDiff == 0) {
            headerText = context_.getString(R.string.today);
        } else {
            headerText = context_.getString(R.string.few_days_ago);
        }

        headerView_.setText(headerText);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final RealmNotif notif = list_.get(position);
        holder.notifTitle_.setText(notif.getTitle());
        holder.notifContent_.setText(notif.getContents());

        long daysBetween = TimeUtil.getDifferenceDays(notif.getCreated_at(), today_);

        // Same-day items show a relative time from TimeUtil, the previous day shows the yesterday
        // string plus the time, and older or future items show month, day and time.
        if (daysBetween == 0) {
            holder.notifDate_.setText(TimeUtil.getTimeAgo(list_.get(position).getCreated_at(), context_));
        } else if (daysBetween == 1) {
            holder.notifDate_.setText(context_.getString(R.string.yesterday) + ", " + formatYesterday.format(notif.getCreated_at()));
        } else {
            holder.notifDate_.setText(formatAllOtherDays.format(notif.getCreated_at()));
        }

        // Listeners are reset on each bind so a recycled row acts on the notification now shown in
        // it.
        holder.rootView_.setOnClickListener((View view) -> handleNotif(notif));
        holder.rootView_.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                acknowledgePush(notif);
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver the ordinary click afterwards.
                return false;
            }
        });

        // INVISIBLE rather than GONE keeps the dot's space in the layout for read rows.
        holder.readIcon_.setVisibility(notif.isAction_was_taken() ? View.INVISIBLE : View.VISIBLE);

        // The call button shows only for tap action CALL_STORE in any letter case; null or empty
        // actions hide it.
        if (notif.getTap_action() != null && notif.getTap_action().length() > 0) {
            holder.callButton_.setVisibility(notif.getTap_action().equalsIgnoreCase("CALL_STORE") ? View.VISIBLE : View.GONE);
        } else {
            holder.callButton_.setVisibility(View.GONE);
        }

        holder.callButton_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reached only while the button is visible, which already implies a non-null
                // CALL_STORE action; the check repeats it before dialing.
                if (notif.getTap_action().equalsIgnoreCase("CALL_STORE")) {
                    PhoneUtil.callPhoneNumber(activity_, notif.getPhone_number(),
                            context_.getResources().getString(R.string.call_store),
                            notif.getTitle());
                }
            }
        });
    }

    /**
     * Position must lie within the list; the notification is dropped from this adapter's list
     * only, not from Realm.
     */
    public void removeItem(int position) {
        if (list_ == null) {
            return;
        }
        list_.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, which may range from 0 to the current size, and animates that single
     * insertion.
     */
    public void restoreItem(RealmNotif item, int position) {
        if (list_ == null) {
            return;
        }
        list_.add(position, item);
        notifyItemInserted(position);
    }

    public List<RealmNotif> getList() {
        return list_;
    }

    @Override
    public int getItemCount() {
        return list_ != null ? list_.size() : 0;
    }


    /**
     * Matches tap_action exactly and case-sensitively, unlike the call button's check. A missing
     * or empty action returns before anything is marked or tracked; any other action, known or
     * not, is still marked read, broadcast and tracked after its destination is started.
     */
    private void handleNotif(RealmNotif nfm) {
        String tap_action;
        if (nfm.getTap_action() != null) {
            tap_action = nfm.getTap_action();
        } else {
            tap_action = "";
        }

        if (tap_action == null || tap_action.length() == 0) {
            return;
        }

        if (tap_action.equals("CALL_STORE") ||
                tap_action.equals("OPEN_JOB_ASK_UNCLAIM") ||
                tap_action.equals("OPEN_JOB_CONFIRM_UNCLAIM") ||
                tap_action.equals("OPEN_JOB")) {

            openJobWithNotificationData(nfm, tap_action, context_);

        } else if (tap_action.equals("JOB_UPDATED_ACTION") ||
                tap_action.equals("OPEN_STORE")) {

            openStoreWithNotificationData(nfm, tap_action, context_);

        } else if (tap_action.equals("JOB_CANCELED_ACTION")) {
            showCancelledNotificationAlert(nfm, tap_action, context_);

        } else if (tap_action.equals("OPEN_FIND_JYVES")) {
            openFindJyvesWithNotificationData(nfm, tap_action, context_);


        } else if (tap_action.equals("OPEN_CREDENTIAL_ACTION")) {
            openCredentialWithNotificationData(nfm);

        } else if (tap_action.equals("OPEN_BROWSER")) {
            openWebBrowserWithNotificationData(nfm);

        } else if (tap_action.equals("OPEN_LAST_WEEK")) {
            // OPEN_LAST_WEEK and OPEN_MY_JYVES share one handler, which forwards the action string
            // so the opened screen can tell them apart.
            openMyJyvesToLastWeek(nfm, tap_action, context_);

        } else if (tap_action.equals("OPEN_MY_JYVES")) {
            openMyJyvesToLastWeek(nfm, tap_action, context_);
        }

        notifyDataSetChanged();

        // Persists the read flag, then broadcasts the id on "com.ixvevan.notif.change" so other
        // listeners can refresh their state.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(t -> {
            nfm.setAction_was_taken(true);
            // copyToRealmOrUpdate writes the object with its changed flag, updating a stored copy
            // with the same primary key rather than adding a second one.
            t.copyToRealmOrUpdate(nfm);
        });

        Intent notifIntent = new Intent("com.ixvevan.notif.change");
        notifIntent.putExtra("value", nfm.getId());
        context_.sendBroadcast(notifIntent);

        realm.close();

        // A JSONException while building the payload only skips the tracking call; navigation and
        // the read flag are already done.
        try {

            JSONObject payload = new JSONObject();
            payload.put("notification_id", nfm.getId());
            payload.put("is_from_push_notification", false);
            payload.put("action", tap_action);
            // With org.json, putting a null value removes the key, so the sent object has no
            // payload entry.
            payload.put("payload", null);

            TrackingUtil.trackEvent(context_, "notification__opened", payload, false);

        } catch (JSONException e) {
        }

    }

    /**
     * Does the read-flag write and broadcast that a tap does, without navigating or tracking.
     */
    private void acknowledgePush(RealmNotif nfm) {

        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(t -> {
            nfm.setAction_was_taken(true);
            t.copyToRealmOrUpdate(nfm);
        });

        realm.close();
        notifyDataSetChanged();

        Intent notifIntent = new Intent("com.ixvevan.notif.change");
        notifIntent.putExtra("value", nfm.getId());
        context_.sendBroadcast(notifIntent);
    }

    /**
     * Needs both ids non-zero. When store and job are both already stored locally it opens the job
     * screen with the ids and tap action; otherwise NotificationsUtil fetches them using the
     * notification id as a string. The context_ parameter shadows the field and receives the same
     * value from handleNotif.
     */
    private void openJobWithNotificationData(RealmNotif nfm, String tap_action, Context context_) {
        log.debug("openJobWithNotificationData");

        int store_id = nfm.getStore_id();
        int job_id = nfm.getJob_id();

        if (store_id == 0 || job_id == 0) {
            return;
        }

        if (Util.isObjectInRealm(store_id, RealmStore.class) &&
                Util.isObjectInRealm(job_id, RealmJob.class)) {

            Intent jobIntent = new Intent(context_, JobDetailsActivity.class);
            jobIntent.putExtra("com.ixvevan.job.key", job_id);
            jobIntent.putExtra("com.ixvevan.store.key", store_id);
            jobIntent.putExtra("com.ixvevan.tap.action.key", tap_action);
            // NEW_TASK allows starting from a non-Activity context; REORDER_TO_FRONT brings an
            // existing instance of the screen forward instead of stacking a new one.
            jobIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context_.startActivity(jobIntent);

        } else {
            String notifID = String.valueOf(nfm.getId());
            NotificationsUtil.downloadJobAndOpen(context_, notifID, store_id, job_id);
        }

        return;
    }

    private void openStoreWithNotificationData(RealmNotif nfm, String tap_action, Context context_) {
        log.debug("openStoreWithNotificationData");

        int store_id = nfm.getStore_id();

        if (store_id == 0) {
            return;
        }

        // A store not stored locally is fetched and opened by NotificationsUtil, and this method
        // returns without starting anything itself.
        if (!Util.isObjectInRealm(store_id, RealmStore.class)) {
            String notifID = String.valueOf(nfm.getId());
            NotificationsUtil.downloadStoreAndOpen(context_, notifID, store_id);
            return;

        }

        Intent storeIntent = new Intent(context_, StoreActivity.class);
        storeIntent.putExtra("com.ixvevan.store.key", store_id);
        storeIntent.putExtra("com.ixvevan.tap.action.key", tap_action);
        storeIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context_.startActivity(storeIntent);
    }

    private void openFindJyvesWithNotificationData(RealmNotif nfm, String tap_action, Context context_) {
        log.debug("openFindJyvesWithNotificationData:\n" + nfm.toString());

        Double lon = nfm.getLon();
        Double lat = nfm.getLat();

        // Builds {"payload":{"additionalData":{"long":lon,"lat":lat}}} and passes it as a string
        // extra; a null coordinate leaves its key out.
        JSONObject payload_json = new JSONObject();

        JSONObject addData_json = new JSONObject();
        JSONObject payload_json2 = new JSONObject();

        try {
            addData_json.put("long", lon);
            addData_json.put("lat", lat);

            payload_json2.put("additionalData", addData_json);
            payload_json.put("payload", payload_json2);
        } catch (JSONException e) {
        }

        Intent findJyvesIntent = new Intent(context_, MainDrawerActivity.class);
        findJyvesIntent.putExtra("com.ixvevan.notification.data.key", payload_json.toString());
        findJyvesIntent.putExtra("com.ixvevan.tap.action.key", tap_action);
        // CLEAR_TASK with NEW_TASK finishes the activities in the target task and starts this
        // screen as its new root.
        findJyvesIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context_.startActivity(findJyvesIntent);

    }

    private void openAppAndShowNotificationAlert(RealmNotif nfm, String tap_action, Context context_) {
        log.debug("openAppAndShowNotificationAlert");

        Intent mainIntent = new Intent(context_, MainDrawerActivity.class);
        mainIntent.putExtra("com.ixvevan.tap.action.key", tap_action);
        mainIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context_.startActivity(mainIntent);

    }

    /**
     * Only credential type "certification" opens the certifications screen; a null notification, a
     * null type or any other type does nothing.
     */
    private void openCredentialWithNotificationData(RealmNotif nfm) {

        if (nfm == null || nfm.getCredentialType() == null) {
            return;
        }

        if (!nfm.getCredentialType().equals("certification")) {
            return;
        }

        Intent certIntent = new Intent(context_, CertificationsActivity.class);
        context_.startActivity(certIntent);

    }

    private void openWebBrowserWithNotificationData(RealmNotif nfm) {

        // Only a null link is skipped; an empty string is still passed to the browser screen.
        if (nfm.getLinkUrl() == null) {
            return;
        }

        Intent browserIntent = new Intent(context_, WebBrowserActivity.class);
        browserIntent.putExtra("com.ixvevan.url.key", nfm.getLinkUrl());
        browserIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context_.startActivity(browserIntent);

    }

    private void showCancelledNotificationAlert(RealmNotif nfm, String tap_action, Context context_) {

        // A cancelled job only shows a long toast; nothing is opened.
        Toast.makeText(context_,
                context_.getString(R.string.cancelled_jyve), Toast.LENGTH_LONG).show();
    }

    private void openMyJyvesToLastWeek(RealmNotif nfm, String tap_action, Context context_) {

        Intent mainIntent = new Intent(context_, MainDrawerActivity.class);
        mainIntent.putExtra("com.ixvevan.tap.action.key", tap_action);
        mainIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context_.startActivity(mainIntent);

    }

}
