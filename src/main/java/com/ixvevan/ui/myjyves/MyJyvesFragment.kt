/*
 * Shows the user's scheduled jobs in a list whose adapter is connected to Realm, with
 * swipe-to-refresh, an empty view, a maintenance label and an error view. The fragment observes
 * the view model's state and loading LiveData. Fetch outcomes switch the overlay views on and off,
 * and PST save outcomes are handed to the adapter as hints. The adapter's count-changed callback
 * drives the same overlays, so they follow both fetch results and local data changes. Scrolling
 * keeps the activity toolbar title set to the date header of the top row, and a PST saved from the
 * bottom sheet pulses that job's card, scrolling to it first when needed.
 */
package com.ixvevan.ui.myjyves

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvevan.MainDrawerActivity
import com.ixvevan.R
import com.ixvevan.StoreActivity
import com.ixvevan.Util.TrackingUtil
import com.ixvevan.adapters.StoreJobRecyclerAdapter
import com.ixvevan.extensionskt.isPositionVisible
import com.ixvevan.extensionskt.nextTimeItIsDoneScrolling
import com.ixvevan.realmmodels.RealmJob
import com.ixvevan.realmmodels.RealmStore
import com.ixvevan.ui.jobdetail.pstdialog.PstBottomSheetDialogFragment
import com.ixvevan.ui.myjyves.adapter.JobScheduleRecyclerAdapter
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel
import java.util.Date
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvevan.ui.views.EmptyEarningsView
import com.ixvevan.ui.views.UknownErrorView
import org.json.JSONObject

/**
 * Registers itself with the adapter through setListener, so the JobRecyclerListener callbacks
 * below come from list rows.
 */
class MyJyvesFragment : Fragment(), StoreJobRecyclerAdapter.JobRecyclerListener {

