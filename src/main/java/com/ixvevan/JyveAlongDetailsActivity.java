/*
 * Finds the demo and its store, finishing if either is missing, and bindViews fills the details
 * and shows either booking or cancel and reschedule depending on isMine. book reserves through
 * SyncActionApiEndpoint, stores the store and the job under the current user, then gives up the
 * previously scheduled demo if there is one. cancel and that release share unreserve, which clears
 * local ownership only after the server agrees. Reschedule opens FindJyveAlongActivity and passes
 * a successful result straight back to this activity's caller.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.models.OnboardingJyveAlongModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One Skills Demo: books it (giving up the one already booked), or cancels or reschedules the
 * user's own. The result for request 1007 carries com.ixvevan.selected.date after a booking,
 * com.ixvevan.is.canceled after a cancellation and com.ixvevan.should.refresh.key when a booking
 * failed.
 */
public class JyveAlongDetailsActivity extends AppCompatActivity {

    /**
     * Request code for the reschedule list started in bindViews; onActivityResult matches on it.
     */
    private static final int FIND_JYVE_ALONG_REQUEST_CODE = 1007;

    private Logger log = LoggerFactory.getLogger(JyveAlongDetailsActivity.class);

    /**
     * The process-wide Realm from ApplicationClass; transactions in book and unreserve write
     * through it.
     */
    private Realm realm;
    private RealmJob job;
    private RealmStore store;
    private OnboardingJyveAlongModel jyveAlongModel;
    private View progressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyve_along_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.jyve_along_details_title));
        toolbar.setNavigationOnClickListener(v -> finish());
        progressSpinner = findViewById(R.id.progress_spinner);

        // Stored copies are preferred; demos found nearby are not stored and come as objects.
        realm = ApplicationClass.getDefaultRealm();
        job = realm.where(RealmJob.class).equalTo("id", getIntent().getIntExtra("com.ixvevan.job.key", -1)).findFirst();
        if (job == null) job = getIntent().getParcelableExtra("com.ixvevan.job.full.object.key");
        store = realm.where(RealmStore.class).equalTo("id", getIntent().getIntExtra("com.ixvevan.store.key", -1)).findFirst();
        if (store == null) store = getIntent().getParcelableExtra("com.ixvevan.store.full.object.key");
        // bindViews needs both; returning here also skips creating the model.
        if (job == null || store == null) {
            log.error("Skills Demo or its store not found");
            finish();
            return;
        }

        jyveAlongModel = new OnboardingJyveAlongModel(realm);
        bindViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new booking made from the list replaces this one; its result goes to the caller.
        if (requestCode == FIND_JYVE_ALONG_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void bindViews() {
        // E.g. "Tuesday, March 5" and "3:30PM"; with an expiry date the time row reads like
        // "3:30PM - 5:00PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma", Locale.US);

        ((TextView) findViewById(R.id.title_tv)).setText(job.getTitle());
        ((TextView) findViewById(R.id.date_tv)).setText(dateFormat.format(job.getDateStartAfter()));
        ((TextView) findViewById(R.id.time_tv)).setText(job.getExpiryDate() == null ?
                timeFormat.format(job.getDateStartAfter()) :
                timeFormat.format(job.getDateStartAfter()) + " - " + timeFormat.format(job.getExpiryDate()));
        ((TextView) findViewById(R.id.location_tv)).setText(store.getChainNameWithPrimarySelfId());
        ((TextView) findViewById(R.id.address_tv)).setText(String.format("%s\n%s, %s", store.getAddress(), store.getCity(), store.getState()));
        ((TextView) findViewById(R.id.description_tv)).setText(job.getDescription());

        Button bookButton = findViewById(R.id.book_btn);
        Button cancelButton = findViewById(R.id.cancel_btn);
        Button rescheduleButton = findViewById(R.id.reschedule_btn);
        // isMine shows either the book button or the cancel and reschedule pair, never both.
        boolean isMine = job.isMine();
        bookButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(isMine ? View.VISIBLE : View.GONE);
        rescheduleButton.setVisibility(isMine ? View.VISIBLE : View.GONE);

        // The label says switch when the model already has a scheduled demo, since booking gives
        // that one up.
        bookButton.setText(jyveAlongModel.isJyveAlongScheduled() ? R.string.jyve_along_details_switch : R.string.jyve_along_details_book);
        bookButton.setOnClickListener(v -> book());
        cancelButton.setOnClickListener(v -> cancel());
        rescheduleButton.setOnClickListener(v ->
                startActivityForResult(new Intent(this, FindJyveAlongActivity.class), FIND_JYVE_ALONG_REQUEST_CODE));
    }

    private void book() {
        // Read before the booking, which would make this demo the scheduled one.
        RealmJob previous = jyveAlongModel.getJyveAlong();
        // Null when nothing is scheduled or the scheduled demo is this one, so book never releases
        // what it just reserved; e.g. previous 12 and job 30 gives 12, previous 12 and job 12
        // gives null.
        Integer previousId = previous != null && previous.getId() != job.getId() ? previous.getId() : null;

        progressSpinner.setVisibility(View.VISIBLE);
        // The action object supplies the path, parameters and id for this direct request.
        RealmJobAction action = new RealmJobAction(job.getId(), RealmJobAction.JobActionType.reserve);
        new SyncActionApiEndpoint(action.getPath(), Request.Method.POST, action.getParameters(this), action.getId()).perform(this, (actionId, data, error) -> {
            if (error != null) {
                progressSpinner.setVisibility(View.GONE);
                NetworkUtil.showServerErrorMessage(this, error);
                // The list this demo came from may be out of date.
                setResult(RESULT_OK, new Intent().putExtra("com.ixvevan.should.refresh.key", true));
                return;
            }

            int userId = CredentialsManager.getInstance().getUser().getId();
            // The write happens inside a transaction because job may be a managed Realm object,
            // which can only be changed there.
            realm.executeTransaction(r -> {
                // The store first, so the job written after it keeps its new owner.
                RealmStore savedStore = r.copyToRealmOrUpdate(store);
                job.setOwnerUserId(userId);
                RealmJob savedJob = r.copyToRealmOrUpdate(job);
                // The contains check keeps the job from being added to the store's list twice when
                // it was already stored there.
                if (!savedStore.getJobs().contains(savedJob)) savedStore.getJobs().add(savedJob);
            });

            if (previousId != null) {
                unreserve(previousId, unreserveError -> {
                    if (unreserveError == null) {
                        finishWithBooking();
                        return;
                    }
                    // The new demo is booked, but the old one is still held.
                    progressSpinner.setVisibility(View.GONE);
                    NetworkUtil.showServerErrorMessage(this, unreserveError);
                    // The booking did succeed, so the selected date is still returned; bindViews
                    // redraws with the demo now the user's, showing cancel and reschedule.
                    setResult(RESULT_OK, new Intent().putExtra("com.ixvevan.selected.date", job.getDateStartAfter().getTime()));
                    bindViews();
                });
            } else {
                finishWithBooking();
            }
        });
    }

    private void finishWithBooking() {
        Intent result = new Intent();
        // Sent as epoch milliseconds.
        result.putExtra("com.ixvevan.selected.date", job.getDateStartAfter().getTime());
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        progressSpinner.setVisibility(View.VISIBLE);
        unreserve(job.getId(), error -> {
            progressSpinner.setVisibility(View.GONE);
            if (error != null) {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }

            // Finishes only on success; on an error the user stays here with the demo still
            // booked.
            setResult(RESULT_OK, new Intent().putExtra("com.ixvevan.is.canceled", true));
            finish();
        });
    }

    /**
     * Gives up the demo; once the server agrees, the stored copy no longer belongs to the user.
     */
    private void unreserve(int jobId, UnreserveCallback callback) {
        RealmJobAction action = new RealmJobAction(jobId, RealmJobAction.JobActionType.unreserve, "");
        new SyncActionApiEndpoint(action.getPath(), Request.Method.POST, action.getParameters(this), action.getId()).perform(this, (actionId, data, error) -> {
            if (error == null) {
                realm.executeTransaction(r -> {
                    // Looked up by id in the transaction's Realm because the caller may hold an
                    // unstored copy; a demo that is not stored is skipped.
                    RealmJob stored = r.where(RealmJob.class).equalTo("id", jobId).findFirst();
                    if (stored != null) stored.setOwnerUserId(0);
                });
            } else {
                log.error("Unreserving Skills Demo " + jobId + " failed: " + error);
            }
            // Called on both outcomes, and on success only after the local write.
            callback.onDone(error);
        });
    }

    /**
     * Lets book and cancel go on differently after the same release request.
     */
    private interface UnreserveCallback {
        void onDone(VolleyError error);
    }
}
