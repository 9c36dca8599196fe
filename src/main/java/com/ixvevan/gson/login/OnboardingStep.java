/*
 * One onboarding step read by Gson. @SerializedName maps the camelCase fields to snake_case keys,
 * and two of the fields are Dates. Its getters are read-only. The nested StepType enum maps the
 * raw type string to a constant.
 */
package com.ixvevan.gson.login;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OnboardingStep {

    private int id;
    private String type;
    private String title;
    @SerializedName("can_complete") private boolean canComplete;
    /**
     * If the completed_at key is missing, this field stays null.
     */
    @SerializedName("completed_at") private Date completedAt;
    @SerializedName("scheduled_at") private Date scheduledAt;
    @SerializedName("has_action") private boolean hasAction;
    private String summary;
    private String url;

    public int getId() {
        return id;
    }

    public boolean canComplete() {
        return canComplete;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public Date getScheduledAt() {
        return scheduledAt;
    }

    public boolean hasAction() {
        return hasAction;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

  public enum StepType {
    SIGN_UP("sign_up"),
    ABOUT_JYVE("about_jyve"),
    DISCOVER_WORK_NEAR_YOU("discover_work_near_you"),
    GET_CERTIFIED("get_certified"),
    FIRST_JYVE_ALONG("first_jyve_along"),
    LESSONLY("lessonly"),
    PAPERWORK("paperwork"),
    UNDEFINED("Undefined");

    private final String text;

    StepType(final String text) {
      this.text = text;
    }

    /**
     * Matches without regard to case, so "Sign_Up" gives SIGN_UP. Null or unknown text gives
     * UNDEFINED.
     */
    public static StepType fromString(final String text) {
      for (StepType type : StepType.values()) {
        if (type.text.equalsIgnoreCase(text)) {
          return type;
        }
      }

      return UNDEFINED;
    }

    /**
     * Returns the wire text instead of the constant name, so SIGN_UP prints as sign_up. Because of
     * this, fromString(toString()) gives back the same constant.
     */
    @Override
    public String toString() {
      return text;
    }
  }
}
