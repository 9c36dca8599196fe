/*
 * Shows a paged list of payout earnings. Screen changes come from three LiveData streams of
 * EarningListViewModel: list state, one-off messages and sync-queue progress. onCreate sets up the
 * observers and views first, then starts the first fetch the same way a swipe refresh does.
 * Reaching the end of the list turns the pagination listener off, and a swipe refresh turns it
 * back on. While the activity lives, network changes go to the view model, and each loaded, empty
 * or end-of-list state also logs an analytics event.
 */
package com.ixvevan.ui.earninglist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixvevan.MainDrawerActivity
import com.ixvevan.R
import com.ixvevan.Util.recyclerview.PaginationScrollListener
import com.ixvevan.gson.payouts.earnings.PayoutEarning
import com.ixvevan.network.NetworkUtil
import com.ixvevan.ui.earningdetail.EarningDetailActivity
import com.ixvevan.ui.earninglist.adapter.EarningListAdapter
import com.ixvevan.ui.earninglist.analytics.trackEarningsDataLoaded
import com.ixvevan.ui.earninglist.analytics.trackEarningsInitialDataLoaded
import com.ixvevan.ui.earninglist.analytics.trackEarningsSyncQueueView
import com.ixvevan.ui.earninglist.analytics.trackEarningsView
import com.ixvevan.ui.earninglist.viewmodel.EarningListViewModel
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvevan.ui.views.EmptyEarningsView
import com.ixvevan.ui.views.SyncQueueUpdateView
import com.ixvevan.ui.views.UknownErrorView
import org.json.JSONObject

