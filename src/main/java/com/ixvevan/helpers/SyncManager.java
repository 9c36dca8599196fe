/*
 * Keeps one persisted Realm queue of job, task, shopping-item and picking-session actions and
 * sends them to the server, one action per startSync call. queueAction applies job and task
 * actions to local data, adds the action to the single RealmSyncQueue record and calls startSync.
 * startSync marks the next action as syncing and hands it to SyncActionApiEndpoint with this
 * object as listener. onActionSynced deletes or flags the action with the returned id and calls
 * startSync again, so the queue drains as a chain of request and callback. The applicationContext
 * field, set by queueAction and startSync, is what the callback uses to keep that chain going.
 */
package com.ixvevan.helpers;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixvevan.Util.SyncableAction;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmPickingSessionAction;
import com.ixvevan.realmmodels.RealmShoppingItemAction;
import com.ixvevan.realmmodels.RealmSyncQueue;
import com.ixvevan.realmmodels.RealmTaskAction;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncManager implements SyncActionApiEndpoint.SyncActionListener {

    private Logger log;
    /**
     * Volatile so that the instance built under the lock in getInstance is fully visible to
     * threads that read it without the lock.
     */
    private static volatile SyncManager sInstance;
    /**
     * Held as the application context so it outlives any activity. onActionSynced has no context
     * parameter and relies on this value from the most recent queueAction or startSync.
     */
    private Context applicationContext;

    public SyncManager() {
        log = LoggerFactory.getLogger(SyncManager.class);
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from building two
     * instances.
     */
    public static SyncManager getInstance() {
        if (sInstance == null) {
            synchronized (SyncManager.class) {
                if (sInstance == null) {
                    sInstance = new SyncManager();
                }
            }
        }
        return sInstance;
    }


    private RealmSyncQueue getSyncQueue(Realm realm) {
        return loadOrCreateSyncQueue(realm);
    }

    /**
     * Returns the first stored RealmSyncQueue, creating and committing an empty one if none
     * exists, so callers always get a managed queue object.
     */
    private RealmSyncQueue loadOrCreateSyncQueue(Realm realm) {
        RealmSyncQueue syncQueue = realm.where(RealmSyncQueue.class).findFirst();
        if (syncQueue == null) {
            realm.beginTransaction();
            syncQueue = realm.copyToRealm(new RealmSyncQueue());
            realm.commitTransaction();
        }
        return syncQueue;
    }


    /**
     * Job and task actions change the local records immediately, before the server has seen them.
     * Shopping-item and picking-session actions are only queued. Each path then triggers
     * startSync, which opens its own Realm instance.
     */
    public void queueAction(SyncableAction action, Context ctx) {
        applicationContext = ctx.getApplicationContext();
        Realm realm = Realm.getDefaultInstance();
        if (action instanceof RealmJobAction) {
            RealmJobAction jobAction = (RealmJobAction) action;
            jobAction.applyActionToJob(realm);
            realm.executeTransaction(realm1 -> getSyncQueue(realm1).addJobAction(jobAction));
        } else if (action instanceof RealmTaskAction) {
            RealmTaskAction taskAction = (RealmTaskAction) action;
            taskAction.applyActionToTask(realm);
            realm.executeTransaction(realm1 -> getSyncQueue(realm1).addTaskAction(taskAction));
            // Only task actions send a tracking event.
            trackTaskCompletedAction(ctx, taskAction);
        } else if (action instanceof RealmShoppingItemAction) {
            RealmShoppingItemAction shoppingItemAction = (RealmShoppingItemAction) action;
            realm.executeTransaction(realm1 -> getSyncQueue(realm1).addShoppingItemAction(shoppingItemAction));
        } else if (action instanceof RealmPickingSessionAction) {
            RealmPickingSessionAction pickingSessionAction = (RealmPickingSessionAction) action;
            realm.executeTransaction(realm1 -> getSyncQueue(realm1).addPickingSessionAction(pickingSessionAction));
        }
        startSync(ctx);
        realm.close();
    }

    public void startSync(Context ctx) {
        applicationContext = ctx.getApplicationContext();

        Realm realm;

        try {
            realm = Realm.getDefaultInstance();
        } catch (IllegalStateException e) {
            // Only the "Realm not initialised" failure is recovered, by initialising with the
            // application context and retrying once. Any other IllegalStateException abandons this
            // sync attempt.
            if (!e.getMessage().contains("Call `Realm.init(Context)` before creating a RealmConfiguration")) {
                //We were not able to create a realm instance so sync will not complete.
                log.error("startSync realm creation failure... not syncing");
                return;
            } else {
                Realm.init(ctx.getApplicationContext());
                realm = Realm.getDefaultInstance();
            }
        }


        RealmSyncQueue syncQueue = getSyncQueue(realm);

        // An empty queue ends the chain; this is the normal exit once onActionSynced has deleted
        // the last action.
        if (syncQueue.getCount() == 0) {
            realm.close();
            log.debug("No actions found to sync.");
            return;
        }

        SyncableAction action = syncQueue.getNextAction();

        if (action == null) {
            realm.close();
            return;
        }

        // The status change must run inside a transaction because the action is a managed Realm
        // object.
        realm.executeTransaction(realm1 -> action.setSyncStatus(SyncableAction.SyncStatus.syncing));

        //Execute next queued action
        SyncActionApiEndpoint endpoint = new SyncActionApiEndpoint(action.getPath(), action.getMethod(), action.getParameters(ctx), action.getId());
        // The endpoint was given the action id, and onActionSynced uses that id to find the record
        // again, so no Realm object is held past the close below.
        endpoint.perform(ctx, this);

        realm.close();
    }


    /**
     * Replays queued task and job actions onto local data. It starts at getNextAction and, after
     * each one, asks for the next action after that action's date.
     */
    public void applySyncQueueActions() {
        Realm realm = Realm.getDefaultInstance();

        RealmSyncQueue syncQueue = getSyncQueue(realm);

        SyncableAction action = syncQueue.getNextAction();

        if (action == null) {
            realm.close();
            return;
        }

        //apply the queued local actions in date order, at most once per queued item
        int originalSize = syncQueue.getCount();
        int appliedCount = 0;
        do {
            log.debug("Applying queued action: " + action.toString());
            Date dateCompleted = null;
            if (action instanceof RealmTaskAction) {
                RealmTaskAction taskAction = (RealmTaskAction) action;
                taskAction.applyActionToTask(realm);
                dateCompleted = taskAction.getDateCompleted();
            } else if (action instanceof RealmJobAction) {
                RealmJobAction jobAction = (RealmJobAction) action;
                jobAction.applyActionToJob(realm);
                dateCompleted = jobAction.getDate();
            }
            // Shopping-item and picking-session actions, and any task or job action without a
            // date, leave dateCompleted null. Reaching one of them ends the replay at that point.
            if (dateCompleted == null) {
                break;
            }
            action = syncQueue.getNextActionAfterDate(dateCompleted);
            appliedCount++;
        } while (action != null && appliedCount <= originalSize);

        realm.close();
    }

    public int getSyncQueueCount() {
        Realm realm = Realm.getDefaultInstance();
        RealmSyncQueue syncQueue = getSyncQueue(realm);
        int count = syncQueue.getCount();
        realm.close();
        return count;
    }


    /**
     * Reads every row of all four action tables, not just the queue's entries. It gathers them
     * into one list so that a single transaction resets them all to idle, whatever their previous
     * status was, including error and syncing.
     */
    private void setAllItemsToIdle() {
        Realm realm = Realm.getDefaultInstance();
        final ArrayList<SyncableAction> itemList = new ArrayList<>();
        RealmResults<RealmJobAction> jobItems = realm.where(RealmJobAction.class).findAll();
        RealmResults<RealmTaskAction> taskItems = realm.where(RealmTaskAction.class).findAll();
        RealmResults<RealmShoppingItemAction> shoppingItems = realm.where(RealmShoppingItemAction.class).findAll();
        RealmResults<RealmPickingSessionAction> pickingSessionItems = realm.where(RealmPickingSessionAction.class).findAll();

        itemList.addAll(jobItems);
        itemList.addAll(taskItems);
        itemList.addAll(shoppingItems);
        itemList.addAll(pickingSessionItems);

        realm.executeTransaction(realm2 -> {
            for (SyncableAction item : itemList) {
                item.setSyncStatus(SyncableAction.SyncStatus.idle);
            }
        });
        realm.close();
    }

    /**
     * Resets all action statuses before restarting, so actions left in error or syncing state are
     * idle when startSync picks the next one.
     */
    public void retrySync(Context ctx) {
        setAllItemsToIdle();
        startSync(ctx);
    }

    /**
     * Handles three cases. No connection or no network response returns at once: no record changes
     * and no startSync, so the action stays syncing and the chain pauses. A 4xx code other than
     * NEEDS_APP_UPDATE_HTTP_CODE is logged but leaves error false, so the action is deleted like a
     * success; for example, 404 / 100 == 4 leads to deletion. Any other code, for example 503 or
     * the update code, marks the action as error.
     */
    @Override
    public void onActionSynced(String actionId, JsonObject jsonResponse, VolleyError volleyError) {
        boolean error = false;
        if (volleyError != null) {
            if (volleyError instanceof NoConnectionError || volleyError.networkResponse == null) {
                //we have no connection so stop syncing.
                log.debug("No network.  Pausing sync.");
                return;
            } else if (volleyError.networkResponse.statusCode / 100 == 4 && volleyError.networkResponse.statusCode != NetworkUtil.NEEDS_APP_UPDATE_HTTP_CODE) {
                //if code is of 4xx (except for HTTP error code 426) series that means bad request... Something went wrong on client side
                log.error(NetworkUtil.getVolleyErrorBody(volleyError).toString());
            } else {
                error = true;
            }
        }

        // Copied into a new local because error is reassigned above, and the lambda may only
        // capture effectively final variables.
        boolean isFailed = error;
        Realm realm = Realm.getDefaultInstance();
        // The id is searched in all four action tables inside one transaction. Whichever table
        // holds it has that row deleted on success or flagged error on failure.
        realm.executeTransaction(realm1 -> {
            RealmTaskAction taskAction = realm1.where(RealmTaskAction.class).equalTo("id", actionId).findFirst();
            if (taskAction != null) {
                if (isFailed) {
                    taskAction.setSyncStatus(SyncableAction.SyncStatus.error);
                    log.error("Error syncing action for task " + taskAction.getTaskId() + ":\n" + NetworkUtil.getVolleyErrorBody(volleyError).toString());
                } else {
                    taskAction.deleteFromRealm();
                }
            }

            RealmJobAction jobAction = realm1.where(RealmJobAction.class).equalTo("id", actionId).findFirst();
            if (jobAction != null) {
                if (isFailed) {
                    jobAction.setSyncStatus(SyncableAction.SyncStatus.error);
                    log.error("Error syncing action for job " + jobAction.getJobId() + ":\n" + NetworkUtil.getVolleyErrorBody(volleyError).toString());
                } else {
                    jobAction.deleteFromRealm();
                }
            }

            RealmShoppingItemAction shoppingItemAction = realm1.where(RealmShoppingItemAction.class).equalTo("id", actionId).findFirst();
            if (shoppingItemAction != null) {
                if (isFailed) {
                    shoppingItemAction.setSyncStatus(SyncableAction.SyncStatus.error);
                    log.error("Error syncing action for shopping item " + shoppingItemAction.getRequestedItemId() + ":\n" + NetworkUtil.getVolleyErrorBody(volleyError).toString());
                } else {
                    shoppingItemAction.deleteFromRealm();
                }
            }

            RealmPickingSessionAction pickingSessionAction = realm1.where(RealmPickingSessionAction.class).equalTo("id", actionId).findFirst();
            if (pickingSessionAction != null) {
                if (isFailed) {
                    pickingSessionAction.setSyncStatus(SyncableAction.SyncStatus.error);
                    log.error("Error syncing action for picking session:" + "\n" + NetworkUtil.getVolleyErrorBody(volleyError).toString());
                } else {
                    pickingSessionAction.deleteFromRealm();
                }
            }
        });

        // Runs after both success and failure, so a failed action does not stop the chain.
        startSync(applicationContext);

        realm.close();
    }


    /**
     * Builds job_id, task_id and task_type parameters. A JSONException while building them skips
     * the event without affecting queueAction.
     */
    private void trackTaskCompletedAction(Context ctx, RealmTaskAction action) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("job_id", action.getJobId());
            jsonParams.put("task_id", action.getTaskId());
            jsonParams.put("task_type", action.getTaskType());
            TrackingUtil.trackEvent(ctx, "job_task_completed__action", jsonParams, true);
        } catch (JSONException e) {
        }
    }
}
