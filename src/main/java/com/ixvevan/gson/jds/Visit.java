/*
 * Gson model for a visit's timing and settings: scheduled versus actual start and completion, a
 * buffer minute count read with the scheduled completion, and three feature flags.
 */
package com.ixvevan.gson.jds;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Visit {

    @SerializedName("id")
    private int id;
    /**
     * actualCompletedAt and actualStartedAt are null when their keys are absent or JSON null.
     */
    @SerializedName("actual_completed_at")
    private Date actualCompletedAt;
    @SerializedName("actual_started_at")
    private Date actualStartedAt;
    @SerializedName("order_audit_enabled")
    private boolean orderAuditEnabled;
    @SerializedName("scheduled_complete_at")
    private Date scheduledCompleteAt;
    /**
     * Whole minutes as an int, and 0 when the key is absent.
     */
    @SerializedName("scheduled_complete_at_buffer_minutes")
    private int scheduledCompleteAtBufferMinutes;
    @SerializedName("scheduled_start_at")
    private Date scheduledStartAt;
    /**
     * The three enabled flags default to false when their keys are absent.
     */
    @SerializedName("shared_handoff_enabled")
    private boolean sharedHandoffEnabled;
    @SerializedName("staging_area_enabled")
    private boolean stagingAreaEnabled;

    public int getId() {
        return id;
    }

    public Date getActualCompletedAt() {
        return actualCompletedAt;
    }

    public Date getActualStartedAt() { return actualStartedAt; }

    public boolean isOrderAuditEnabled() {
        return orderAuditEnabled;
    }

    public Date getScheduledCompleteAt() {
        return scheduledCompleteAt;
    }

    public int getScheduledCompleteAtBufferMinutes() {
        return scheduledCompleteAtBufferMinutes;
    }

    public Date getScheduledStartAt() {
        return scheduledStartAt;
    }

    public boolean isSharedHandoffEnabled() {
        return sharedHandoffEnabled;
    }

    public boolean isStagingAreaEnabled() { return stagingAreaEnabled; }
}