class EarningListActivity : AppCompatActivity(), EarningListAdapter.Callback,
        NetworkUtil.JyveNetworkChangeListener {

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, EarningListActivity::class.java)
        }
    }

    /**
     * Next-page fetches go straight to the view model with its default arguments, not through the
     * activity's fetchEarnings wrapper; this activity toggles the listener's isEnabled and
     * isLoading flags.
     */
    private val paginationScrollListener: PaginationScrollListener = object : PaginationScrollListener(false) {
        override fun onFetchNextPage() {
            viewModel.fetchEarnings(this@EarningListActivity)
        }
    }
    private val viewModel: EarningListViewModel by lazy { ViewModelProvider(this).get(EarningListViewModel::class.java) }
    /**
     * The activity is passed in both argument positions, and it implements
     * EarningListAdapter.Callback.
     */
    private val adapter: EarningListAdapter by lazy { EarningListAdapter(this, this) }
    /**
     * These views are looked up lazily with findViewById, so none of them may be touched before
     * setContentView in onCreate.
     */
    private val earningListSyncQueueView by lazy { findViewById<SyncQueueUpdateView>(R.id.earningListSyncQueueView) }
    private val earningListStateView by lazy { findViewById<EmptyEarningsView>(R.id.earningListStateView) }
    private val earningListMaintenanceErrorTextView by lazy { findViewById<TextView>(R.id.earningListMaintenanceErrorTextView) }
    private val earningListUnknownError by lazy { findViewById<UknownErrorView>(R.id.earningListUnknownError) }
    private val earningListSwipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.earningListSwipeRefreshLayout) }
    private val earningListToolbar by lazy { findViewById<Toolbar>(R.id.earningListToolbar) }
    private val earningListRecyclerView by lazy { findViewById<RecyclerView>(R.id.earningListRecyclerView) }

    /**
     * One row can carry several earnings, and the whole list goes to the detail screen, whose view
     * event reports the list size and the first item's date.
     */
    override fun onPayoutEarningRowClicked(payoutEarning: List<PayoutEarning>) {
        startActivity(EarningDetailActivity.getStartIntent(this, payoutEarning))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_earning_list)

        // Observers are registered before the first fetch below, so every state that fetch
        // produces reaches a listener.
        setupViewModel()
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefreshLayout()
        setupEmptyView()
        setupSyncQueueView()

        // The first load passes true for pull-to-refresh, the same value the swipe gesture uses.
        fetchEarnings(true)

        // Registered here and removed in onDestroy; while registered, onNetworkChanged forwards
        // availability into the view model's sync-queue state.
        NetworkUtil.listenForNetworkChanges(this)

        trackEarningsView()
    }

    override fun onNetworkChanged(isAvailable: Boolean) {
        viewModel.updateSyncQueueConnectivity(isAvailable)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkUtil.stopListeneingForNetworkChanges(this)
    }

    private fun setupSyncQueueView() {
        earningListSyncQueueView.setOnErrorRetryClickListener {
            viewModel.retrySyncQueues(this)
        }

        // Every view-state change of the sync queue banner logs an analytics event with the new
        // state.
        earningListSyncQueueView.setOnViewStateChangedListener {
            trackEarningsSyncQueueView(it)
        }
    }

    private fun setupEmptyView() {
        earningListStateView.setOnFindJyvesClickListener {
            // NEW_TASK together with CLEAR_TASK starts the main screen as a fresh task, dropping
            // this activity and the back stack; the extra is a JSON string selecting tab 0.
            startActivity(Intent(this@EarningListActivity, MainDrawerActivity::class.java).apply {
                putExtra("com.ixvevan.initial.state.key", JSONObject().apply { put("selected_tab", 0) }.toString())
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
    }

    private fun setupViewModel() {
        viewModel.state.observe(this, Observer {
            when (it) {
                is EarningListViewModel.State.SuccessfullyFetchEarnings -> {
                    // Analytics run before setEarningPayments, so getEarningsDifference and
                    // getLastAvailableDateEntry read the adapter's contents from before this load
                    // is applied.
                    onTrackAnalyticsDataUponLoading(it)
                    onLoadEarningPayments(it.list)
                    if (it.wasPullToRefresh) {
                        onConnectToTheSyncQueue()
                    }
                }
                is EarningListViewModel.State.UnknownError -> {
                    onShowUnknownErrorState()
                }
                is EarningListViewModel.State.MaintenanceError -> {
                    onShowMaintenanceErrorPopup()
                }
                is EarningListViewModel.State.IsLoading -> {
                    onShowLoadingState(it.isLoading, it.isPullToRefresh)
                }
                is EarningListViewModel.State.NoEarningsAvailableYet -> {
                    // With pending sync-queue tasks the empty screen is not shown and the sync
                    // queue is connected instead; the empty-state analytics event fires in both
                    // cases.
                    if (it.isSyncQueueWithPendingTasks) {
                        onConnectToTheSyncQueue()
                    } else {
                        onShowEmptyScreen()
                    }

                    onTrackAnalyticsDataUponEmptyState()
                }
                is EarningListViewModel.State.ReachedEndOfEarnings -> {
                    onShowEndOfEarningsFooter()
                    onTrackAnalyticsDataUponReachingTheEndOfList()
                }
            }
        })

        // One-off messages, unlike the persistent list state; only UnknownError is handled, and it
        // shows a toast.
        viewModel.message.observe(this, Observer {
            when (it) {
                is EarningListViewModel.Message.UnknownError -> {
                    onShowUnknownErrorMessage()
                }
            }
        })

        // Drives the sync queue banner: progress percent while in progress, hidden when up to
        // date, retry with a timestamp on error, and a separate no-internet state.
        viewModel.syncQueue.observe(this, Observer {
            when (it) {
                is EarningListViewModel.SyncQueueState.InProgress -> {
                    earningListSyncQueueView.showLoadingState()
                    earningListSyncQueueView.setLoadingProgress(it.percent)
                }
                is EarningListViewModel.SyncQueueState.UpToDate -> {
                    earningListSyncQueueView.hide()
                }
                is EarningListViewModel.SyncQueueState.Error -> {
                    earningListSyncQueueView.showRetryErrorState(it.timeStamp)
                }
                is EarningListViewModel.SyncQueueState.NoInternet -> {
                    earningListSyncQueueView.showNoInternetState()
                }
            }
        })
    }

    private fun onTrackAnalyticsDataUponReachingTheEndOfList() {
        // No new data came back, so zero rows and zero events are reported, along with the last
        // date the adapter already shows.
        trackEarningsDataLoaded(
                isPullToRefresh = false,
                requestCountSinceViewEventOrRefresh = viewModel.analyticsRequestCount,
                lastDateVisibleBeforeRequest = adapter.getLastAvailableDateEntry(),
                countOfDayRowsLoaded = 0,
                countOfEarningEventsLoaded = 0)
    }

    private fun onTrackAnalyticsDataUponEmptyState() {
        trackEarningsInitialDataLoaded(
                isPullToRefresh = false,
                countOfDaysInRequest = viewModel.analyticsRequestCount * 30,
                requestCountSinceViewEventOrRefresh = viewModel.analyticsRequestCount,
                countOfDayRowsLoaded = 0,
                countOfEarningEventsLoaded = 0,
                durationFromStartToFirstRequest = viewModel.analyticsLastRequestTime
        )
    }

    private fun onTrackAnalyticsDataUponLoading(earnings: EarningListViewModel.State.SuccessfullyFetchEarnings) {
        // Keys of the result count as day rows and the summed value sizes as earning events; for
        // example, two keys holding 3 and 1 items report 2 rows and 4 events.
        val result = adapter.getEarningsDifference(earnings.list)
        val lastAvailableDate = adapter.getLastAvailableDateEntry()

        if (earnings.isFirstTimeLoading) {
            trackEarningsInitialDataLoaded(
                    isPullToRefresh = false,
                    countOfDaysInRequest = viewModel.analyticsRequestCount * 30,
                    requestCountSinceViewEventOrRefresh = viewModel.analyticsRequestCount,
                    countOfDayRowsLoaded = result.keys.size,
                    countOfEarningEventsLoaded = result.values.sumBy { it.size },
                    durationFromStartToFirstRequest = viewModel.analyticsLastRequestTime
            )
        } else {
            trackEarningsDataLoaded(
                    isPullToRefresh = earnings.wasPullToRefresh,
                    requestCountSinceViewEventOrRefresh = viewModel.analyticsRequestCount,
                    lastDateVisibleBeforeRequest = if (earnings.wasPullToRefresh) null else lastAvailableDate,
                    countOfDayRowsLoaded = result.keys.size,
                    countOfEarningEventsLoaded = result.values.sumBy { it.size })
        }
    }

    private fun onConnectToTheSyncQueue() {
        viewModel.connectToSyncQueue()
    }

    private fun onShowEndOfEarningsFooter() {
        // Stops further page requests until a swipe refresh turns the listener back on.
        paginationScrollListener.isEnabled = false
        adapter.footerType = EarningListAdapter.FooterType.EndOfList
    }

    private fun onShowMaintenanceErrorPopup() {
        // The maintenance text, empty view and unknown-error view are kept mutually exclusive:
        // each show method makes one visible and hides the other two, and loading earnings hides
        // all three.
        earningListMaintenanceErrorTextView.visibility = View.VISIBLE
        earningListStateView.visibility = View.GONE
        earningListUnknownError.visibility = View.GONE
    }

    private fun onShowUnknownErrorMessage() {
        // The unknown-error message uses the no-network string resource.
        Toast.makeText(this, getString(R.string.you_have_no_network), Toast.LENGTH_LONG).show()
    }

    private fun onShowLoadingState(_isLoading: Boolean, isPullToRefresh: Boolean) {
        // A refresh shows the swipe spinner and no footer; any other load stops the spinner and
        // shows the Loading footer while loading lasts.
        if (isPullToRefresh) {
            adapter.footerType = EarningListAdapter.FooterType.None
            earningListSwipeRefreshLayout.isRefreshing = _isLoading
        } else {
            earningListSwipeRefreshLayout.isRefreshing = false
            adapter.footerType = if (_isLoading)
                EarningListAdapter.FooterType.Loading else EarningListAdapter.FooterType.None
        }

        // Both paths copy the loading flag into the pagination listener.
        paginationScrollListener.isLoading = _isLoading
    }

    private fun onLoadEarningPayments(newEarnings: List<PayoutEarning>) {
        earningListMaintenanceErrorTextView.visibility = View.GONE
        earningListUnknownError.visibility = View.GONE
        earningListStateView.visibility = View.GONE
        adapter.setEarningPayments(newEarnings)
        // Posted so that onLastRowVisible runs after the RecyclerView has handled the adapter
        // update, and checks the new rows rather than the old ones.
        earningListRecyclerView.post {
            paginationScrollListener.onLastRowVisible(earningListRecyclerView)
        }
    }

    private fun onShowEmptyScreen() {
        earningListMaintenanceErrorTextView.visibility = View.GONE
        earningListUnknownError.visibility = View.GONE
        earningListStateView.visibility = View.VISIBLE
    }

    private fun onShowUnknownErrorState() {
        earningListMaintenanceErrorTextView.visibility = View.GONE
        earningListStateView.visibility = View.GONE
        earningListUnknownError.visibility = View.VISIBLE
    }

    private fun setupSwipeRefreshLayout() {
        earningListSwipeRefreshLayout.setOnRefreshListener {
            // Turns pagination back on in case an end-of-list state had turned it off, then
            // refetches from the top.
            paginationScrollListener.isEnabled = true
            fetchEarnings(true)
        }
    }

    /**
     * The default is false, but every call in this activity passes true; page loads reach the view
     * model through the scroll listener instead.
     */
    private fun fetchEarnings(isPullToRefresh: Boolean = false) {
        viewModel.fetchEarnings(this, isPullToRefresh)
    }

    private fun setupToolbar() {
        // The toolbar becomes the action bar, so the title and the up arrow set below apply to it.
        setSupportActionBar(earningListToolbar)
        supportActionBar?.title = getString(R.string.earnings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupRecyclerView() {
        earningListRecyclerView.adapter = adapter
        // The scroll listener is added after the adapter is set, and it is the only source of
        // next-page fetches.
        earningListRecyclerView.addOnScrollListener(paginationScrollListener)
    }
}
