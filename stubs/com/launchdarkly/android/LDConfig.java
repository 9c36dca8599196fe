// Stand-in for the LaunchDarkly Android SDK 2.x (com.launchdarkly.android.LDConfig).
package com.launchdarkly.android;

/**
 * Builder that stores the mobile key as given.
 */
public class LDConfig {
    private final String mobileKey;

    private LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static class Builder {
        private String mobileKey;

        public Builder setMobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
