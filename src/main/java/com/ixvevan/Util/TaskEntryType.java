package com.ixvevan.Util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.views.task.TaskTypeCheckBox;
import com.ixvevan.views.task.TaskTypeCountsByDateByUpc;
import com.ixvevan.views.task.TaskTypeDate;
import com.ixvevan.views.task.TaskTypeExternalUrl;
import com.ixvevan.views.task.TaskTypeMultipleChoice;
import com.ixvevan.views.task.TaskTypeNumeric;
import com.ixvevan.views.task.TaskTypeRadio;
import com.ixvevan.views.task.TaskTypeReferenceImage;
import com.ixvevan.views.task.TaskTypeRepairs;
import com.ixvevan.views.task.TaskTypeSignature;
import com.ixvevan.views.task.TaskTypeSummary;
import com.ixvevan.views.task.TaskTypeText;
import com.ixvevan.views.task.TaskTypeUPC;
import com.ixvevan.views.task.TaskTypeUploadImage;

import java.util.Arrays;
import java.util.List;

/**
 * A task's type string (RealmTask.type) as an entry type number, and the page view for it. The
 * number is the position in TYPES: yes_no 0, number 2, multiple_choice 6, single_choice 7,
 * reference_image 9, set_select 11, price 14. A yes_no, number or price task that lists UPCs (or
 * records only scanned ones) is answered per product.
 */
public class TaskEntryType {

    private static final List<String> TYPES = Arrays.asList(
            "yes_no", "checkbox", "number", "text", "date", "signature", "multiple_choice",
            "single_choice", "upload_image", "reference_image", "external_url", "set_select",
            "repairs", "counts_by_date_by_upc", "price", "summary");

    /**
     * -1 for an unknown or null type.
     */
    public static int fromString(String type) {
        return TYPES.indexOf(type);
    }

    /**
     * Pages of an unknown type show the task's description only.
     */
    public static View getViewFromType(RealmTask task, Context context, Activity activity, RealmJob job) {
        int entryType = fromString(task.getType());
        boolean perUpc = task.isScanOnly() || (task.getUpcIds() != null && !task.getUpcIds().isEmpty());
        switch (entryType) {
            case 0:
                return perUpc ? new TaskTypeUPC(context, task, activity) : new TaskTypeRadio(context, task, activity);
            case 1:
                return new TaskTypeCheckBox(context, task, activity);
            case 2:
            case 14:
                return perUpc ? new TaskTypeUPC(context, task, activity) : new TaskTypeNumeric(context, task, activity);
            case 3:
                return new TaskTypeText(context, task, activity);
            case 5:
                return new TaskTypeSignature(context, task, activity);
            case 6:
            case 7:
            case 11:
                return new TaskTypeMultipleChoice(context, task, activity);
            case 8:
                return new TaskTypeUploadImage(context, task, activity);
            case 9:
                return new TaskTypeReferenceImage(context, task, activity);
            case 10:
                return new TaskTypeExternalUrl(context, task);
            case 12:
                return new TaskTypeRepairs(context, task, activity);
            case 13:
                return new TaskTypeCountsByDateByUpc(activity, task, job);
            case 15:
                return new TaskTypeSummary(context, task, activity, job);
            default:
                return new TaskTypeDate(context, task);
        }
    }
}
