/*
 * Checks the rules a RealmJob keeps once it has been read from server JSON with Gson, wrapped in
 * RealmJob and stored with copyToRealmOrUpdate. The rules covered are ownership by the logged-in
 * worker, whether a job is active, expiry after a grace period taken from the stored config, and
 * the planned start time and its one-hour window. job() upserts by id, so calling it again with an
 * id replaces that stored job. iso() turns an offset from now into the server's UTC timestamp
 * form.
 */
package com.ixvevan.realmmodels;

import com.google.gson.GsonBuilder;
import com.ixvevan.AppTestSupport;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.login.ConfigVars;
import com.ixvevan.gson.store.Store;
import com.ixvevan.helpers.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules a job holds, on jobs built from the server's JSON and stored as the models store them. */
@RunWith(RobolectricTestRunner.class)
public class RealmJobRulesTest extends AppTestSupport {
    /**
     * One minute and one hour in milliseconds.
     */
    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE;
    private Realm realm;

    @Before
    public void openRealm() {
        realm = Realm.getDefaultInstance();
    }

    /** A job read from JSON as JobModel does (the app's Gson), then stored. */
    private RealmJob job(int id, String fields) {
        // The id, type and payout are always set; the caller's fields are appended after a comma.
        Job job = new GsonBuilder().create().fromJson("{\"id\":" + id + ",\"type\":\"Audit\",\"jyver_payout\":\"25.00\"," + fields + "}", Job.class);
        RealmJob realmJob = new RealmJob(job);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmJob));
        // Returns the stored copy, not the unmanaged one, so later reads see changes made in
        // transactions.
        return realm.where(RealmJob.class).equalTo("id", id).findFirst();
    }

    /**
     * Formats now plus an offset as a UTC timestamp to the second; for example, iso(-HOUR) is one
     * hour ago.
     */
    static String iso(long fromNow) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + fromNow));
    }

    @Test
    public void aJobIsMineOnlyWhenTheLoggedInWorkerOwnsIt() throws Exception {
        // User id 1 is the worker that logIn signs in, as the assertions after login show.
        RealmJob ownedBy1 = job(1, "\"user\":{\"id\":1}");
        // The store's jobs are stored along with the store; job 3 has a completion date, which
        // makes it inactive.
        Store store = new GsonBuilder().create().fromJson("{\"id\":\"5\",\"jobs\":[{\"id\":2,\"user\":{\"id\":1},\"jyver_payout\":\"1\"},"
                + "{\"id\":3,\"user\":{\"id\":1},\"date_completed\":\"" + iso(-HOUR) + "\",\"jyver_payout\":\"1\"}]}", Store.class);
        RealmStore realmStore = new RealmStore(store);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmStore));
        RealmStore stored = realm.where(RealmStore.class).equalTo("id", 5).findFirst();
        // With nobody logged in, no job counts as mine.
        assertFalse("nobody is logged in", ownedBy1.isMine());
        assertFalse(stored.hasActiveJobsReservedByMe());

        logIn("jyver@example.com", "jyver-pass-1");
        assertTrue(ownedBy1.isMine());
        assertTrue(stored.hasActiveJobsReservedByMe());
        assertFalse("another worker's", job(4, "\"user\":{\"id\":2}").isMine());
        RealmJob nobodys = job(5, "\"user\":null");
        // A null user is stored as owner id 0, which matches no worker.
        assertEquals(0, nobodys.getOwnerUserId());
        assertFalse(nobodys.isMine());
        assertFalse("a submitted job is no longer active", realm.where(RealmJob.class).equalTo("id", 3).findFirst().isActive());
    }

    /** The grace period comes from the stored config until the server's arrives (in hours, fractions kept). */
    @Test
    public void aJobExpiresOnlyAfterTheGracePeriod() throws Exception {
        // A grace period of 1.5 hours is 90 minutes, so a job whose deadline was 89 minutes ago
        // has not expired and one 91 minutes past it has.
        ConfigVars stored = new GsonBuilder().create().fromJson("{\"expired_job_grace_period\":1.5}", ConfigVars.class);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new RealmConfigVars(stored)));
        logIn("jyver@example.com", "jyver-pass-1");
        // Starts fetching the server's config; until it arrives, the stored 1.5 hours stays in
        // force.
        ConfigManager.updateFromApi(RuntimeEnvironment.getApplication());
        assertFalse(job(1, "\"job_finish_before\":\"" + iso(-89 * MINUTE) + "\"").hasExpired());
        assertTrue(job(2, "\"job_finish_before\":\"" + iso(-91 * MINUTE) + "\"").hasExpired());
        assertFalse("no expiry date", job(3, "\"job_finish_before\":null").hasExpired());

        // The server's config (seed: 4 hours) replaces it.
        idleUntil(() -> realm.where(RealmConfigVars.class).findFirst().getExpiredJobGracePeriod() == 4);
        assertFalse(job(2, "\"job_finish_before\":\"" + iso(-91 * MINUTE) + "\"").hasExpired());
        assertFalse(job(4, "\"job_finish_before\":\"" + iso(-239 * MINUTE) + "\"").hasExpired());
        assertTrue(job(5, "\"job_finish_before\":\"" + iso(-241 * MINUTE) + "\"").hasExpired());
    }

    @Test
    public void plannedStartTimeIsAnHourFromTheChosenMinuteAndNeverBeforeTheStart() throws Exception {
        RealmJob required = job(1, "\"planned_start_time_is_required\":true,\"job_start_after\":\"" + iso(-2 * HOUR) + "\"");
        assertTrue(required.requiresPst());
        assertFalse(required.hasPlannedStartTime());
        // Without the key in the JSON, a planned start time is not required.
        assertFalse("absent key", job(2, "\"job_start_after\":\"" + iso(2 * HOUR) + "\"").requiresPst());

        // Already startable: the next quarter hour from now.
        Date valid = required.getValidPstStartTime();
        Calendar c = Calendar.getInstance();
        c.setTime(valid);
        assertEquals(0, c.get(Calendar.MINUTE) % 15);
        assertEquals(0, c.get(Calendar.SECOND) * 1000 + c.get(Calendar.MILLISECOND));
        assertTrue(valid.getTime() > System.currentTimeMillis() - MINUTE && valid.getTime() <= System.currentTimeMillis() + 15 * MINUTE);
        // Starting in two days: its start.
        RealmJob later = job(3, "\"job_start_after\":\"" + iso(48 * HOUR) + "\"");
        // When the start is later than the next quarter hour, the start itself is returned.
        assertEquals(later.getDateStartAfter(), later.getValidPstStartTime());

        // A claim that carries a planned start time sets the window on the stored job.
        logIn("jyver@example.com", "jyver-pass-1");
        // Chosen is the start plus one hour and 37.123 seconds, so truncating to the minute drops
        // the 37.123 seconds.
        Date chosen = new Date(later.getDateStartAfter().getTime() + HOUR + 37_123);
        RealmJobAction claim = new RealmJobAction(3, RealmJobAction.JobActionType.reserve);
        claim.setPstDate(chosen);
        // Applies the claim locally, without sending it, and sets owner and planned start on the
        // stored job.
        claim.applyActionToJob(realm);
        assertTrue(later.isMine());
        assertTrue(later.hasPlannedStartTime());
        Date after = later.getPlannedStartTime();
        assertEquals(chosen.getTime() / MINUTE * MINUTE, after.getTime());
        // The window closes exactly one hour after the truncated planned start.
        assertEquals(after.getTime() + HOUR, later.realmGet$plannedStartTimeBefore().getTime());
        assertEquals(later.getPlannedStartTime(), later.getPlannedStartTimeOrDateStartAfter());

        // Clearing the planned start time also clears the window end.
        realm.executeTransaction(r -> later.setPlannedStartTime(null));
        assertFalse(later.hasPlannedStartTime());
        assertNull(later.realmGet$plannedStartTimeBefore());
    }
}
