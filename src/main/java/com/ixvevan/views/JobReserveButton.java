/*
 * A button that shows and acts on a job's claim state, which it works out from the job, a syncing
 * flag and two display flags. Callers set the job, store, source screen and listener, then call
 * configure to draw the button and handleTap to act on a tap. Reserving or unreserving sends an
 * action to the server and puts the button in a syncing state. The reply comes back to
 * onActionSynced, which updates the job and store records in Realm, redraws the button on the main
 * looper and tells the listener it is idle. While a claimable-soon countdown is shown, a
 * one-second handler loop redraws the button until the view is detached.
 */
package com.ixvevan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvevan.ApplicationClass;
import com.ixvevan.GetCertifiedActivity;
import com.ixvevan.LessonBrowserActivity;
import com.ixvevan.R;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmJobRequirement;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JobReserveButton extends AppCompatButton implements SyncActionApiEndpoint.SyncActionListener {
	/**
	 * Statuses that getStatus can return and that configure and handleTap switch on; getStatus
	 * alone decides which one wins when several could apply.
	 */
	public enum ReserveButtonStatus {
		syncing, reserve, unreserve, starts_in_future, start, in_progress, completed, claimable_soon, requires_lesson, get_certified, requires_pst, unavailable
	}

	/**
	 * onSyncing fires before a request, onIdle after its success or failure, onSyncError only on
	 * failure, onJobClaimed once a reservation is stored locally, and onRequiresPst on a tap in
	 * the requires_pst state.
	 */
	public interface JobReserveButtonListener {
		void onIdle();
		void onSyncing();
		void onSyncError();
		void onJobClaimed(RealmJob realmJob);
		void onRequiresPst(RealmJob realmJob);
	}

	/**
	 * Non-null only while a countdown loop is scheduled; startTimerIfNeeded uses it as a guard so
	 * that only one loop runs.
	 */
	private Handler countdownHandler;
	/**
	 * Must be set before configure, handleTap or getStatus, all of which read it without a null
	 * check.
	 */
	private RealmJob job;
	private RealmStore store;
	private String fromScreen;
	private Context context;
	/**
	 * Captured in handleTap and used later for the unreserve success popup, so it stays null until
	 * the first tap.
	 */
	private Activity activity;
	/**
	 * True from the moment a request is sent until its response arrives, and it overrides every
	 * other status.
	 */
	private boolean isSyncing = false;
	private JobReserveButtonListener jobReserveButtonListener;
	private boolean showUnclaim = false;
	private boolean showCountdown = false;

	public JobReserveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The countdown is restarted here because detaching cancels it.
		if (job != null && getStatus() == ReserveButtonStatus.claimable_soon) {
			startTimerIfNeeded();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (countdownHandler != null) {
			// Passing null removes every pending runnable; nulling the handler lets a later
			// startTimerIfNeeded create a fresh loop.
			countdownHandler.removeCallbacksAndMessages(null);
			countdownHandler = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * The first matching branch wins. Example: a mine job that starts in the future and is not
	 * started returns starts_in_future, even though the start branch would also match.
	 */
	private ReserveButtonStatus getStatus() {
		if (isSyncing) {
			return ReserveButtonStatus.syncing;
		} else if (job.isMine() && showUnclaim) {
			return ReserveButtonStatus.unreserve;
		} else if (job.isMine() && job.startsInFuture()) {
			return ReserveButtonStatus.starts_in_future;
		} else if (job.isMine() && job.isStarted() && !job.isComplete()) {
			return ReserveButtonStatus.in_progress;
		} else if (job.isMine() && !job.isStarted()) {
			return ReserveButtonStatus.start;
		} else if (job.isMine() && job.isComplete()) {
			return ReserveButtonStatus.completed;
		} else if (job.hasUnfulfilledRequirements()) {
			return ReserveButtonStatus.get_certified;
		} else if (job.hasLessonlyRequirements()) {
			return ReserveButtonStatus.requires_lesson;
		} else if (job.isClaimableSoon()) {
			return ReserveButtonStatus.claimable_soon;
		} else if (job.requiresPst() &&
				           !job.hasPlannedStartTime() &&
				           job.expiresAfter4pmDayBefore()) {
			if(job.isUpgradedToJyveAlong()) {

				return ReserveButtonStatus.start;
			} else {
				return ReserveButtonStatus.requires_pst;
			}
		} else if (job.hasUPCs()) {
			return ReserveButtonStatus.reserve;
		} else {
			return ReserveButtonStatus.reserve;
		}
	}

	public void setListener(JobReserveButtonListener listener) {
		jobReserveButtonListener = listener;
	}

	public void setShowUnclaim(boolean showUnclaim) {
		this.showUnclaim = showUnclaim;
	}

	public void setShowCountdown(boolean showCountdown) {
		this.showCountdown = showCountdown;
	}

	/**
	 * Sets the text, text colour and background for the current status; the syncing state is shown
	 * because sendJobActionToServer sets the flag before calling this.
	 */
	public void configure() {
		switch (getStatus()) {
			case syncing: {
				setText(getResources().getString(R.string.reserve_btn_syncing));
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.rounded_button_white_w_gray_border);
				break;
			}
			case starts_in_future: {
				setText(getResources().getString(R.string.start));
				setTextColor(getResources().getColor(R.color.white));
				setBackgroundResource(R.drawable.rounded_button_gray);
				break;
			}
			case start: {
				setText(getResources().getString(R.string.start));

				// If the flag to configure force eta start button is TRUE
				if (isForceETAStartButtonEnabledFlag() && !job.isUpgradedToJyveAlong() ) {

					// A PST job of mine without a planned start time is shown greyed out
					if (job.requiresPst() && job.isMine() && !job.hasPlannedStartTime() ) {
						setTextColor(getResources().getColor(R.color.white));
						setBackgroundResource(R.drawable.rounded_button_gray);

					} else {
						// Else show it like a 'start'

						setTextColor(getResources().getColor(R.color.white));
						setBackgroundResource(R.drawable.rounded_button);
					}
				} else {
					// else Proceed as normal
					if (job.isMine()) {
						setTextColor(getResources().getColor(R.color.white));
						setBackgroundResource(R.drawable.rounded_button);
					}
				}
				break;
			}
			case in_progress: {
				setText(getResources().getString(R.string.resume));

				setTextColor(getResources().getColor(R.color.white));
				setBackgroundResource(R.drawable.rounded_button);
				break;
			}
			case completed: {
				setText(getResources().getString(R.string.reserve_btn_completed));
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.job_reserve_button_in_progress);
				break;
			}
			case unreserve: {
				setText(getResources().getString(R.string.reserve_btn_unclaim));
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.job_reserve_button_unreserve);
				break;
			}
			case claimable_soon: {
				if (showCountdown) {
					// The countdown label is built from the claimable date; with showCountdown
					// off, a plain claim label is shown.
					String formattedTime = LegacyDateUtil.buildClaimableSoonString(job.getClaimableDate());
					setText(getResources().getString(R.string.reserve_btn_claimable_soon, formattedTime));
				} else {
					setText(getResources().getString(R.string.claim));
				}
				setTextColor(getResources().getColor(R.color.white));
				setBackgroundResource(R.drawable.start_jyve_future_button);

				// The timer itself calls configure, so this call depends on the null-handler guard
				// to avoid stacking loops.
				startTimerIfNeeded();
				break;
			}
			case get_certified: {
				setText(R.string.reserve_btn_get_certified);
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.job_reserve_button_lesson);

				// The event fires on every render in this state, including repeated configure
				// calls.
				TrackingUtil.trackEvent(context, "certification:get_certified_button_shown", getTrackingProperties());

				break;
			}
			case requires_lesson: {
				// The format arguments are the lesson count and a plural suffix: 1 lesson gives ""
				// and 3 lessons give "s".
				setText(getResources().getString(R.string.reserve_btn_requires_lesson, job.getLessons().size(), job.getLessons().size() == 1 ? "" : "s"));
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.job_reserve_button_lesson);
				break;
			}
			case unavailable: {
				setText(getResources().getString(R.string.reserve_btn_unavailable));
				setTextColor(getResources().getColor(android.R.color.black));
				setBackgroundResource(R.drawable.job_reserve_button_in_progress);
				break;
			}
			case reserve: {
				setText(getResources().getString(R.string.reserve_btn_reserve));
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.job_reserve_button_reserve);
				break;
			}
			case requires_pst:

				setText(getResources().getString(R.string.job_button_requires_pst));
				setTextColor(getResources().getColor(R.color.watermelon));
				setBackgroundResource(R.drawable.job_reserve_button_reserve);

				break;
		}

		// When offline, the colour and background are replaced after the switch, but the status
		// text is kept.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			setTextColor(getResources().getColor(android.R.color.darker_gray));
			setBackgroundResource(R.drawable.job_reserve_button_in_progress);
		}
	}

	private boolean isForceETAStartButtonEnabledFlag() {
		return ApplicationClass.getInstance().isForceETAStartButtonEnabledFlag();
	}

	public boolean isUnavailable() {
		return getStatus() == ReserveButtonStatus.unavailable;
	}

	/**
	 * The syncing, starts_in_future, completed and unavailable statuses fall through the switch
	 * with no action.
	 */
	public void handleTap(Activity activity) {
		this.activity = activity;

		switch (getStatus()) {
			case reserve:
				// The reservation is only sent if the helper calls back, after its own checks.
				LegacyJobUtil.checkAndReserveJob(activity, job, fromScreen, () -> reserveJob(job));
				break;
			case unreserve:
				LegacyJobUtil.checkAndUnreserveJob(activity, job, reason -> unreserveJob(job, reason));
				// This is tracked on every tap, whether or not the user goes on to confirm.
				TrackingUtil.trackEvent(activity, "job:unclaim_tapped", getTrackingProperties());
				break;

			case get_certified:
				showGetCertifiedScreen(activity);
				break;
			case requires_lesson: {
				Intent intent = new Intent(activity, LessonBrowserActivity.class);
				intent.putExtra("com.ixvevan.job.full.object.key", job);
				activity.startActivityForResult(intent, 1001);
				break;
			}
			case start:

				// If the flag to configure force eta start button is TRUE
				if (isForceETAStartButtonEnabledFlag() && !job.isUpgradedToJyveAlong() ) {

					// A PST job of mine can only be started once it has a planned start time
					if (job.isMine() &&
							(!job.requiresPst() ||
									(job.requiresPst() && job.hasPlannedStartTime())
							)) {

						LegacyJobUtil.checkLocationAndStart(activity, job, store);
					}
				} else {
					if (job.isMine()) {
						LegacyJobUtil.checkLocationAndStart(activity, job, store);
					}
				}

				break;

			case in_progress:
				if (job.isMine()) {
					LegacyJobUtil.checkLocationAndStart(activity, job, store);
				}

				break;

			case requires_pst:
				if (job.requiresPst()) {
					// A listener must already be set, because it is called without a null check.
					jobReserveButtonListener.onRequiresPst(job);
				}
				break;
			case claimable_soon:
				Util.showMessage(activity, getResources().getString(R.string.jyve_claimable_soon), "");
				break;
		}
	}

	public void unreserveJob(RealmJob job, String reason) {
		// The reason entered during the unreserve confirmation goes with the action.
		sendJobActionToServer(new RealmJobAction(job.getId(), RealmJobAction.JobActionType.unreserve, reason));
	}

	private void reserveJob(RealmJob job) {
		sendJobActionToServer(new RealmJobAction(job.getId(), RealmJobAction.JobActionType.reserve));
	}

	/**
	 * Sets the flag before configure so the syncing label appears, notifies the listener, then
	 * posts the action's path, parameters and id; the result arrives in onActionSynced.
	 */
	private void sendJobActionToServer(RealmJobAction action) {
		isSyncing = true;
		configure();

		if (jobReserveButtonListener != null) {
			jobReserveButtonListener.onSyncing();
		}

		SyncActionApiEndpoint endpoint = new SyncActionApiEndpoint(action.getPath(), Request.Method.POST, action.getParameters(context), action.getId());
		endpoint.perform(context, this);
	}

	public void setJob(RealmJob job) {
		this.job = job;
	}

	public void setStore(RealmStore store) {
		this.store = store;
	}

	public void setFromScreen(String fromScreen) {
		this.fromScreen = fromScreen;
	}

	/**
	 * Only the first requirement is used; the method returns silently if the list is empty or that
	 * entry is null.
	 */
	private void showGetCertifiedScreen(Activity activity) {
		if(job.getRequirements().isEmpty()) {
			return;
		}

		RealmJobRequirement requirement = job.getRequirements().get(0);
		if (requirement == null) {
			return;
		}

		Intent intent = new Intent(activity, GetCertifiedActivity.class);
		intent.putExtra("com.ixvevan.title.key", requirement.getName());
		intent.putExtra("com.ixvevan.certification.id.key", requirement.getId());
		activity.startActivity(intent);
	}

	/**
	 * Holds only the brand name; a JSONException is printed and an empty object is returned.
	 */
	private JSONObject getTrackingProperties() {
		JSONObject properties = new JSONObject();
		try {
			properties.put("brand_name", job.getBrandName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	// SyncActionListener
	@Override
	public void onActionSynced(String id, JsonObject json, VolleyError error) {
		// Cleared first so that getStatus below reflects the job's own state instead of syncing.
		isSyncing = false;

		if (error != null) {
			onActionSyncedError(error);
			return;
		}

		Realm realm = Realm.getDefaultInstance();

		// A reserve status means the request was a claim; any other status is treated as an
		// unclaim. Example: a mine job with showUnclaim set gives unreserve and takes the
		// unreserve path.
		if (getStatus() == ReserveButtonStatus.reserve) {
			onActionSyncedJobReserved(realm, json);
		} else {
			onActionSyncedJobUnreserved(realm, json);
		}

		// Posted to the main looper; job is checked again because the unreserve path sets it to
		// null when no stored record matches.
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (job != null) {
					configure();
				}
			}
		});

		realm.close();

		if (jobReserveButtonListener != null) {
			jobReserveButtonListener.onIdle();
		}
	}

	/**
	 * Inside a transaction, fetches the stored job by id, rolls back the store's reserve stats and
	 * clears the owner.
	 */
	private void onDefaultActionSyncUpdated(final Realm realm) {
		realm.executeTransaction(transactionRealm -> {
			job = realm.where(RealmJob.class).equalTo("id", job.getId()).findFirst();
			if (job != null) {
				store.updateStatsForJobReserve(job, false);
				job.setOwnerUserId(0);
			}
		});
	}

	private void onActionSyncedError(VolleyError error) {
		if (jobReserveButtonListener != null) {
			jobReserveButtonListener.onSyncError();
		}

		// A timeout gets its own message with a refresh hint; every other error goes to the shared
		// server error display.
		if (error instanceof TimeoutError) {
			Util.showMessage(context, context.getResources().getString(R.string.time_out_error), getResources().getString(R.string.pull_to_refresh));
		} else {
			NetworkUtil.showServerErrorMessage(context, error);
		}

		// isSyncing was already cleared, so this restores the button's pre-request look.
		configure();

		// Stays null when the error carries no network response.
		Integer responseCode = null;
		if (error.networkResponse != null) {
			responseCode = error.networkResponse.statusCode;
		}

		// The job is unchanged after a failure, so the status still shows whether the failed
		// request was a claim or an unclaim.
		if (getStatus() == ReserveButtonStatus.reserve) {
			TrackingUtil.trackClaimResult(context, responseCode, NetworkUtil.getErrorCode(error), null, Collections.singletonList(job.getId()), null);
		} else if (getStatus() == ReserveButtonStatus.unreserve) {
			TrackingUtil.trackUnclaimResult(context, responseCode, Collections.singletonList(job.getId()));
		}

		final JobReserveButtonListener listener = jobReserveButtonListener;
		if (listener != null) {
			listener.onIdle();
		}
	}


	private void onActionSyncedJobUnreserved(final Realm realm, JsonObject json) {
		final Job remoteJob = getRemoteJob(json);
		// Keeps the original reference so that tracking still has an id if the lookup below
		// returns null.
		final RealmJob unreservedJob = job;

		realm.executeTransaction(transactionRealm -> {
			// Replaces job with the stored record that has the same id; if none exists, job
			// becomes null and the remaining steps are skipped.
			job = transactionRealm.where(RealmJob.class).equalTo("id", job.getId()).findFirst();
			if (job != null) {
				store.updateStatsForJobReserve(job, false);
				job.setOwnerUserId(0);
				job.updateStatsForSkillsDemo(remoteJob);
				job = transactionRealm.copyToRealmOrUpdate(job);
			}
		});

		LegacyJobUtil.showUnreserveSuccessPopup(activity);
		TrackingUtil.trackUnclaimResult(context, 200, Collections.singletonList(unreservedJob.getId()));
	}

	private void onActionSyncedJobReserved(final Realm realm, JsonObject json) {
		final Job remoteJob = getRemoteJob(json);

		realm.executeTransaction(transactionRealm -> {
			// Sets the current user as owner before the store's stats are updated with the
			// reserved flag set to true.
			job.setOwnerUserId(CredentialsManager.getInstance().getUser().getId());

			store.updateStatsForJobReserve(job, true);
			// Both fields are replaced with the managed copies that copyToRealmOrUpdate returns.
			store = transactionRealm.copyToRealmOrUpdate(store);
			job.updateStatsForSkillsDemo(remoteJob);
			job = transactionRealm.copyToRealmOrUpdate(job);
		});

		final JobReserveButtonListener listener = jobReserveButtonListener;
		if (listener != null) {
			listener.onJobClaimed(job);
		}
		TrackingUtil.trackClaimResult(context, 200, null, Collections.singletonList(job.getId()), null, null);
	}

	/**
	 * Any parse failure gives null, which is then passed to updateStatsForSkillsDemo.
	 */
	private Job getRemoteJob(JsonObject json) {
		Job remoteJob = null;
		try {
			remoteJob = new Gson().fromJson(json, Job.class);
		} catch (Exception e) {
			// unparseable response: no remote job
		}
		return remoteJob;
	}

	/**
	 * Does nothing if countdowns are off; each tick redraws the button and reschedules itself one
	 * second later until the claimable date has passed.
	 */
	private void startTimerIfNeeded() {
		if (!showCountdown) {
			return;
		}

		if (countdownHandler == null) {
			Runnable t = new Runnable() {
				@Override
				public void run() {
					configure();
					// Once the date has passed, the loop ends after one last configure, and
					// nulling the handler lets a later call start a new one.
					if (job.getClaimableDate().before(new Date())) {
						countdownHandler = null;
					} else {
						countdownHandler.postDelayed(this, 1000);
					}
				}
			};

			// Handler() binds to the looper of the calling thread.
			countdownHandler = new Handler();
			countdownHandler.postDelayed(t, 1000);
		}
	}
}
