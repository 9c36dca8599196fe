/*
 * A sync queue whose only fields are four lists of action objects, one per kind: picking-session,
 * shopping-item, job and task actions. Each list is typed to its own action class, so the kinds
 * are kept apart and never mixed in one list.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmPickingSessionAction;
import com.ixvevan.realmmodels.RealmShoppingItemAction;
import com.ixvevan.realmmodels.RealmTaskAction;

public interface com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface {
    public RealmList<RealmPickingSessionAction> realmGet$pickingSessionActions();
    public void realmSet$pickingSessionActions(RealmList<RealmPickingSessionAction> value);
    public RealmList<RealmShoppingItemAction> realmGet$shoppingItemActions();
    public void realmSet$shoppingItemActions(RealmList<RealmShoppingItemAction> value);
    public RealmList<RealmJobAction> realmGet$jobActions();
    public void realmSet$jobActions(RealmList<RealmJobAction> value);
    public RealmList<RealmTaskAction> realmGet$taskActions();
    public void realmSet$taskActions(RealmList<RealmTaskAction> value);
}
