/*
 * Shows job types as selectable rows with a title, a description, and a demand bar and label for
 * high, medium or low demand. Only one type can be selected: tapping a row stores its JobType,
 * rebinds every row so only that row's radio button is checked, then tells the listener.
 * setShowRadioButtons can hide the radio buttons, and setJobTypes stores the list without
 * refreshing.
 */
package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.gson.job.JobType;

import java.util.List;

public class DiscoverWorkAdapter extends RecyclerView.Adapter<DiscoverWorkAdapter.ViewHolder> {

    private List<JobType> jobTypes;
    /**
     * Compared by reference in onBindViewHolder, so it matches only the same JobType object from
     * the list, not an equal copy.
     */
    private JobType selectedType;
    private AppCompatActivity activity;
    private boolean showRadioButtons = true;
    private DiscoverWorkListener listener;

    public DiscoverWorkAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public interface DiscoverWorkListener {
        void onTypeSelected(JobType type);
    }

    public void setListener(DiscoverWorkListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_work_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JobType type = jobTypes.get(position);

        holder.title.setText(type.getTitle());
        holder.description.setText(type.getDescription());
        String demandString = "";
        // Each of the three demand levels sets its own pair: the bar image and the label used in
        // the demand text.
        switch (type.getDemand()) {
            case HIGH:
                holder.demandImage.setImageResource(R.drawable.horizontal_bar_high);
                demandString = activity.getString(R.string.high);
                break;
            case MEDIUM:
                holder.demandImage.setImageResource(R.drawable.horizontal_bar_medium);
                demandString = activity.getString(R.string.medium);
                break;
            case LOW:
                holder.demandImage.setImageResource(R.drawable.horizontal_bar_low);
                demandString = activity.getString(R.string.low);
                break;
        }

        holder.radioButton.setVisibility(showRadioButtons ? View.VISIBLE : View.GONE);

        holder.demandText.setText(activity.getString(R.string.demand_for_jyvers, demandString));

        // The checked state is set in a posted task after the current bind finishes, using the
        // value selectedType has when the task runs.
        holder.radioButton.post(() -> holder.radioButton.setChecked(type == selectedType));
        holder.root.setOnClickListener(view -> {
            selectedType = type;
            // Rebinding every row is what unchecks the previously selected radio button, because
            // only the tapped row now matches selectedType.
            notifyDataSetChanged();
            listener.onTypeSelected(type);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView title;
        RadioButton radioButton;
        TextView description;
        ImageView demandImage;
        TextView demandText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title_tv);
            radioButton = itemView.findViewById(R.id.type_rb);
            description = itemView.findViewById(R.id.description_tv);
            demandImage = itemView.findViewById(R.id.demand_iv);
            demandText = itemView.findViewById(R.id.demand_tv);
        }
    }

    @Override
    public int getItemCount() {
        return jobTypes != null ? jobTypes.size() : 0;
    }

    public void setJobTypes(List<JobType> types) {
        this.jobTypes = types;
    }

    /**
     * Only read during binding, so a change shows only on rows bound afterwards.
     */
    public void setShowRadioButtons(boolean showRadioButtons) {
        this.showRadioButtons = showRadioButtons;
    }
}
