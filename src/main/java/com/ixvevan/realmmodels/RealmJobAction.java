package com.ixvevan.realmmodels;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.SyncableAction;
import com.ixvevan.extensionskt.DateExtKt;
import com.ixvevan.helpers.CredentialsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A queued change to a job: claim (reserve), unclaim (unreserve), start, quit (reset) or submit
 * (complete). A claim may carry a planned start time, an unclaim its reason, a submission the ids
 * of the tasks the worker was shown.
 */
public class RealmJobAction extends RealmObject implements SyncableAction {

    public enum JobActionType {
        reserve,
        unreserve,
        start,
        reset,
        complete
    }

    @PrimaryKey
    private String id;

    private int jobId;
    private String typeString;
    private Date date;
    private String reason;
    private Date pstDate;
    private RealmList<Integer> shownTaskIds;
    private String syncStatusString;

    public RealmJobAction() {
    }

    public RealmJobAction(int jobId, JobActionType type) {
        this.id = UUID.randomUUID().toString();
        this.jobId = jobId;
        this.typeString = type.toString();
        this.date = new Date();
        this.syncStatusString = SyncStatus.idle.toString();
        this.shownTaskIds = new RealmList<>();
    }

    public RealmJobAction(int jobId, JobActionType type, String reason) {
        this(jobId, type);
        this.reason = reason;
    }

    public RealmJobAction(int jobId, JobActionType type, List<Integer> shownTaskIds) {
        this(jobId, type);
        this.shownTaskIds.addAll(shownTaskIds);
    }

    /**
     * Changes the stored job as the server will, in its own transaction: a claim makes the job the
     * logged-in user's (with the planned start time, if any) and moves it into the store's stats
     * for me, an unclaim moves it back, start and submit set their dates, and a quit clears the
     * start and every task answer.
     */
    public void applyActionToJob(Realm realm) {
        realm.executeTransaction(r -> {
            RealmJob job = r.where(RealmJob.class).equalTo("id", jobId).findFirst();
            if (job == null) return;
            switch (JobActionType.valueOf(typeString)) {
                case reserve:
                    if (!job.isMine() && CredentialsManager.getInstance().isUserLoggedIn()) {
                        if (job.getStore() != null) job.getStore().updateStatsForJobReserve(job, true);
                        job.setOwnerUserId(CredentialsManager.getInstance().getUser().getId());
                    }
                    if (pstDate != null) job.setPlannedStartTime(pstDate);
                    break;
                case unreserve:
                    if (job.isMine() && job.getStore() != null) job.getStore().updateStatsForJobReserve(job, false);
                    job.setOwnerUserId(0);
                    break;
                case start:
                    if (job.getDateStarted() == null) job.setDates(date, null);
                    break;
                case complete:
                    job.setDates(job.getDateStarted(), date);
                    break;
                case reset:
                    job.setDates(null, null);
                    for (RealmTask task : job.getTasks()) task.setAnswer(null, null);
                    break;
            }
        });
    }

    public int getJobId() {
        return jobId;
    }

    public Date getPstDate() {
        return pstDate;
    }

    public void setPstDate(Date pstDate) {
        this.pstDate = pstDate;
    }

    @Override
    public SyncStatus getSyncStatus() {
        return syncStatusString == null ? SyncStatus.idle : SyncStatus.valueOf(syncStatusString);
    }

    @Override
    public void setSyncStatus(SyncStatus status) {
        this.syncStatusString = status.toString();
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getPath() {
        return "jobs/" + jobId + "/" + typeString + "/";
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * {timestamp} plus reason, planned_start_after/planned_start_before (one hour apart, seconds
     * trimmed) and task_ids when they are set.
     */
    @Override
    public JsonObject getParameters(Context context) {
        SimpleDateFormat format = LegacyDateUtil.getOutgoingDateFormat();
        JsonObject params = new JsonObject();
        params.addProperty("timestamp", format.format(date));
        if (reason != null) params.addProperty("reason", reason);
        if (pstDate != null) {
            Date after = DateExtKt.removeSecondsAndMillis(pstDate);
            params.addProperty("planned_start_after", format.format(after));
            params.addProperty("planned_start_before", format.format(DateExtKt.oneHourLater(after)));
        }
        if (shownTaskIds != null && !shownTaskIds.isEmpty()) {
            JsonArray taskIds = new JsonArray();
            for (Integer taskId : shownTaskIds) taskIds.add(taskId);
            params.add("task_ids", taskIds);
        }
        return params;
    }
}
