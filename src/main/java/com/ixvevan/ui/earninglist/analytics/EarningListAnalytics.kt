/*
 * Extension functions on EarningListActivity that send analytics events for the earnings list
 * through TrackingUtil.trackEvent, passing the activity itself as the first argument. Each
 * function builds a new JSONObject of properties, or passes null, and makes a single tracking
 * call. The view events pass true as the last argument and the data-loaded events pass false.
 */
package com.ixvevan.ui.earninglist.analytics

import com.ixvevan.Util.TrackingUtil
import com.ixvevan.ui.earninglist.EarningListActivity
import com.ixvevan.ui.views.SyncQueueUpdateView
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

fun EarningListActivity.trackEarningsView() {
	TrackingUtil.trackEvent(this, "earnings__view", null, true)
}

/**
 * Only the Loading, ErrorRetry and NoInternet states send an event, and they differ only in the
 * "status" value. Any other state falls into the empty else branch, so nothing is tracked for it.
 */
fun EarningListActivity.trackEarningsSyncQueueView(state: SyncQueueUpdateView.State) {

	when (state) {
		SyncQueueUpdateView.State.Loading -> {
			val eventProps = JSONObject()
			eventProps.put("status", "uploading")

			TrackingUtil.trackEvent(this, "earnings_sync_queue__view", eventProps, true)
		}
		SyncQueueUpdateView.State.ErrorRetry -> {
			val eventProps = JSONObject()
			eventProps.put("status", "sync-error")

			TrackingUtil.trackEvent(this, "earnings_sync_queue__view", eventProps, true)
		}
		SyncQueueUpdateView.State.NoInternet -> {
			val eventProps = JSONObject()
			eventProps.put("status", "no-network")

			TrackingUtil.trackEvent(this, "earnings_sync_queue__view", eventProps, true)
		}
		else -> {}
	}
}

fun EarningListActivity.trackEarningsInitialDataLoaded(
		isPullToRefresh: Boolean,
		countOfDaysInRequest: Int,
		requestCountSinceViewEventOrRefresh: Int,
		countOfDayRowsLoaded: Int,
		countOfEarningEventsLoaded: Int,
		durationFromStartToFirstRequest: Double
) {
	val eventProps = JSONObject()
	eventProps.put("is_pull_to_refresh", isPullToRefresh)
	eventProps.put("count_of_days_in_request", countOfDaysInRequest)
	eventProps.put("request_count_since_view_event_or_refresh", requestCountSinceViewEventOrRefresh)
	eventProps.put("count_of_day_rows_loaded", countOfDayRowsLoaded)
	eventProps.put("count_of_earning_events_loaded", countOfEarningEventsLoaded)
	// The Double is stored as a JSON number unchanged, under a key that differs in wording from
	// the parameter name.
	eventProps.put("duration_from_start_of_first_request", durationFromStartToFirstRequest)

	TrackingUtil.trackEvent(this, "earnings_initial_data__loaded", eventProps, false)
}

fun EarningListActivity.trackEarningsDataLoaded(
		isPullToRefresh: Boolean,
		requestCountSinceViewEventOrRefresh: Int,
		countOfDayRowsLoaded: Int,
		lastDateVisibleBeforeRequest: Date?,
		countOfEarningEventsLoaded: Int
) {
	val eventProps = JSONObject()

	// A new formatter is made on each call, using the default locale and time zone, and it writes
	// a year-month-day string with zero-padded month and day.
	val dateFormat = SimpleDateFormat("yyyy-MM-dd")
	// With no date this is null, and JSONObject.put with a null value removes the key, so the
	// event then has no last_date_visible_before_request entry at all.
	val formattedLastDateVisibleBeforeRequest = lastDateVisibleBeforeRequest?.let { dateFormat.format(it) }

	eventProps.put("is_pull_to_refresh", isPullToRefresh)
	eventProps.put("last_date_visible_before_request", formattedLastDateVisibleBeforeRequest)
	eventProps.put("request_count_since_view_event_or_refresh", requestCountSinceViewEventOrRefresh)
	eventProps.put("count_of_day_rows_loaded", countOfDayRowsLoaded)
	eventProps.put("count_of_earning_events_loaded", countOfEarningEventsLoaded)

	TrackingUtil.trackEvent(this, "earnings_data__loaded", eventProps, false)
}
