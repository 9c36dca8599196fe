/*
 * Models one credential that a job may require, as it comes from the server's JSON. Every field
 * has a getter and a setter, and the setters let a custom deserializer build the object field by
 * field. Its own prerequisites come in two forms: requirements holds their ids, and
 * requirementsFull holds whole nested objects when the deserializer finds them.
 */
package com.ixvevan.gson.job;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A credential (certification, achievement or lesson). Field names are the JSON keys, so plain
 * Gson fills it inside a job; JobRequirementDeserializer fills it through the setters and also
 * keeps nested requirement objects in requirementsFull.
 */
public class JobRequirement {

    /**
     * Primitive fields keep their Java defaults (0 or false) when the JSON has no such key, so a
     * missing id reads as 0.
     */
    private int id;
    private String name;
    private String description;
    private String type;
    private String url;
    private String icon;
    /**
     * The field names match the JSON keys exactly, underscores included; renaming one silently
     * stops plain Gson from filling it.
     */
    private boolean invite_only;
    private boolean is_granted_from_jyve_along;
    private int estimated_completion_time;
    private Date archived_at;
    private LessonlyRequirements lessonly;
    private JobRequirementFulfillment fulfillment;
    /**
     * The ids of prerequisite requirements; the declared Integer element type makes Gson read each
     * JSON number as an Integer.
     */
    private List<Integer> requirements;
    /**
     * transient makes Gson skip this field both when reading and when writing, so only
     * setRequirementsFull ever fills it.
     */
    private transient List<JobRequirement> requirementsFull;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isInvite_only() {
        return invite_only;
    }

    public void setInvite_only(boolean invite_only) {
        this.invite_only = invite_only;
    }

    public boolean isGrantedFromJyveAlong() {
        return is_granted_from_jyve_along;
    }

    /**
     * The setter and getter drop the is_ prefix, but both work on is_granted_from_jyve_along.
     */
    public void setGrantedFromJyveAlong(boolean granted) {
        this.is_granted_from_jyve_along = granted;
    }

    public int getEstimatedCompletionTime() {
        return estimated_completion_time;
    }

    public void setEstimatedCompletionTime(int estimatedCompletionTime) {
        this.estimated_completion_time = estimatedCompletionTime;
    }

    public Date getArchivedAt() {
        return archived_at;
    }

    public void setArchivedAt(Date archivedAt) {
        this.archived_at = archivedAt;
    }

    public LessonlyRequirements getLessonly() {
        return lessonly;
    }

    public void setLessonly(LessonlyRequirements lessonly) {
        this.lessonly = lessonly;
    }

    public JobRequirementFulfillment getFulfillment() {
        return fulfillment;
    }

    public void setFulfillment(JobRequirementFulfillment fulfillment) {
        this.fulfillment = fulfillment;
    }

    public List<Integer> getRequirements() {
        return requirements;
    }

    /**
     * Takes an ArrayList, so a caller holding another List type must copy it first; the getter
     * returns this same list, so changes made through it show up here.
     */
    public void setRequirements(ArrayList<Integer> requirements) {
        this.requirements = requirements;
    }

    /**
     * The nested requirement objects; empty when the JSON listed only ids, null after plain Gson.
     */
    public List<JobRequirement> getRequirementsFull() {
        return requirementsFull;
    }

    /**
     * Like setRequirements, this keeps the caller's list itself, and getRequirementsFull hands
     * back that same instance.
     */
    public void setRequirementsFull(ArrayList<JobRequirement> requirementsFull) {
        this.requirementsFull = requirementsFull;
    }
}
