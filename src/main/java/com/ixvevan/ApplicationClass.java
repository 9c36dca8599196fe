package com.ixvevan;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.helpers.UploadManager;
import com.ixvevan.jobs.JyveDailyJobNotif;
import com.ixvevan.jobs.JyveJobCreator;
import com.ixvevan.jobs.JyveSyncJob;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.usecases.environment.EnvironmentConfigurationUseCase;
import com.launchdarkly.android.LDClient;
import com.launchdarkly.android.LDConfig;
import com.launchdarkly.android.LDUser;
import com.segment.analytics.Analytics;
import com.segment.analytics.ConnectionFactory;
import com.sendbird.android.SendBird;

import io.realm.Realm;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * The app's process: opens Realm, registers the background jobs, resumes the sync and upload
 * queues, starts chat and reports network changes. Also the API base URL and feature flags.
 */
public class ApplicationClass extends Application {

    /**
     * Overrides the configured base URL when set, e.g. http://127.0.0.1:8080/ for a local backend.
     */
    private static final String BASE_URL_PROPERTY = "jyve.base.url";
    private static final String SEGMENT_WRITE_KEY = "jyver-android";
    private static final String SENDBIRD_APP_ID = "00000000-0000-0000-0000-000000000000";
    private static final String LAUNCHDARKLY_MOBILE_KEY = "mob-00000000-0000-0000-0000-000000000000";
    private static final String FORCE_ETA_START_BUTTON_FLAG = "force-eta-start-button";

    private static ApplicationClass instance;
    private static Realm defaultRealm;
    private static LDClient launchDarklyClient;
    private static Analytics analytics;

    public static ApplicationClass getInstance() {
        return instance;
    }

    /**
     * A Realm kept open for the whole process, for the main thread's screens.
     */
    public static Realm getDefaultRealm() {
        return defaultRealm;
    }

    public static boolean isProdBuild() {
        return "release".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isDevBuild() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Realm.init(this);
        defaultRealm = Realm.getDefaultInstance();

        JobManager.create(this).addJobCreator(new JyveJobCreator());
        // A notice each morning about today's expiring jobs, and a sync whenever online.
        DailyJob.schedule(new JobRequest.Builder(JyveDailyJobNotif.TAG), TimeUnit.HOURS.toMillis(8), TimeUnit.HOURS.toMillis(9));
        new JobRequest.Builder(JyveSyncJob.TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .schedule();

        SendBird.init(SENDBIRD_APP_ID, this);

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = NetworkUtil.isNetworkAvailable(context);
                NetworkUtil.notifyListenersOfNetworkChange(connected);
                if (connected) {
                    SyncManager.getInstance().retrySync(context);
                    UploadManager.getInstance().uploadNextQueuedImage(context);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Nothing is in flight at launch, so actions and uploads left mid-way go out again.
        SyncManager.getInstance().retrySync(this);
        UploadManager.getInstance().retryUploads(this);
    }

    /**
     * The QA dashboard's choice, unless the jyve.base.url system property is set.
     */
    public String getBaseUrl() {
        String override = System.getProperty(BASE_URL_PROPERTY);
        return override != null ? override : new EnvironmentConfigurationUseCase(this).getBaseUrl();
    }

    /**
     * res/raw/awsconfiguration.json, read by AWSConfiguration.
     */
    public int getAwsConfigKey() {
        return R.raw.awsconfiguration;
    }

    /**
     * The Segment client, also set as Segment's singleton for Analytics.with. Made on first use:
     * Segment will not start without the INTERNET permission, which a test host grants only after
     * onCreate. Against a local backend, events go there instead of to Segment.
     */
    public static synchronized Analytics getAnalytics() {
        if (analytics == null) {
            Analytics.Builder builder = new Analytics.Builder(instance, SEGMENT_WRITE_KEY);
            if (System.getProperty(BASE_URL_PROPERTY) != null) {
                builder.connectionFactory(new ConnectionFactory() {
                    @Override
                    protected HttpURLConnection openConnection(String url) throws IOException {
                        return super.openConnection(instance.getBaseUrl() + "analytics" + Uri.parse(url).getPath());
                    }
                });
            }
            analytics = builder.build();
            Analytics.setSingletonInstance(analytics);
        }
        return analytics;
    }

    /**
     * Starts the feature flag client for the signed-in user; later calls keep the first client.
     */
    public static synchronized void initLaunchDarkly(Application application) {
        if (launchDarklyClient != null) {
            return;
        }
        RealmUser user = CredentialsManager.getInstance().getUser();
        LDConfig config = new LDConfig.Builder().setMobileKey(LAUNCHDARKLY_MOBILE_KEY).build();
        LDUser ldUser = new LDUser.Builder(user != null ? String.valueOf(user.getId()) : "anonymous")
                .email(user != null ? user.getEmail() : null)
                .build();
        launchDarklyClient = LDClient.init(application, config, ldUser, 0);
    }

    /**
     * Null until initLaunchDarkly has run.
     */
    public static LDClient getLaunchDarklyClient() {
        return launchDarklyClient;
    }

    /**
     * Whether a job that needs a planned start time can only be started once it has one. Off
     * until the flag client runs.
     */
    public boolean isForceETAStartButtonEnabledFlag() {
        return launchDarklyClient != null && launchDarklyClient.boolVariation(FORCE_ETA_START_BUTTON_FLAG, false);
    }
}
