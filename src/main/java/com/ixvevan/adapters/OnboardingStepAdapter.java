/*
 * Lists onboarding steps as rows showing title, summary, a tinted checkmark and a chevron, and
 * turns a tap on a completable step into the screen for its type. setSteps must run before
 * binding, and it also patches any FIRST_JYVE_ALONG step from a stored completed job action.
 * Several screens are started for a result, so the hosting Activity receives their outcome under
 * the request codes used in handleTap. A FIRST_JYVE_ALONG tap reads jyveAlongModel, so
 * setJyveAlongModel has to be called before such a tap.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.DiscoverWorkActivity;
import com.ixvevan.FindJyveAlongActivity;
import com.ixvevan.GetCertifiedActivity;
import com.ixvevan.JyveAlongDetailsActivity;
import com.ixvevan.LessonBrowserActivity;
import com.ixvevan.OnboardingVideoActivity;
import com.ixvevan.PaperworkActivity;
import com.ixvevan.R;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.gson.login.OnboardingStep;
import com.ixvevan.models.OnboardingJyveAlongModel;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmOnboardingStep;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OnboardingStepAdapter extends RecyclerView.Adapter<OnboardingStepAdapter.ViewHolder> {
    private List<RealmOnboardingStep> steps;
    private Activity context;
    private OnboardingJyveAlongModel jyveAlongModel;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup root;
        TextView title;
        TextView summary;
        ImageView checkmark;
        ImageView chevron;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title_tv);
            summary = itemView.findViewById(R.id.summary_tv);
            checkmark = itemView.findViewById(R.id.checkmark_iv);
            chevron = itemView.findViewById(R.id.chevron_iv);
            divider = itemView.findViewById(R.id.divider_view);
        }
    }

    public OnboardingStepAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.onboarding_step_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RealmOnboardingStep step = this.steps.get(position);

        if (step == null) {
            return;
        }

        holder.title.setText(step.getTitle());
        holder.summary.setText(step.getSummary());
        // Summaries of unfinished steps appear in italics.
        holder.summary.setTypeface(null, step.isCompleted() ? Typeface.NORMAL : Typeface.ITALIC);

        // The last row has no divider under it.
        holder.divider.setVisibility(position == this.steps.size() - 1 ? View.GONE : View.VISIBLE);
        // The chevron marks rows whose tap does something, matching the canComplete check in
        // handleTap.
        holder.chevron.setVisibility(step.canComplete() ? View.VISIBLE : View.GONE);
        holder.checkmark.setColorFilter(
                ContextCompat.getColor(context, step.isCompleted() ? R.color.avocado : R.color.cloud),
                PorterDuff.Mode.SRC_IN);
        // The checkmark shows only for steps with an action, tinted avocado when completed and
        // cloud otherwise; INVISIBLE keeps its space so titles stay aligned.
        holder.checkmark.setVisibility(step.hasAction() ? View.VISIBLE : View.INVISIBLE);
        holder.root.setOnClickListener((view) -> this.handleTap(step));

        // Titles of steps that are neither completed nor available use the seattle color.
        if (step.isCompleted() || step.canComplete()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.default_text));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.seattle));
        }
    }

    @Override
    public int getItemCount() {
        return this.steps == null ? 0 : this.steps.size();
    }

    /**
     * Stores the list reference and then updates steps from local data; the list must be non-null
     * because applySyncQueue iterates it, and the RecyclerView is not notified here.
     */
    public void setSteps(List<RealmOnboardingStep> steps) {
        this.steps = steps;

        applySyncQueue();
    }

    /**
     * For each FIRST_JYVE_ALONG step, takes the first stored RealmJobAction whose type is
     * complete, from any job, and if one exists marks the step done: no longer tappable, completed
     * at that action's date, and a summary of full month name plus two-digit day in the default
     * locale. Other step types are left untouched; each matching step opens and closes its own
     * Realm.
     */
    private void applySyncQueue() {
        for (RealmOnboardingStep step : this.steps) {
            if (step.getType() != OnboardingStep.StepType.FIRST_JYVE_ALONG) {
                continue;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd", Locale.getDefault());
            Realm realm = Realm.getDefaultInstance();

            RealmJobAction completeAction = realm.where(RealmJobAction.class)
                    .equalTo("typeString", RealmJobAction.JobActionType.complete.toString()).findFirst();

            if (completeAction != null) {
                step.setCanComplete(false);
                step.setCompletedAt(completeAction.getDate());
                step.setSummary(sdf.format(completeAction.getDate()));
            }

            realm.close();
        }
    }

    public void setJyveAlongModel(OnboardingJyveAlongModel model) {
        this.jyveAlongModel = model;
    }

    /**
     * Steps that cannot be completed ignore taps. ABOUT_JYVE, FIRST_JYVE_ALONG and LESSONLY
     * screens start for a result with request codes VIDEO_REQUEST_CODE, 1007 and 1001; PAPERWORK,
     * DISCOVER_WORK_NEAR_YOU and GET_CERTIFIED screens start without one; other types do nothing.
     */
    private void handleTap(RealmOnboardingStep step) {
        if (!step.canComplete()) {
            return;
        }

        if (step.getType() == OnboardingStep.StepType.ABOUT_JYVE) {
            Intent i = new Intent(context, OnboardingVideoActivity.class);
            i.putExtra("com.ixvevan.onboarding.step.id", step.getId());
            context.startActivityForResult(i, OnboardingVideoActivity.VIDEO_REQUEST_CODE);
        } else if (step.getType() == OnboardingStep.StepType.FIRST_JYVE_ALONG) {
            // When the model holds a value from getJyveAlong, its details screen opens by store
            // and job id; otherwise the search screen opens. Both use request code 1007.
            if (jyveAlongModel.getJyveAlong() != null) {
                Intent i = new Intent(context, JyveAlongDetailsActivity.class);
                i.putExtra("com.ixvevan.store.key", jyveAlongModel.getJyveAlong().getStore().getId());
                i.putExtra("com.ixvevan.job.key", jyveAlongModel.getJyveAlong().getId());
                context.startActivityForResult(i, 1007);
            } else {
                Intent i = new Intent(context, FindJyveAlongActivity.class);
                context.startActivityForResult(i, 1007);
            }
        } else if (step.getType() == OnboardingStep.StepType.LESSONLY) {
            Intent i = new Intent(context, LessonBrowserActivity.class);
            i.putExtra("com.ixvevan.url.key", step.getUrl());
            i.putExtra("com.ixvevan.from.onboarding", true);
            context.startActivityForResult(i, 1001);
            // The lesson view is tracked after the screen is started, with the same URL that was
            // passed as an extra.
            TrackingUtil.trackLessonView(context, step.getUrl());
        } else if (step.getType() == OnboardingStep.StepType.PAPERWORK) {
            Intent i = new Intent(context, PaperworkActivity.class);
            i.putExtra("com.ixvevan.onboarding.step.id", step.getId());
            context.startActivity(i);
        } else if (step.getType() == OnboardingStep.StepType.DISCOVER_WORK_NEAR_YOU) {
            Intent i = new Intent(context, DiscoverWorkActivity.class);
            i.putExtra("com.ixvevan.onboarding.step.id", step.getId());
            context.startActivity(i);
        } else if (step.getType() == OnboardingStep.StepType.GET_CERTIFIED) {
            Intent i = new Intent(context, GetCertifiedActivity.class);
            i.putExtra("com.ixvevan.from.onboarding", true);
            i.putExtra("com.ixvevan.title.key", step.getTitle());
            context.startActivity(i);
        }
    }
}
