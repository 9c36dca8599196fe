/*
 * Static helpers for the job lifecycle on the device: claiming, unclaiming, starting and quitting
 * jobs, and housekeeping over job records stored in Realm. A claim passes through
 * checkAndReserveJob, then checkForFirstClaimAndReserve, then checkForWarningsAndReserve, and each
 * step may put a confirmation dialog in front of the caller's ReserveJobFunction. A start passes
 * through checkLocationAndStart, which checks expiry and distance from the store, and then
 * startJob, which queues a start action, schedules two reminder jobs and opens the notes or task
 * screen. Start, reset and task-reset changes are queued through SyncManager rather than sent
 * here. The remaining helpers filter stored jobs for display by sub-job team and by delivery.
 */
package com.ixvevan.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.ApplicationClass;
import com.ixvevan.JobNotesActivity;
import com.ixvevan.R;
import com.ixvevan.TaskActivity;
import com.ixvevan.fragments.UnclaimReasonFragment;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmReference;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;
import com.ixvevan.realmmodels.RealmTeam;
import com.ixvevan.realmmodels.RealmUPC;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.sendbird.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LegacyJobUtil {
    /**
     * Request code used by startJob for both the notes screen and the task screen, so the calling
     * activity's onActivityResult receives this same code on either path.
     */
    public static final int TASK_CODE = 1;
    /**
     * Threshold in metres, because it is compared with Location.distanceTo, which returns metres.
     */
    private static final Double MAX_DISTANCE = 500.0;

    /**
     * The caller's reserveJobFunction does the actual reservation. It runs immediately when no
     * dialog applies, or only after the user accepts each dialog that is shown.
     */
    public static void checkAndReserveJob(Context context, RealmJob realmJob, String source, ReserveJobFunction reserveJobFunction) {
        checkForFirstClaimAndReserve(context, realmJob, source, reserveJobFunction);
    }

    /**
     * Shows at most one warning dialog before reserving. Only keHE and jyveAlong jobs get one;
     * isVirtual only chooses between the two skills-demo texts.
     */
    private static void checkForWarningsAndReserve(Context context, RealmJob realmJob, String source, ReserveJobFunction reserveJobFunction) {
        boolean keHE = realmJob.isKeHE();
        boolean jyveAlong = realmJob.isJyveAlong();
        boolean isVirtual = realmJob.isVirtual();
        // Users pending activation never get the skills-demo warning, even for a jyveAlong job,
        // but they can still get the payment warning.
        if (CredentialsManager.getInstance().getUser().isPendingActivation()) {
            jyveAlong = false;
        }
        if (keHE || jyveAlong) {
            String message = "";
            String title = "";
            // keHE wins: a job that is both keHE and jyveAlong shows only the payment message.
            if (keHE) {
                message = context.getString(R.string.payment_may_vary);
                title = context.getString(R.string.payment_may_vary_title);
            } else if (jyveAlong) {
                if (isVirtual) {
                    message = context.getString(R.string.virtual_skills_demo_claim_warning);
                    title = context.getString(R.string.this_is_a_virtual_skills_demo);
                } else {
                    message = context.getString(R.string.skills_demo_claim_warning);
                    title = context.getString(R.string.this_is_a_skills_demo);
                }
            }

            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(context.getString(R.string.claim), (dialog, which) -> {
                        // Claim reserves first and then tracks a tap with the first flag false.
                        // The negative button only closes the dialog, so nothing is reserved.
                        reserveJobFunction.run();
                        TrackingUtil.trackClaimTap(context, realmJob, false, false, source);
                    })
                    .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                    .show();
            // These run as soon as the dialog is shown, not when the user answers. Every warning
            // shown therefore records a tap with the first flag true plus a disclaimer view,
            // whether or not the user goes on to claim.
            TrackingUtil.trackClaimTap(context, realmJob, true, false, source);
            TrackingUtil.trackClaimDisclaimerView(context, realmJob);
        } else {
            reserveJobFunction.run();
            TrackingUtil.trackClaimTap(context, realmJob, false, false, source);
        }
    }

    /**
     * The first gate. When the user has no stored job and zero completed jobs, and this job is not
     * jyveAlong, a confirmation appears and accepting it moves on to the warning check. For
     * example, a first claim of a keHE job shows the first-claim dialog and then the payment
     * dialog, one after the other.
     */
    private static void checkForFirstClaimAndReserve(Context context, RealmJob realmJob, String source, ReserveJobFunction reserveJobFunction) {
        boolean isFirstClaim = isMyFirstClaim();
        boolean jyveAlong = realmJob.isJyveAlong();
        if (isFirstClaim && !jyveAlong) {
            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage(R.string.first_claim_warning)
                    .setTitle(R.string.almost_yours)
                    .setPositiveButton(context.getString(R.string.claim), (dialog, which) -> checkForWarningsAndReserve(context, realmJob, source, reserveJobFunction))
                    .setNegativeButton(context.getString(R.string.nevermind), (dialog, which) -> dialog.cancel())
                    .show();
        } else {
            checkForWarningsAndReserve(context, realmJob, source, reserveJobFunction);
        }
    }

    /**
     * context must be an AppCompatActivity, or the cast throws ClassCastException. The fragment
     * collects a reason and passes it to unreserveJob.run(reason) through its listener; this
     * method queues nothing itself.
     */
    public static void checkAndUnreserveJob(Context context, RealmJob realmJob, unreserveJobFunction unreserveJob) {

        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        UnclaimReasonFragment unclaimReasonFragment = UnclaimReasonFragment.newInstance(realmJob);
        unclaimReasonFragment.setListener(unreserveJob::run);
        unclaimReasonFragment.show(fm, null);
    }

    public static void showUnreserveSuccessPopup(Activity context) {
        // Does nothing when the activity is null or finishing, so no dialog is attached to a
        // window that is going away.
        if (context != null && !context.isFinishing()) {
            String bodyText = context.getResources().getString(R.string.your_jyve_has_been_unclaimed);
            String promptText = context.getResources().getString(R.string.jyve_support);

            // The body text carries the support prompt styled with the watermelon colour span.
            Spannable messageSpannable = TextUtils.makeHighlightSpannable(bodyText, promptText,
                    new ForegroundColorSpan(context.getResources().getColor(R.color.watermelon)));

            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage(messageSpannable)
                    .setNegativeButton(R.string.ok, (dialog, which) -> dialog.cancel())
                    .show();
        }
    }

    /**
     * Prefetches images into Glide's cache with downloadOnly. It takes every UPC image, and the
     * reference URLs only of tasks whose entry type is 9. submit() returns futures that are
     * discarded, so the downloads run in the background and nothing here waits for them.
     */
    public static void downloadImagesForJob(RealmJob job) {

        ArrayList<String> urls = new ArrayList<>();

        for (RealmUPC upc : job.getUpcs()) {
            urls.add(upc.getImage());
        }
        for (RealmTask task : job.getTasks()) {
            if (task.getTaskEntryType() == 9) {

                Glide.with(ApplicationClass.getInstance());
                for (RealmReference reference : task.getReferences()) {
                    urls.add(reference.getUrl());
                }
            }
        }


        RequestManager glide = Glide.with(ApplicationClass.getInstance());
        for (String url : urls) {
            glide.downloadOnly().load(url).submit();
        }
    }

    public static void checkLocationAndStart(Activity context, RealmJob realmJob, RealmStore realmStore) {

        // A null job returns with no dialog. realmStore must be non-null on every other path,
        // because its id is read before each startJob call.
        if (realmJob == null) {
            return;
        }

        // Asks LocationManager for location updates before the last known location is read below.
        LocationManager.getInstance(context).requestLocationUpdates(context);

        // Only an expired job that is not in progress is blocked; an expired job that is already
        // in progress can still be reopened.
        if (realmJob.hasExpired() && !realmJob.isInProgress()) {
            new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                    .setMessage("This job has expired and cannot be started.")
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }

        Location location = LocationManager.getLastKnownLocation();
        // The distance check runs only on a first start, only with a known location, and only for
        // a job that is not virtual. Resumes, unknown locations and virtual jobs go straight to
        // startJob.
        if (realmJob.getDateStarted() == null && location != null && !realmJob.isVirtual()) {
            final double distance = location.distanceTo(realmStore.getLocation());
            if (distance > MAX_DISTANCE) {

                // Converts the distance from metres to miles for the message; for example 1609 m ×
                // 0.000621371 ≈ 1.0 mile. The store's chain, address and city fill the rest of the
                // format string.
                String message = context.getResources().getString(R.string.wrong_location_alert,
                        distance * 0.000621371, realmStore.getChainName(),
                        realmStore.getAddress(),
                        realmStore.getCity());

                String dialogTitle = context.getResources().getString(R.string.are_you_at,
                        realmStore.getChainName());

                // The user may continue even though they are too far away. Quit only closes the
                // dialog and queues no action, and both choices are tracked.
                new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme)
                        .setMessage(message)
                        .setTitle(dialogTitle)
                        .setNegativeButton(R.string.quit_job, (dialog, id) -> {
                            dialog.cancel();
                            TrackingUtil.trackEvent(context, "job:location_warning_cancel", null);
                        })
                        .setPositiveButton(R.string.continue_string, (dialog, id) -> {
                            startJob(context, realmJob, realmStore.getId());
                            TrackingUtil.trackEvent(context, "job:location_warning_continue", null);
                        })
                        .show();
            } else {
                startJob(context, realmJob, realmStore.getId());
            }
        } else {
            startJob(context, realmJob, realmStore.getId());
        }
    }

    /**
     * The start action and the reminders happen only when dateStarted is null. Reopening a started
     * job skips them and just opens the screen again. Both target screens receive the store id and
     * the job id under the same extra keys.
     */
    private static void startJob(Activity context, RealmJob realmJob, int storeId) {
        if (realmJob.getDateStarted() == null) {
            RealmJobAction jobAction = new RealmJobAction(realmJob.getId(), RealmJobAction.JobActionType.start);
            SyncManager.getInstance().queueAction(jobAction, context);

            // The reminders carry the job id as a string.
            initLocalNotif(String.valueOf(realmJob.getId()));
        }

        if (realmJob.hasNotes()) {
            Intent jobNotesIntent = new Intent(context, JobNotesActivity.class);
            jobNotesIntent.putExtra("com.ixvevan.store.key", storeId);
            jobNotesIntent.putExtra("com.ixvevan.job.key", realmJob.getId());
            context.startActivityForResult(jobNotesIntent, TASK_CODE);
        } else {
            Intent taskIntent = new Intent(context, TaskActivity.class);
            taskIntent.putExtra("com.ixvevan.store.key", storeId);
            taskIntent.putExtra("com.ixvevan.job.key", realmJob.getId());
            context.startActivityForResult(taskIntent, TASK_CODE);
        }
    }

    /**
     * Schedules two "job not finished" reminder jobs, at 30 minutes and at one hour.
     *
     * @param tag the job id passed to the scheduled jobs
     */
    @SuppressWarnings("deprecation")
    private static void initLocalNotif(String tag) {
        //Build persistable Bundle from String Extra
        final PersistableBundleCompat extras1 = new PersistableBundleCompat();
        // Both bundles carry the same jobID and flag. The persistable extras are stored with each
        // request, while the transient extras are held only in memory. The delays are 30×60×1000 =
        // 1,800,000 ms and 60×60×1000 = 3,600,000 ms. With update-current off, pending requests
        // under the same tag are not cancelled, so each first start adds two more.
        extras1.putString("jobID", tag);
        extras1.putBoolean("mTransient", true);
        //Build transient Bundle from Intent Extra
        final Bundle transientExtras1 = new Bundle();
        transientExtras1.putBoolean("mTransient", true);
        transientExtras1.putString("jobID", tag);
        //Schedule Job at 30min
        new JobRequest.Builder(
                "JyveNotifJobNotFinished1")
                .setExact(30 * 60 * 1000L)
                .setUpdateCurrent(false)
                .addExtras(extras1)
                .setTransientExtras(transientExtras1)
                .build()
                .schedule();
        //Schedule Job at 1h
        new JobRequest.Builder(
                "JyveNotifJobNotFinished2")
                .setExact(60 * 60 * 1000L)
                .setUpdateCurrent(false)
                .setTransientExtras(new Bundle())
                .addExtras(extras1)
                .setTransientExtras(transientExtras1)
                .build()
                .schedule();
    }

    /**
     * Returns the sub-job mapped to the first of the job's teams that has an entry, in team order,
     * or null when none match. A key mapped to null is skipped and the search goes on.
     */
    public static RealmJob findSubJob(RealmJob job, HashMap<Integer, RealmJob> SubJobMap) {
        for (RealmTeam team : job.getTeams()) {
            if (SubJobMap.containsKey(team.getId())) {
                RealmJob subJob = SubJobMap.get(team.getId());
                if (subJob != null) {
                    return subJob;
                }
            }
        }
        return null;
    }

    /**
     * This method takes in all the jobs grouped in the store we are looking at and deconstructs any subjobs and only
     * sends back jobs parents, keeping one job per delivery.
     *
     * @param jobs the jobs of the store
     * @return the parent jobs
     */
    public static JobsWithSubJobsMap processJobsIntoSubjobMap(List<RealmJob> jobs) {
        HashMap<Integer, RealmJob> SubJobMap = new HashMap<>();
        ArrayList<RealmJob> cloneJobs = new ArrayList<>(jobs);

        ArrayList<Integer> subJobTeams = new ArrayList<>();
        ArrayList<Integer> deliveries = new ArrayList<>();

        // Pass 1 collects the ids of jyveAlong-flagged teams on the user's own jobs that were
        // upgraded to jyveAlong. These ids mark which teams have a parent job.
        for (RealmJob job : jobs) {
            if (job.isMine()) {
                if (job.getTeams() != null && job.isUpgradedToJyveAlong()) {
                    for (RealmTeam team : job.getTeams()) {
                        if (team.isJyveAlongTeam()) {
                            subJobTeams.add(team.getId());
                        }
                    }
                }
            }
        }

        // Sorts the caller's list in place, own jobs first. The returned list keeps the input
        // order because cloneJobs was copied beforehand. Collections.sort is stable, so all other
        // relative order is kept. Putting own jobs first means that when several jobs share a
        // delivery, an own job is seen first and keeps the delivery slot.
        Collections.sort(jobs, (job1, job2) -> {
            if (job1.isMine() && !job2.isMine()) {
                return -1;
            }
            if (!job1.isMine() && job2.isMine()) {
                return 1;
            }
            return 0;
        });

        for (RealmJob job : jobs) {
            // An own, non-upgraded job that shares a collected team becomes a sub-job. It is
            // stored under the first matching team id, where a later job for the same team
            // overwrites it, and it is removed from the list.
            if (job.isMine() && job.getTeams() != null && !job.isUpgradedToJyveAlong()) {
                for (RealmTeam team : job.getTeams()) {
                    if (subJobTeams.contains(team.getId())) {
                        SubJobMap.put(team.getId(), job);
                        cloneJobs.remove(job);
                        break;
                    }
                }
            }

            // Keeps only the first job seen for each delivery id. This check runs for sub-jobs
            // too, so a removed sub-job can still take a delivery's slot. Example: A (own,
            // upgraded, team 7), B (own, team 7, delivery 3), C (not own, delivery 3) gives
            // subJobTeams [7], B goes to the map under 7, C is dropped for delivery 3, and the
            // result is [A] with the map {7: B}.
            if (job.getDelivery() != null) {
                if (deliveries.contains(job.getDelivery().getId())) {
                    cloneJobs.remove(job);
                } else {
                    deliveries.add(job.getDelivery().getId());
                }
            }
        }

        JobsWithSubJobsMap jobsWithSubJobsMap = new JobsWithSubJobsMap(cloneJobs, SubJobMap);
        return jobsWithSubJobsMap;
    }

    /**
     * A null job does nothing, and an expired job shows a message instead of the dialog. On yes,
     * the reset action is queued before callback.onConfirm runs.
     */
    public static void confirmQuitJob(Context context, RealmJob job, QuitJobCallback callback) {
        if (job == null) {
            return;
        }

        if (job.hasExpired()) {
            Util.showMessage(context, context.getString((R.string.cannot_quit_after_expiration)), null);
            return;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme);
        builder.setMessage(R.string.confirm_quit_jyve);
        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            RealmJobAction jobAction = new RealmJobAction(job.getId(), RealmJobAction.JobActionType.reset);
            SyncManager.getInstance().queueAction(jobAction, context);
            callback.onConfirm();
            dialog.cancel();
        });
        builder.setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void resetSummaryTask(Context context, RealmTask task) {
        // Resets the job's assembly summary task, not the task that was passed in. task.getJob()
        // and the summary task are both dereferenced, so neither may be null. The passed task's id
        // is sent to tracking as the trigger.
        RealmTask summaryTask = task.getJob().getAssemblySummaryTask();

        RealmTaskAction summaryTaskAction = new RealmTaskAction(
                summaryTask.getId(),
                summaryTask.getJobId(),
                RealmTaskAction.TaskActionType.reset,
                null,
                summaryTask.getType(),
                new Date(),
                false);
        SyncManager.getInstance().queueAction(summaryTaskAction, context);
        TrackingUtil.trackTaskReset(context, summaryTask.getJobId(), summaryTask.getId(), summaryTask.getType(), task.getId());
    }

    /**
     * A claim counts as the first only when no stored job is owned by the user and their
     * completed-job count is zero. The query result is reduced to a boolean before close, because
     * Realm objects cannot be read after their instance is closed.
     */
    public static boolean isMyFirstClaim() {
        RealmUser realmUser = CredentialsManager.getInstance().getUser();
        Realm realm = Realm.getDefaultInstance();
        RealmJob myFirstClaim = realm
                .where(RealmJob.class)
                .equalTo("ownerUserId", realmUser.getId())
                .findFirst();
        boolean hasOwnJob = myFirstClaim != null;
        realm.close();
        if (hasOwnJob) {
            return false;
        } else {
            boolean isFirstClaim = realmUser.getCompletedJobCount() == 0;
            return isFirstClaim;
        }
    }

    /**
     * Deletes the stored jobs of this store id whose ids are missing from the store's current job
     * list. Realm deletions require the caller to be inside a write transaction on realm.
     */
    public static void deleteAllJobsRemovedFromStore(Realm realm, RealmStore store) {
        ArrayList<Integer> ids = new ArrayList<>();

        for (RealmJob job : store.getJobs()) {
            ids.add(job.getId());
        }

        Integer[] idsArray = ids.toArray(new Integer[ids.size()]);

        realm.where(RealmJob.class)
                .equalTo("storeId", store.getId())
                .not()
                .in("id", idsArray)
                .findAll().deleteAllFromRealm();
    }

    /**
     * Returns the stored jobs of one delivery, sorted by ascending id. When myJobsOnly is true, it
     * keeps only the current user's jobs.
     */
    public static List<RealmJob> getJobsInDelivery(int deliveryId, boolean myJobsOnly) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<RealmJob> query = realm.where(RealmJob.class)
                .equalTo("delivery.id", deliveryId)
                .sort("id");

        if (myJobsOnly) {
            query = query.equalTo("ownerUserId", CredentialsManager.getInstance().getUser().getId());
        }
        RealmResults<RealmJob> jobs = query.findAll();

        realm.close();
        return jobs;
    }

    /**
     * Runs with no arguments once every claim dialog has been accepted, or at once if none
     * applies.
     */
    public interface ReserveJobFunction {
        void run();
    }

    public interface unreserveJobFunction {
        /**
         * Receives the reason chosen in UnclaimReasonFragment.
         */
        void run(String reason);
    }

    public interface QuitJobCallback {
        /**
         * Called after the reset action has been queued and before the dialog is cancelled.
         */
        void onConfirm();
    }

    /**
     * Result of processJobsIntoSubjobMap: the jobs to show, plus the team-id-to-sub-job map that
     * findSubJob reads. The getters return the stored objects themselves.
     */
    public static class JobsWithSubJobsMap {
        private List<RealmJob> jobs;
        private HashMap<Integer, RealmJob> subJobMap;

        JobsWithSubJobsMap(List<RealmJob> jobs, HashMap<Integer, RealmJob> subJobMap) {
            this.jobs = jobs;
            this.subJobMap = subJobMap;
        }

        public List<RealmJob> getJobs() {
            return jobs;
        }

        public HashMap<Integer, RealmJob> getSubJobMap() {
            return this.subJobMap;
        }

    }
}
