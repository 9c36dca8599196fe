package com.ixvevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;

/**
 * Base of the summary tables: rows of a name and a count, a header above the first row and a
 * footer with the total under the last. Subclasses bind the rows and compute the total.
 */
public abstract class UpcSummaryAdapter extends RecyclerView.Adapter<UpcSummaryAdapter.ViewHolder> {
    /**
     * The context is taken for the subclasses' constructor form; rows inflate from their parent.
     */
    public UpcSummaryAdapter(Context context) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upc_summary_cell, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are recycled, so both parts are set on every bind.
     */
    protected void setupHeaderAndFooter(ViewHolder holder, int position) {
        holder.header.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == getItemCount() - 1) {
            holder.footer.setVisibility(View.VISIBLE);
            holder.total.setText(String.valueOf(calculateTotal()));
        } else {
            holder.footer.setVisibility(View.GONE);
        }
    }

    protected abstract int calculateTotal();

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView category, count, total;
        View header, footer;

        ViewHolder(View view) {
            super(view);
            category = view.findViewById(R.id.category_tv);
            count = view.findViewById(R.id.count_tv);
            total = view.findViewById(R.id.total_tv);
            header = view.findViewById(R.id.header_container);
            footer = view.findViewById(R.id.footer_container);
        }
    }
}
