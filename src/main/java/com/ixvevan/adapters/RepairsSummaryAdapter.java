/*
 * Fills the summary rows of UpcSummaryAdapter with repair types and their counts. setRepairCounts
 * takes an insertion-ordered map and copies its keys into a list, so the row order follows the
 * map's order. calculateTotal sums every count in the map.
 */
package com.ixvevan.adapters;

import android.content.Context;

import com.ixvevan.realmmodels.RealmRepairType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RepairsSummaryAdapter extends UpcSummaryAdapter {
    private LinkedHashMap<RealmRepairType, Integer> repairCounts;
    private ArrayList<RealmRepairType> repairTypes;


    public RepairsSummaryAdapter(Context context) {
        super(context);
        // Starting with an empty map makes getItemCount return 0 until setRepairCounts runs, so
        // binding never reaches the still-null type list.
        repairCounts = new LinkedHashMap<>();
    }

    @Override
    public void onBindViewHolder(final UpcSummaryAdapter.ViewHolder holder, int position) {
        RealmRepairType repairType = repairTypes.get(position);
        Integer count = repairCounts.get(repairType);
        holder.category.setText(repairType.getFormattedTitle());
        holder.count.setText(String.valueOf(count));
        setupHeaderAndFooter(holder, position);
    }

    @Override
    public int getItemCount() {
        return repairCounts.size();
    }

    public void setRepairCounts(LinkedHashMap<RealmRepairType, Integer> map) {
        this.repairCounts = map;
        this.repairTypes = new ArrayList<>(repairCounts.keySet());
    }

    @Override
    protected int calculateTotal() {
        int total = 0;
        for (Integer value : repairCounts.values()) total += value;
        return total;
    }
}
