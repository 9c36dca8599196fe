/*
 * Shows each requirement of one certification with a check mark when it is achieved and a help
 * icon otherwise, plus a lesson button for unfinished lesson requirements. Rows come only from
 * setJobRequirements. The lesson browser is started through the activity given to the constructor,
 * so its result returns to that activity.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.LessonBrowserActivity;
import com.ixvevan.R;
import com.ixvevan.gson.job.JobRequirement;

import java.util.List;

/**
 * The requirements of one certification with their state. An unfinished lesson opens in the
 * lesson browser for request 1001.
 */
public class GetCertifiedAdapter extends RecyclerView.Adapter<GetCertifiedAdapter.ViewHolder> {

    private Activity activity;
    private List<JobRequirement> requirements;

    public GetCertifiedAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list as is and does not notify observers.
     */
    public void setJobRequirements(List<JobRequirement> requirements) {
        this.requirements = requirements;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_certified_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JobRequirement requirement = requirements.get(position);
        // A fulfillment without an achieved_at value still counts as unfulfilled and shows the
        // help icon.
        boolean isFulfilled = requirement.getFulfillment() != null && requirement.getFulfillment().getAchieved_at() != null;

        holder.title.setText(requirement.getName());
        holder.description.setText(requirement.getDescription());
        holder.status.setImageResource(isFulfilled ? R.drawable.ic_checkmark : R.drawable.ic_help);

        // The lesson object's URL wins whenever that object exists; e.g. a requirement whose
        // lessonly object has a null url gets no button even if its own url is set.
        String lessonUrl = requirement.getLessonly() != null ? requirement.getLessonly().getUrl() : requirement.getUrl();
        // The literal comes first so a null type simply fails the test.
        if ("lessonly".equals(requirement.getType()) && !isFulfilled && lessonUrl != null) {
            holder.lessonButton.setVisibility(View.VISIBLE);
            holder.lessonButton.setOnClickListener(v -> {
                Intent intent = new Intent(activity, LessonBrowserActivity.class);
                intent.putExtra("com.ixvevan.url.key", lessonUrl);
                activity.startActivityForResult(intent, 1001);
            });
        } else {
            // The listener is cleared too, since a recycled holder may still carry one from a
            // lesson row.
            holder.lessonButton.setVisibility(View.GONE);
            holder.lessonButton.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return requirements != null ? requirements.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        ImageView status;
        Button lessonButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            description = itemView.findViewById(R.id.description_tv);
            status = itemView.findViewById(R.id.status_iv);
            lessonButton = itemView.findViewById(R.id.lesson_btn);
        }
    }
}
