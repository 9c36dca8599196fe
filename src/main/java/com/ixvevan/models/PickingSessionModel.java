/*
 * Reads one picking session from Realm and splits its requested items into to-do and done. The
 * constructor builds the queries. getToDoItems checks each requested item for a picked record in
 * this session, getDoneItems returns detached picked items, and removePickedItem deletes a pick so
 * its item returns to the to-do list. getDefaultSmsBody chooses a message from those counts.
 */
package com.ixvevan.models;

import android.content.Context;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmPickingSession;
import com.ixvevan.realmmodels.RealmShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingOrder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PickingSessionModel {
    private Logger log = LoggerFactory.getLogger(PickingSessionModel.class);

    private int pickingSessionId;
    private Realm realm;

    private RealmPickingSession pickingSession;
    private RealmResults<RealmShoppingItem> requestedItems;
    private RealmResults<RealmPickedShoppingItem> pickedItems;

    public PickingSessionModel(Realm realm, int pickingSessionId) {
        this.realm = realm;
        this.pickingSessionId = pickingSessionId;

        pickingSession = realm.where(RealmPickingSession.class)
            .equalTo("id", this.pickingSessionId)
            .findFirst();

        requestedItems = realm.where(RealmShoppingItem.class)
            .equalTo("pickingSessionId", this.pickingSessionId)
            .findAll();

        pickedItems = realm.where(RealmPickedShoppingItem.class)
                .equalTo("pickingSessionId", this.pickingSessionId)
                .findAll();
    }

    public List<RealmShoppingItem> getToDoItems() {
        ArrayList<RealmShoppingItem> toDoItems = new ArrayList<>();
        for (RealmShoppingItem requestedItem : requestedItems) {
            // One query per requested item, so the cost grows with the number of requested items.
            RealmPickedShoppingItem pickedItem = realm
                    .where(RealmPickedShoppingItem.class)
                    .equalTo("requestedItemId", requestedItem.getId())
                    .and()
                    .equalTo("pickingSessionId", pickingSessionId)
                    .findFirst();

            if (pickedItem == null) {
                toDoItems.add(requestedItem);
            }
        }
        return toDoItems;
    }

    public List<RealmPickedShoppingItem> getDoneItems() {
        return realm.copyFromRealm(pickedItems);
    }

    public void removePickedItem(int requestedItemId) {
        // Matches on requestedItemId within this session.
        RealmPickedShoppingItem pickedItem = realm
                .where(RealmPickedShoppingItem.class)
                .equalTo("requestedItemId", requestedItemId)
                .and()
                .equalTo("pickingSessionId", pickingSessionId)
                .findFirst();

        if (pickedItem != null) {
            // The pickedItems results follow the deletion, so the counts used by getDefaultSmsBody
            // change with it.
            realm.executeTransaction(r -> pickedItem.deleteFromRealm());
        }
    }

    public String getDefaultSmsBody(Context context) {
        String defaultSmsBody = "";
        // No picks gives the starting message with the first order's due time, such as "3:05PM".
        // Picks with nothing left to do gives the completed message. Anything else gives an empty
        // string.
        if (pickedItems.size() == 0) {
            DateFormat df = new SimpleDateFormat("h:mma");
            RealmShoppingOrder firstOrder = pickingSession.getOrders().first();
            defaultSmsBody = context.getString(R.string.sms_body_starting_order, df.format(firstOrder.getDueAt()));
        } else if (getToDoItems().size() == 0) {
            defaultSmsBody = context.getString(R.string.sms_body_completed_order);
        }

        return defaultSmsBody;
    }
}
