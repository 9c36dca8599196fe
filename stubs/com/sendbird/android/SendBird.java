// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.SendBird): one process-local chat
// service; channels and messages live in memory, callbacks are posted to the main looper.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SendBird {

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface RegisterPushTokenWithStatusHandler {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    public enum PushTokenRegistrationStatus { SUCCESS, PENDING, ERROR }

    /** Told about messages from other users; this process holds no other user, so none arrive. */
    public static abstract class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);
    }

    static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String appId;
    private static User currentUser;

    public static boolean init(String appId, Context context) {
        SendBird.appId = appId;
        return true;
    }

    public static void connect(String userId, ConnectHandler handler) {
        if (appId == null) {
            post(() -> handler.onConnected(null, new SendBirdException("SendBird instance hasn't been initialized.", 800100)));
            return;
        }
        currentUser = new User(userId, "");
        User user = currentUser;
        post(() -> handler.onConnected(user, null));
    }

    public static void disconnect(DisconnectHandler handler) {
        currentUser = null;
        if (handler != null) post(handler::onDisconnected);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    /** Without a connection registration stays pending, as in the SDK; there is no push service here. */
    public static void registerPushTokenForCurrentUser(String token, RegisterPushTokenWithStatusHandler handler) {
        PushTokenRegistrationStatus status = currentUser != null ? PushTokenRegistrationStatus.SUCCESS : PushTokenRegistrationStatus.PENDING;
        if (handler != null) post(() -> handler.onRegistered(status, null));
    }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        channelHandlers.put(identifier, handler);
    }

    public static ChannelHandler removeChannelHandler(String identifier) {
        return channelHandlers.remove(identifier);
    }

    static SendBirdException notConnected() {
        return currentUser == null ? new SendBirdException("Connection must be made before you send a request.", 800101) : null;
    }

    static void post(Runnable r) {
        mainHandler.post(r);
    }
}
