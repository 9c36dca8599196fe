/*
 * Loads payout earnings page by page, walking backward in 30-day windows until the user's join
 * date, and reports loading, data, empty and error outcomes through the state and message
 * LiveData. It also reports progress on pending sync and upload work through syncQueue, which a
 * Timer started by retrySyncQueues polls once a second. fetchEarnings moves the startDate/endDate
 * window and onFetchEarningsFromApiEndpoint requests it. The success, error and join-date handlers
 * then decide the next state, and an empty window immediately triggers a request for the next
 * older one. The window dates and the accumulated list belong to the earnings flow, while the two
 * pending counts are shared by both flows.
 */
package com.ixvevan.ui.earninglist.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.ixvevan.gson.payouts.earnings.PayoutEarning
import com.ixvevan.gson.payouts.earnings.PayoutEarningResponseResult
import com.ixvevan.helpers.CredentialsManager
import com.ixvevan.helpers.SyncManager
import com.ixvevan.helpers.UploadManager
import com.ixvevan.network.NetworkUtil
import com.ixvevan.network.endpoints.JyveApiEndpoint
import com.ixvevan.network.endpoints.PayoutEarningsApiEndpoint
import com.ixvevan.realmmodels.RealmImageUploadTask
import com.ixvevan.realmmodels.RealmSyncQueue

import io.realm.Realm
import io.realm.Sort

