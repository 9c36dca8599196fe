// Stand-in for the AWS Android SDK (com.amazonaws.mobile.client.AWSMobileClient, the 2.6/2.7
// initialize(Context).execute() form): loads res/raw/awsconfiguration.json; no AWS sign-in here.
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

public class AWSMobileClient {
    private static final AWSMobileClient instance = new AWSMobileClient();
    private AWSConfiguration configuration;

    public static AWSMobileClient getInstance() {
        return instance;
    }

    public InitializeBuilder initialize(Context context) {
        return new InitializeBuilder(context);
    }

    public class InitializeBuilder {
        private final Context context;

        InitializeBuilder(Context context) {
            this.context = context;
        }

        /**
         * Only reads the raw configuration and keeps it; unlike the SDK's execute, it builds no
         * credentials provider.
         */
        public void execute() {
            int id = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
            configuration = new AWSConfiguration(context, id);
        }
    }
}
