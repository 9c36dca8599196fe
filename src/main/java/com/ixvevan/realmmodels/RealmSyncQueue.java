/*
 * Keeps every action waiting to be sent to the server in four Realm lists, one per action kind,
 * and chooses which one goes next. Callers append through the add methods. The sender calls
 * getNextAction or getNextActionAfterDate to get the oldest idle, dated action across all four
 * lists, so actions leave in date order, not grouped by kind.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.Util.SyncableAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface;

/**
 * The actions waiting to be sent to the server, one list per kind. A single row is kept.
 */
public class RealmSyncQueue extends RealmObject implements com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface {

    private RealmList<RealmPickingSessionAction> pickingSessionActions;
    private RealmList<RealmShoppingItemAction> shoppingItemActions;
    private RealmList<RealmJobAction> jobActions;
    private RealmList<RealmTaskAction> taskActions;

    /**
     * All four lists are filled here, so getCount and getNextActionAfterDate never meet a null
     * list on a queue built with this constructor.
     */
    public RealmSyncQueue() {
        pickingSessionActions = new RealmList<>();
        shoppingItemActions = new RealmList<>();
        jobActions = new RealmList<>();
        taskActions = new RealmList<>();
    }

    /**
     * Every queued action, whatever its status.
     */
    public int getCount() {
        return pickingSessionActions.size() + shoppingItemActions.size() + jobActions.size() + taskActions.size();
    }

    /**
     * The oldest idle action of any kind, or null.
     */
    public SyncableAction getNextAction() {
        return getNextActionAfterDate(null);
    }

    /**
     * The oldest idle action dated after date (any date when null), or null.
     */
    public SyncableAction getNextActionAfterDate(Date date) {
        // The four lists are merged into one plain list so actions of different kinds can be
        // compared by date in a single pass.
        List<SyncableAction> actions = new ArrayList<>();
        actions.addAll(taskActions);
        actions.addAll(jobActions);
        actions.addAll(shoppingItemActions);
        actions.addAll(pickingSessionActions);
        SyncableAction next = null;
        for (SyncableAction action : actions) {
            // Actions that are not idle, or that have no date, never compete.
            if (action.getSyncStatus() != SyncableAction.SyncStatus.idle || action.getDate() == null) continue;
            // The test is strict: an action dated exactly at date is skipped, so passing the last
            // sent action's date moves past it.
            if (date != null && !action.getDate().after(date)) continue;
            // On a date tie the action met first is kept. Given the merge order, task actions win
            // over job actions, which win over shopping item actions, which win over picking
            // session actions.
            if (next == null || action.getDate().before(next.getDate())) next = action;
        }
        return next;
    }

    public void addJobAction(RealmJobAction action) {
        // Each add only appends. On a managed queue the caller must be inside a Realm write
        // transaction.
        jobActions.add(action);
    }

    public void addTaskAction(RealmTaskAction action) {
        taskActions.add(action);
    }

    public void addShoppingItemAction(RealmShoppingItemAction action) {
        shoppingItemActions.add(action);
    }

    public void addPickingSessionAction(RealmPickingSessionAction action) {
        pickingSessionActions.add(action);
    }

    // Realm accessors of the stored fields.
    public RealmList<RealmPickingSessionAction> realmGet$pickingSessionActions() { return pickingSessionActions; }
    public void realmSet$pickingSessionActions(RealmList<RealmPickingSessionAction> value) { this.pickingSessionActions = value; }
    public RealmList<RealmShoppingItemAction> realmGet$shoppingItemActions() { return shoppingItemActions; }
    public void realmSet$shoppingItemActions(RealmList<RealmShoppingItemAction> value) { this.shoppingItemActions = value; }
    public RealmList<RealmJobAction> realmGet$jobActions() { return jobActions; }
    public void realmSet$jobActions(RealmList<RealmJobAction> value) { this.jobActions = value; }
    public RealmList<RealmTaskAction> realmGet$taskActions() { return taskActions; }
    public void realmSet$taskActions(RealmList<RealmTaskAction> value) { this.taskActions = value; }
}
