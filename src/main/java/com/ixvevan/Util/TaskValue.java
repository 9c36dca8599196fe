package com.ixvevan.Util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevan.helpers.TaskValidationResult;
import com.ixvevan.realmmodels.RealmTask;

/**
 * A task's answer as it is stored and sent: one BasicTaskValue (SimpleTaskValue) or one per UPC
 * (UPCTaskValue).
 */
public abstract class TaskValue {

    /**
     * The JSON sent as the task action's value.
     */
    public abstract JsonElement toJsonElement();

    /**
     * Checks a number against the task's validations, a JSON object with optional "min" and "max",
     * e.g. {"min": 0, "max": 99}. A task without validations accepts any number.
     */
    public static TaskValidationResult validate(RealmTask task, BasicTaskValue.Number number) {
        if (number == null || number.getNumber() == null || number.getNumber().isNaN()) {
            return new TaskValidationResult(false, "Please enter a number.");
        }
        String validations = task != null ? task.getValidations() : null;
        if (validations == null || validations.trim().isEmpty()) {
            return new TaskValidationResult(true, null);
        }
        JsonObject rules;
        try {
            JsonElement element = JsonParser.parseString(validations);
            if (!element.isJsonObject()) return new TaskValidationResult(true, null);
            rules = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return new TaskValidationResult(true, null);
        }
        double value = number.getNumber();
        if (rules.has("min") && !rules.get("min").isJsonNull() && value < rules.get("min").getAsDouble()) {
            return new TaskValidationResult(false, "The value must be at least " + format(rules.get("min").getAsDouble()) + ".");
        }
        if (rules.has("max") && !rules.get("max").isJsonNull() && value > rules.get("max").getAsDouble()) {
            return new TaskValidationResult(false, "The value must be at most " + format(rules.get("max").getAsDouble()) + ".");
        }
        return new TaskValidationResult(true, null);
    }

    private static String format(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
