/*
 * Shows a task's choices as checkbox cards in a RecyclerView, keeping the selection in one list
 * that both drives each row's look and is passed to the listener after every click. Each bind
 * checks the row's text against that list, ignoring case, to pick its border, elevation, checked
 * state and jump-button visibility. On a click, the task's entry type decides how the list
 * changes: types 6 and 11 add or remove freely, type 7 keeps exactly one choice. Then all rows are
 * rebound so that earlier selections redraw too.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.Util;
import com.ixvevan.realmmodels.RealmTask;

import java.util.ArrayList;
import java.util.List;

public class TaskMultipleChoiceAdapter extends RecyclerView.Adapter<TaskMultipleChoiceAdapter.ViewHolder> {
    private final String TAG = TaskMultipleChoiceAdapter.class.getSimpleName();
    private final float CARD_FLOAT_AMOUNT = 5f;

    private Context context_;
    private MultipleChoiceAdapterListener multipleChoiceAdapterListener_;
    private List<String> choices_, selectedChoices_;
    private RealmTask realmTask_;
    private RecyclerView recyclerView_;
    private Activity activity_;

    public TaskMultipleChoiceAdapter(Context context, List<String> choices, RealmTask realmTask, List<String> answer, RecyclerView recyclerView, Activity activity) {
        context_ = context;
        realmTask_ = realmTask;
        choices_ = choices;
        // When a non-empty answer is given, this is the same list object, so later selections also
        // change the caller's list; a null or empty answer starts a new empty list.
        selectedChoices_ = (answer != null && answer.size() > 0) ? answer : new ArrayList<>();
        recyclerView_ = recyclerView;
        activity_ = activity;
    }

    public void setList(List<String> choices) {
        choices_ = choices;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_card_multiple_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The choice text is the row's identity, so two choices that differ only in letter case
        // show and toggle together.
        final String val = choices_.get(position);
        holder.cb_.setText(val);

        // entry type 11 shows a jump button on selected choices
        final boolean isJump = realmTask_.getTaskEntryType() == 11;

        boolean isSelected = false;
        // Case-insensitive match: with "Yes" selected, a row labelled "yes" is drawn as selected.
        for (String choice : selectedChoices_) {
            if (choice.equalsIgnoreCase(val)) {
                isSelected = true;
                break;
            }
        }

        holder.container_.setBackground(context_.getDrawable(isSelected ? R.drawable.rounded_button_white_w_border : R.drawable.rounded_button_white_w_gray_border));
        // Selected cards sit flat, while unselected ones float by 3dp converted to pixels for this
        // device.
        holder.container_.setElevation(isSelected ? 0 : Util.convertDpToPixel(3f, context_));

        holder.jumpBtn_.setVisibility(isJump && isSelected ? View.VISIBLE : View.GONE);
        if (isJump) {
            // The row's choice text is passed as the set name to navigate to.
            holder.jumpBtn_.setOnClickListener(view -> {
                if (multipleChoiceAdapterListener_ != null) {
                    multipleChoiceAdapterListener_.onNavigateToSet(val);
                }
            });
        }

        holder.cb_.setChecked(isSelected);
        holder.cb_.setOnClickListener(v -> {
            CheckBox cb = (CheckBox) v;
            final boolean isChecked = cb.isChecked();

            // allow multiple selection for entry type 6 and for jump lists
            if (realmTask_.getTaskEntryType() == 6 || isJump) {
                if (isChecked) {
                    selectedChoices_.add(val);
                } else {
                    // Walks backwards so removals don't shift the indices still to be checked, and
                    // removes every case-insensitive match. For example, ["A", "b", "a"]
                    // unchecking "a" removes index 2 and then index 0, leaving ["b"].
                    for (int i = selectedChoices_.size() - 1; i >= 0; i--) {
                        if (selectedChoices_.get(i).equalsIgnoreCase(val)) {
                            selectedChoices_.remove(i);
                        }
                    }
                }

                // Rebinds every row so backgrounds, elevation and the jump button follow the new
                // selection.
                notifyDataSetChanged();
            } else if (realmTask_.getTaskEntryType() == 7) {
                // single selection: the chosen entry can't be unchecked
                if (isChecked) {
                    // Clearing first keeps at most one selection; the full rebind then redraws the
                    // row that was previously selected.
                    selectedChoices_.clear();
                    selectedChoices_.add(val);
                    notifyDataSetChanged();
                }
                else {
                    // The click has already unchecked the box, so it is turned back on and the
                    // list is left unchanged.
                    cb.setChecked(true);
                }
            }

            // Called for every entry type with the adapter's own selection list, not a copy.
            if (multipleChoiceAdapterListener_ != null) {
                multipleChoiceAdapterListener_.onChoiceMade(realmTask_, selectedChoices_);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null choice list shows no rows instead of failing.
        return choices_ != null ? choices_.size() : 0;
    }

    public interface MultipleChoiceAdapterListener
    {
        public void onChoiceMade(RealmTask realmTask, List<String> choices);
        public void onNavigateToSet(String setName);
    }

    public void setMultipleChoiceAdapterListener(MultipleChoiceAdapterListener listener) {
        multipleChoiceAdapterListener_ = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container_;
        CheckBox cb_;
        RelativeLayout jumpBtn_;

        ViewHolder(View view) {
            super(view);
            container_ = view.findViewById(R.id.container);
            cb_ = view.findViewById(R.id.task_cb);
            jumpBtn_ = view.findViewById(R.id.jump_btn);
        }
    }
}
