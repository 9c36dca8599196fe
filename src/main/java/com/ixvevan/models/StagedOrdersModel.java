/*
 * Fetches staged shopping orders, writes each to Realm and keeps them in memory for getOrders,
 * which returns null before the first successful load. The listener is called without a null
 * check, so setListener must come before the response arrives.
 */
package com.ixvevan.models;

import android.content.Context;

import com.ixvevan.gson.jds.ShoppingOrder;
import com.ixvevan.network.endpoints.StagedOrdersApiEndpoint;
import com.ixvevan.realmmodels.RealmShoppingOrder;

import io.realm.Realm;

import java.util.ArrayList;

public class StagedOrdersModel extends APIModel {
    private Realm realm;
    ArrayList<RealmShoppingOrder> orders;

    public StagedOrdersModel(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void loadFromAPI(Context context) {
        new StagedOrdersApiEndpoint().perform(context, (response, error) -> {
            if (error != null) {
                listener.onError(error);
                return;
            }

            // Replaced on each response, so getOrders holds only the latest load.
            orders = new ArrayList<>();
            for (ShoppingOrder order : response.getResults()) {
                RealmShoppingOrder realmShoppingOrder = new RealmShoppingOrder(order);
                orders.add(realmShoppingOrder);
                // One transaction per order. An order with an existing primary key is updated in
                // place.
                realm.executeTransaction(r -> {
                    r.copyToRealmOrUpdate(realmShoppingOrder);
                });
            }

            listener.onModelChange();
        });
    }

    public ArrayList<RealmShoppingOrder> getOrders() {
        return orders;
    }
}
