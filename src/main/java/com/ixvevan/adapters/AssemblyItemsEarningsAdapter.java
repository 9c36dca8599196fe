package com.ixvevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmUPC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per UPC category of the job, showing that category's item payout, ordered by payout from
 * lowest to highest; only the last row shows the footer.
 */
public class AssemblyItemsEarningsAdapter extends RecyclerView.Adapter<AssemblyItemsEarningsAdapter.ViewHolder> {

    private LinkedHashMap<String, Double> categoryPayouts = new LinkedHashMap<>();

    private ArrayList<String> categories = new ArrayList<>();

    private Context context;
    private RealmJob job;

    public AssemblyItemsEarningsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the rows from the job's UPCs but does not notify observers, so the list on screen
     * changes only after the caller notifies.
     */
    public void setJob(RealmJob job) {
        this.job = job;

        buildPayoutList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assembly_item_payout_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String category = categories.get(position);
        Double itemPayout = categoryPayouts.get(category);

        holder.name.setText(category);
        holder.earnings.setText(context.getString(R.string.currency_float, itemPayout));

        // Holders are recycled, so the footer must be hidden again on every row that is not the
        // last.
        if(position == categories.size() - 1) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryPayouts.size();
    }

    /**
     * Requires a non-null job. Example: UPCs (A, 2.5), (B, 1.0), (A, 3.0) give rows B 1.0, then A
     * 2.5.
     */
    private void buildPayoutList() {
        LinkedHashMap<String, Double> payoutsMap = new LinkedHashMap<>();

        // First insert all upcs into a linked hash map
        for(RealmUPC upc : job.getUpcs()) {
            // A UPC with a null category or payout is skipped, and only the first payout seen for
            // each category counts.
            if(upc.getCategory() != null && upc.getItemPayout() != null && !payoutsMap.containsKey(upc.getCategory())) {
                payoutsMap.put(upc.getCategory(), upc.getItemPayout());
            }
        }

        // We now have a linked hash map that is sorted by the order in which it was inserted.

        // Convert map to list of map entries
        List<Map.Entry<String, Double>> list = new ArrayList<>(payoutsMap.entrySet());

        // Then sort this list
        Collections.sort(list, (item1, item2) ->
                item1.getValue().compareTo(item2.getValue()));

        // Clear list of category payouts
        categoryPayouts.clear();

        // Add entries from sorted list into linked hash map
        for (Map.Entry<String, Double> entry : list) {
            // Collections.sort is stable, so categories with equal payouts keep the order of their
            // first UPC.
            categoryPayouts.put(entry.getKey(), entry.getValue());
        }

        // Now that we have the categories in order, keep them as a list for lookup by position
        categories = new ArrayList<>(categoryPayouts.keySet());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView earnings;
        ViewGroup footer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name_tv);
            earnings = itemView.findViewById(R.id.earnings_tv);
            footer = itemView.findViewById(R.id.footer_container);
        }
    }
}
