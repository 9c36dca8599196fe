/*
 * Reads a job from server JSON whose tasks cover one type string each, with an unknown "mystery"
 * last, and stores it. The first test checks the entry type that each type string maps to; the
 * task pages choose their layout from this value. The second test applies task and job actions
 * locally and checks how answers are recorded and read back, and that a task reset or a job reset
 * clears them.
 */
package com.ixvevan.realmmodels;

import com.google.gson.GsonBuilder;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.UPCTaskValue;
import com.ixvevan.gson.job.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A job's tasks as read from the server: the kind of page each gets, and the answers recorded on them. */
@RunWith(RobolectricTestRunner.class)
public class RealmTaskTest {
    /**
     * Task types in the order storedJob creates them; "mystery" is not a known type.
     */
    private static final List<String> TYPES = Arrays.asList("yes_no", "checkbox", "number", "text", "date", "signature",
            "multiple_choice", "single_choice", "upload_image", "reference_image", "external_url", "set_select", "repairs",
            "counts_by_date_by_upc", "price", "summary", "mystery");

    private final Realm realm = Realm.getDefaultInstance();

    /** The job's tasks, one per type string, in that order; task ids are 100 + position. */
    private RealmJob storedJob(String firstTaskFields) {
        // Task i gets id 100 + i and number i + 1; only the first task gets the extra fields.
        StringBuilder tasks = new StringBuilder();
        for (int i = 0; i < TYPES.size(); i++) {
            tasks.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"number\":").append(i + 1)
                    .append(",\"type\":\"").append(TYPES.get(i)).append("\"").append(i == 0 ? firstTaskFields : "").append("}");
        }
        Job job = new GsonBuilder().create().fromJson("{\"id\":1,\"jyver_payout\":\"10.00\",\"tasks\":[" + tasks + "]}", Job.class);
        RealmJob realmJob = new RealmJob(job);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmJob));
        return realm.where(RealmJob.class).equalTo("id", 1).findFirst();
    }

    private RealmTask task(int id) {
        return realm.where(RealmTask.class).equalTo("id", id).findFirst();
    }

    @Test
    public void eachTypeStringGivesTheEntryTypeItsPagesExpect() {
        RealmJob job = storedJob("");
        // The numbers the task pages and adapters test for.
        int[] expected = {0, -2, 2, -2, -2, -2, 6, 7, -2, 9, -2, 11, -2, -2, 14, -2, -1};
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < TYPES.size(); i++) {
            int entryType = job.getTasks().get(i).getTaskEntryType();
            if (expected[i] != -2) {
                assertEquals(TYPES.get(i), expected[i], entryType);
            } else {
                assertNotEquals(TYPES.get(i) + " is a known type", -1, entryType);
            }
            // No two types share an entry type.
            assertTrue(TYPES.get(i) + " has its own entry type", seen.add(entryType));
        }
        // The store's set-select task gets the same entry type as "set_select".
        assertEquals(11, job.getStoreSetSelectTask().getTaskEntryType());
    }

    /** Answers are recorded and cleared through task actions, and read back in the form the page shows them. */
    @Test
    public void answersMakeATaskCompletedUntilResetOrTheJobIsQuit() {
        RealmJob job = storedJob(",\"upc_ids\":[\"012345678905\",\"012345678912\"]");
        // A task read with a response and a completion date counts as completed at once; its
        // numeric response reads back as 12.0.
        RealmTask answeredOnServer = new RealmTask(new GsonBuilder().create().fromJson(
                "{\"id\":200,\"type\":\"number\",\"response\":12,\"date_completed\":\"2024-05-01T10:00:00Z\"}", com.ixvevan.gson.job.Task.class), 1);
        assertTrue(answeredOnServer.isCompleted());
        assertEquals(12.0, ((BasicTaskValue.Number) ((SimpleTaskValue) answeredOnServer.getTaskValue()).getValue()).getNumber(), 0);

        RealmTask shelfCheck = task(100);
        assertFalse(shelfCheck.isCompleted());
        assertNull(shelfCheck.getTaskValue());
        LinkedHashMap<String, BasicTaskValue> perProduct = new LinkedHashMap<>();
        perProduct.put("012345678905", new BasicTaskValue.Bool(true));
        perProduct.put("012345678912", new BasicTaskValue.Bool(false));
        // Task 100 is yes/no and carries UPC ids, so the answer is one yes/no value per product.
        new RealmTaskAction(100, 1, new UPCTaskValue(perProduct), "yes_no", new java.util.Date(), true).applyActionToTask(realm);
        // Task 103 is the text task.
        new RealmTaskAction(103, 1, new SimpleTaskValue(new BasicTaskValue.Text("All faced")), "text", new java.util.Date(), false).applyActionToTask(realm);
        assertTrue(shelfCheck.isCompleted());
        UPCTaskValue read = (UPCTaskValue) shelfCheck.getTaskValue();
        // The per-product answers keep the order in which they were put.
        assertEquals(Arrays.asList("012345678905", "012345678912"), Arrays.asList(read.getValues().keySet().toArray()));
        assertFalse(((BasicTaskValue.Bool) read.getValues().get("012345678912")).getBool());
        assertEquals("All faced", ((BasicTaskValue.Text) ((SimpleTaskValue) task(103).getTaskValue()).getValue()).getText());

        // A reset clears only task 100; the text answer on task 103 stays.
        new RealmTaskAction(100, 1, RealmTaskAction.TaskActionType.reset, null, "yes_no", new java.util.Date(), true).applyActionToTask(realm);
        assertFalse(shelfCheck.isCompleted());
        assertNull(shelfCheck.getTaskValue());
        assertTrue(task(103).isCompleted());

        new RealmJobAction(1, RealmJobAction.JobActionType.start).applyActionToJob(realm);
        assertTrue(job.isInProgress());
        // Resetting the job clears every task's answer and its started state.
        new RealmJobAction(1, RealmJobAction.JobActionType.reset).applyActionToJob(realm);
        assertFalse(task(103).isCompleted());
        assertNull(task(103).getTaskValue());
        assertFalse(job.isStarted());
    }
}
