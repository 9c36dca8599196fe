package com.ixvevan;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import com.ixvevan.gson.login.Login;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.LoginApiEndpoint;
import com.ixvevan.realmmodels.RealmUser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import sun.misc.Unsafe;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every app test shares: the backend stand-in on 127.0.0.1 with the app pointed at it, the
 * permissions a person grants on the first screen, and a way to let the main looper run until
 * something has happened.
 */
public abstract class AppTestSupport {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        allowPatch();
        server = BackendServer.start(0);
        System.setProperty("jyve.base.url", server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The session and the chat connection are kept statically and outlive a test: each test starts signed out. */
    @Before
    public void startSignedOut() {
        CredentialsManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        com.sendbird.android.SendBird.disconnect(null);
    }

    /** helpers.LocationManager keeps its instance (with an application and listeners) and the latest fix statically. */
    @Before
    public void startWithoutLocation() throws Exception {
        for (String name : new String[]{"instance", "lastKnownLocation"}) {
            Field field = com.ixvevan.helpers.LocationManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Segment's client outlives a test, but the setup it posts to the main looper is dropped when the
     * test that made it ends first; later events would then run against no integrations.
     */
    @Before
    public void keepAnalyticsUsable() throws Exception {
        Object analytics = ReflectionHelpers.getStaticField(ApplicationClass.class, "analytics");
        if (analytics != null && ReflectionHelpers.getField(analytics, "integrations") == null) {
            ReflectionHelpers.setField(analytics, "integrations", new java.util.LinkedHashMap<>());
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Segment's own thread takes the events a test sends. One it reaches after the test has ended
     * finds no test context, and its error ends that thread for the tests that follow.
     */
    @After
    public void letAnalyticsFinish() throws Exception {
        Object analytics = ReflectionHelpers.getStaticField(ApplicationClass.class, "analytics");
        Map<?, ?> running = analytics == null ? null : ReflectionHelpers.getField(analytics, "integrations");
        if (running == null) return;
        for (Object integration : running.values()) {
            if (!integration.getClass().getName().equals("com.segment.analytics.SegmentIntegration")) continue;
            CountDownLatch done = new CountDownLatch(1);
            ReflectionHelpers.<Handler>getField(integration, "handler").post(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a seeded user in as LoginActivity does: the app's login call, then CredentialsManager. */
    protected static void logIn(String email, String password) throws InterruptedException {
        AtomicReference<Login> login = new AtomicReference<>();
        new LoginApiEndpoint(email, password).perform(RuntimeEnvironment.getApplication(), (data, error) -> login.set(data));
        idleUntil(() -> login.get() != null);
        CredentialsManager.getInstance().logIn(new RealmUser(login.get().getUser(), login.get().getToken()));
    }

    /**
     * Sends one of the app's requests, e.g. {@code l -> new JobDetailsApiEndpoint(7).perform(app, l)}, and waits for its
     * answer. Assign it to a typed variable or write {@code AppTestSupport.<Job>await(...)}: a chained call infers Object.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T await(java.util.function.Consumer<com.ixvevan.network.endpoints.JyveApiEndpoint.JyveApiListener<T>> request) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept((response, error) -> answer.set(new Object[]{response, error}));
        idleUntil(() -> answer.get() != null);
        if (answer.get()[1] != null) throw new AssertionError("request failed: " + answer.get()[1]);
        return (T) answer.get()[0];
    }

    /**
     * Android's HttpURLConnection sends PATCH; the JDK's, which Volley uses on this host, refuses
     * it unless it is in its list of methods.
     */
    static void allowPatch() throws Exception {
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods),
                new String[]{"GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE", "PATCH"});
    }
}
