// Stand-in for the LaunchDarkly Android SDK 2.x (com.launchdarkly.android.LDUser): whom flags are
// evaluated for.
package com.launchdarkly.android;

/**
 * Builder that stores the user key and email as given, unchecked.
 */
public class LDUser {
    private final String key;
    private final String email;

    private LDUser(String key, String email) {
        this.key = key;
        this.email = email;
    }

    public static class Builder {
        private final String key;
        private String email;

        public Builder(String key) {
            this.key = key;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public LDUser build() {
            return new LDUser(key, email);
        }
    }
}
