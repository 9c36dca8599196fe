/*
 * Finds stores with jobs inside a map area. Callers set bounds and filters through the setters,
 * then loadFromAPI sends one request with them and this class receives the reply as its own
 * listener. onResponse replaces the store map, takes the earliest claimable date over all stores,
 * and notifies the listener. getSortedStores orders a copy of the stores by the chosen method.
 * trackLoadingEvent reports the loaded stores and jobs in distance order.
 */
package com.ixvevan.models;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.gson.store.Store;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.FindJyvesApiEndpoint;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.realmmodels.RealmStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindJobsModel extends APIModel implements JyveApiEndpoint.JyveApiListener<StoreResponse> {

    private Logger log = LoggerFactory.getLogger(FindJobsModel.class);
    private static final String TAG = "FindJobsModel";

    private LatLngBounds bounds;
    private Date selectedDate;

    private Boolean showJyveAlongs = false;
    private boolean requestDemoData = false;
    private ArrayList<Integer> brandIds;
    private ArrayList<Integer> achievementIds;

    /**
     * Used by getSortedStores() without an argument until setSortMethod changes it.
     */
    private RealmStore.StoreSortMethod sortMethod = RealmStore.StoreSortMethod.DISTANCE;

    /**
     * Keyed by store id, so when two results share an id the later one wins.
     */
    private Map<Integer, RealmStore> stores = new HashMap<>();
    /**
     * Stays null when no store in the last response reported a claimable date.
     */
    private Date earliestClaimableDate;

    @Override
    public void loadFromAPI(Context context) {
        // Without bounds no request is sent and the listener is not called.
        if (bounds == null)
            return;

        // The corners go in as south latitude, east longitude, north latitude, west longitude,
        // matching the endpoint's parameter order.
        new FindJyvesApiEndpoint(bounds.southwest.latitude,
                bounds.northeast.longitude,
                bounds.northeast.latitude,
                bounds.southwest.longitude,
                selectedDate,
                showJyveAlongs,
                brandIds,
                achievementIds,
                requestDemoData
        ).perform(context, this);

        // we don't want other loads to use the demo data flag
        requestDemoData = false;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public void setSelectedDate(Date date) {
        this.selectedDate = date;
    }

    /**
     * Takes effect only for the next loadFromAPI, which clears it after sending.
     */
    public void setRequestDemoData(boolean requestDemoData) {
        this.requestDemoData = requestDemoData;
    }

    public void setShowJyveAlongs(Boolean showJyveAlongs) {
        this.showJyveAlongs = showJyveAlongs;
    }

    public void setBrandIds(ArrayList<Integer> brandIds) {
        this.brandIds = brandIds;
    }

    public void setAchievementIds(ArrayList<Integer> achievementIds) {
        this.achievementIds = achievementIds;
    }

    public void setSortMethod(RealmStore.StoreSortMethod sortMethod) {
        this.sortMethod = sortMethod;
    }

    public Date getEarliestClaimableDate() {
        return this.earliestClaimableDate;
    }

    /**
     * A live view of the map's values, so its contents change when the next response replaces the
     * map.
     */
    public Collection<RealmStore> getStores() {
        return stores.values();
    }

    public List<RealmStore> getSortedStores() {
        return getSortedStores(sortMethod);
    }

    private List<RealmStore> getSortedStores(RealmStore.StoreSortMethod method) {
        // Sorting a copy leaves the map untouched. Every ordering here is ascending, so PAYOUT
        // puts 8.0 before 12.5, the lowest payout first.
        List<RealmStore> stores = new ArrayList<>(getStores());

        switch (method) {
            case PAYOUT:
                Collections.sort(stores, (RealmStore rs1, RealmStore rs2) -> Double.compare(rs1.getStatsForNobody().getPayout(),rs2.getStatsForNobody().getPayout()));
                break;
            // Stores with unknown distance sort after all stores with a known distance.
            case DISTANCE:
                Collections.sort(stores, (RealmStore rs1, RealmStore rs2) -> {
                    if (rs1.getDistanceInMiles() == null || rs2.getDistanceInMiles() == null) {
                        // Reached when at least one distance is null. Boolean.compare(false, true)
                        // is negative, so a store with a known distance comes first, and two
                        // unknowns compare equal.
                        return Boolean.compare(rs1.getDistanceInMiles() == null, rs2.getDistanceInMiles() == null);
                    }
                    return Double.compare(rs1.getDistanceInMiles(), rs2.getDistanceInMiles());
                });
                break;
            case NUM_JYVES:
                // The subtraction gives ascending order: counts 3 and 5 give -2, so the store with
                // fewer jobs comes first.
                Collections.sort(stores, (RealmStore rs1, RealmStore rs2) -> rs1.getStatsForNobody().getJobCount() - rs2.getStatsForNobody().getJobCount());
                break;
            case URGENCY:
                Collections.sort(stores, (RealmStore rs1, RealmStore rs2) -> rs1.getStatsForNobody().getUrgentJobCount() - rs2.getStatsForNobody().getUrgentJobCount());
                break;
        }

        return stores;
    }

    public RealmStore getStoreById(int id) {
        return stores.get(id);
    }

    public Boolean getShowJyveAlongs() {
        return showJyveAlongs;
    }

    public ArrayList<Integer> getBrandIds() {
        return brandIds;
    }

    public ArrayList<Integer> getAchievementIds() {
        return achievementIds;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void trackLoadingEvent(Context context) {
        ArrayList<Integer> storeIds = new ArrayList<>();
        ArrayList<Integer> jobIds = new ArrayList<>();
        int jobCount = 0;
        RealmStore nearestStore = null;

        // Distance order makes the first store in the loop the nearest one.
        List<RealmStore> storesSortedByDistance = getSortedStores(RealmStore.StoreSortMethod.DISTANCE);

        for (RealmStore store : storesSortedByDistance) {
            storeIds.add(store.getId());
            jobIds.addAll(store.getAvailableJobIds());
            // The total comes from each store's stats, not from the length of jobIds.
            jobCount += store.getStatsForNobody().getJobCount();

            // Set only once, so this ends up as the first, nearest store in that distance order.
            if (nearestStore == null) {
                nearestStore = store;
            }
        }

        TrackingUtil.trackJyvesLoaded(
                context,
                storeIds,
                jobIds,
                bounds,
                jobCount,
                stores.size(),
                LocationManager.getInstance(context).getUserLatLngString(),
                nearestStore
        );
    }

    @Override
    public void onResponse(StoreResponse response, VolleyError error) {
        if (error == null) {
            // Reset so the earliest date reflects only this response. If the response has no
            // results, the date stays null while the old stores are kept.
            earliestClaimableDate = null;

            if (response != null && response.getResults() != null) {
                // Cleared only when results are present, so a reply without results keeps the
                // previous stores but still notifies the listener.
                stores.clear();
                for (Store store : response.getResults()) {
                    RealmStore rStore = new RealmStore(store);
                    stores.put(rStore.getId(), rStore);

                    // Keeps the minimum. If the current date is 10:00 and this store reports 9:00,
                    // after() is true and 9:00 replaces it.
                    if (rStore.getStatsForNobody().getEarliestClaimableDate() != null
                            && (earliestClaimableDate == null || earliestClaimableDate.after(rStore.getStatsForNobody().getEarliestClaimableDate()))) {
                        earliestClaimableDate = rStore.getStatsForNobody().getEarliestClaimableDate();
                    }
                }
            }
            if (listener != null) {
                listener.onModelChange();
            }
        } else {
            // The error body is logged before the listener hears of the failure.
            log.error(NetworkUtil.getVolleyErrorBody(error).toString());
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
