/*
 * Asks the user to pick a reason before unclaiming a job and passes the chosen reason to a
 * listener. newInstance sets the job as a parcelable argument, and onCreate reads it back along
 * with the default reason list. onCreateView then picks the title, warning and reason list from
 * how soon the job starts and how many jyve along claims depend on it, and builds one radio button
 * per reason. The prompt view, the cancel tap and the confirm tap are tracked with the same job
 * data.
 */
package com.ixvevan.fragments;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import com.ixvevan.R;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.helpers.ConfigManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTeam;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnclaimReasonFragment extends DialogFragment {

    private Logger log = LoggerFactory.getLogger(UnclaimReasonFragment.class);

    private List<String> reasons;
    private UnclaimReasonListener listener;
    private static final String JOB_OBJECT_KEY = "job_object";
    private RealmJob job;
    private String selectedReason;

    /**
     * Putting the job in the arguments lets onCreate recover it when the fragment is recreated;
     * setListener must be called again on any new instance.
     */
    public static UnclaimReasonFragment newInstance(RealmJob jobObject) {
        UnclaimReasonFragment fragment = new UnclaimReasonFragment();
        Bundle args = new Bundle();
        args.putParcelable(JOB_OBJECT_KEY, jobObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            job = (RealmJob) bundle.getParcelable(JOB_OBJECT_KEY);
        }
        reasons = ConfigManager.getUnclaimChoices();
    }

    public interface UnclaimReasonListener {
        void onUnclaimReasonSelected(String reason);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unclaim_reason, container, false);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.unclaim_reason_rg);
        Button yesButton = (Button) view.findViewById(R.id.yes_unclaim_btn);
        Button noButton = (Button) view.findViewById(R.id.no_unclaim_btn);

        TextView title = view.findViewById(R.id.title_tv);
        TextView warning = view.findViewById(R.id.warning_tv);

        // Each later branch overwrites the warning. For a job starting in 5 hours with 2 jyve
        // along claims, the within-12-hours text replaces the plural disruptive warning, so the
        // disruptive text stays only for jobs starting more than 12 hours ahead.
        warning.setText(getString(R.string.unclaim_warning, job.getBrandName()));

        int jyveAlongCount = getClaimedJyveAlongCount();
        if (jyveAlongCount > 0) {
            // More than one claim picks the plural string, and the count is also passed as a
            // format argument.
            int warningRes = jyveAlongCount > 1 ? R.string.guru_disruptive_unclaim_warning : R.string.guru_disruptive_unclaim_warning_singular;
            warning.setText(getString(warningRes, jyveAlongCount));
        }

        if (!job.startsInFuture()) { // different UI is warranted here
            title.setText(R.string.stop);
            warning.setText(getString(R.string.unclaim_warning_already_startable, job.getBrandName()));
            reasons = ConfigManager.getUnclaimChoicesAfterStart();
        } else {
            Date now = new Date();
            // Twelve hours in milliseconds, 43,200,000.
            long twelveHours = 12 * 60 * 60 * 1000l;
            Date twelveHoursLater = new Date(now.getTime() + twelveHours);
            // The comparison is strict, so a start exactly 12 hours from now keeps the default
            // title, warning and reasons.
            if (job.getDateStartAfter().getTime() < twelveHoursLater.getTime()) {
                title.setText(R.string.hold_on);
                warning.setText(getString(R.string.unclaim_warning_within_12_hours, job.getBrandName()));
                reasons = ConfigManager.getUnclaimChoicesWithin12();
            }
        }

        for (int i = 0; i < reasons.size(); i++) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.watermelon)));
            }
            radioButton.setText(reasons.get(i));
            // Each button's id is its index, so the checked id maps straight back to
            // reasons.get(id); reasons must not be reassigned after these buttons are added.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
        }

        radioGroup.setOnCheckedChangeListener((RadioGroup radioGroup1, int i) -> {
            selectedReason = reasons.get(i);
            // Only the button's look changes here; the yes button does nothing until a reason has
            // been stored.
            yesButton.setAlpha(1);
            yesButton.setTextColor(getResources().getColor(R.color.watermelon));
        });

        yesButton.setOnClickListener(v -> {
            // Without both a listener and a selection, the tap neither tracks nor closes the
            // dialog.
            if (selectedReason != null && listener != null) {
                listener.onUnclaimReasonSelected(selectedReason);
                trackConfirm(selectedReason);
                dismiss();
            }
        });

        noButton.setOnClickListener(v -> cancelUnclaim());

        trackUnclaimPopupView();
        return view;
    }

    public void setListener(UnclaimReasonListener listener) {
        this.listener = listener;
    }

    /**
     * Builds fresh data on each call, describing a single-job unclaim; the disruptive flag repeats
     * the Realm lookup of getClaimedJyveAlongCount.
     */
    public JSONObject getTrackingData() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("is_unclaim_all", false);
            jo.put("job_ids", Collections.singletonList(job.getId()));
            jo.put("guru_disruptive_unclaim", getClaimedJyveAlongCount() > 0);
        } catch (JSONException ignored) {}

        return jo;
    }

    /**
     * For a job upgraded to jyve along, takes the last jyve along team in its teams and asks Realm
     * for another job on that team owned by the current user, then returns that job's claimed
     * count. The realm is closed in the finally block, also on the early return.
     */
    private int getClaimedJyveAlongCount() {
        if (job.isUpgradedToJyveAlong()) {
            RealmTeam team = null;
            for (RealmTeam currTeam : job.getTeams()) {
                if (currTeam.isJyveAlongTeam()) {
                    team = currTeam;
                }
            }
            if (team != null) {
                Realm realm = Realm.getDefaultInstance();
                try {
                RealmJob firstJob = realm.where(RealmJob.class)
                        .equalTo("teams.id", Integer.valueOf(team.getId()))
                        .equalTo("ownerUserId", Integer.valueOf(CredentialsManager.getInstance().getUser().getId()))
                        .notEqualTo("id", Integer.valueOf(job.getId()))
                        .findFirst();
                if (firstJob != null) {
                    return firstJob.getClaimedJyveAlongCount();
                }
                } finally {
                    realm.close();
                }
            }
        }
        // Used when the job is not upgraded, has no jyve along team, or the current user owns no
        // other job on that team.
        return job.getClaimedJyveAlongCount();
    }

    private void cancelUnclaim() {
        trackCancel();
        dismiss();
    }

    private void trackUnclaimPopupView() {
        // Skips tracking when the fragment has no context.
        if (getContext() == null) {
            return;
        }
        String property = "unclaim_prompt__view";
        TrackingUtil.trackEvent(getContext(), property, getTrackingData(), true);
    }

    private void trackCancel() {
        String property = "unclaim_cancel_button__tapped";
        TrackingUtil.trackEvent(getContext(), property, getTrackingData(), false);
    }

    private void trackConfirm(String reason) {
        String property = "unclaim_confirm_button__tapped";

        JSONObject jo = getTrackingData();
        try {
            // The chosen reason is added to the job data only for the confirm event.
            jo.put("selected_reason", reason);
        } catch (JSONException ignored) {}
        TrackingUtil.trackEvent(getContext(), property, jo, false);
    }
}
