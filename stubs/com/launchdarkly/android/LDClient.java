// Stand-in for the LaunchDarkly Android SDK 2.x (com.launchdarkly.android.LDClient): no flag
// service here, so every flag answers the fallback the caller gives.
package com.launchdarkly.android;

import android.app.Application;

public class LDClient {
    private static LDClient instance;

    private LDClient() {
    }

    public static synchronized LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
        if (instance == null) {
            instance = new LDClient();
        }
        return instance;
    }

    public Boolean boolVariation(String flagKey, Boolean fallback) {
        return fallback;
    }
}
