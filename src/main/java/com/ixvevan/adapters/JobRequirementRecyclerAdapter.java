/*
 * Lists a job's requirements, each with a status icon and an action button, and expands each
 * certification into a header followed by the requirements it contains. setList_ builds the flat,
 * expanded list, and onBindViewHolder picks each row's look from its requirement type and whether
 * it is fulfilled. A lesson button opens LessonBrowserActivity for a result on the hosting
 * activity.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.LessonBrowserActivity;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJobRequirement;
import com.ixvevan.realmmodels.RealmLesson;

import java.util.ArrayList;
import java.util.List;

public class JobRequirementRecyclerAdapter extends RecyclerView.Adapter<JobRequirementRecyclerAdapter.ViewHolder> {

    /**
     * Held as an Activity, not a plain Context, because lessons are started with
     * startActivityForResult.
     */
    private Activity context_;
    /**
     * Expanded list built by setList_; null until it is first called.
     */
    private List<RealmJobRequirement> list_ ;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_;
        Button button_;
        TextView achievementDesc;
        TextView headerText;
        View divider;
        RelativeLayout contentContainer;
        ImageView completeDot, bubbleImage;

        ViewHolder(View v) {
            super(v);

            title_ = (TextView)v.findViewById(R.id.requirement_title);
            button_ = (Button)v.findViewById(R.id.requirement_button);
            achievementDesc = (TextView)v.findViewById(R.id.achievement_text);
            headerText = (TextView)v.findViewById(R.id.header_tv);
            divider = v.findViewById(R.id.divider_view);
            contentContainer = (RelativeLayout)v.findViewById(R.id.content_container);
            completeDot = (ImageView)v.findViewById(R.id.complete_dot);
            bubbleImage = (ImageView)v.findViewById(R.id.question_bubble_iv);
        }


    }

    public JobRequirementRecyclerAdapter(Activity context) {
        super();
        context_ = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.job_requirement, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RealmJobRequirement requirement = list_.get(position);

        holder.title_.setText(requirement.getName());
        setupButton(holder.button_, requirement, holder.achievementDesc);
        holder.bubbleImage.setImageResource(requirement.isFulfilled() ? R.drawable.ic_checkmark : R.drawable.ic_help);
        holder.completeDot.setImageResource(requirement.isFulfilled() ? R.drawable.dot_cert_complete : R.drawable.dot_cert_incomplete);
        // The completion dot appears only on rows that belong to a certification in this list.
        holder.completeDot.setVisibility(isPartOfACertification(requirement) ? View.VISIBLE : View.GONE);

        // Reset first because holders are recycled; a certification row below hides the content
        // and shows only a header.
        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.headerText.setVisibility(View.GONE);

        if (requirement.getType() == RealmJobRequirement.JobRequirementType.achievement) {
            holder.achievementDesc.setText(requirement.getDescription());
            holder.achievementDesc.setVisibility(View.VISIBLE);
            // Tapping the description hides it; the achievement's button toggles it back.
            holder.achievementDesc.setOnClickListener(v -> v.setVisibility(View.GONE));
        } else if (requirement.getType() == RealmJobRequirement.JobRequirementType.certification) {
            holder.contentContainer.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(requirement.getName());
        } else {
            holder.achievementDesc.setText("");
        }

        // The divider is hidden on the first row unless that row is a certification header, and on
        // every requirement listed under a certification.
        if ((position == 0 &&  requirement.getType() != RealmJobRequirement.JobRequirementType.certification) ||
                        isPartOfACertification(requirement)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list_ != null ? list_.size() : 0;
    }

    /**
     * Returns the expanded list, including the inserted sub-requirements.
     */
    public List<RealmJobRequirement> getList_() {
        return list_;
    }

    /**
     * Copies the input, then inserts each certification's full requirements right after it, e.g.
     * [C(a, b), X] becomes [C, a, b, X]. The loop re-reads the size, so inserted items are visited
     * too, and any certification among them is expanded as well.
     */
    public void setList_(List<RealmJobRequirement> list) {
        list_ = new ArrayList<>(list);

        for (int i=0; i < list_.size(); i++) {
            RealmJobRequirement requirement = list_.get(i);

            if (requirement.getType() == RealmJobRequirement.JobRequirementType.certification) {
                list_.addAll(i+1, requirement.getRequirementsFull());
            }
        }
    }

    /**
     * True if any certification in the list has this requirement's id among its requirement ids;
     * it scans the whole list on every call.
     */
    private boolean isPartOfACertification(RealmJobRequirement requirement) {
        for(RealmJobRequirement certification : list_) {
            if(certification.getType() == RealmJobRequirement.JobRequirementType.certification && certification.getRequirements().contains(requirement.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fulfilled requirements get no button. Otherwise the button text follows the type: a
     * certification or lesson gets a label, and an achievement gets a transparent, empty button
     * whose tap toggles the description view passed in. Tapping a certification's button does
     * nothing.
     */
    private void setupButton(Button button, RealmJobRequirement requirement, TextView view) {

        if (requirement.isFulfilled()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);

            button.setTextColor(context_.getResources().getColor(R.color.watermelon));
            button.setBackgroundResource(R.drawable.job_reserve_button_lesson);

            if (requirement.getType() == RealmJobRequirement.JobRequirementType.certification) {
                button.setText(R.string.get_certified);
            } else if (requirement.getType() == RealmJobRequirement.JobRequirementType.lessonly) {
                button.setText(R.string.take_lesson);
            } else if (requirement.getType() == RealmJobRequirement.JobRequirementType.achievement) {
                button.setText("");
                button.setBackgroundColor(Color.TRANSPARENT); //<---- Set transparent to hide
            }

            button.setOnClickListener(v -> {
                if (requirement.getType() == RealmJobRequirement.JobRequirementType.lessonly &&
                        !requirement.isFulfilled()) {
                    openLessonBrowser(requirement.getLessonly());
                } else if (requirement.getType() == RealmJobRequirement.JobRequirementType.certification) {

                } else if (requirement.getType() == RealmJobRequirement.JobRequirementType.achievement) {
                    view.setVisibility(view.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    private void openLessonBrowser(RealmLesson lesson) {

        Intent intent = new Intent(context_, LessonBrowserActivity.class);
        intent.putExtra("com.ixvevan.lessonly.key", lesson);
        // The result arrives in the activity's onActivityResult under request code 1001.
        context_.startActivityForResult(intent, 1001);
    }
}
