/*
 * Turns one JSON object into a JobRequirement for Gson by copying scalar fields, parsing the
 * archive timestamp, handing the lessonly and fulfillment objects to a fresh Gson instance, and
 * recursing into the nested requirements array. The recursion passes the same typeOfT and context,
 * so a nested requirement object is built by this same method and can carry its own nested
 * requirements. Input that is not a JsonObject yields a JobRequirement with default field values.
 */
package com.ixvevan.gson.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixvevan.gson.job.JobRequirement;
import com.ixvevan.gson.job.JobRequirementFulfillment;
import com.ixvevan.gson.job.LessonlyRequirements;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobRequirementDeserializer implements JsonDeserializer<JobRequirement> {

    /**
     * One logger per deserializer instance, used here only to report archived_at values that fail
     * to parse.
     */
    private Logger log = LoggerFactory.getLogger(JobRequirementDeserializer.class);

    @Override
    public JobRequirement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JobRequirement requirement = new JobRequirement();
        if (json instanceof JsonObject) {
            JsonObject requirements = (JsonObject) json;
            // id, name, description, type and invite_only are read without any presence check, so
            // these keys are expected on every requirement object.
            requirement.setId(requirements.get("id").getAsInt());
            requirement.setName(requirements.get("name").getAsString());
            requirement.setDescription(requirements.get("description").getAsString());
            requirement.setType(requirements.get("type").getAsString());
            // url and icon are skipped when their value is JSON null, which leaves the field
            // unset.
            if (!(requirements.get("url") instanceof JsonNull)) {
                requirement.setUrl(requirements.get("url").getAsString());
            }
            if (!(requirements.get("icon") instanceof JsonNull)) {
                requirement.setIcon(requirements.get("icon").getAsString());
            }
            requirement.setInvite_only(requirements.get("invite_only").getAsBoolean());
            // These two keys are checked for absence rather than JSON null, so a missing key
            // leaves the field at its default.
            if (requirements.get("is_granted_from_jyve_along") != null) {
                requirement.setGrantedFromJyveAlong(requirements.get("is_granted_from_jyve_along").getAsBoolean());
            }
            if (requirements.get("estimated_completion_time") != null) {
                requirement.setEstimatedCompletionTime(requirements.get("estimated_completion_time").getAsInt());
            }
            if (!(requirements.get("archived_at") instanceof JsonNull)) {
                // The zone suffix is quoted as a literal, so the UTC zone set below fixes the
                // instant rather than the string. A ParseException is logged and archivedAt stays
                // unset.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSS'Z'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    requirement.setArchivedAt(sdf.parse(requirements.get("archived_at").getAsString()));
                } catch (ParseException e) {
                    log.error(e.getLocalizedMessage());
                }
            }
            if (!(requirements.get("lessonly") instanceof JsonNull)) {
                // A new Gson has none of this deserializer's registrations and maps lessonly and
                // fulfillment by reflection.
                LessonlyRequirements lessonlyRequirements = new Gson().fromJson(requirements.get("lessonly").getAsJsonObject(), LessonlyRequirements.class);
                requirement.setLessonly(lessonlyRequirements);
            }
            if (!(requirements.get("fulfillment") instanceof JsonNull)) {
                try {
                    // A NullPointerException while reading fulfillment is swallowed, and the
                    // fulfillment stays unset.
                    JobRequirementFulfillment fulfillment = new Gson().fromJson(requirements.get("fulfillment").getAsJsonObject(), JobRequirementFulfillment.class);
                    requirement.setFulfillment(fulfillment);
                } catch (NullPointerException e) {
                }
            }
            // parents gets an id for every array element, while parentsFull gets a full
            // JobRequirement only for object elements. For [3, {"id": 5, ...}] the result is
            // requirements [3, 5] and requirementsFull [requirement 5].
            ArrayList<Integer> parents = new ArrayList<Integer>();
            ArrayList<JobRequirement> parentsFull = new ArrayList<JobRequirement>();
            if (requirements.get("requirements").getAsJsonArray() != null) {
                for (JsonElement parentElement : requirements.get("requirements").getAsJsonArray()) {
                    if (parentElement instanceof JsonObject) {
                        JsonObject requirementObj = (JsonObject) parentElement;
                        parents.add(requirementObj.get("id").getAsInt());
                        parentsFull.add(deserialize(parentElement, typeOfT, context));
                    } else {
                        parents.add(parentElement.getAsInt());
                    }
                }
            }
            requirement.setRequirements(parents);
            requirement.setRequirementsFull(parentsFull);
        }
        return requirement;
    }
}
