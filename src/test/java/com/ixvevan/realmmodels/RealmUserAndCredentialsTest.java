/*
 * Checks how account flags and credential requirements come out of what the backend returns. One
 * test logs in as three seeded accounts in turn and reads the current user's pending-activation
 * and forced-password-change flags. Another builds jobs from credential-requirement JSON to see
 * which requirements count as fulfilled. A third loads the certifications list through
 * CertificationsModel. Login state lives in the CredentialsManager singleton, so each switch of
 * account logs out first, and both helpers go through the default Realm instance.
 */
package com.ixvevan.realmmodels;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.ixvevan.AppTestSupport;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.CertificationsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signed-in worker's account and credentials, as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class RealmUserAndCredentialsTest extends AppTestSupport {
    /**
     * Robolectric's application, used as the context for logging out and for the model's network
     * load.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theAccountSaysWhetherItAwaitsActivationOrANewPassword() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        RealmUser applicant = CredentialsManager.getInstance().getUser();
        assertTrue(applicant.isPendingActivation());
        assertFalse(applicant.shouldForcePasswordChange());

        // Logging out before each new login means the next getUser call reads the account just
        // logged in.
        CredentialsManager.getInstance().logOut(app);
        logIn("newpass@example.com", "temp-pass-1");
        RealmUser temporary = CredentialsManager.getInstance().getUser();
        assertTrue(temporary.shouldForcePasswordChange());
        assertFalse(temporary.isPendingActivation());

        CredentialsManager.getInstance().logOut(app);
        logIn("jyver@example.com", "jyver-pass-1");
        // The third account has both flags false, covering the case where the account needs
        // neither activation nor a new password.
        assertFalse(CredentialsManager.getInstance().getUser().isPendingActivation());
        assertFalse(CredentialsManager.getInstance().getUser().shouldForcePasswordChange());
    }

    /** Only an achieved credential counts; a lesson left to take does not keep a job from being claimed. */
    @Test
    public void aJobsRequirementsAreMetOnceEachCredentialIsAchieved() {
        // The three kinds of requirement: one with an achieved time, an invite-only one with an
        // invitation but a null achieved time, and a lesson with null fulfillment.
        String achieved = "{\"id\":20,\"type\":\"certification\",\"fulfillment\":{\"achieved_at\":\"2024-05-01T10:00:00Z\"}}";
        String invitedOnly = "{\"id\":21,\"type\":\"certification\",\"invite_only\":true,\"fulfillment\":{\"invited_at\":\"2024-05-01T10:00:00Z\",\"achieved_at\":null}}";
        String lesson = "{\"id\":10,\"type\":\"lessonly\",\"fulfillment\":null}";
        RealmJob blocked = job(1, achieved + "," + invitedOnly + "," + lesson);
        // Requirements keep the JSON array order. Only the first, which has an achieved time, is
        // fulfilled; an invitation alone or a null fulfillment is not.
        assertTrue(blocked.getRequirements().get(0).isFulfilled());
        assertFalse(blocked.getRequirements().get(1).isFulfilled());
        assertFalse(blocked.getRequirements().get(2).isFulfilled());
        assertTrue(blocked.hasUnfulfilledRequirements());
        // Job 2 still holds the unfulfilled lesson yet reports no unfulfilled requirements, so the
        // lesson is left out of the check while the invite-only certification in job 1 counts.
        assertFalse(job(2, achieved + "," + lesson).hasUnfulfilledRequirements());
    }

    /** The certifications screen lists those open to the worker (or to which they were invited), achieved or not. */
    @Test
    public void certificationsListTheOpenOnesWithTheWorkersProgress() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        // The applicant sees ids 20 and 22, neither achieved, and not the invite-only 21.
        assertEquals("[20:false, 22:false]", certifications());

        CredentialsManager.getInstance().logOut(app);
        logIn("jyver@example.com", "jyver-pass-1");
        // The invite-only one after an invitation; achieved once every part is.
        assertEquals("[20:true, 21:true, 22:false]", certifications());
    }

    /**
     * Loads certifications for the logged-in account and renders them as sorted "id:fulfilled"
     * pairs, e.g. "[20:true, 21:true, 22:false]", so the assertions do not depend on the order the
     * API returns.
     */
    private String certifications() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        CertificationsModel model = new CertificationsModel(realm);
        // A final holder is used because the anonymous listener cannot assign a local; the
        // listener sets it and the wait condition reads it.
        AtomicBoolean loaded = new AtomicBoolean();
        model.setListener(new APIModel.JyveModelListener() {
            @Override
            public void onModelChange() {
                loaded.set(true);
            }

            @Override
            public void onError(VolleyError error) {
                // A load error fails the test at once instead of leaving the wait to run on.
                throw new AssertionError(error);
            }
        });
        // The listener is set before the load starts, so a change reported during the load is not
        // missed.
        model.loadFromAPI(app);
        idleUntil(loaded::get);
        List<String> shown = new ArrayList<>();
        for (RealmJobRequirement certification : model.getData()) shown.add(certification.getId() + ":" + certification.isFulfilled());
        // Passing null sorts by natural string order; with two-digit ids this matches numeric
        // order.
        shown.sort(null);
        return shown.toString();
    }

    private RealmJob job(int id, String requirements) {
        // The requirements string is spliced inside the array brackets, so callers pass
        // comma-joined objects without brackets.
        Job job = new GsonBuilder().create().fromJson("{\"id\":" + id + ",\"jyver_payout\":\"10.00\",\"credential_requirements\":[" + requirements + "]}", Job.class);
        RealmJob realmJob = new RealmJob(job);
        Realm realm = Realm.getDefaultInstance();
        // copyToRealmOrUpdate overwrites a stored job with the same primary key instead of failing
        // on the duplicate.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmJob));
        // The managed object read back from Realm is returned, not the unmanaged realmJob, so
        // getRequirements reads what Realm stored.
        return realm.where(RealmJob.class).equalTo("id", id).findFirst();
    }
}
