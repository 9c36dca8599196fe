/*
 * Shows a bottom sheet for one job: it loads the job by id, shows a suggested start time based on
 * the job's planned start time, lets the user pick another time and then saves it through the view
 * model. onViewCreated reads the id from the arguments, registers the observers and the save
 * click, and only then starts the fetch. The fetched job fills the time label and arms the picker.
 * Each picked date is written to the view model's sdStartTime, and the view model reports back
 * through isBtnLoading and state: an update error opens an alert and an update success dismisses
 * the sheet.
 */
package com.ixvevan.ui.jobdetail.sddialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevan.R
import com.ixvevan.extensionskt.formatTimeWithMarker
import com.ixvevan.extensionskt.oneHourLater
import com.ixvevan.extensionskt.rollToNotch
import com.ixvevan.realmmodels.RealmJob
import com.ixvevan.ui.dialogs.SdSelelectTimeMaterialAlertDialogBuilder
import com.ixvevan.ui.jobdetail.sddialog.viewmodel.SkillsDemoBottomSheetViewModel
import com.ixvevan.ui.views.button.SimpleLoadingButton
import java.util.Date

class SkillsDemoBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {

        private const val ARG_BUNDLE_JOB_ID = "ARG_BUNDLE_JOB_ID"

        const val TAG = "SkillsDemoBottomSheetDialogFragment"

