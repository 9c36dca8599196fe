// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.User).
package com.sendbird.android;

/**
 * A chat user held as a fixed id and nickname.
 */
public class User {
    private final String userId;
    private final String nickname;

    User(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "User{userId='" + userId + "', nickname='" + nickname + "'}";
    }
}
