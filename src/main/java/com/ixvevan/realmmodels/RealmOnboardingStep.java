/*
 * Stores one onboarding step from the server's OnboardingStep reply in Realm, keyed by its id.
 * Completion is not a flag but derives from completedAt: isCompleted is true exactly when it is
 * non-null, so setCompletedAt marks a step done and, given null, undoes it. The step type is kept
 * as text and turned into an OnboardingStep.StepType on each getType call, so any text the server
 * sends can be stored and its meaning depends only on StepType.fromString. The realmGet$ and
 * realmSet$ pairs serve the implemented proxy interface and must follow any field change.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.login.OnboardingStep;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmOnboardingStepRealmProxyInterface;

/**
 * One step of the new worker's onboarding checklist. It is completed once completedAt is set.
 */
public class RealmOnboardingStep extends RealmObject implements com_ixvevan_realmmodels_RealmOnboardingStepRealmProxyInterface {

    @PrimaryKey
    private int id;

    private String title;
    private String summary;
    private String type;
    private String url;
    private boolean canComplete;
    private boolean hasAction;
    private Date scheduledAt;
    private Date completedAt;

    public RealmOnboardingStep() {
    }

    public RealmOnboardingStep(OnboardingStep step) {
        this.id = step.getId();
        this.title = step.getTitle();
        this.summary = step.getSummary();
        this.type = step.getType();
        this.url = step.getUrl();
        // canComplete and hasAction are copied from the reply as is; only canComplete can later be
        // changed on the device, through setCanComplete.
        this.canComplete = step.canComplete();
        this.hasAction = step.hasAction();
        this.scheduledAt = step.getScheduledAt();
        this.completedAt = step.getCompletedAt();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Converts on every call, so a changed type string takes effect at once; for text StepType
     * doesn't know, the result is whatever fromString returns.
     */
    public OnboardingStep.StepType getType() {
        return OnboardingStep.StepType.fromString(type);
    }

    public String getUrl() {
        return url;
    }

    public boolean canComplete() {
        return canComplete;
    }

    public void setCanComplete(boolean canComplete) {
        this.canComplete = canComplete;
    }

    public boolean hasAction() {
        return hasAction;
    }

    public void setCompletedAt(Date completedAt) {
        this.completedAt = completedAt;
    }

    /**
     * Example: a step built from a reply without a completion date reports false until
     * setCompletedAt is given a date.
     */
    public boolean isCompleted() {
        return completedAt != null;
    }

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public String realmGet$title() { return title; }
    public void realmSet$title(String value) { this.title = value; }
    public String realmGet$summary() { return summary; }
    public void realmSet$summary(String value) { this.summary = value; }
    public String realmGet$type() { return type; }
    public void realmSet$type(String value) { this.type = value; }
    public String realmGet$url() { return url; }
    public void realmSet$url(String value) { this.url = value; }
    public boolean realmGet$canComplete() { return canComplete; }
    public void realmSet$canComplete(boolean value) { this.canComplete = value; }
    public boolean realmGet$hasAction() { return hasAction; }
    public void realmSet$hasAction(boolean value) { this.hasAction = value; }
    public Date realmGet$scheduledAt() { return scheduledAt; }
    public void realmSet$scheduledAt(Date value) { this.scheduledAt = value; }
    public Date realmGet$completedAt() { return completedAt; }
    public void realmSet$completedAt(Date value) { this.completedAt = value; }
}
