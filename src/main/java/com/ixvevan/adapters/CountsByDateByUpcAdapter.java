/*
 * Lists non-zero counts per UPC and per date as editable rows, sorted by UPC and then by date.
 * setCounts flattens the nested map into DataHolder rows. onBindViewHolder wires each row's
 * EditText so that leaving the field or pressing Done compares the typed number with the stored
 * count. A changed value goes to the listener, and a zero also triggers a row-removal
 * notification. Those checks need the RecyclerView reference taken in onAttachedToRecyclerView,
 * and the field being edited is tracked so clearFocus can dismiss the keyboard.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.Util;
import com.ixvevan.sendbird.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountsByDateByUpcAdapter extends RecyclerView.Adapter<CountsByDateByUpcAdapter.ViewHolder> {

    private Activity activity;
    private List<DataHolder> data;
    private CountsByDateByUpcAdapterListener listener;
    /**
     * Set in onAttachedToRecyclerView; the focus and commit logic read its scroll and layout
     * state.
     */
    private RecyclerView recyclerView;
    private EditText currentlyFocusedEditText;

    public CountsByDateByUpcAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.counts_by_date_by_upc_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DataHolder dataHolder = data.get(position);

        // Shows only the month and two-digit year of each entry's date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.getDefault());

        holder.upc.setText(Util.formatUpc12(dataHolder.upc));
        holder.date.setText(sdf.format(dataHolder.date));
        holder.count.setText(String.valueOf(dataHolder.count));
        holder.count.setOnFocusChangeListener((view, hasFocus) -> {
            // Focus lost while the list is scrolling does not commit the typed value; only focus
            // loss with the list idle is checked.
            if(!hasFocus && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                checkInputAndNotify(holder.count, dataHolder, position);
            }
            if(hasFocus) {
                currentlyFocusedEditText = holder.count;
            } else {
                currentlyFocusedEditText = null;
            }
        });
        holder.count.setOnEditorActionListener((view, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkInputAndNotify(holder.count, dataHolder, position);
            }
            // Returning false leaves the Done action to its default handling as well.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setCounts(HashMap<String, HashMap<Date, Integer>> counts) {
        data = new ArrayList<>();
        for(String upc : counts.keySet()) {
            HashMap<Date, Integer> datedCounts = counts.get(upc);
            for(Date date : datedCounts.keySet()) {
                Integer count = datedCounts.get(date);
                // Null and non-positive counts are dropped, so a zero count never appears as a
                // row.
                if(count != null && count > 0) {
                    data.add(new DataHolder(upc, date, count));
                }
            }
        }

        // Example: UPC "A" with two dates and UPC "B" with one date sort as A-earlier, A-later,
        // then B; UPCs compare as plain strings.
        Collections.sort(data, (dh1, dh2) -> {
            if(dh1.upc.equals(dh2.upc)) {
                return dh1.date.compareTo(dh2.date);
            }
            return dh1.upc.compareTo(dh2.upc);
        });

    }

    public void setListener(CountsByDateByUpcAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the keyboard and drops focus from the field being edited, if there is one; that focus
     * loss runs the same commit check as leaving the field.
     */
    public void clearFocus() {
        if(currentlyFocusedEditText != null) {
            Util.hideKeyboard(activity, currentlyFocusedEditText);
            currentlyFocusedEditText.clearFocus();
        }
    }

    private void checkInputAndNotify(EditText countEt, DataHolder dataHolder, int position) {
        int inputCount = 0;
        Integer count = dataHolder.count;

        inputCount = TextUtils.safeStringInputToInt(countEt.getText().toString());

        if(count == null || inputCount != count) {
            // Example: with a stored 5 and a typed 0, the row removal is posted to the UI thread
            // unless a layout pass is running, and the listener gets 0. With 5 typed, nothing
            // happens.
            if(inputCount == 0 && !recyclerView.isComputingLayout()) {
                activity.runOnUiThread(() -> {
                    notifyItemRemoved(position);
                });
            }
            listener.onCountUpdated(dataHolder.upc, dataHolder.date, inputCount);
        }
    }

    public interface CountsByDateByUpcAdapterListener {
        void onCountUpdated(String upc, Date date, Integer newCount);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView upc;
        TextView date;
        EditText count;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            upc = itemView.findViewById(R.id.upc_code_tv);
            date = itemView.findViewById(R.id.date_tv);
            count = itemView.findViewById(R.id.count_et);
        }
    }

    static class DataHolder {
        public String upc;
        public Date date;
        public Integer count;

        public DataHolder(String upc, Date date, Integer count) {
            this.upc = upc;
            this.date = date;
            this.count = count;
        }
    }
}
