/*
 * Shows the user's active jobs from Realm as a schedule list, with date and store headers, claim
 * prompts in footers and per-job card state kept across scrolling. connectToRealm subscribes to a
 * Realm query, and each emission rebuilds legacyJobMap, reports the count and redraws every row.
 * All position lookups go through getJobList, which recomputes the grouped, sorted list from
 * legacyJobMap on each call, so positions agree only while the map is unchanged. Card state is
 * saved into viewStateMap when a row leaves the window and reapplied on bind. Card events are
 * forwarded to the listener given to setListener.
 */
package com.ixvevan.ui.myjyves.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvevan.R
import com.ixvevan.Util.LegacyJobUtil
import com.ixvevan.adapters.StoreJobRecyclerAdapter
import com.ixvevan.extensionskt.areMine
import com.ixvevan.extensionskt.formatFullDate
import com.ixvevan.extensionskt.isActive
import com.ixvevan.extensionskt.trimTimeToStartOfDay
import com.ixvevan.realmmodels.RealmJob
import com.ixvevan.realmmodels.RealmStore
import com.ixvevan.sendbird.TextUtils
import com.ixvevan.views.JobCardView
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmResults
import java.util.Date
import com.ixvevan.realmmodels.RealmTeam
import io.realm.RealmList

class JobScheduleRecyclerAdapter(private val context: Context) :
    RecyclerView.Adapter<JobScheduleRecyclerAdapter.JobScheduleViewHolder>(), JobCardView.JobCardListener {

    /**
     * Null until the first Realm emission; while null getJobList is empty, so getItemCount is 0
     * and no row binds, which is why onBindViewHolder can use !! on it.
     */
    private var legacyJobMap: LegacyJobUtil.JobsWithSubJobsMap? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var disposable: Disposable? = null
    /**
     * Opened on first use, which is the query built in connectToRealm.
     */
    private val realm: Realm by lazy { Realm.getDefaultInstance() }
    @Deprecated(message = "We shouldn't use these kind of patter to communicate back to the Activities")
    private var listener: StoreJobRecyclerAdapter.JobRecyclerListener? = null

    /**
     * Set in onAttachedToRecyclerView; the save and error-hint paths use it to map views and
     * positions, so it must be attached before those run.
     */
    private lateinit var recyclerView: RecyclerView

    // Jobs grouped by day, then by store within each day.
    private fun getJobList(): List<RealmJob> {
        // Sorting first makes each day group and each store run keep ascending time order.
        val jobs = legacyJobMap?.jobs?.let { sortByPlannedStartTimeOrDateAfter(it) } ?: emptyList()
        return jobs
            .groupBy {
                // The key is the formatted start-of-day date, so all jobs on one calendar day
                // share a group; groupBy keeps first-appearance order, so days come out ascending.
                it.plannedStartTimeOrDateStartAfter.trimTimeToStartOfDay().formatFullDate()
            }
            .mapValues {
                sortByPlannedStartTimeOrDateAfter(it.value)
            }
            .values.map {
                // Within a day, jobs of one store are gathered into a single run ordered by that
                // store's first job; e.g. A (store 1, 9:00), B (store 2, 10:00), C (store 1,
                // 11:00) become A, C, B.
                it.groupBy { it.storeId }.values
            }
            .map {
                it.flatMap { it }
            }
            .flatMap { it }
    }

    private fun sortByPlannedStartTimeOrDateAfter(it: List<RealmJob>) =
        it.sortedBy { it.plannedStartTimeOrDateStartAfter }

    override fun onUpdating() {
        listener?.onUpdating()
    }

    override fun onIdle() {
        listener?.onIdle()
    }

    /**
     * Nothing to do here because a changed job in Realm reaches the list through the next query
     * emission.
     */
    override fun onJobUpdated(updatedJob: RealmJob) {
        // no - op
    }

    /**
     * A claim is reported to the listener and then also triggers its planned-start-time prompt for
     * the same job.
     */
    override fun onJobClaimed(realmJob: RealmJob) {
        listener?.onJobClaimed(realmJob)
        listener?.onPromptPstDialog(realmJob)
    }

    /**
     * Receives the new row count on every Realm emission, before the list redraws.
     */
    private var onCountChangedCallback: ((Int) -> Unit)? = null

    fun setOnCountChangedListener(callback: (Int) -> Unit) {
        onCountChangedCallback = callback
    }

    override fun onPromptPstDialog(job: RealmJob) {
        listener?.onPromptPstDialog(job)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobScheduleViewHolder {
        val itemView = inflater.inflate(R.layout.view_holder_job_schedule, parent, false)
        return JobScheduleViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: JobScheduleViewHolder, position: Int) {
        // getJobList is rebuilt here and again inside the header and footer steps, so one bind
        // sorts and groups the whole list several times.
        val job = getJobList()[position]
        // Sub-jobs are looked up only for the user's own jobs; others get a card without one.
        val subJob = if (job.isMine) LegacyJobUtil.findSubJob(job, legacyJobMap!!.subJobMap) else null
        onConfigureViewHolderJobCard(position, holder, job, subJob)
        // Header and footer run after the card because they only set visibility and text on their
        // own views, each starting from a reset state.
        onConfigurePstActionRequiredViewHolder(holder, job)
        onConfigureHeaderViewHolder(holder, position, job)
        onConfigureFooter(holder, position, job)
    }

    private fun onConfigureViewHolderJobCard(
        position: Int,
        holder: JobScheduleViewHolder,
        job: RealmJob,
        subJob: RealmJob?
    ) {
        // Requires the adapter's context to be an AppCompatActivity; any other context throws a
        // ClassCastException here.
        holder.jobCardView.setActivity((context as AppCompatActivity))
        holder.jobCardView.setListener(this)
        holder.jobCardView.isTimeSelectorAvailable(true)
        holder.jobCardView.populateWithData(
            job,
            subJob,
            job.store,
            "my_jyves",
            true
        )
        // Passes this row's store to the callback set by setOnClaimJobsContainerClickListener;
        // with no callback the click does nothing.
        holder.jobsToClaimContainer.setOnClickListener {
            onClaimJobsContainerClicked?.invoke(job.store)
        }
        // Runs after populateWithData so saved dropdown and time-selector state overrides the
        // freshly populated card.
        onRestoreViewState(position, job, holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

    }

    /**
     * Saving on detach captures the card's state before the holder is reused for another job; a
     * holder with no position gives -1, getOrNull returns null and nothing is saved.
     */
    override fun onViewDetachedFromWindow(holder: JobScheduleViewHolder) {
        Log.d("Tobin", "onViewRecycled")
        val position = recyclerView.getChildAdapterPosition(holder.itemView)
        Log.d("Tobin", "Position $position")
        getJobList().getOrNull(position)?.let {
            onSaveViewState(it, holder)
        }
        super.onViewDetachedFromWindow(holder)
    }


    /**
     * Snapshot of one card's dropdown and time-selector UI.
     */
    data class JobScheduleViewState(
        var isSkillsDemoOpen: Boolean = false,
        var timeSelectorHint: Date? = null,
        val isTimeSelectorVisible: Boolean,
        val isTimeSelectorShowingError: Boolean
    )

    private fun onSaveViewState(job: RealmJob, holder: JobScheduleViewHolder) {
        val skillsDemoState = holder.jobCardView.isSkillsDemoDropDownVisible()
        val timeSelectorHint = holder.jobCardView.hintTimeSelectedForJob(job.id)
        val timeSelectorVisibility = holder.jobCardView.hintTimeSelectorVisibilityForJob(job.id)
        val timeSelectorShowingError = holder.jobCardView.hintTimeSelectorErrorVisibilityForJob(job.id)
        val jobViewState = JobScheduleViewState(skillsDemoState, timeSelectorHint, timeSelectorVisibility, timeSelectorShowingError)
        Log.d("Tobin", "$jobViewState")
        /**
         * Keyed by job id rather than position, so the state follows the job when the list is
         * reordered.
         */
        viewStateMap[job.id] = jobViewState

    }

    private fun onRestoreViewState(position: Int, job: RealmJob, holder: JobScheduleViewHolder) {
        // Without a saved entry the card stays exactly as populateWithData left it.
        val viewState = viewStateMap[job.id]
        viewState?.let {
            onRestoreTimeScrollPosition(job, it, holder)
            onRestoreSkillsDemoState(it.isSkillsDemoOpen, holder)
        }
    }

    private fun onRestoreSkillsDemoState(skillsDemoState: Boolean, holder: JobScheduleViewHolder) {
        if (skillsDemoState) {
            holder.jobCardView.toggleScheduleDropdownOn()
        } else {
            holder.jobCardView.toggleScheduleDropdownOff()
        }
    }

    private fun onRestoreTimeScrollPosition(
        job: RealmJob,
        viewState: JobScheduleViewState,
        holder: JobScheduleViewHolder
    ) {
        val timeSelectedForJob = viewState.timeSelectorHint
        val timeSelectorShowError = viewState.isTimeSelectorShowingError
        // A visible selector is reopened at the saved time with its saved error flag; otherwise it
        // is collapsed so a reused holder doesn't keep another job's open selector.
        if (viewState.isTimeSelectorVisible) {
            holder.jobCardView.expandTimeRangeForJob(job.id, timeSelectedForJob)
            holder.jobCardView.setTimeRangeErrorVisibility(timeSelectorShowError, job.id)
        } else {
            holder.jobCardView.collapseTimeRangeForJob(job.id)
        }
    }

    private fun onConfigurePstActionRequiredViewHolder(holder: JobScheduleViewHolder, job: RealmJob) {
        holder.actionRequiredTextView.visibility = if (shouldShowActionRequiredLabel(job)) View.VISIBLE else View.GONE
    }

    /**
     * With a delivery, the label shows when any job in that delivery needs a planned start time
     * and has none, e.g. two jobs where one requires it and lacks it; an empty delivery list gives
     * false. Without a delivery, the job's own flags decide.
     */
    private fun shouldShowActionRequiredLabel(job: RealmJob): Boolean = job.delivery?.let {
        val jobsInDelivery = LegacyJobUtil.getJobsInDelivery(it.id, true)
        if (jobsInDelivery.isEmpty()) {
            false
        } else {
            jobsInDelivery.any { it.requiresPst() && !it.hasPlannedStartTime() }
        }
    } ?: job.requiresPst().and(job.hasPlannedStartTime().not())

    /**
     * Lives across rebinds and Realm emissions; cleared wholly by hintRemoveStates and for one job
     * by hintJobSuccessfullyUpdatedPst.
     */
    private var viewStateMap: MutableMap<Int, JobScheduleViewState> = mutableMapOf()
    private var onClaimJobsContainerClicked: ((RealmStore) -> Unit)? = null

    fun setOnClaimJobsContainerClickListener(callback: (RealmStore) -> Unit) {
        this.onClaimJobsContainerClicked = callback
    }

    private var onPlannedStartTimeSavedClicked: ((Date, RealmJob) -> Unit)? = null

    fun setOnPlannedStartTimeSavedClicked(callback: (Date, RealmJob) -> Unit) {
        this.onPlannedStartTimeSavedClicked = callback
    }

    private fun onConfigureFooter(holder: JobScheduleViewHolder, position: Int, job: RealmJob) {
        // Both footer views are reset first because holders are reused across jobs.
        holder.jobsToClaimContainer.visibility = View.GONE
        holder.bottomStripe.visibility = View.VISIBLE

        val store = job.store
        val statsForNobody = store.statsForNobody
        val claimableCount = statsForNobody.claimableCount
        val nextJob = getJobList().getOrNull(position + 1)
        val nextStore = nextJob?.store

        // The claim box shows only on the last row of a store's run within a day; with rows A, C
        // (store 1) and B (store 2) on one day, only C gets it, and only if store 1's claimable
        // count is above zero.
        if (claimableCount > 0 && isEdgeBorder(nextStore, job, nextJob)) {
            onConfigureClaimableCountViewHolder(holder, claimableCount)
        }

        // The stripe is hidden on the list's last row and on each day's last row; INVISIBLE keeps
        // its space in the layout.
        if (nextStore == null || !sameDay(nextJob, job)) {
            holder.bottomStripe.visibility = View.INVISIBLE
        }

    }

    private fun onConfigureClaimableCountViewHolder(holder: JobScheduleViewHolder, claimableCount: Int) {
        holder.jobsToClaimContainer.visibility = View.VISIBLE
        holder.jobsToClaim.text = TextUtils.makeHighlightSpannable(
            context.getString(
                R.string.more_jyves_available_to_claim,
                claimableCount
            ), claimableCount.toString(), StyleSpan(Typeface.BOLD)
        )
    }

    /**
     * True when there is no next row, or the next row is another store or another day.
     */
    private fun isEdgeBorder(nextStore: RealmStore?, job: RealmJob, nextJob: RealmJob?): Boolean = nextStore == null ||
            !sameStore(job, nextJob) ||
            !sameDay(nextJob, job)

    /**
     * Days are compared as formatted dates of plannedStartTime, or dateStartAfter when that is
     * null; a missing nextJob counts as the same day.
     */
    private fun sameDay(nextJob: RealmJob?, job: RealmJob) = nextJob == null ||
            (nextJob.plannedStartTime?.trimTimeToStartOfDay() ?: nextJob.dateStartAfter.trimTimeToStartOfDay()).formatFullDate() ==
            (job.plannedStartTime?.trimTimeToStartOfDay() ?: job.dateStartAfter.trimTimeToStartOfDay()).formatFullDate()

    private fun onConfigureHeaderViewHolder(holder: JobScheduleViewHolder, position: Int, job: RealmJob) {
        // Both headers are hidden first so a reused holder drops the previous job's headers.
        holder.dateHeader.visibility = View.GONE
        holder.storeHeader.visibility = View.GONE
        val store = job.store
        // The first row always gets both headers; later rows get both on a new day, or only a
        // store header when the store changes, unless both jobs are virtual so consecutive online
        // jobs share one header.
        if (position > 0) {
            val previousJob = getJobList()[position - 1]
            when {
                !sameDay(previousJob, job) -> {
                    onConfigureHeaderDateViewHolder(holder, job)
                    onConfigureHeaderStoreViewHolder(holder, job, store)
                }
                !sameStore(previousJob, job) && !bothVirtual(previousJob, job) -> {
                    onConfigureHeaderStoreViewHolder(holder, job, store)
                }
                else -> {
                    // no-op
                }
            }
        } else {
            onConfigureHeaderDateViewHolder(holder, job)
            onConfigureHeaderStoreViewHolder(holder, job, store)
        }
    }

    private fun bothVirtual(
        previousJob: RealmJob,
        job: RealmJob
    ) = previousJob.isVirtual && job.isVirtual

    /**
     * Two jobs whose store ids are both null compare as the same store.
     */
    private fun sameStore(
        previousJob: RealmJob?,
        job: RealmJob?
    ) = previousJob?.store?.id == job?.store?.id

    private fun onConfigureHeaderStoreViewHolder(holder: JobScheduleViewHolder, job: RealmJob, store: RealmStore) {
        holder.storeAddress.visibility = View.GONE
        holder.storeHeader.visibility = View.VISIBLE
        // Virtual jobs show the online label and no address line.
        if (job.isVirtual.not()) {
            holder.storeName.text = store.getChainNameWithPrimarySelfId()
            holder.storeAddress.text = "${store.address}, ${store.city}"
            holder.storeAddress.visibility = View.VISIBLE
        } else {
            holder.storeName.setText(R.string.online)
        }

    }

    private fun onConfigureHeaderDateViewHolder(holder: JobScheduleViewHolder, job: RealmJob) {
        Log.d("Tobias", "Making date header visible")
        holder.dateHeader.visibility = View.VISIBLE
        holder.dateHeader.text = getDateHeaderText(job)
    }

    /**
     * Uses the same date choice as sameDay, so header text matches the grouping test.
     */
    private fun getDateHeaderText(job: RealmJob): String? =
        job.plannedStartTime?.trimTimeToStartOfDay()?.formatFullDate() ?: job.dateStartAfter.trimTimeToStartOfDay().formatFullDate()

    override fun getItemCount(): Int {
        return getJobList().size
    }

    /**
     * Live query of jobs matching both areMine and isActive; asFlowable emits the current results
     * and again whenever they change.
     */
    private fun getJobsFlowable(): Flowable<RealmResults<RealmJob>> {
        return realm.where(RealmJob::class.java)
            .areMine()
            .and().isActive()
            .findAll().asFlowable()
    }

    /**
     * Resubscribing forces a fresh emission and a full redraw.
     */
    fun peekRealm() {
        disconnectFromRealm()
        connectToRealm()
    }

    fun connectToRealm() {
        // Each emission copies the results into an ArrayList before building the map; the count
        // callback runs before notifyDataSetChanged.
        disposable = getJobsFlowable().subscribe { jobs ->
            legacyJobMap = LegacyJobUtil.processJobsIntoSubjobMap(ArrayList(jobs))
            onCountChangedCallback?.invoke(getJobList().size)
            notifyDataSetChanged()
        }
    }

    /**
     * Stops updates; legacyJobMap keeps the last emitted data, so the list still shows it.
     */
    fun disconnectFromRealm() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    fun setListener(listener: StoreJobRecyclerAdapter.JobRecyclerListener) {
        this.listener = listener
    }

    /**
     * Falls back to an empty header text when the position has no row.
     */
    fun getDateHeaderForPosition(position: Int): String = getJobList().getOrNull(position)?.run {
        getDateHeaderText(this)
    } ?: ""

    /**
     * Dropping the saved state makes the rebind show fresh data instead of restoring the old
     * selector.
     */
    fun hintJobSuccessfullyUpdatedPst(realmJob: RealmJob) {
        viewStateMap.remove(realmJob.id)
        getAdapterPosition(realmJob)?.let {
            notifyItemChanged(it)
        }
    }

    /**
     * A sub-job maps to the row of the job whose teams hold its key; any other job maps to its own
     * index, or null when absent.
     */
    private fun getAdapterPosition(realmJob: RealmJob): Int? =
        getSubJobPositionIfAny(realmJob) ?: getJobList().indexOf(realmJob).takeIf { it >= 0 }

    /**
     * Only a holder currently on screen is changed; an off-screen row shows no error when rebound.
     */
    fun hintErrorUpdatingJobPst(realmJob: RealmJob) {
        val jobScheduleViewHolder = getAdapterPosition(realmJob)?.run {
            recyclerView.findViewHolderForAdapterPosition(this) as? JobScheduleViewHolder
        }
        jobScheduleViewHolder?.run {
            jobCardView.setTimeRangeErrorVisibility(true, realmJob.id)
            jobCardView.setPstSaveBtnToDisableState(realmJob.id)
        }
    }

    /**
     * Keys of subJobMap are treated as team ids; the first key whose value is this job picks the
     * row whose teams contain it, and first throws if no row has that team.
     */
    private fun getSubJobPositionIfAny(realmJob: RealmJob): Int? {
        var position: Int? = null
        val subJobMapEmpty = legacyJobMap!!.subJobMap.isNullOrEmpty()
        if (!subJobMapEmpty) {
            val jobPresent = legacyJobMap?.subJobMap?.any { it.value.id == realmJob.id } == true
            if (jobPresent) {
                val key = legacyJobMap!!.subJobMap.filter { it.value.id == realmJob.id }.keys.first()
                val jobInTeams = getJobList().first {
                    val teams = it.teams
                    teams.containsTeamId(key)
                }
                position = getJobList().indexOf(jobInTeams)
            }
        }
        return position
    }


    fun hintRemoveStates() {
        viewStateMap.clear()
    }

    /**
     * A job with a delivery resolves to the first row of the same delivery, since delivery rows
     * share one position; -1 when nothing matches.
     */
    fun positionOf(realmJob: RealmJob): Int = if (realmJob.delivery != null) {
        getJobList().indexOfFirst {
            it.delivery?.id == realmJob.delivery?.id
        }
    } else {
        getJobList().indexOf(realmJob)
    }


    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class JobScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val actionRequiredTextView: View =
            view.findViewById(R.id.jobScheduleViewHolderActionReqTitleTextView)
        val dateHeader: TextView = view.findViewById(R.id.jobScheduleViewHolderDateHeaderTextView)


        val storeHeader: ViewGroup =
            view.findViewById(R.id.jobScheduleViewHolderStoreHeaderContainer)
        val storeName: TextView = view.findViewById(R.id.jobScheduleViewHolderStoreNameTextView)
        val storeAddress: TextView =
            view.findViewById(R.id.jobScheduleViewHolderStoreAddressTextView)

        val jobCardView: JobCardView = view.findViewById(R.id.jobScheduleViewHolderJobCardView)

        val jobsToClaimContainer: ViewGroup =
            view.findViewById(R.id.jobScheduleViewHolderJobsToClaimContainer)
        val jobsToClaim: TextView =
            view.findViewById(R.id.jobScheduleViewHolderJobsToClaimTextView)
        val bottomStripe: View = view.findViewById(R.id.jobScheduleViewHolderBottomStripe)


    }

}

/**
 * Linear scan of the team list, stopping at the first matching id.
 */
private fun RealmList<RealmTeam>.containsTeamId(teamId: Int): Boolean {
    for (team in iterator()) {
        if (team.id == teamId) {
            return true
        }
    }
    return false

}
