/*
 * Runs as a one-off job that carries a job id in its extras and reminds the user about a started
 * but unfinished job, opening TaskActivity with the job and store ids. onRunJob looks up the
 * RealmJob and requires that it exists, has a store, has no completion date and is flagged as
 * mine. Only then does it call generateNotification, before the Realm is closed, because building
 * the notification reads fields from those managed Realm objects.
 */
package com.ixvevan.jobs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.ixvevan.R;
import com.ixvevan.TaskActivity;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JyveNotifJobNotFinished2 extends Job
{
    private Logger log = LoggerFactory.getLogger(JyveNotifJobNotFinished2.class);

    /**
     * JyveJobCreator maps this tag to a new instance of this class.
     */
    public static final String TAG = "JyveNotifJobNotFinished2";
    public static final String CHANNEL_ID = "jyve";
    public static final String CHANNEL_TITLE = "jyve";

    @Override
    protected Result onRunJob(@NonNull Params params)
    {
        log.debug("JyveNotifJobNotFinished2");

        // The id arrives as a string under "jobID"; a string that is not a base-10 integer makes
        // Integer.valueOf throw NumberFormatException.
        String jobIDStr = params != null ? params.getExtras().getString("jobID", "0") : "0";    // "0" is only a fallback when no job id was passed
        int jobId = Integer.valueOf(jobIDStr);
        Realm realm = Realm.getDefaultInstance();
        // With no row for that id, findFirst returns null and the check below skips the
        // notification.
        RealmJob job = realm.where(RealmJob.class).equalTo("id", Integer.valueOf(jobId)).findFirst();
        RealmStore store = (job != null && job.getStore() != null) ? job.getStore() : null;
        if (job != null && store != null && job.getDateCompleted()==null && job.isMine())
            generateNotification(job, store);

        // Closed after generateNotification returns, since job and store are managed objects that
        // become unreadable once their Realm closes.
        realm.close();

        // SUCCESS is returned even when nothing is posted, so a job that fails the checks ends
        // without a reschedule.
        return Result.SUCCESS;
    }

    private void generateNotification(RealmJob job, RealmStore store)
    {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID);

            // The PendingIntent to launch our activity if the user selects this notification
            Intent intent = new Intent(getContext(), TaskActivity.class);
            intent.putExtra("com.ixvevan.job.key", job.getId());
            intent.putExtra("com.ixvevan.store.key", store.getId());
            // The unique action keeps this Intent distinct, so request code 0 with
            // FLAG_UPDATE_CURRENT doesn't replace the extras of another reminder's PendingIntent.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText("Tap to resume Jyving " + job.getBrandName() + " at " + job.getBannerId() + " "+store.getPrimarySelfId());
            bigStyle.setBigContentTitle("You have started jobs that have not yet been completed.");
            bigStyle.setSummaryText(job.getBrandName());

            builder.setContentIntent(contentIntent);
            builder.setColor(getContext().getResources().getColor(R.color.watermelon));
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
            builder.setContentTitle("You have started jobs that have not yet been completed.");
            builder.setContentText("Tap to resume Jyving " + job.getBrandName() + " at " + job.getBannerId() + " "+store.getPrimarySelfId());
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setStyle(bigStyle);
            builder.setGroup("com.ixvevan"); // group by package name keyword

            // Oreo creates channels for notifications and requires that we create a channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Creating the existing "jyve" channel again does nothing, so it is safe to repeat
                // on every run.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_TITLE, importance);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(channel);
            }

            // Keyed by the job id, so this replaces any earlier notification for the same job,
            // including the daily expiry notice.
            if (notificationManager != null)
                notificationManager.notify(job.getId(), builder.build());
        }
}
