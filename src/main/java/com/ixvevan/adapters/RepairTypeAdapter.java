/*
 * Lists repair types in a RecyclerView with an editable count per type and reports count edits
 * back to the owner. The caller supplies the types with setRepairTypes, the id-to-count map with
 * setRepairCounts and a listener with setListener. Each row shows its count from that map. When a
 * count field loses focus or the Done key is pressed, checkInputAndNotify writes the parsed number
 * into the same map and passes the whole map to the listener. Both data setters must be called
 * before rows bind, because binding reads the list and the map directly.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.CustomTypefaceSpan;
import com.ixvevan.Util.Util;
import com.ixvevan.realmmodels.RealmRepairType;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.sendbird.TextUtils;

import java.util.List;
import java.util.Map;

public class RepairTypeAdapter extends RecyclerView.Adapter<RepairTypeAdapter.ViewHolder> {
    private Activity activity;
    private List<RealmRepairType> repairTypes;
    private Map<Integer, Integer> repairCounts;
    private RepairTypeAdapterListener listener;
    private RealmTask task;

    public interface RepairTypeAdapterListener {
        void onCountsChanged(Map<Integer, Integer> repairCounts);
    }

    public RepairTypeAdapter(Activity activity, RealmTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.repair_types_cell, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RealmRepairType repairType = repairTypes.get(position);
        // Looks up the count by repair type id; a type with no entry is shown as 0 below.
        Integer count = repairCounts.get(repairType.getId());

        String searchString = repairType.getName();
        // TextUtils.makeHighlightSpannable is given the formatted title, the name to look for in
        // it, and a span carrying the ex_regular font.
        CustomTypefaceSpan span = new CustomTypefaceSpan("", ResourcesCompat.getFont(activity, R.font.ex_regular));
        Spannable span_string = TextUtils.makeHighlightSpannable(repairType.getFormattedTitle(), searchString, span);
        holder.name.setText(span_string);
        holder.description.setText(repairType.getDescription());
        // The payout is stored as a string and is parsed to a double for the per-each currency
        // format.
        holder.earnings.setText(activity.getResources().getString(R.string.currency_float_each, Double.parseDouble(repairType.getPayout())));
        holder.count.setText(String.valueOf(count != null ? count : 0));
        // Setting listeners on every bind replaces those left by the holder's previous row, so a
        // recycled field commits to the repair type bound now. Gaining focus only warns when the
        // task is verification locked and still allows editing; losing focus commits the value.
        holder.count.setOnFocusChangeListener((v, focused) -> {
            if (focused) {
                if (task.isVerificationLocked()) {
                    Util.showMessage(activity, activity.getString(R.string.changes_to_repairs_warning), activity.getString(R.string.verification_required));
                }
            } else {
                checkInputAndNotify(holder.count, repairType);
            }
        });

        holder.count.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkInputAndNotify(holder.count, repairType);
            }
            // Returning false leaves the Done action unconsumed, so its default handling still
            // runs.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return repairTypes == null ? 0 : repairTypes.size();
    }

    public void setRepairTypes(List<RealmRepairType> repairTypes) {
        this.repairTypes = repairTypes;
    }

    public void setRepairCounts(Map<Integer, Integer> map) {
        this.repairCounts = map;
    }

    public void setListener(RepairTypeAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the field's number in the shared map and notifies the listener only when it differs
     * from the stored value. Example: with 2 stored, the text "2" returns early, while "3" stores
     * 3 and calls onCountsChanged. Empty or non-numeric text throws NumberFormatException, which
     * is ignored, so the map is unchanged while the field keeps the typed text.
     */
    private void checkInputAndNotify(EditText count, RealmRepairType repairType) {
        try {
            Integer existingCount = repairCounts.get(repairType.getId());
            if (existingCount != null) {
                if (Integer.parseInt(count.getText().toString()) == existingCount) return;
            }
            repairCounts.put(repairType.getId(), Integer.parseInt(count.getText().toString()));
            listener.onCountsChanged(repairCounts);
        } catch (NumberFormatException e) {
            //do nothing.
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, description, earnings;
        EditText count;

        ViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name_tv);
            this.description = (TextView) view.findViewById(R.id.description_tv);
            this.earnings = (TextView) view.findViewById(R.id.earnings_tv);
            this.count = (EditText) view.findViewById(R.id.count_et);
        }
    }
}