import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class EarningListViewModel: ViewModel() {

    sealed class Message {
        object UnknownError: Message()
    }

    sealed class State {
        data class SuccessfullyFetchEarnings(val list: List<PayoutEarning>, val wasPullToRefresh: Boolean, val isFirstTimeLoading: Boolean): State()
        object UnknownError: State()
        object MaintenanceError: State()
        data class NoEarningsAvailableYet(val isSyncQueueWithPendingTasks: Boolean = false): State()
        object ReachedEndOfEarnings: State()
        data class IsLoading(val isLoading: Boolean, val isPullToRefresh: Boolean): State()
    }

    sealed class SyncQueueState {
        data class InProgress(val percent: Double): SyncQueueState()
        /**
         * timeStamp is the date of the oldest pending item found by connectToSyncQueue, or null if
         * none is found.
         */
        data class Error(val timeStamp: Date?): SyncQueueState()
        object UpToDate: SyncQueueState()
        object NoInternet: SyncQueueState()
    }

    /**
     * Counts the requests made during one fetchEarnings call, including the extra ones fired for
     * empty windows. It is reset to zero at each call.
     */
    internal var analyticsRequestCount = 0
    private var _analyticsStartRequestTime: Long = 0L
    /**
     * Seconds since the last fetchEarnings call began; for example, 2500 ms elapsed gives 2.5.
     */
    internal val analyticsLastRequestTime: Double
        get() = (Calendar.getInstance().timeInMillis - _analyticsStartRequestTime) / 1000.0

    val syncQueue = MutableLiveData<SyncQueueState>()
    val message = MutableLiveData<Message>()
    val state = MutableLiveData<State>()

    // Private Fields
    private val _jyverJoinDate: Date
    /**
     * Accumulates every page of the current listing and is cleared only on pull-to-refresh.
     * Whether it is empty decides between full-screen and one-off error or end states.
     */
    private val _payoutEarningList = mutableListOf<PayoutEarning>()
    /**
     * endDate and startDate bound the window of the next or last request. Both start at
     * construction time, so the first non-refresh fetch asks for the 30 days ending now.
     */
    private var endDate: Date
    private var startDate: Date
    /**
     * Stays true until the first non-empty page is published, then stays false for the rest of
     * this ViewModel's life, including after refreshes.
     */
    private var _isFirstTimeLoading = true
    /**
     * Pending sync and upload counts, read at construction and replaced on each timer tick. They
     * are the baseline for the next progress percentage and the flag in NoEarningsAvailableYet.
     */
    var syncQueueCount: Int
    var uploadManagerCount: Long
    /**
     * A java.util.Timer cannot be scheduled again once cancelled, so each cancel is followed by
     * assigning a new instance.
     */
    private var _syncQueueUpdateTimer: Timer

    companion object {
        /**
         * Length in days of each request window.
         */
        const val DAYS_OFFSET = 30
    }

    // Constructor
    init {
        val user = CredentialsManager.getInstance().user
        _jyverJoinDate = user.dateJoined
        endDate = Calendar.getInstance().time
        startDate = Calendar.getInstance().time
        _isFirstTimeLoading = true
        syncQueueCount = SyncManager.getInstance().syncQueueCount
        uploadManagerCount = UploadManager.getInstance().countOfImagesToUpload()
        _syncQueueUpdateTimer = Timer()
    }

    /**
     * Stops polling when the ViewModel is destroyed. The final cancel also discards the fresh
     * Timer that onStopSyncQueueUpdates creates.
     */
    override fun onCleared() {
        super.onCleared()
        onStopSyncQueueUpdates()
        _syncQueueUpdateTimer.cancel()
    }

    /**
     * Polling starts one second after this call and repeats every second until the queues are
     * empty or the connection drops.
     */
    fun retrySyncQueues(context: Context) {
        // Initialize a fresh Timer
        _syncQueueUpdateTimer.cancel()
        _syncQueueUpdateTimer = Timer()
        // The task runs on the Timer's background thread, which is why the sync path publishes
        // with postValue.
        _syncQueueUpdateTimer.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {
                onUpdateSyncQueuesState()
            }
        }, TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(1))

        // Retry sync queues
        SyncManager.getInstance().retrySync(context)
        UploadManager.getInstance().retryUploads(context)
    }

    /**
     * Uses the cached counts. With nothing pending it reports UpToDate; otherwise it reports Error
     * carrying the date of the oldest pending work, or null if none is found.
     */
    fun connectToSyncQueue() {
        val uploadCount = uploadManagerCount
        val syncCount = syncQueueCount
        if (syncCount <= 0 && uploadCount <= 0) {
            syncQueue.postValue(SyncQueueState.UpToDate)
        } else {
            // use closes the Realm instance after the transaction. The queries pick the
            // earliest-queued idle image upload that has a completed task date or a UPC code, plus
            // the first sync queue entry.
            Realm.getDefaultInstance().use { realmInstance -> realmInstance.executeTransaction { realm ->
                val imageTaskSync = realm.where(RealmImageUploadTask::class.java)
                    .equalTo(
                        "statusString",
                        RealmImageUploadTask.ImageUploadStatus.idle.toString()
                    )
                    .beginGroup()
                    .isNotNull("task.date_completed")
                    .or()
                    .isNotNull("upcCode")
                    .endGroup()
                    .sort("dateQueued", Sort.ASCENDING)
                    .findFirst()
                val sync = realm.where(RealmSyncQueue::class.java)
                    .findFirst()
                // Either date may be missing. Nulls are dropped and the earlier remaining date
                // wins; for example, a sync action on day 5 and an image queued on day 3 give day
                // 3.
                val inputList = listOf(sync?.getNextAction()?.date, imageTaskSync?.dateQueued)
                val earliestPendingDate = inputList
                    .filterNotNull()
                    .sortedBy { it.time }
                    .firstOrNull()

                syncQueue.postValue(SyncQueueState.Error(earliestPendingDate))
            } }
        }
    }

    /**
     * Compares fresh counts with the counts from the previous tick, so the percentage is relative
     * to the last tick rather than to when polling began. When offline or when everything is done,
     * it stops the timer itself.
     */
    private fun onUpdateSyncQueuesState() {
        if (NetworkUtil.isInternetAvailable()) {
            // Internet is available
            val startSyncCount = syncQueueCount + uploadManagerCount
            // Update counts
            val newSyncCount = SyncManager.getInstance().syncQueueCount
            val newUploadCount = UploadManager.getInstance().countOfImagesToUpload()
            val newCount = newSyncCount + newUploadCount
            if (newCount > 0) {
                // For example, 10 items pending at the last tick and 4 now gives 100 - 40 = 60
                // percent.
                val newPercent = 100 - (newCount.toDouble() / startSyncCount.toDouble()) * 100.0
                syncQueue.postValue(SyncQueueState.InProgress(newPercent))
            } else {
                onStopSyncQueueUpdates()
                syncQueue.postValue(SyncQueueState.UpToDate)
            }
            // Stored after publishing so that the next tick measures against these counts.
            syncQueueCount = newSyncCount
            uploadManagerCount = newUploadCount
        } else {
            // No internet connection present
            onStopSyncQueueUpdates()
            syncQueue.postValue(SyncQueueState.NoInternet)
        }
    }

    /**
     * Either way the timer stops. When back online, the state is recomputed once from the cached
     * counts rather than polling being resumed.
     */
    fun updateSyncQueueConnectivity(isNetworkConnectivityAvailable: Boolean) {
        if (isNetworkConnectivityAvailable) {
            onStopSyncQueueUpdates()
            connectToSyncQueue()
        } else {
            onStopSyncQueueUpdates()
            syncQueue.postValue(SyncQueueState.NoInternet)
        }
    }

    /**
     * The finally block guarantees a fresh Timer even if cancel throws.
     */
    private fun onStopSyncQueueUpdates() {
        try {
            _syncQueueUpdateTimer.cancel()
        } finally {
            _syncQueueUpdateTimer = Timer()
        }
    }

    /**
     * Entry point for the first page, each next older page and pull-to-refresh. The setValue calls
     * on this path require the main thread.
     */
    fun fetchEarnings(context: Context, isPullToRefresh: Boolean = false) {
        _analyticsStartRequestTime = Calendar.getInstance().timeInMillis
        analyticsRequestCount = 0
        state.setValue(State.IsLoading(true, isPullToRefresh))

        // Clear old data if necessary
        if (isPullToRefresh) {
            // A refresh discards all pages, so the list restarts from the newest window.
            _payoutEarningList.clear()
        }

        // Start Fetching Payout Earnings from API
        onUpdateOffsetDates(isPullToRefresh)
        onFetchEarningsFromApiEndpoint(context, isPullToRefresh)
    }

    /**
     * Undoes one backward step after a failed request so that the next non-refresh fetch asks for
     * the same window. For example, a failed window of days 70 to 100 becomes start 100 and end
     * 131, and the next onUpdateOffsetDates(false) sets end to 100 and start to 70 again.
     */
    private fun onRollbackOffsetDates() {
        // Update `endDate` offsets
        val endDateCalendar = Calendar.getInstance()
        endDateCalendar.setTimeInMillis(endDate.time)
        // Move `endDate` forward by the offset plus one day
        endDateCalendar.add(Calendar.DAY_OF_YEAR, DAYS_OFFSET + 1)
        endDate = endDateCalendar.getTime()
        // Update `startDate` offsets
        val startDateCalendar = Calendar.getInstance()
        startDateCalendar.setTimeInMillis(startDate.time)
        // Move `startDate` forward by the offset
        startDateCalendar.add(Calendar.DAY_OF_YEAR, DAYS_OFFSET)
        startDate = startDateCalendar.getTime()
    }

    /**
     * A refresh anchors the window so that it ends one day after now and starts 30 days before
     * that. Otherwise the window slides back so that its end is the previous start; for example,
     * days 70 to 100 are followed by days 40 to 70.
     */
    private fun onUpdateOffsetDates(isPullToRefresh: Boolean) {
        if (isPullToRefresh) {
            // Only call on Pull to Refresh
            val endDateCalendar: Calendar = Calendar.getInstance()
            endDateCalendar.add(Calendar.DAY_OF_YEAR, 1)
            endDate = endDateCalendar.getTime()
            // Start Date
            val startDateCalendar: Calendar = Calendar.getInstance()
            startDateCalendar.setTimeInMillis(endDate.time)
            // Subtract offset
            startDateCalendar.add(Calendar.DAY_OF_YEAR, -DAYS_OFFSET)
            startDate = startDateCalendar.getTime()
        } else {
            // Update `endDate` offsets
            val endDateCalendar = Calendar.getInstance()
            endDateCalendar.setTimeInMillis(startDate.time)
            endDate = endDateCalendar.getTime()
            // Update `startDate` offsets
            val startDateCalendar = Calendar.getInstance()
            startDateCalendar.setTimeInMillis(endDate.time)
            // Subtract offset
            startDateCalendar.add(Calendar.DAY_OF_YEAR, -EarningListViewModel.DAYS_OFFSET)
            startDate = startDateCalendar.getTime()
        }
    }

    private fun onFetchEarningsFromApiEndpoint(context: Context, isPullToRefresh: Boolean) {
        // Paging stops once the window's end is no longer after the join date, which bounds the
        // chain of empty-window requests.
        if (_jyverJoinDate.before(endDate)) {
            analyticsRequestCount++

            PayoutEarningsApiEndpoint(startDate, endDate).perform(
                context,
                object : JyveApiEndpoint.JyveApiListener<PayoutEarningResponseResult> {
                    // An error takes precedence. A response with neither an error nor a result is
                    // ignored and leaves IsLoading set.
                    override fun onResponse(result: PayoutEarningResponseResult?, e: VolleyError?) {
                        if (e != null)
                            onErrorFetchingEarningsFromApiEndpoint(isPullToRefresh, e)
                        else if (result != null)
                            onSuccessfullyFetchedEarningsFromApiEndpoint(
                                isPullToRefresh, result, context
                            )
                    }
                }
            );
        } else {
            onJyverJoinDateReached(isPullToRefresh)
        }
    }

    /**
     * The published state holds _payoutEarningList itself, not a copy, so pages appended later
     * also change the list an observer already received.
     */
    private fun onSuccessfullyFetchedEarningsFromApiEndpoint(isPullToRefresh: Boolean, result: PayoutEarningResponseResult, context: Context) {
        // IsLoading is cleared only when a page has data. Empty windows keep it set while the next
        // window is requested.
        if (result.count > 0) {
            // Stop IsLoading
            state.setValue(State.IsLoading(false, isPullToRefresh))
            // Add Response Data
            _payoutEarningList.addAll(result.results)
            // Publish Data
            state.setValue(State.SuccessfullyFetchEarnings(_payoutEarningList, isPullToRefresh, _isFirstTimeLoading))
            // Update First Time Loading
            _isFirstTimeLoading = false
        } else {
            // No Results for Current Dates Range
            onUpdateOffsetDates(false)
            // An empty window triggers another request straight away. Paging with false makes each
            // later step go further back instead of resetting to the refresh window.
            onFetchEarningsFromApiEndpoint(context, isPullToRefresh)
        }
    }

    /**
     * The window is rolled back so that the same range is requested again next time. With nothing
     * shown yet, the error replaces the screen and maintenance is told apart from other failures;
     * with earlier pages shown, only a one-off message is sent.
     */
    private fun onErrorFetchingEarningsFromApiEndpoint(isPullToRefresh: Boolean, volleyError: VolleyError) {
        // Stop IsLoading
        state.setValue(State.IsLoading(false, isPullToRefresh))
        // Rollback Offset Dates
        onRollbackOffsetDates()

        if (_payoutEarningList.isEmpty()) {
            // Empty-Existing-Cached-Data Error State
            if (NetworkUtil.isServerUnderMaintenance(volleyError)) {
                state.setValue(State.MaintenanceError)
            } else {
                state.setValue(State.UnknownError)
            }
        } else {
            // Have Existing-Cached-Data Error State
            message.value = Message.UnknownError
        }
    }

    /**
     * Reached when the window passes the join date. With no pages at all, it reports
     * NoEarningsAvailableYet, flagged when the cached sync or upload counts show pending work;
     * otherwise only ReachedEndOfEarnings is sent.
     */
    private fun onJyverJoinDateReached(isPullToRefresh: Boolean) {
        if (_payoutEarningList.isEmpty()) {
            // Stop IsLoading
            state.setValue(State.IsLoading(false, isPullToRefresh))
            // No Earnings Available Yet
            val uploadCount = uploadManagerCount
            val syncCount = syncQueueCount
            val totalCount = uploadCount + syncCount

            state.setValue(State.NoEarningsAvailableYet(totalCount > 0))
        } else {
            // Reached End of Earnings
            state.setValue(State.ReachedEndOfEarnings)
        }
    }
}
