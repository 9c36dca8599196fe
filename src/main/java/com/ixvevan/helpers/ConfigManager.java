/*
 * Holds app configuration values in a static cache. The cache is filled from the stored Realm
 * record, or failing that from a bundled default JSON asset, and is refreshed from the API.
 * updateFromApi fills the cache first; on success it replaces the cache with the server values and
 * saves them to Realm, and on error it only logs and keeps the current values. Every getter goes
 * through getConfigVars, which loads the cache lazily on first use and afterwards returns it
 * unchanged.
 */
package com.ixvevan.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvevan.Util.Util;
import com.ixvevan.gson.login.ConfigVars;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.ConfigUpdateApiEndpoint;
import com.ixvevan.realmmodels.RealmConfigVars;

import io.realm.Realm;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigManager {

    private static Logger log = LoggerFactory.getLogger(ConfigManager.class);

    private static RealmConfigVars configVars;
    /**
     * Measured in hours, as getExpiredJobGracePeriodInMillis shows.
     */
    private static int defaultGracePeriod = 4;

    public static void updateFromApi(Context context) {
        loadDefaultConfigIfNeeded(context);
        ConfigUpdateApiEndpoint endpoint = new ConfigUpdateApiEndpoint();
        endpoint.perform(context, (result, error) -> {
            if (error != null) {
                log.debug(NetworkUtil.getVolleyErrorBody(error).toString());
                return;
            }
            // The cache is replaced before the write, so getters see the server values from now
            // on.
            configVars = new RealmConfigVars(result);
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction((realm1) -> {
                // Inserts the record, or updates the stored one with the same primary key.
                RealmConfigVars in = realm1.copyToRealmOrUpdate(configVars);
            });
            realm.close();
        });
    }

    /**
     * Use the default config vars if we aren't given any
     * @param context
     */
    private static void loadDefaultConfigIfNeeded(Context context) {
        Realm realm = Realm.getDefaultInstance();
        configVars = realm.where(RealmConfigVars.class).findFirst();
        if (configVars != null) {
            // Detached before the Realm closes so the cached object stays readable afterwards.
            configVars = realm.copyFromRealm(configVars);
        }
        realm.close();

        if (configVars == null) {
            configVars = loadDefaultConfig();
        }
    }

    private static RealmConfigVars loadDefaultConfig() {
        String json = Util.loadJSONStringFromAsset("assets/default_config.json");
        Gson gson = new GsonBuilder().create();
        ConfigVars defaultConfig = gson.fromJson(json, ConfigVars.class);
        // Besides returning the defaults, this also sets the static cache itself.
        configVars = new RealmConfigVars(defaultConfig);
        return configVars;
    }

    private static RealmConfigVars getConfigVars() {
        // Loads only while the cache is empty. Once set, it changes again only through
        // updateFromApi.
        if (configVars == null) {
            Realm realm = Realm.getDefaultInstance();
            configVars = realm.where(RealmConfigVars.class).findFirst();
            if (configVars != null) {
                configVars = realm.copyFromRealm(configVars);
            } else {
                configVars = loadDefaultConfig();
            }
            realm.close();
        }
        return configVars;
    }

    public static List<String> getUnclaimChoices() {
        return getConfigVars().getUnclaimChoices();
    }

    public static List<String> getUnclaimChoicesWithin12() {
        return getConfigVars().getUnclaimChoicesWithin12();
    }

    public static List<String> getUnclaimChoicesAfterStart() {
        return getConfigVars().getUnclaimChoicesAfterStart();
    }

    public static List<String> getTshirtSizes() {
        return getConfigVars().getTshirtSizes();
    }

    public static double getExpiredJobGracePeriod() {
        RealmConfigVars configVars = getConfigVars();
        if (configVars == null) {
            return defaultGracePeriod;
        }
        return configVars.getExpiredJobGracePeriod();
    }

    public static long getExpiredJobGracePeriodInMillis() {
        // Converts hours to milliseconds: 4 hours gives 4 × 3,600,000 = 14,400,000. The cast drops
        // any fraction of a millisecond.
        return (long) (getExpiredJobGracePeriod() * 60 * 60 * 1000);
    }

    public static String getSupportPhoneNumber() {
        return getConfigVars().getMissionControlPhoneNumber();
    }

    public static String getSkillsHubHomepageUrl() {
        return getConfigVars().getSkillsHubHomepage();
    }

    public static String getSkillDemoPrepContent() {
        return getConfigVars().getSkillsDemoPrepContent();
    }

}
