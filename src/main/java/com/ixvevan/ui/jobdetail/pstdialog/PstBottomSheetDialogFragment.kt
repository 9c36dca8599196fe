/*
 * A bottom sheet in which the user picks a time for one job within an allowed range and saves it.
 * newInstance puts the job id in the arguments. onViewCreated reads it back, registers the view
 * model observers and the range view callbacks, and only then asks the view model to fetch the
 * job. A fetched job configures the TimeRangeScrollView, and a save click sends the chosen time to
 * the view model. The resulting state either shows an error dialog or calls the optional callback
 * and dismisses the sheet. The save button's state is set from three places: the range view's
 * active callback, its error callback and the view model's loading flag.
 */
package com.ixvevan.ui.jobdetail.pstdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevan.R
import com.ixvevan.extensionskt.formatTimeDayOptional
import com.ixvevan.realmmodels.RealmJob
import com.ixvevan.ui.jobdetail.pstdialog.viewmodel.PstBottomSheetViewModel
import com.ixvevan.ui.jobdetail.pstdialog.viewmodel.PstBottomSheetViewModel.State
import com.ixvevan.ui.views.button.SimpleLoadingButton
import com.ixvevan.ui.views.timerangescroll.TimeRangeScrollView

class PstBottomSheetDialogFragment : BottomSheetDialogFragment() {

	/**
	 * Created on first access and scoped to this fragment, so it survives configuration changes
	 * for as long as the fragment does.
	 */
	private val viewModel: PstBottomSheetViewModel by lazy {
		ViewModelProvider(this)[PstBottomSheetViewModel::class.java]
	}

	/**
	 * Set only through setOnPstSuccessfullyUpdated. When it is null, a successful update just
	 * dismisses the sheet.
	 */
	private var onPstSuccessfullyUpdated: ((RealmJob) -> Unit)? = null

	companion object {
		const val TAG = "PstBottomSheetDialogFragment"
		private const val ARG_BUNDLE_JOB_ID = "ARG_BUNDLE_JOB_ID"

		fun newInstance(jobId: Int): PstBottomSheetDialogFragment {
			val fragment = PstBottomSheetDialogFragment()

			// Pass the job id as a fragment argument
			val bundle = Bundle()
			bundle.putInt(ARG_BUNDLE_JOB_ID, jobId)
			fragment.arguments = bundle

			return fragment
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_dialog_bottom_sheet_pst, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Fails fast with a RuntimeException if the fragment was not built through newInstance or
		// the value is not an Int.
		val jobId = arguments?.get(ARG_BUNDLE_JOB_ID) as? Int
                ?: throw RuntimeException("Missing ARG_BUNDLE_JOB_ID parameter!")

		// Observers and callbacks are registered before the fetch so that the fetch result and the
		// later view state changes reach them.
		setupViewModel()
		setupTimeRangeView()
		setupSaveBtn()

		viewModel.fetchPstJobInfo(jobId)
	}

	private fun setupSaveBtn() {
		requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setOnClickListener {
			// The time is read from the range view at click time, so it reflects whatever the user
			// has scrolled to.
			viewModel.savePstTime(requireContext(), requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).getTime())
		}
	}

	private fun setupTimeRangeView() {
		requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).setOnActiveStateChangedCallback { isInActiveState ->
			if (isInActiveState) requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setDefaultState()
			else requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setDisabledState()
		}