        /**
         * The job id goes into the arguments bundle, so it survives fragment recreation;
         * onViewCreated reads it back under the same key.
         */
        fun newInstance(jobId: Int): SkillsDemoBottomSheetDialogFragment {
            return SkillsDemoBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    ARG_BUNDLE_JOB_ID to jobId
                )
            }
        }
    }

    /**
     * Lazy, so ViewModelProvider is only reached once the fragment is in use; scoping it to this
     * fragment keeps one instance across configuration changes.
     */
    private val viewModel: SkillsDemoBottomSheetViewModel by lazy {
        ViewModelProvider(this).get(SkillsDemoBottomSheetViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_bottom_sheet_skills_demo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null both when arguments are missing and when the value is not an
        // Int, and either case throws.
        val jobId: Int = arguments?.get(ARG_BUNDLE_JOB_ID) as? Int
            ?: throw RuntimeException("Missing ARG_BUNDLE_JOB_ID parameter!")

        // Observers and the click listener are wired before fetchPstJobInfo runs, so the fetch
        // result lands on a fully set up view.
        setupViewModel()
        setupSaveBtn()
        viewModel.fetchPstJobInfo(jobId)
    }

    // Setup the view model to observe events and errors
    private fun setupViewModel() {
        // True puts the save button into its loading state and false puts it back to its default
        // state.
        viewModel.isBtnLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                requireView().findViewById<SimpleLoadingButton>(R.id.dialogFragmentSdSaveBtn).setLoadingState()
            } else {
                requireView().findViewById<SimpleLoadingButton>(R.id.dialogFragmentSdSaveBtn).setDefaultState()
            }
        })

        // The when has no else branch, so any other State subclass is ignored here.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is SkillsDemoBottomSheetViewModel.State.SuccessfullyFetchedJobSkillsDemoInfo -> {
                    onLoadSkillsDemoInfo(state.job)
                }
                is SkillsDemoBottomSheetViewModel.State.ErrorUpdatingSdTime -> {
                    onPromptErrorDialog(errorCopy = state.errorCopy)
                }
                is SkillsDemoBottomSheetViewModel.State.SuccessfullyUpdatedSdTime -> {
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    private fun onPromptErrorDialog(errorCopy: String?) {
        val builder =
            MaterialAlertDialogBuilder(requireActivity(), R.style.JyveMaterialDialogTheme)
        builder.setTitle(R.string.dialog_title_error_save_pst)

        // A null or blank error message falls back to a generic string resource.
        if (errorCopy.isNullOrBlank()) {
            builder.setMessage(R.string.dialog_message_error_pst_unknown)
        } else {
            builder.setMessage(errorCopy)
        }

        builder.setPositiveButton(R.string.dialog_btn_got_it) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun onLoadSkillsDemoInfo(job: RealmJob) {
        // isSelected false marks that the user has not picked a time yet, and isActivated true
        // shows the suggestion as acceptable.
        requireView().findViewById<TextView>(R.id.dialogFragmentSelectTimeTextView).apply {
            isSelected = false
            isActivated = true
            // The suggested time is one hour after the planned start, passed through rollToNotch
            // with the quarter-hour marks 0, 15, 30 and 45, then formatted.
            text = job.plannedStartTime
                .oneHourLater()
                .rollToNotch(true, 0, 15, 30, 45)
                .formatTimeWithMarker()
        }

        // The listener is replaced each time a job arrives, so the picker always receives the
        // latest fetched job.
        requireView().findViewById<TextView>(R.id.dialogFragmentSelectTimeTextView)
            .setOnClickListener {
                onPrompSdPicker(job)
            }
    }

    private fun onPrompSdPicker(job: RealmJob) {
        SdSelelectTimeMaterialAlertDialogBuilder(requireContext(), job)
            .setOnSdDateSelectedClickListener { realmJob, savedSdTime ->
                onPickDateFromSdPicker(savedSdTime, realmJob)
            }
            .show()
    }

    /**
     * Both branches store the picked date in the view model; they differ only in the subtitle, the
     * label styling and the button state. For example, with a 10:00 planned start where
     * oneHourLater gives 11:00, a pick of 10:30 takes the warning branch, while 11:00 is accepted
     * because before is strict. A job without a planned start time always takes the accepted
     * branch.
     */
    private fun onPickDateFromSdPicker(sdStartTime: Date, realmJob: RealmJob) {
        requireView().findViewById<TextView>(R.id.dialogFragmentSelectTimeTextView)
            .isSelected = true

        // check to see if selected time is earlier than one hour after the plannedStartTime
        if (realmJob.hasPlannedStartTime() && sdStartTime.before(realmJob.plannedStartTime.oneHourLater())) {
            requireView().findViewById<TextView>(R.id.dialogFragmentSdSubtitleTextView)
                .setText(R.string.sd_disclaimer_pst_error)

            requireView().findViewById<TextView>(R.id.dialogFragmentSdSubtitleTextView)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.watermelon))

            // Save the selected Sd Time into our view model
            viewModel.sdStartTime = sdStartTime

            requireView().findViewById<TextView>(R.id.dialogFragmentSelectTimeTextView).apply {
                isActivated = false
                text = sdStartTime.formatTimeWithMarker()
            }

            // The save button stays disabled until a later valid pick runs the else branch, which
            // calls setDefaultState.
            requireView().findViewById<SimpleLoadingButton>(R.id.dialogFragmentSdSaveBtn).setDisabledState()
        } else {
            requireView().findViewById<TextView>(R.id.dialogFragmentSdSubtitleTextView)
                .setText(R.string.sd_pst_disclaimer)

            requireView().findViewById<TextView>(R.id.dialogFragmentSdSubtitleTextView)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.default_text))

            // Save the selected Sd Time into our view model
            viewModel.sdStartTime = sdStartTime

            requireView().findViewById<TextView>(R.id.dialogFragmentSelectTimeTextView).apply {
                isActivated = true
                text = sdStartTime.formatTimeWithMarker()
            }

            requireView().findViewById<SimpleLoadingButton>(R.id.dialogFragmentSdSaveBtn).setDefaultState()
        }
    }

    private fun setupSaveBtn() {
        requireView().findViewById<SimpleLoadingButton>(R.id.dialogFragmentSdSaveBtn).setOnClickListener {
            // The outcome arrives asynchronously through the isBtnLoading and state observers
            // registered in setupViewModel.
            viewModel.upgradeToJyveAlong(requireContext())
        }
    }
}
