/*
 * Builds a per-product answer view: a RecyclerView row per code, each with an out-of-stock switch
 * or a number field depending on the entry type. codes_ lists the rows and values_ holds the
 * answers keyed by code; every edit, scan result or dialog callback ends in setValue or
 * onUpcRemoved, which update both, refresh the list and send a copy of all answers to the
 * activity, held weakly as TaskUpcListener. Scans come from a fragment added over the screen, and
 * unknown or failed scans go to AddUpcFragment, whose callbacks this class implements.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvevan.ApplicationClass;
import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.TaskEntryType;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.Util.UPCTaskValue;
import com.ixvevan.Util.Util;
import com.ixvevan.fragments.AddUpcFragment;
import com.ixvevan.fragments.CountAuditBarcodeScannerFragment;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmUPC;
import com.ixvevan.sendbird.TextUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One answer per product (UPC): out of stock (entry type 0), a count (2) or a price (14). Rows are
 * the task's UPCs, or only the scanned ones on a scan-only task. A scan of an unknown code, or a
 * failed scan, opens AddUpcFragment. Each change goes to the listener, which queues the value.
 */
public class TaskTypeUPC extends LinearLayout implements AddUpcFragment.AddUpcListener {
    private final RealmTask task_;
    private final Activity activity_;
    private WeakReference<TaskUpcListener> taskUpcListener_;
    /**
     * Numeric code from TaskEntryType, or 0 without a task. Only 0, 2 and 14 change row styling;
     * any other value gets a plain number field.
     */
    private final int entryType_;
    /**
     * Row order: the task's listed UPC ids first, then codes that only have stored answers, then
     * codes added later; adapter positions index into this list.
     */
    private final List<String> codes_ = new ArrayList<>();
    /**
     * Answers keyed by code; a code can have a row in codes_ and no entry here, which means it is
     * unanswered.
     */
    private final LinkedHashMap<String, BasicTaskValue> values_ = new LinkedHashMap<>();
    private final UpcAdapter adapter_ = new UpcAdapter();
    private RecyclerView recycler_;
    private TextView completedTV_;
    private View emptyView_;

    public interface TaskUpcListener {
        /**
         * bookmark asks to move on to the next page once the value is taken.
         */
        void onUpcValueUpdated(RealmTask realmTask, TaskValue taskValue, boolean bookmark);

        void onAssemblyItemListOpen();
    }

    public TaskTypeUPC(Context context) {
        this(context, null, null);
    }

    public TaskTypeUPC(Context context, final RealmTask task, final Activity activity) {
        super(context);
        task_ = task;
        activity_ = activity;

        // The activity must implement TaskUpcListener, or this cast throws ClassCastException.
        if (activity != null) taskUpcListener_ = new WeakReference<>((TaskUpcListener) activity);

        View view = LayoutInflater.from(context).inflate(R.layout.task_type_upc, this, true);
        TextView taskTV = view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null ? task.getDescription() : "");
        completedTV_ = view.findViewById(R.id.completed_tv);
        emptyView_ = view.findViewById(R.id.empty_list_view);
        entryType_ = task != null ? TaskEntryType.fromString(task.getType()) : 0;

        TaskValue taskVal = task != null ? task.getTaskValue() : null;
        if (taskVal instanceof UPCTaskValue) values_.putAll(((UPCTaskValue) taskVal).getValues());
        // At construction completion comes from the task's completion date; after that it shows as
        // soon as a listener is told of a value.
        completedTV_.setVisibility(task != null && task.getDateCompleted() != null ? VISIBLE : INVISIBLE);

        // A scan-only task starts with no listed codes, so only codes with stored answers appear.
        if (task != null && !task.isScanOnly() && task.getUpcIds() != null) codes_.addAll(task.getUpcIds());
        // Stored answers for codes missing from the task's list get their own rows, after the
        // listed ones and without duplicates.
        for (String code : values_.keySet()) {
            if (!codes_.contains(code)) codes_.add(code);
        }

        recycler_ = view.findViewById(R.id.upc_recycler);
        recycler_.setLayoutManager(new LinearLayoutManager(context));
        recycler_.setAdapter(adapter_);
        refreshList();

