/*
 * A full-screen dialog fragment that lets the user pick the filters for the find screen: a mode
 * (Jyve or JyveAlong), a day offset, brand chips, a certification checklist and a sort method.
 * onCreate starts two network requests, and their callbacks feed setBrands and setCertifications,
 * which rebuild the chips or the list and then reapply the mode's visibility rules through
 * setFilterViewState. Selections build up in selectedBrandIds and the certification adapter while
 * the dialog is open. onDismiss reads them all and passes them to the registered listener. The
 * mode and a pending certification selection live in static fields, so they carry over to later
 * instances of this dialog.
 */
package com.ixvevan.views.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvevan.R;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.adapters.FilterRecyclerAdapter;
import com.ixvevan.fragments.FindJyvesFragment;
import com.ixvevan.gson.job.Brand;
import com.ixvevan.gson.job.BrandResponse;
import com.ixvevan.gson.job.Certification;
import com.ixvevan.gson.job.CertificationResponse;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.BrandFiltersApiEndpoint;
import com.ixvevan.network.endpoints.CertificationFiltersApiEndpoint;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindJyvesFilterDialog extends AppCompatDialogFragment {

    public static final String TAG = FindJyvesFilterDialog.class.getSimpleName();
    Logger log = LoggerFactory.getLogger(FindJyvesFilterDialog.class);

    /**
     * Receives the final filter selection once, each time the dialog is dismissed. It is only
     * called if a listener was registered through setListener.
     */
    public interface FindJyvesFilterDialogListener {
        /**
         * Callback invoked when dismissing this dialog that relays the selected options back
         * @param filterViewType JYVE VS JYVE ALONG
         * @param dayOffsest date offset, eg: today, today+7, today+2, etch.
         * @param brandIds brand ids that the user selected
         * @param certificationIds certifications ids that the user selected
         * @param storeSortBy sorting options that the user selected
         */
        void onUpdateFilters(FilterViewState filterViewType, Integer dayOffsest, ArrayList<Integer> brandIds, ArrayList<Integer> certificationIds, RealmStore.StoreSortMethod storeSortBy);
    }

    private ChipGroup chipGroup;
    private RecyclerView certificationsRV;
    private TextView brandsTV, noBrandsTV, certificationsTV, noCertificationsTV, sortByTV;
    private RadioButton jyveRB, jyveAlongRB, sortByPayout, sortByUrgency, sortByDistance, sortByJyvesPerStore;
    private RealmUser user;

    private RadioGroup dateRadioGroup;
    private RadioGroup sortingRadioGroup;
    private FilterRecyclerAdapter certFilterRecyclerAdapter;

    /**
     * Replaced wholesale by setBrands and may become null if the response carries no list. Because
     * it is a field, brands that arrive before the view exists are still rendered when
     * onCreateView calls setupChips.
     */
    private ArrayList<Brand> brands = new ArrayList<>();
    private ArrayList<Certification> certifications = new ArrayList<>();
    /**
     * Starts empty for every new instance and changes only through the chip checked listeners. The
     * live list is handed to the listener on dismiss.
     */
    private ArrayList<Integer> selectedBrandIds = new ArrayList<>();
    private FrameLayout sep;

    private FindJyvesFilterDialogListener findJyvesFilterDialogListener;

    // Current Filter view state
    public static FilterViewState filterViewStatus = FilterViewState.Jyve;
    /**
     * A pending certification selection set by setSelectedCertifications. It is used once, either
     * in onViewStateRestored or in setCertifications, and is shared by all instances.
     */
    private static ArrayList<Integer> selectedIDs = new ArrayList<>();
    /**
     * Set together with selectedIDs so that onViewStateRestored switches to JyveAlong only once
     * per call to setSelectedCertifications.
     */
    private static boolean setToJyveAlong = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads the date and sort groups and the adapter at dismissal time, so the view and the
        // adapter from onCreate must already exist.
        if (findJyvesFilterDialogListener != null) {
            findJyvesFilterDialogListener.onUpdateFilters(getFilterViewState(), getDayOffset(), selectedBrandIds, certFilterRecyclerAdapter.getSelectedIds(), getSelectedSort());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the frameless full-screen style to
        // apply.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle);

        // Created before the view so that onCreateView can attach it and early network callbacks
        // have a target to fill.
        if (certFilterRecyclerAdapter == null) {
            certFilterRecyclerAdapter = new FilterRecyclerAdapter();
        }

        // Requests start before any view exists. Results that arrive early are kept in fields and
        // drawn later by onCreateView.
        getBrandsAndCertifications();
        user = CredentialsManager.getInstance().getUser();

        if (getArguments() != null) {
            getArguments().getIntegerArrayList("com.ixvevan.find.jyves.selected.brands.key");
            ArrayList<Integer> selectedCertificationsIds = getArguments().getIntegerArrayList("com.ixvevan.find.jyves.selected.certs");
            getArguments().getBoolean("com.show.jyve.alongs");

            // An empty or missing list leaves the adapter's selection as it is, rather than
            // clearing it.
            if (selectedCertificationsIds != null && selectedCertificationsIds.size() > 0) {
                certFilterRecyclerAdapter.setSelectedIds(selectedCertificationsIds);
            }
        }
    }

    /**
     * The list is stored by reference, not copied. It applies only if it is set before the view
     * state is restored or before the certifications load.
     */
    public void setSelectedCertifications(ArrayList<Integer> selectedIds) {
        selectedIDs = selectedIds;
        setToJyveAlong = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_my_map_filter_overlay, container, false);
        ImageView closeButton = (ImageView) view.findViewById(R.id.close_iv);
        chipGroup = view.findViewById(R.id.brands_chip_group);
        // Brands can be multi-selected, and each chip tracks its own checked state.
        chipGroup.setSingleSelection(false);
        jyveRB = view.findViewById(R.id.jyve_radio_button);
        jyveAlongRB = view.findViewById(R.id.jyve_along_radio_button);
        brandsTV = view.findViewById(R.id.brands_tv);
        noBrandsTV = view.findViewById(R.id.no_brands_tv);
        certificationsTV = view.findViewById(R.id.certifications_tv);
        noCertificationsTV = view.findViewById(R.id.no_certifications_tv);
        dateRadioGroup = view.findViewById(R.id.date_radio_group);
        sortingRadioGroup = view.findViewById(R.id.radio_group_sorting);
        sortByTV = view.findViewById(R.id.sortby_tv);
        sortByDistance = view.findViewById(R.id.distance_rb);
        sortByPayout = view.findViewById(R.id.payout_rb);
        sortByJyvesPerStore = view.findViewById(R.id.jyves_per_store_rb);
        sortByUrgency = view.findViewById(R.id.urgency_rb);
        sep = view.findViewById(R.id.sep);

        // Dismissing runs onDismiss, which is how the selection reaches the listener.
        closeButton.setOnClickListener(view1 -> {
            dismiss();
        });

        jyveRB.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.jyves));
        jyveAlongRB.setText(Objects.requireNonNull(getContext()).getString(R.string.skills_demos));
        certificationsRV = view.findViewById(R.id.certifiations_rv);
        LinearLayoutManager certLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        certificationsRV.setLayoutManager(certLayoutManager);
        certificationsRV.setAdapter(certFilterRecyclerAdapter);

        // Only the checked event matters. When the user switches buttons, the newly checked
        // button's listener sets the mode, so the unchecked event needs no handling.
        jyveRB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setFilterViewState(FilterViewState.Jyve);
            }
        });

        jyveAlongRB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setFilterViewState(FilterViewState.JyveAlong);
            }
        });

        // Pending-activation users cannot pick Jyve. Checking JyveAlong fires the listener above,
        // which sets the mode to JyveAlong before the call below reapplies it.
        if (user != null && user.isPendingActivation()) {
            jyveRB.setVisibility(View.GONE);
            if (!jyveAlongRB.isChecked()) {
                jyveAlongRB.setChecked(true);
            }
        }

        // Sorting is offered only outside the map view. setFilterViewState repeats this check for
        // each mode.
        if (FindJyvesFragment.viewState == FindJyvesFragment.FindJyvesFilterViewState.MAP) {
            sortByTV.setVisibility(View.GONE);
            sortingRadioGroup.setVisibility(View.GONE);
        } else {
            sortByTV.setVisibility(View.VISIBLE);
            sortingRadioGroup.setVisibility(View.VISIBLE);
        }

        // Add all available brands chips
        setupChips(brands, chipGroup);

        // Update date buttons
        setupDateRadioOptions();

        // Reapplies the shared static mode, so a reopened dialog shows the same sections as the
        // last one.
        setFilterViewState(getFilterViewState());

        return view;
    }

    /**
     * Clears the ChipGroup and creates a chip for each brand, checking the ones that are selected.
     * These Chips are then populated into the ChipGroup to be visualized on screen.
     */
    private void setupChips(List<Brand> brands, ChipGroup chipGroup) {
        // Callbacks can arrive after the fragment is detached, when getContext would be null and
        // the Chip constructor would fail.
        if (!isAdded()) return;

        // Clean ChipGroup
        if (chipGroup != null) {
            chipGroup.removeAllViews();
        } else {
            return;
        }

        if (brands == null) {
            return;
        }

        for (Brand brand : brands) {
            Chip chip = new Chip(Objects.requireNonNull(getContext()));
            chip.setText(brand.getName());
            // The brand id is stored in the tag so the checked listener can update
            // selectedBrandIds without looking up the brand.
            chip.setTag(brand.getId());
            chip.setClickable(true);
            chip.setCheckable(true);

            // Restores the checked state when chips are rebuilt, for example after setBrands
            // replaces the list while the user has selections.
            if (selectedBrandIds.contains(brand.getId())) {
                chip.setChecked(true);
            } else {
                chip.setChecked(false);
            }

            chip.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.getTag() instanceof Integer) {
                    Integer id = (Integer) buttonView.getTag();

                    if (isChecked) {
                        selectedBrandIds.add(id);
                    } else {
                        // The id is an Integer object, so remove(Object) deletes the matching
                        // value rather than an index. Unchecking brand 12 removes the value 12,
                        // not the element at position 12.
                        selectedBrandIds.remove(id);
                    }
                }
            });

            chipGroup.addView(chip);
        }
    }

    /**
     * Populates each of the Date buttons with the picked date range from today. eg: Day1 = 29 Apr, Day2 = 30 Apr, etc.
     */
    private void setupDateRadioOptions() {
        // The group's child at index 0 is left untouched. Children at indices 1 to 7 get the
        // labels for offsets 0 to 6, so index 1 shows today.
        for (int i = 0; i < 7; i++) {
            View childAt = dateRadioGroup.getChildAt(i + 1);
            if (childAt instanceof RadioButton) {
                ((RadioButton) childAt).setText(LegacyDateUtil.dateStringFromDayOffset(i));
            }
        }
    }

    /**
     * Convenience method to retrieve the filter that the user selected.
     * @return Ranges from 0-6, or null if no date is selected
     */
    private Integer getDayOffset() {
        // Returns -1 when no button is checked, which falls through to the default case.
        int checkedId = dateRadioGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.date_2_rb:
                return 1;
            case R.id.date_3_rb:
                return 2;
            case R.id.date_4_rb:
                return 3;
            case R.id.date_5_rb:
                return 4;
            case R.id.date_6_rb:
                return 5;
            case R.id.date_7_rb:
                return 6;
            // Offsets run from 0 to 6 in step with the button numbers, so date_4_rb means today
            // plus 3 days.
            case R.id.date_1_rb:
                return 0;
            default:
                return null;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Consumes a selection that was set through setSelectedCertifications. The adapter
        // selection is applied and JyveAlong is checked, then the flag is reset so later restores
        // leave the user's choices alone.
        Runnable runnable = () -> {
            if (selectedIDs != null && selectedIDs.size() > 0 && setToJyveAlong) {
                setFilterViewState(FilterViewState.JyveAlong);
                certFilterRecyclerAdapter.setSelectedIds(selectedIDs);
                certFilterRecyclerAdapter.notifyDataSetChanged();
                jyveAlongRB.setChecked(true);
                setToJyveAlong = false;
            }
        };

        // This callback already runs on the main thread, so runOnUiThread executes the runnable
        // immediately rather than posting it.
        Objects.requireNonNull(getActivity()).runOnUiThread(runnable);
    }

    private FilterViewState getFilterViewState() {
        return filterViewStatus;
    }

    private RealmStore.StoreSortMethod getSelectedSort() {
        if (sortingRadioGroup.getCheckedRadioButtonId() == R.id.distance_rb) {
            return RealmStore.StoreSortMethod.DISTANCE;
        }

        if (sortingRadioGroup.getCheckedRadioButtonId() == R.id.payout_rb) {
            return RealmStore.StoreSortMethod.PAYOUT;
        }

        if (sortingRadioGroup.getCheckedRadioButtonId() == R.id.jyves_per_store_rb) {
            return RealmStore.StoreSortMethod.NUM_JYVES;
        }

        if (sortingRadioGroup.getCheckedRadioButtonId() == R.id.urgency_rb) {
            return RealmStore.StoreSortMethod.URGENCY;
        }

        // Used when no sort button is checked. In JyveAlong mode on the list view,
        // setFilterViewState checks distance, so this method returns DISTANCE there too.
        return RealmStore.StoreSortMethod.DISTANCE;
    }

    /**
     * Sets the filter view state to one of two options and updates the visibility of each UI
     * element based on the selected option.
     * <br>
     * The first option is JYVE filters, which shows the brands filter and hides the certifications filter.
     * <br>
     * The second option is JYVE ALONG filters, which shows the certifications filter, hides the brands filter
     * and only offers sorting by distance.
     */
    private void setFilterViewState(FilterViewState filterViewType) {
        // The broadcast goes out before the isAdded check, so a change of mode is announced
        // whenever a context exists. The extra is true for Jyve and false for JyveAlong.
        Intent intent = new Intent("com.ixvevan.find.jyves");
        intent.putExtra("value", filterViewType == FilterViewState.Jyve);

        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }

        if (!isAdded()) return;

        // This is a static field, so the new mode also becomes the starting mode of the next
        // dialog instance.
        filterViewStatus = filterViewType;

        switch (filterViewType) {
            case Jyve:
                certificationsRV.setVisibility(View.GONE);
                certificationsTV.setVisibility(View.GONE);
                noCertificationsTV.setVisibility(View.GONE);
                brandsTV.setVisibility(View.VISIBLE);
                chipGroup.setVisibility(View.VISIBLE);
                // With no brands, the empty-state text replaces the chips and the separator is
                // hidden.
                noBrandsTV.setVisibility(brands != null && brands.size() != 0 ? View.GONE : View.VISIBLE);
                sep.setVisibility(brands != null && brands.size() != 0 ? View.VISIBLE : View.GONE);
                if (FindJyvesFragment.viewState == FindJyvesFragment.FindJyvesFilterViewState.MAP) {
                    sortByTV.setVisibility(View.GONE);
                    sortingRadioGroup.setVisibility(View.GONE);
                } else {
                    sortByTV.setVisibility(View.VISIBLE);
                    sortingRadioGroup.setVisibility(View.VISIBLE);
                    sortByDistance.setVisibility(View.VISIBLE);
                    sortByPayout.setVisibility(View.VISIBLE);
                    sortByJyvesPerStore.setVisibility(View.VISIBLE);
                    sortByUrgency.setVisibility(View.VISIBLE);
                }
                break;

            case JyveAlong:
                certificationsRV.setVisibility(View.VISIBLE);
                certificationsTV.setVisibility(View.VISIBLE);
                noCertificationsTV.setVisibility((certifications != null && certifications.size() != 0) ? View.GONE : View.VISIBLE);
                noBrandsTV.setVisibility(View.GONE);
                brandsTV.setVisibility(View.GONE);
                chipGroup.setVisibility(View.GONE);
                // Here the separator follows the opposite rule: it is visible only when the
                // certification list is null or empty.
                sep.setVisibility((certifications != null && certifications.size() != 0) ? View.GONE : View.VISIBLE);
                if (FindJyvesFragment.viewState == FindJyvesFragment.FindJyvesFilterViewState.MAP) {
                    sortByTV.setVisibility(View.GONE);
                    sortingRadioGroup.setVisibility(View.GONE);
                } else {
                    sortByTV.setVisibility(View.VISIBLE);
                    sortingRadioGroup.setVisibility(View.VISIBLE);
                    sortByDistance.setVisibility(View.VISIBLE);
                    // Forces distance because the other sort options are hidden in this mode, so a
                    // previous payout or urgency choice cannot survive the switch.
                    sortByDistance.setChecked(true);
                    sortByPayout.setVisibility(View.GONE);
                    sortByJyvesPerStore.setVisibility(View.GONE);
                    sortByUrgency.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Set in onStart because the dialog window only has its final layout once the dialog
            // is shown. MATCH_PARENT in both directions makes it full screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

    public void setBrands(ArrayList<Brand> brands) {
        if (!isAdded()) return;
        // ArrayList.equals compares element by element, so an identical list from a repeated
        // request skips the rebuild and the fade-in animation.
        if (this.brands != null && this.brands.equals(brands)) return;

        this.brands = brands;

        if (getContext() != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            if (chipGroup != null) {
                chipGroup.startAnimation(fadeIn);
            }
        }

        // A null list clears the chips and stops there. setFilterViewState then shows the
        // no-brands text.
        setupChips(brands, chipGroup);
        setFilterViewState(getFilterViewState());
    }

    private void setCertifications(ArrayList<Certification> certifications) {
        if (!isAdded()) return;
        if (this.certifications != null && this.certifications.equals(certifications)) return;
        this.certifications = certifications;
        // Collects every certification id so that, when nothing is pending, all certifications
        // start selected. For example, ids 3 and 5 with no pending list select both.
        ArrayList<Integer> ids = new ArrayList<>();

        for (Certification c : certifications) {
            ids.add(c.getId());
        }

        if (certFilterRecyclerAdapter != null) {
            certFilterRecyclerAdapter.setList(certifications);
            // A pending selection takes priority over the select-all default. It is then cleared
            // so it is applied only once.
            if (selectedIDs != null && selectedIDs.size() != 0) {
                certFilterRecyclerAdapter.setSelectedIds(selectedIDs);
                jyveAlongRB.setSelected(true);
                selectedIDs.clear();
            } else {
                certFilterRecyclerAdapter.setSelectedIds(ids);
            }

            certFilterRecyclerAdapter.notifyDataSetChanged();
        }

        if (getContext() != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            if (certificationsRV != null) {
                certificationsRV.startAnimation(fadeIn);
            }
        }

        // Reapplied so the empty-state text and separator reflect the new certification count.
        setFilterViewState(getFilterViewState());
    }

    private void getBrandsAndCertifications() {
        BrandFiltersApiEndpoint brandFiltersApiEndpoint = new BrandFiltersApiEndpoint();
        CertificationFiltersApiEndpoint certificationFiltersApiEndpoint = new CertificationFiltersApiEndpoint();

        // Each callback acts only on a response that arrives with no error. A failed request
        // leaves the current list and the empty-state views unchanged.
        brandFiltersApiEndpoint.perform(getContext(), (BrandResponse response, VolleyError error) -> {
            if (response != null && error == null) {
                setBrands(response.getResults());
            }
        });

         certificationFiltersApiEndpoint.perform(getContext(), (CertificationResponse response, VolleyError error) -> {
            if (response != null && error == null) {
                setCertifications(response.getResults());
            }
        });
    }

    /**
     * Must be set before the dialog is dismissed, or the selection is discarded.
     */
    public void setListener(FindJyvesFilterDialogListener listener) {
        this.findJyvesFilterDialogListener = listener;
    }

    public FindJyvesFilterDialogListener getListener() {
        return this.findJyvesFilterDialogListener;
    }

    /**
     * Jyve shows the brand chips and all sort options. JyveAlong shows the certification list and
     * only distance sorting.
     */
    public enum FilterViewState {
        Jyve,
        JyveAlong
    }
}
