/*
 * Read-only delivery record with an id, a job count, a description and two timestamps; absent Date
 * fields stay null, while the int fields default to zero.
 */
package com.ixvevan.gson.job;

import java.util.Date;

public class Delivery {
    private int id;
    private int job_count;
    private String description;
    private Date estimated_at;
    private Date confirmed_at;

    public int getId() {
        return id;
    }

    public int getJob_count() {
        return job_count;
    }

    public String getDescription() {
        return description;
    }

    public Date getEstimated_at() {
        return estimated_at;
    }

    public Date getConfirmed_at() {
        return confirmed_at;
    }
}