        View assemblyBtn = view.findViewById(R.id.assembly_items_btn);
        assemblyBtn.setVisibility(task != null && task.isUpcAssemblyTask() ? VISIBLE : GONE);
        assemblyBtn.setOnClickListener(v -> {
            if (taskUpcListener_ != null && taskUpcListener_.get() != null) taskUpcListener_.get().onAssemblyItemListOpen();
        });
        view.findViewById(R.id.scan_barcode_btn).setOnClickListener(v -> showScanner());
        view.findViewById(R.id.done_btn).setOnClickListener(v -> notifyValue(true));
    }

    /**
     * Same placement and tag as the other scanners, so Back closes it first.
     */
    private void showScanner() {
        // Clearing focus makes a focused value field commit its number through its focus listener
        // before the scanner covers it.
        recycler_.clearFocus();
        CountAuditBarcodeScannerFragment fragment = CountAuditBarcodeScannerFragment.newInstance();
        // Scans come back to onUpcScanned; adding the fragment needs activity_ to be a non-null
        // AppCompatActivity with a scanner_container view.
        fragment.setListener(this::onUpcScanned);
        ((AppCompatActivity) activity_).getSupportFragmentManager().beginTransaction()
                .add(R.id.scanner_container, fragment, "BARCODE_SCANNER_FRAGMENT_TAG")
                .addToBackStack(null)
                .commit();
    }

    /**
     * A listed code jumps to its row, except on scan-only tasks where it is recorded again through
     * the dialog. A null code (scan failed) opens the dialog for typing the code.
     */
    private void onUpcScanned(String upc) {
        // Example: with codes_ [A, B], scanning B on a normal task scrolls to row 1 and changes
        // nothing; on a scan-only task, or for an unlisted code, the dialog opens.
        int index = upc != null ? codes_.indexOf(upc) : -1;
        if (index >= 0 && !task_.isScanOnly()) {
            recycler_.scrollToPosition(index);
            return;
        }

        AddUpcFragment fragment;
        // A stored Number is handed to the dialog as its starting value; a Bool or no answer opens
        // it with the code alone, and a failed scan opens it with an empty code.
        BasicTaskValue current = upc != null ? values_.get(upc) : null;
        if (current instanceof BasicTaskValue.Number) {
            fragment = AddUpcFragment.newInstance(task_, upc, ((BasicTaskValue.Number) current).getNumber());
        } else {
            fragment = AddUpcFragment.newInstance(task_, upc != null ? upc : "");
        }
        fragment.setListener(this);
        fragment.show(((AppCompatActivity) activity_).getSupportFragmentManager(), AddUpcFragment.ADD_UPC_FRAGMENT_TAG);
    }

    @Override
    public boolean checkUpcIsUnique(String upcCode) {
        // True only when no row lists the code yet.
        return !codes_.contains(upcCode);
    }

    @Override
    public void onAddCurrentUpc(String upcCode, BasicTaskValue value) {
        setValue(upcCode, value);
    }

    @Override
    public void onUpcAdded(RealmUPC upc, BasicTaskValue value) {
        if (!codes_.contains(upc.getUpc())) codes_.add(upc.getUpc());
        setValue(upc.getUpc(), value);
    }

    @Override
    public void onUpcRemoved(String upcCode) {
        // Drops both the row and its answer, then sends the remaining answers without a bookmark.
        codes_.remove(upcCode);
        values_.remove(upcCode);
        refreshList();
        notifyValue(false);
    }

    private void setValue(String code, BasicTaskValue value) {
        // A null value clears the answer but keeps the row, as when a number field is emptied.
        if (value == null) {
            values_.remove(code);
        } else {
            values_.put(code, value);
        }
        refreshList();
        recycler_.scrollToPosition(codes_.indexOf(code));
        notifyValue(false);
    }

    /**
     * The listener holds the value and queues it when the page changes or the screen is left.
     */
    private void notifyValue(boolean bookmark) {
        if (taskUpcListener_ == null || taskUpcListener_.get() == null) return;
        // The listener gets a copy of values_, so later edits here do not change a value it
        // already holds; completion shows only when a listener took the value.
        taskUpcListener_.get().onUpcValueUpdated(task_, new UPCTaskValue(new LinkedHashMap<>(values_)), bookmark);
        completedTV_.setVisibility(VISIBLE);
    }

    private void refreshList() {
        // RecyclerView throws if notified while computing layout, so the notify is skipped then,
        // while the empty view is still updated.
        if (!recycler_.isComputingLayout()) adapter_.notifyDataSetChanged();
        emptyView_.setVisibility(codes_.isEmpty() ? VISIBLE : GONE);
    }

    private class UpcAdapter extends RecyclerView.Adapter<UpcViewHolder> {
        @NonNull
        @Override
        public UpcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UpcViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_upc_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UpcViewHolder holder, int position) {
            holder.bind(codes_.get(position));
        }

        @Override
        public int getItemCount() {
            return codes_.size();
        }
    }

    private class UpcViewHolder extends RecyclerView.ViewHolder {
        final TextView upcTV, descriptionTV;
        final ImageView imageView;
        final Switch oosSwitch;
        final EditText valueET;
        String code;
        /**
         * True while bind sets the switch and the field, so their listeners ignore those
         * programmatic changes instead of writing them back as answers.
         */
        boolean binding;

        UpcViewHolder(View view) {
            super(view);
            upcTV = view.findViewById(R.id.upc_tv);
            descriptionTV = view.findViewById(R.id.description_tv);
            imageView = view.findViewById(R.id.upc_iv);
            oosSwitch = view.findViewById(R.id.oos_switch);
            valueET = view.findViewById(R.id.value_et);

            oosSwitch.setVisibility(entryType_ == 0 ? VISIBLE : GONE);
            valueET.setVisibility(entryType_ == 0 ? GONE : VISIBLE);
            if (entryType_ == 2) valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (entryType_ == 14) valueET.setHint(R.string.price);

            oosSwitch.setOnCheckedChangeListener((b, checked) -> {
                if (!binding) setValue(code, new BasicTaskValue.Bool(checked));
            });
            // Losing focus commits the typed number; Done on the keyboard does the same and also
            // hides the keyboard.
            valueET.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) commitNumber();
            });
            valueET.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitNumber();
                    Util.hideKeyboard(getContext(), valueET);
                }
                return false;
            });
        }

        void bind(String code) {
            binding = true;
            this.code = code;
            upcTV.setText(Util.formatUpc12(code));
            // Looks the product up by code in the default Realm on every bind; a code not stored
            // there gets an empty description and no image.
            RealmUPC upc = ApplicationClass.getDefaultRealm().where(RealmUPC.class).equalTo("upc", code).findFirst();
            descriptionTV.setText(upc != null ? upc.getShort_description() : "");
            if (upc != null && upc.getImage() != null && upc.getImage().length() > 0) {
                Glide.with(imageView).load(upc.getImage()).into(imageView);
            } else {
                // Clearing Glide's request stops a recycled row from showing the previous code's
                // image.
                Glide.with(imageView).clear(imageView);
                imageView.setImageDrawable(null);
            }

            BasicTaskValue value = values_.get(code);
            // Only a stored true checks the switch; a Number, false or no answer leaves it off.
            oosSwitch.setChecked(value instanceof BasicTaskValue.Bool && Boolean.TRUE.equals(((BasicTaskValue.Bool) value).getBool()));
            valueET.setText(value instanceof BasicTaskValue.Number
                    ? new DecimalFormat("0.##").format(((BasicTaskValue.Number) value).getNumber()) : "");
            binding = false;
        }

        /**
         * Empty text clears the answer; text that does not change the number does nothing.
         */
        private void commitNumber() {
            if (binding || code == null) return;
            String text = valueET.getText().toString().trim();
            BasicTaskValue current = values_.get(code);
            if (text.isEmpty()) {
                if (current != null) setValue(code, null);
                return;
            }
            double number = TextUtils.safeStringInputToDouble(text);
            // Retyping the same number, such as 4 as 4.0, sends nothing.
            if (current instanceof BasicTaskValue.Number && ((BasicTaskValue.Number) current).getNumber() == number) return;
            setValue(code, new BasicTaskValue.Number(number));
        }
    }
}
