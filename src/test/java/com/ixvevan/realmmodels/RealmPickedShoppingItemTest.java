/*
 * Reads a picking session from server JSON, with four requested items and three picks that are
 * given in reverse order, and stores it. It then checks that PickingSessionModel leaves only the
 * unpicked item to do, and that ShoppingListDoneAdapter lists the picks in requested-item order,
 * each with its status.
 */
package com.ixvevan.realmmodels;

import com.google.gson.GsonBuilder;
import com.ixvevan.adapters.ShoppingListDoneAdapter;
import com.ixvevan.gson.jds.PickingSession;
import com.ixvevan.models.PickingSessionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

/** A picking session as the server returns it, stored as PickingSessionActivity stores it. */
@RunWith(RobolectricTestRunner.class)
public class RealmPickedShoppingItemTest {

    @Test
    public void eachPickShowsAsFoundSubstitutedOrNotFoundAndTheRestStayToDo() {
        // Pick "a" is marked both not found and substituted and shows as NOT_FOUND, so not_found
        // decides.
        String picked = "{\"generated_id\":\"a\",\"requested_line_item_id\":3,\"not_found\":true,\"substituted\":true},"
                + "{\"generated_id\":\"b\",\"requested_line_item_id\":2,\"substituted\":true,\"name\":\"Greek yogurt 32 oz\"},"
                + "{\"generated_id\":\"c\",\"requested_line_item_id\":1,\"quantity\":2}";
        PickingSession session = new GsonBuilder().create().fromJson("{\"id\":7,\"requested_line_items\":[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":4}],"
                + "\"picked_line_items\":[" + picked + "]}", PickingSession.class);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new RealmPickingSession(session)));

        PickingSessionModel model = new PickingSessionModel(realm, 7);
        // Item 4 has no pick, so it is the only one still to do.
        assertEquals(1, model.getToDoItems().size());
        assertEquals(4, model.getToDoItems().get(0).getId());
        ShoppingListDoneAdapter done = new ShoppingListDoneAdapter(null);
        done.setList(model.getDoneItems());
        done.notifyData();
        List<String> shown = new ArrayList<>();
        for (RealmPickedShoppingItem item : done.getList()) shown.add(item.getRequestedItemId() + " " + item.getStatus());
        // The picks were given for items 3, 2, 1 but are listed as 1, 2, 3.
        assertEquals(Arrays.asList("1 AS_REQUESTED", "2 SUBSTITUTED", "3 NOT_FOUND"), shown);
    }
}
