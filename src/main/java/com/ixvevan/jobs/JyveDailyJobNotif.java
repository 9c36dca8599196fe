/*
 * Runs once a day, finds the signed-in user's unfinished jobs that expire on today's calendar day,
 * and posts a high-priority notification for each one that opens JobDetailsActivity with the job
 * and store ids. onRunDailyJob opens the default Realm and filters the jobs into a map of job to
 * store. It hands that map to generateNotification before closing the Realm, because the
 * notification text reads fields from those live Realm objects. All notifications share one group,
 * and a group summary is added when two or more jobs qualify.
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

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.ixvevan.JobDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JyveDailyJobNotif extends DailyJob
{
    private Logger log = LoggerFactory.getLogger(JyveDailyJobNotif.class);

    /**
     * Must match the case in JyveJobCreator.create, which turns this tag back into a new instance
     * of this class.
     */
    public static final String TAG = "JyveDailyJobNotif";
    /**
     * Same channel id as the unfinished-job reminders, so all of these notifications land in one
     * user-visible channel.
     */
    public static final String CHANNEL_ID = "jyve";
    public static final String CHANNEL_TITLE = "jyve";

    @NonNull
    @Override
    protected DailyJobResult onRunDailyJob(@NonNull Job.Params params)
    {
        log.debug("onRunDailyJob");

        // One Calendar is reused for every job's expiry date, and only its DAY_OF_YEAR and YEAR are
        // read and compared with today's.
        Calendar expiryDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int todayInt = today.get(Calendar.DAY_OF_YEAR);
        // Holds the job to store pairs that pass the filter; an empty map posts nothing and adds
        // no summary.
        HashMap<RealmJob, RealmStore> expiringJobs = new HashMap<>();
        Realm realm = Realm.getDefaultInstance();
        // The finally closes the Realm even if the query or the notification building throws.
        // Closing waits until after generateNotification because the map holds live Realm objects
        // that can't be read once the Realm is closed.
        try
        {
        // Only jobs owned by the signed-in user's id are read here; the other conditions are
        // checked in the loop.
        RealmResults<RealmJob> allMyJobs = realm.where(RealmJob.class).equalTo("ownerUserId", Integer.valueOf(CredentialsManager.getInstance().getUser().getId())).findAll();
        for (RealmJob job : allMyJobs)
        {
            expiryDate.setTime(job.getExpiryDate());
            int dateOfYear = expiryDate.get(Calendar.DAY_OF_YEAR);
            // Day of year and year must both match, so a job expiring on day 64 of another year is
            // skipped. The job must also be uncompleted, flagged as mine and linked to a store,
            // because the store feeds the notification text.
            if (dateOfYear == todayInt && expiryDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && job.getDateCompleted() == null && job.isMine() && job.getStore() != null)
            {
                expiringJobs.put(job, job.getStore());
                log.debug("notify for job: " + job.getId());
            }
            else
                log.debug("DO NOT notify for job: " + job.getId() + " " + dateOfYear + " : " + todayInt);
        }

        generateNotification(expiringJobs);
        }
        finally
        {
            realm.close();
        }

        // Returns SUCCESS whether or not any job qualified.
        return DailyJobResult.SUCCESS;
    }

    /**
     * Posts one notification per entry, all in the "com.ixvevan" group, and adds a group summary when
     * there are two or more entries.
     */
    private void generateNotification(HashMap<RealmJob, RealmStore> list)
    {
        // Fetched once and reused for every job notification and for the summary.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // here, we create the notification
        for (Map.Entry<RealmJob, RealmStore> entry : list.entrySet())
        {
            RealmJob key = entry.getKey();
            RealmStore value = entry.getValue();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID);

            // The PendingIntent to launch our activity if the user selects this notification
            Intent intent = new Intent(getContext(), JobDetailsActivity.class);
            intent.putExtra("com.ixvevan.job.key", key.getId());
            intent.putExtra("com.ixvevan.store.key", value.getId());
            // The timestamp action makes each Intent distinct. PendingIntent.getActivity with
            // request code 0 then gives each notification its own PendingIntent instead of
            // overwriting the extras of one already posted.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            // The expanded text names the store by chain name, while the collapsed text below uses
            // the job's banner id.
            bigStyle.bigText("Tap to resume Jyving " + key.getBrandName() + " at " + value.getChainName() + " "+value.getPrimarySelfId());
            bigStyle.setBigContentTitle("You have a Jyve expiring today!");
            bigStyle.setSummaryText(key.getBrandName());

            builder.setContentIntent(contentIntent);
            builder.setColor(getContext().getResources().getColor(R.color.watermelon));
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
            builder.setContentTitle("You have a Jyve expiring today!");
            builder.setContentText("Tap to resume Jyving " + key.getBrandName() + " at " + key.getBannerId() + " "+value.getPrimarySelfId());
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setStyle(bigStyle);
            builder.setGroup("com.ixvevan"); // group by package name keyword

            // Oreo creates channels for notifications and requires that we create a channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Creating a channel that already exists does nothing, so repeating this for each
                // job has no effect after the first call.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_TITLE, importance);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(channel);
            }

            // The job id is the notification id, so a later run for the same job replaces its
            // earlier notification instead of adding a second one.
            if (notificationManager != null)
                notificationManager.notify(key.getId(), builder.build());

        }

        // generate summary for all, if we have more than 1
        if (list.size() > 1)
        {

            // For example, three expiring jobs give "3 new messages". This summary bundles the
            // per-job notifications that share the "com.ixvevan" group.
            NotificationCompat.Builder summary = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                    .setContentTitle("You have Jyves which expire today!")
                    .setContentText(String.valueOf(list.size()) + " new messages")
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    .setStyle(new NotificationCompat.InboxStyle()
                            .setBigContentTitle(String.valueOf(list.size()) + " new messages")
                            .setSummaryText("Expand to see expiring Jyves!"))
                    .setGroup("com.ixvevan")
                    .setGroupSummary(true);

            // The summary always uses id 0, so each day's summary replaces the one before it.
            notificationManager.notify(0, summary.build());

        }

    }

}