    /**
     * The ViewModelProvider is scoped to this fragment, so every observer and call below shares
     * one view model instance.
     */
    private val viewModel: MyJyvesViewModel by lazy {
        ViewModelProvider(this).get(MyJyvesViewModel::class.java)
    }
    /**
     * It is lazy so that requireContext() runs only after attachment; it is first touched in
     * setupRecyclerView, which onViewCreated calls.
     */
    private val adapter: JobScheduleRecyclerAdapter by lazy {
        JobScheduleRecyclerAdapter(requireContext()).apply {
            setListener(this@MyJyvesFragment)

            setOnClaimJobsContainerClickListener { realmStore -> this@MyJyvesFragment.onClaimJobClicked(realmStore) }
            setOnPlannedStartTimeSavedClicked { date, realmJob ->
                if (date == null || realmJob == null) return@setOnPlannedStartTimeSavedClicked
                this@MyJyvesFragment.onPlannedStartTimeSaveBtnClicked(date, realmJob)
            }
        }
    }
    /**
     * The toolbar belongs to the host activity and is cached after the first lookup, so the
     * activity layout must contain R.id.toolbar.
     */
    private val activityToolbar: Toolbar by lazy {
        requireActivity().findViewById<Toolbar>(R.id.toolbar)
    }
    /**
     * These getters run findViewById through requireView() on every access, so they throw if used
     * while the fragment has no view.
     */
    private val fragmentMyJyvesRecyclerView get() = requireView().findViewById<RecyclerView>(R.id.fragmentMyJyvesRecyclerView)
    private val fragmentMyJyvesEmptyView get() = requireView().findViewById<EmptyEarningsView>(R.id.fragmentMyJyvesEmptyView)
    private val fragmentMyJyvesSwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentMyJyvesSwipeRefreshLayout)
    private val fragmentMyJyvesMaintenanceTextView get() = requireView().findViewById<TextView>(R.id.fragmentMyJyvesMaintenanceTextView)
    private val fragmentMyJyvesErrorView get() = requireView().findViewById<UknownErrorView>(R.id.fragmentMyJyvesErrorView)
    /**
     * This casts whatever layout manager the RecyclerView was given, so the layout must supply a
     * LinearLayoutManager.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy {
        fragmentMyJyvesRecyclerView.layoutManager as LinearLayoutManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_jyve, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers and the adapter are wired up before the first fetch starts.
        setupViewModel()
        setupRecyclerView()
        setupSwipeRefreshLayout()
        setupEmptyView()

        // The Deferred is ignored; the outcome arrives through the state and isLoading LiveData.
        @Suppress("DeferredResultUnused")
        viewModel.fetchMyJyveJobs(requireContext())
    }

    override fun onStart() {
        super.onStart()

        onTrackMyJyvesScreen()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, after setupRecyclerView has already called connectToRealm
        // during view creation.
        adapter.peekRealm()
    }

    private fun onTrackMyJyvesScreen() {
        TrackingUtil.trackEvent(requireContext(), "my_jyves__list_view", null, true)
    }

    private fun setupEmptyView() {
        // The empty view's button switches the drawer activity to the "find jyves" tab
        fragmentMyJyvesEmptyView.setOnFindJyvesClickListener {
            (requireActivity() as? MainDrawerActivity)?.selectTab(R.id.action_find_jyves)
        }
    }

    private fun setupSwipeRefreshLayout() {
        // Pull-to-refresh reuses the same fetch, and the spinner is cleared by the isLoading
        // observer.
        fragmentMyJyvesSwipeRefreshLayout.setOnRefreshListener {
            @Suppress("DeferredResultUnused")
            viewModel.fetchMyJyveJobs(requireContext())
        }
    }

    private fun setupViewModel() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // the handlers' requireView() calls stay valid.
        viewModel.state.observe(viewLifecycleOwner, Observer<MyJyvesViewModel.State> {
            when (it) {
                is MyJyvesViewModel.State.SuccessfullyUpdatedPst -> onPstSuccessfullyUpdated(it.job)
                is MyJyvesViewModel.State.ErrorUpdatingPst -> onErrorUpdatingPst(it.job)
                is MyJyvesViewModel.State.ErrorEmptyJobs -> onShowEmptyErrorState()
                is MyJyvesViewModel.State.ErrorFetchingJobs -> onUnknownErrorFetched()
                is MyJyvesViewModel.State.ErrorMaintenance -> onShownMaintenanceErrorLabel()
                is MyJyvesViewModel.State.SuccessfullyFetchJobs -> onSuccessfullyFetchedJobs()
            }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer { onChangeLoadingState(it) })
    }

    private fun onSuccessfullyFetchedJobs() {
        // The title is taken from the current top row so it is correct without waiting for a
        // scroll; with no visible rows this is -1, which is passed through unchanged.
        val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        activityToolbar.title = adapter.getDateHeaderForPosition(firstVisiblePosition)

        adapter.hintRemoveStates()

        onHideMaintenanceErrorLabel()
        onHideErrorState()
        onHideEmptyErrorState()
    }

    private fun onHideEmptyErrorState() {
        fragmentMyJyvesEmptyView.visibility = View.GONE
    }

    private fun onHideMaintenanceErrorLabel() {
        fragmentMyJyvesMaintenanceTextView.visibility = View.GONE
    }

    private fun onShownMaintenanceErrorLabel() {
        fragmentMyJyvesMaintenanceTextView.visibility = View.VISIBLE
    }

    /**
     * The error view appears only when the list is empty; with rows already present, a failed
     * fetch leaves the list and overlays as they are.
     */
    private fun onUnknownErrorFetched() {
        if (adapter.itemCount == 0) {
            onHideMaintenanceErrorLabel()

            fragmentMyJyvesErrorView.visibility = View.VISIBLE
        }
    }

    private fun onShowEmptyErrorState() {
        onHideMaintenanceErrorLabel()
        onHideErrorState()

        fragmentMyJyvesEmptyView.visibility = View.VISIBLE
    }

    private fun onHideErrorState() {
        fragmentMyJyvesErrorView.visibility = View.GONE
    }

    private fun onErrorUpdatingPst(job: RealmJob) {
        adapter.hintErrorUpdatingJobPst(job)
    }

    private fun onPstSuccessfullyUpdated(job: RealmJob) {
        adapter.hintJobSuccessfullyUpdatedPst(job)
    }

    private fun onChangeLoadingState(it: Boolean?) {
        // A null loading value counts as not refreshing.
        fragmentMyJyvesSwipeRefreshLayout.isRefreshing = it ?: false
    }

    internal fun onClaimJobClicked(realmStore: RealmStore) {
        requireActivity().startActivity(StoreActivity.getStartIntent(requireActivity(), realmStore))
    }

    internal fun onPlannedStartTimeSaveBtnClicked(date: Date, job: RealmJob) {
        viewModel.storePlannedStartTime(requireContext(), date, job)
    }

    private fun setupRecyclerView() {
        // The count callback can fire when the fragment has no view, and both branches call
        // requireView(), hence the check. For example, a count of 3 hides every overlay and sets
        // the title, while a count of 0 shows the empty view.
        adapter.setOnCountChangedListener { totalCount ->
            if (view != null) {
                if (totalCount > 0) {
                    onSuccessfullyFetchedJobs()
                } else {
                    onShowEmptyErrorState()
                }
            }
        }

        fragmentMyJyvesRecyclerView.adapter = adapter

        fragmentMyJyvesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starting at -1 means the first scroll with any visible row always sets the title.
            private var previousVisiblePosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val currentVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                // A dy of 0 is ignored, and the title changes only when the top row changes, for
                // example from position 4 to 5.
                if (currentVisiblePosition != previousVisiblePosition && dy != 0) {
                    previousVisiblePosition = currentVisiblePosition
                    activityToolbar.title = adapter.getDateHeaderForPosition(currentVisiblePosition)
                }
            }
        })

        adapter.connectToRealm()
    }

    override fun onIdle() {

    }

    override fun onUpdating() {

    }

    override fun onPromptPstDialog(job: RealmJob) {
        // The bottom sheet receives only the job id, and its success callback passes back a job
        // that is looked up in the adapter.
        PstBottomSheetDialogFragment.newInstance(job.id)
                .setOnPstSuccessfullyUpdated {
                    val linearLayout = fragmentMyJyvesRecyclerView.layoutManager as LinearLayoutManager
                    val adapterPosition = adapter.positionOf(it)
                    // A negative position means the job is not in the list, so no animation runs.
                    if (adapterPosition < 0) return@setOnPstSuccessfullyUpdated

                    if (linearLayout.isPositionVisible(adapterPosition)) {
                        // The post defers the pulse until after the current layout pass.
                        fragmentMyJyvesRecyclerView.post { animateCardPosition(linearLayout, adapterPosition) }
                    } else {
                        fragmentMyJyvesRecyclerView.post {
                            // Off-screen rows have no view for findViewByPosition to return, so
                            // the list scrolls first and the pulse runs once scrolling stops.
                            fragmentMyJyvesRecyclerView.smoothScrollToPosition(adapterPosition)
                            fragmentMyJyvesRecyclerView.nextTimeItIsDoneScrolling { animateCardPosition(linearLayout, adapterPosition) }
                        }
                    }
                }
                .show(requireActivity().supportFragmentManager, "PstBottomSheetDialogFragment")
    }

    internal fun animateCardPosition(linearLayout: LinearLayoutManager, adapterPosition: Int) {
        // It returns quietly when the row or its card container is not laid out.
        val viewAtPosition = linearLayout.findViewByPosition(adapterPosition) ?: return
        val cardViewContainer = viewAtPosition.findViewById<View>(R.id.jobScheduleViewHolderCardViewContainer) ?: return
        val animatorSetA = AnimatorSet()
        animatorSetA.playTogether(
                ObjectAnimator.ofFloat(cardViewContainer, View.SCALE_X, 1f, 1.05f),
                ObjectAnimator.ofFloat(cardViewContainer, View.SCALE_Y, 1f, 1.05f))

        val animatorSetB = AnimatorSet()
        animatorSetB.playTogether(
                ObjectAnimator.ofFloat(cardViewContainer, View.SCALE_X, 1.05f, 1f),
                ObjectAnimator.ofFloat(cardViewContainer, View.SCALE_Y, 1.05f, 1f))

        val rippleAnimator = AnimatorSet()
        rippleAnimator.playSequentially(animatorSetA, animatorSetB)
        // AnimatorSet.setDuration applies to each child animation, so the grow phase (1 to 1.05)
        // and the shrink phase (back to 1) take 300 ms each, about 600 ms in total.
        rippleAnimator.duration = 300
        rippleAnimator.start()
    }

    override fun onJobClaimed(job: RealmJob) {

    }

    companion object {
        fun newInstance(initializationData: JSONObject?): MyJyvesFragment {
            val fragment = MyJyvesFragment()
            return fragment
        }
    }
}
