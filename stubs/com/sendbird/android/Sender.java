// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.Sender: the user who sent a message).
package com.sendbird.android;

public class Sender extends User {
    Sender(User user) {
        super(user.getUserId(), user.getNickname());
    }
}
