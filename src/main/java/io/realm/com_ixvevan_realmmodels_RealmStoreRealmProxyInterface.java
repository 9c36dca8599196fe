/*
 * Realm reads and writes a store record with an int id through these pairs. The fields are address
 * and contact text, chain and timezone names, nullable coordinates and distance, to-many links to
 * jobs and notes, two to-one links to stats objects, matching claim and expiry dates, and an
 * increased-payout flag.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobNote;
import com.ixvevan.realmmodels.RealmStats;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmStoreRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$primarySelfId();
    public void realmSet$primarySelfId(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$zip();
    public void realmSet$zip(String value);
    public String realmGet$timezone();
    public void realmSet$timezone(String value);
    public String realmGet$chainName();
    public void realmSet$chainName(String value);
    public Double realmGet$latitude();
    public void realmSet$latitude(Double value);
    public Double realmGet$longitude();
    public void realmSet$longitude(Double value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public RealmList<RealmJob> realmGet$jobs();
    public void realmSet$jobs(RealmList<RealmJob> value);
    /**
     * statsForMe and statsForNobody are two separate to-one links of the same RealmStats type, so
     * one store can point at two different stats objects at once.
     */
    public RealmStats realmGet$statsForMe();
    public void realmSet$statsForMe(RealmStats value);
    public RealmStats realmGet$statsForNobody();
    public void realmSet$statsForNobody(RealmStats value);
    public RealmList<RealmJobNote> realmGet$notes();
    public void realmSet$notes(RealmList<RealmJobNote> value);
    /**
     * Like latitude and longitude, this is a boxed Double and may be null. The primitive
     * hasIncreasedPayout flag below always has a value.
     */
    public Double realmGet$distance();
    public void realmSet$distance(Double value);
    public Date realmGet$matchingClaimDate();
    public void realmSet$matchingClaimDate(Date value);
    public Date realmGet$matchingExpiresAtDate();
    public void realmSet$matchingExpiresAtDate(Date value);
    public boolean realmGet$hasIncreasedPayout();
    public void realmSet$hasIncreasedPayout(boolean value);
}
