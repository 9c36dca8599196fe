// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): no Firebase
// project or push service here; the token is made once per process on this device.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
