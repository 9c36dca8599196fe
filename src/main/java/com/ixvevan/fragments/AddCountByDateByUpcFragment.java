/*
 * Shows a dialog for one count of a UPC in a chosen month and year, reading and writing counts
 * through a listener set by the host. On creation and on every month or year change it asks the
 * listener for the stored count and fills the count field. Save checks both fields, hands the
 * parsed count to the listener and dismisses. Reads and writes both use the month key from
 * selectedDate, so a saved count shows again when that month is picked.
 */
package com.ixvevan.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for the count of one UPC at one month. The UPC comes prefilled from the scanner and can
 * be typed when the scan failed. Picking a month shows the count already stored for it.
 */
public class AddCountByDateByUpcFragment extends DialogFragment {

    private static final String UPC_CODE_KEY = "UPC_CODE_KEY";

    /**
     * Held only in memory, so a recreated fragment has none until setListener is called again;
     * every call is skipped while it is null.
     */
    private AddCountBYDateByUpcListener listener;
    private EditText upcEditText;
    private EditText countEditText;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public interface AddCountBYDateByUpcListener {
        /**
         * Null when nothing is stored for that UPC and date.
         */
        Integer requestCountForUpcAndDate(String upc, Date date);

        void setCountForUpcAndDate(String upc, Date date, int count);
    }

    /**
     * The UPC goes into the arguments bundle, which is kept when the fragment is recreated.
     */
    public static AddCountByDateByUpcFragment newInstance(String upc) {
        AddCountByDateByUpcFragment fragment = new AddCountByDateByUpcFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UPC_CODE_KEY, upc);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(AddCountBYDateByUpcListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_add_count_by_date_by_upc, null);
        upcEditText = view.findViewById(R.id.upc_code_et);
        countEditText = view.findViewById(R.id.count_et);
        monthPicker = view.findViewById(R.id.month_picker);
        yearPicker = view.findViewById(R.id.year_picker);

        String upc = getArguments() != null ? getArguments().getString(UPC_CODE_KEY) : null;
        upcEditText.setText(upc);

        Calendar now = Calendar.getInstance();
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Picker values 0 to 11 match Calendar's month numbers, so the value goes straight into
        // Calendar.set.
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        monthPicker.setValue(now.get(Calendar.MONTH));
        // Years run from last year to ten years ahead, starting on the current one.
        yearPicker.setMinValue(now.get(Calendar.YEAR) - 1);
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + 10);
        yearPicker.setValue(now.get(Calendar.YEAR));

        NumberPicker.OnValueChangeListener showStoredCount = (picker, oldVal, newVal) -> showStoredCount();
        monthPicker.setOnValueChangedListener(showStoredCount);
        yearPicker.setOnValueChangedListener(showStoredCount);
        // Called once directly so the initial month's count shows before any picker change.
        showStoredCount();

        AlertDialog dialog = new MaterialAlertDialogBuilder(requireActivity(), R.style.JyveMaterialDialogTheme)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, (d, i) -> dismiss())
                .create();
        // Set after showing so a failed check keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> save()));
        return dialog;
    }

    /**
     * The first day of the picked month at local midnight, so one month is always the same key.
     */
    private Date selectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the hour, minute, second and millisecond of now, which set would otherwise
        // keep.
        calendar.clear();
        // E.g. month value 2 gives the first of March of the picked year.
        calendar.set(yearPicker.getValue(), monthPicker.getValue(), 1);
        return calendar.getTime();
    }

    private void showStoredCount() {
        String upc = upcEditText.getText().toString().trim();
        // An empty UPC skips the lookup and just clears the count field; editing the UPC does not
        // call this, only the pickers do.
        Integer count = listener != null && !upc.isEmpty() ? listener.requestCountForUpcAndDate(upc, selectedDate()) : null;
        countEditText.setText(count != null ? String.valueOf(count) : "");
    }

    private void save() {
        String upc = upcEditText.getText().toString().trim();
        String count = countEditText.getText().toString().trim();
        if (upc.isEmpty() || count.isEmpty()) {
            Toast.makeText(getActivity(), R.string.all_fields_required, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // A non-number, or one outside int range, throws and shows the same message, and the
            // dialog stays open; dismiss runs only after a successful parse.
            int value = Integer.parseInt(count);
            if (listener != null) listener.setCountForUpcAndDate(upc, selectedDate(), value);
            dismiss();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.all_fields_required, Toast.LENGTH_LONG).show();
        }
    }
}