		// The error callback also sets the button state. Whichever of the active and error
		// callbacks fires last decides whether the button is enabled.
		requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).setOnErrorStateChangedCallback { isInErrorState ->
			if (isInErrorState) {
				requireView().findViewById<TextView>(R.id.dialogFragmentPstSubtitleTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.error))
				// The subtitle shows the prohibited time limit, which the view takes from the
				// range set by setProhibitedRange in onLoadTimeRangeView.
				requireView().findViewById<TextView>(R.id.dialogFragmentPstSubtitleTextView).text = getString(
						R.string.pst_dialog_sd_error_subtitle_format,
						requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).getProhibitedTimeLimit().formatTimeDayOptional()
				)
			} else {
				requireView().findViewById<TextView>(R.id.dialogFragmentPstSubtitleTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.default_text))
				requireView().findViewById<TextView>(R.id.dialogFragmentPstSubtitleTextView).setText(R.string.dialog_pst_subtitle)
			}

			if (isInErrorState) requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setDisabledState()
			else requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setDefaultState()
		}
	}

	private fun setupViewModel() {
		// The fragment, not its view lifecycle, is the lifecycle owner here. States not matched by
		// the when are ignored.
		viewModel.state.observe(this, Observer {
			when (it) {
				is State.SuccessfullyFetchedJobPstInfo -> {
					onLoadTimeRangeView(it.job)
				}
				is State.ErrorUpdatingPst -> {
					onShowErrorDialog(it.errorCopy)
				}
				is State.SuccessfullyUpdatedPst -> {
					onCloseBottomSheetDialog(it.job)
				}
			}
		})

		// When loading ends, the button is reset to its default state even if the range view had
		// disabled it before.
		viewModel.isBtnLoading.observe(this, Observer {
			if (it) requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setLoadingState()
			else requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setDefaultState()
		})
	}

	private fun onCloseBottomSheetDialog(job: RealmJob) {
		onPstSuccessfullyUpdated?.invoke(job)
		// Allowing state loss lets the dismissal go through even if the state arrives after the
		// fragment's state has been saved.
		dismissAllowingStateLoss()
	}

	private fun onShowErrorDialog(errorMessage: String?) {
		val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.JyveMaterialDialogTheme)
		builder.setTitle(R.string.dialog_title_error_save_pst)

		// A null or blank message from the view model falls back to a generic unknown-error text.
		if (!errorMessage.isNullOrBlank()) {
			builder.setMessage(errorMessage)
		} else {
			builder.setMessage(R.string.dialog_message_error_pst_unknown)
		}

		builder.setPositiveButton(R.string.dialog_btn_got_it) { dialog, _ ->
			dialog.dismiss()
		}

		builder.show()
	}

	private fun onLoadTimeRangeView(job: RealmJob) {
		// The selectable range runs from the job's valid start time to its expiry date.
		requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).setRange(job.getValidPstStartTime(), job.expiryDate)

		if (job.plannedStartTime != null) {
			// The view scrolls to whichever time is later. A planned time at or before the valid
			// start goes to the valid start, and a later planned time goes to itself. Without a
			// planned time the view does not scroll.
			if (job.plannedStartTime!!.time <= job.getValidPstStartTime().time) {
				requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).goToTime(job.getValidPstStartTime())
			} else {
				requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).goToTime(job.plannedStartTime)
			}
		}

		if (job.hasPlannedStartTime()) {
			requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).setActiveState(true)
		} else {
			requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).setActiveState(false)
		}

		// A job that is not the user's and passes expiresAfter4pmDayBefore gets the claim label,
		// and every other job gets save.
		if (!job.isMine && job.expiresAfter4pmDayBefore()) {
			requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setText(R.string.claim)
		} else {
			requireView().findViewById<SimpleLoadingButton>(R.id.viewJobCardTimeSelectorSaveBtn).setText(R.string.save)
		}

		// The prohibited range runs from skillsDemoStartDate to the expiry date and is set only
		// when that start date exists.
		if (job.skillsDemoStartDate != null) requireView().findViewById<TimeRangeScrollView>(R.id.dialogFragmentPstTimeRangeView).setProhibitedRange(job.skillsDemoStartDate!!, job.expiryDate!!)
	}

	/**
	 * Returns the fragment so that the call can be chained after newInstance.
	 */
	fun setOnPstSuccessfullyUpdated(callback: (RealmJob) -> Unit): PstBottomSheetDialogFragment {
		this.onPstSuccessfullyUpdated = callback
		return this
	}
}
