/*
 * One Gson-filled page of notifications, read back through getResults.
 */
package com.ixvevan.gson.notif;

import java.util.List;

public class NotifResponse {

    private List<Notif> results;

    public List<Notif> getResults() {
        return results;
    }
}
