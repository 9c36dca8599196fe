/*
 * Shows stores with available work on a Google map and in a pull-to-refresh list, both fed by one
 * FindJobsModel that reports back through onModelChange or onError. When the map camera goes idle
 * at a usable zoom, the visible bounds are handed to the model and a load starts. Camera movement
 * cancels Volley requests tagged "loading_map_tag", and results that arrive while the camera is
 * still moving are dropped. The shared LocationManager centers the map on the user's first fix,
 * and a filter dialog rewrites the model's date, brand and achievement filters before reloading.
 * onAttach stores context_ and onCreate builds the model and location listener, both of which must
 * happen before onCreateView and the async onMapReady use them.
 */
package com.ixvevan.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.Util.BitmapUtil;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.StoreMapPopupRecyclerAdapter;
import com.ixvevan.adapters.StoreRecyclerAdapter;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.FindJobsModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.VolleySingleton;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmUser;
import com.ixvevan.views.dialogs.FindJyvesFilterDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives callbacks from four sources: location fixes from LocationManager, load results from
 * FindJobsModel, map readiness, and camera movement. A single set of flags decides which of these
 * callbacks actually redraw or reload.
 */
public class FindJyvesFragment
        extends Fragment
        implements LocationManager.JyveLocationListener, APIModel.JyveModelListener,
        OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {


    /**
     * Builds the popup for a tapped marker. getInfoWindow never returns null, so the map uses its
     * view as the whole window and does not fall back to getInfoContents.
     */
    class StoreInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;

        StoreInfoWindowAdapter() {
            // Inflated once with no parent and reused for every marker, so each call to
            // getInfoWindow replaces the recycler's adapter. The fragment must be attached when
            // this adapter is built, because getLayoutInflater depends on it.
            mWindow = getLayoutInflater().inflate(R.layout.fragment_my_map_popup, null);
        }

        @Override
        public View getInfoContents(final Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(final Marker marker) {

            // Markers carry the store id as their title, so this lookup depends on the titles set
            // in refreshMarkers. It yields null for an unknown marker, and the popup is then
            // returned without new contents.
            RealmStore store = findStoreForMarker(marker);

            if(store != null) {

                StoreMapPopupRecyclerAdapter listAdapter = new StoreMapPopupRecyclerAdapter(store,
                        getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                final RecyclerView recyclerView = mWindow.findViewById(R.id.recycler_view_store);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
                // Switches the pin to its selected icon. The info-window close listener in
                // onMapReady puts back the unselected variant (false).
                marker.setIcon(BitmapUtil.bitmapDrawableForStore(context_, store, true));
                TrackingUtil.trackPinTap(getActivity(), store);
            }

            // The map pans to fit the opened window, and that pan ends in onCameraIdle. This flag
            // makes that one idle skip reloading stores, which would otherwise clear the markers
            // and close the window; onCameraIdle resets it. It is set even when no store matched.
            panningToInfoWindow = true;

            // Inform adapter to display the window.
            return mWindow;
        }
    }

    /**
     * Drives the status banner (mapStatusTV_). setMyFragmentState maps each value to the banner's
     * visibility, color and text.
     */
    private enum MyFragmentState {
        JYVES_NOT_AVAILABLE,
        JYVES_AVAILABLE,
        JYVES_LOADING,
        ZOOM_IN,
        SERVER_MAINTENANCE
    }
    // Display modes
    public enum FindJyvesFilterViewState {
        /**
         * Selects which container is visible. The choice is kept in the static viewState.
         */
        LIST,
        MAP
    }

    private Logger log = LoggerFactory.getLogger(FindJyvesFragment.class);

    /**
     * Zoom used by goToLocation. It sits above the threshold of 7 in onCameraIdle, so jumping to
     * the user loads stores instead of showing the zoom-in banner.
     */
    private static final int MAP_ZOOM = 9;

    /**
     * Passed when the info-window click starts StoreActivity. The activity is started from the
     * host activity, so the result is delivered there.
     */
    public static final int DATE_REQUEST_CODE = 1001;

    /**
     * Static, so every instance shares it and it outlives a recreated fragment.
     * onCreateOptionsMenu, toggleMapView, onLocationChange and trackView all read it.
     */
    public static FindJyvesFilterViewState viewState = FindJyvesFilterViewState.MAP;

    private JSONObject initializationData;

    private FindJobsModel findJobsModel;

    private MyFragmentState myFragmentState_;

    private SwipeRefreshLayout swipeContainer;

    private RecyclerView.LayoutManager layoutManager_;

    private RecyclerView recyclerView_;

    private StoreRecyclerAdapter storeRecyclerAdapter_;

    private LocationManager locationManager_;

    /**
     * Weak keys let entries disappear once their key strings are no longer referenced.
     * clearMarkerCache recycles each remaining bitmap and empties the map.
     */
    private WeakHashMap<String, BitmapDrawable> mapOfIcons_;

    private GoogleMap map_;

    /**
     * True from the first camera-move callback until the camera is idle or the move is cancelled.
     * While it is true, onModelChange discards results fetched for the old bounds.
     */
    private boolean isMapCameraMoving = false;

    private boolean panningToInfoWindow = false;

    private Location location_;

    /**
     * Mirrors setUserVisibleHint. It gates refreshMarkers, the reload in onCameraIdle and the
     * first zoom in onLocationChange.
     */
    private boolean isThisFragmentVisible = false;

    /**
     * Set by the first location fix or by a preset location in onMapReady, and only after map_
     * exists. If the fix arrived while the fragment was hidden, setUserVisibleHint can therefore
     * still zoom safely.
     */
    private boolean hasLocatedUser = false;

    /**
     * Set only by goToLocation when it receives a non-null location. setUserVisibleHint uses it so
     * the camera is centered on the user at most once.
     */
    private boolean hasZoomedToUser = false;

    private MenuItem mapViewButton_;

    private RelativeLayout mapContainer;

    private RelativeLayout listContainer;

    private TextView mapStatusTV_;

    private FloatingActionButton userLocationButton_;

    /**
     * Static flag that trackView sets when it has no context. onResume checks it and sends the
     * deferred view event.
     */
    private static boolean shouldTrackViewWhenContextAvailable;

    private Context context_;

    private FindJyvesFilterDialog findJyvesFilterDialog;

    private TextView filterTV;

    private TextView filterCountTV;

    private boolean hasLoadedDemoData = false;

    /**
     * Set from the error in onError and cleared by each successful onModelChange. refreshMarkers
     * checks it first and shows the maintenance banner instead of pins.
     */
    private boolean isServerUnderMaintenance = false;

    /**
     * The data is stored in a plain field, not in the fragment arguments. onMapReady reads it
     * through checkForPresetLocation to choose an initial camera position.
     */
    public static FindJyvesFragment newInstance(JSONObject initializationData) {
        FindJyvesFragment fragment = new FindJyvesFragment();
        fragment.setInitializationData(initializationData);
        return fragment;
    }

    public FindJyvesFragment() {

    }

    /**
     * Called when a pager shows or hides this page. On becoming visible, it redraws markers that
     * refreshMarkers skipped while hidden and tracks the view. If a fix arrived while the page was
     * hidden, it also performs the first zoom now.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        isThisFragmentVisible = isVisibleToUser;

        if (isVisibleToUser) {

            // When I come into view, refresh my Markers in case they're off
            refreshMarkers();
            trackView();
            displayLearningMoment();

            if (!hasZoomedToUser) {

                if(hasLocatedUser) {

                    goToLocation(map_, location_);
                }
            }
        }
    }

    private void displayLearningMoment() {
        if(context_ == null) {
            return;

        }
    }

    /**
     * Reloads stores every time the fragment resumes. It also reinstalls the back-key handler,
     * which needs the view to hold focus, and sends any view event that was deferred for lack of a
     * context.
     */
    public void onResume() {
        super.onResume();

        refreshMapFromAPI();

        handleOnBackPressed();
        if (shouldTrackViewWhenContextAvailable){
            trackView();
        }
    }

    /**
     * Handles the Back key on the fragment's root view. Acting only on ACTION_UP means one action
     * per press: the filter dialog closes if it is showing, otherwise the host activity finishes.
     * Returning true consumes the key.
     */
    private void handleOnBackPressed() {

        if (getView() == null || getActivity() == null) {
            return;
        }

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                if (findJyvesFilterDialog.isVisible()) {
                    toggleFilter();
                } else {
                    Objects.requireNonNull(getActivity()).finish();
                }
                return true;
            }

            return false;
        });
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters from the LocationManager singleton so it stops calling back into this fragment.
     * It also resets the flags that gate zooming and marker drawing.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        locationManager_.removeListener(this);

        isThisFragmentVisible = false;

        hasLocatedUser = false;
    }

    /**
     * Skips bitmaps that are already recycled, because recycling one twice or drawing a recycled
     * bitmap fails. The cache is emptied afterwards so no recycled drawable can be handed out
     * later.
     */
    private void clearMarkerCache(){

        if(mapOfIcons_ != null) {

            for (Map.Entry<String, BitmapDrawable> entry : mapOfIcons_.entrySet()) {
                BitmapDrawable entryDrawable = entry.getValue();

                if (entryDrawable != null) {
                    if (entryDrawable.getBitmap() != null && !entryDrawable.getBitmap().isRecycled()) {
                        entryDrawable.getBitmap().recycle();
                    }
                }
            }

            mapOfIcons_.clear();
        }
    }

    public void onDestroyView() {

        super.onDestroyView();
    }



    /**
     * Creates the model and registers for location updates before the view exists, because
     * onCreateView calls requestLocationUpdates and setupFilterOverlay reads the model's filter
     * lists.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        findJobsModel = new FindJobsModel();
        findJobsModel.setListener(this);

        locationManager_ = LocationManager.getInstance(getActivity());
        locationManager_.addListener(this);

        mapOfIcons_ = new WeakHashMap<>();

        hasLocatedUser = false;
    }

    /**
     * Keeps the context for the map, tracking and network callbacks, which can fire outside
     * lifecycle methods.
     */
    public void onAttach(Context context) {

        super.onAttach(context);

        context_ = context;
    }

    /**
     * Clears the menu first so the host's items do not duplicate this fragment's. The toggle icon
     * always shows the mode the user would switch to, not the current one.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();
        inflater.inflate(R.menu.find_jyves, menu);

        mapViewButton_ = menu.findItem(R.id.toggle_view_btn);

        mapViewButton_.setOnMenuItemClickListener(item -> toggleMapView());
        mapViewButton_.setIcon(viewState == FindJyvesFilterViewState.MAP ? R.drawable.ic_list_nav_button : R.drawable.ic_map_view);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Configures the map once it is available. It adds 50dp of bottom padding, converted to
     * pixels, and turns off the toolbar, rotation and built-in location button, since the floating
     * button recenters instead. It also installs the popup adapter and its click and close
     * listeners.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        map_ = googleMap;
        map_.setPadding(0, 0, 0, (int) Util.convertDpToPixel(50, getContext()));
        map_.getUiSettings().setMapToolbarEnabled(false);
        map_.getUiSettings().setRotateGesturesEnabled(false);
        map_.getUiSettings().setMyLocationButtonEnabled(false);
        map_.setInfoWindowAdapter(new StoreInfoWindowAdapter());

        // Opens the store screen for the tapped popup. It passes the store id, the store object
        // and the current job-type filter. The selected date is added as epoch milliseconds only
        // when a date filter is active.
        map_.setOnInfoWindowClickListener(marker -> {

            RealmStore store = findStoreForMarker(marker);

            if(store != null) {
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("com.ixvevan.store.key", store.getId());
                intent.putExtra("com.ixvevan.store.full.object.key", store);
                intent.putExtra("com.ixvevan.loaded.from.my.jyves.key", false);
                intent.putExtra("com.show.jyve.alongs", findJobsModel.getShowJyveAlongs());
                intent.putExtra("com.ixvevan.loaded.from.find.jyves.key", true);

                if(findJobsModel.getSelectedDate() != null) {
                    intent.putExtra("com.ixvevan.selected.date.key", findJobsModel.getSelectedDate().getTime());
                }

                getActivity().
                        startActivityForResult(intent, FindJyvesFragment.DATE_REQUEST_CODE);
            }
        });

        map_.setOnInfoWindowCloseListener(marker -> {

            RealmStore store = findStoreForMarker(marker);

            if(store != null) {
                marker.setIcon(BitmapUtil.bitmapDrawableForStore(context_, store, false));
            }
        });

        // A location supplied in the initialization data takes precedence. It counts as having
        // located the user, so a later GPS fix will not move the camera again.
        Location presetLocation = checkForPresetLocation();
        checkForInitializationData();
        if (presetLocation != null) {
            hasLocatedUser = true;
            goToLocation(map_, presetLocation);
        }

        map_.setOnCameraIdleListener(this);
        map_.setOnCameraMoveListener(this);
        map_.setOnCameraMoveCanceledListener(this);
        map_.setOnCameraMoveStartedListener(this);

        // The my-location layer is enabled only when fine or coarse location permission is
        // granted, because setMyLocationEnabled throws SecurityException without one.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map_.setMyLocationEnabled(true);
        }
    }

    private void checkForInitializationData() {
        if (initializationData == null) {
            return;
        }
    }

    /**
     * Reads coordinates in two shapes: the nested payload.additionalData lat/long, and the
     * top-level latitude/longitude. The top-level pair is read second, so it wins when both are
     * present. For example, {"latitude":34.05,"longitude":-118.24} yields a Location at those
     * coordinates. A result of zero on either axis returns null.
     */
    private Location checkForPresetLocation() {

        Location location = null;

        if (initializationData != null) {
            double lat = 0;
            double lon = 0;

            if(initializationData.has("payload")) {
                lat = initializationData.optJSONObject("payload").optJSONObject("additionalData").optDouble("lat");
                lon = initializationData.optJSONObject("payload").optJSONObject("additionalData").optDouble("long");

            }
            if (initializationData.has("latitude") && initializationData.has("longitude")) {
                lat = initializationData.optDouble("latitude");
                lon = initializationData.optDouble("longitude");
            }

            if (lat != 0 && lon != 0) {
                location = new Location("");
                location.setLatitude(lat);
                location.setLongitude(lon);
            }
        }

        return location;
    }

    /**
     * Flips the static viewState. Containers are made INVISIBLE rather than GONE, so the hidden
     * map keeps its size. The location button only appears in map mode, the menu icon switches to
     * the other mode, and returning true consumes the menu click.
     */
    private boolean toggleMapView() {

        if (viewState == FindJyvesFilterViewState.MAP) {
            viewState = FindJyvesFilterViewState.LIST;
            mapContainer.setVisibility(View.INVISIBLE);
            listContainer.setVisibility(View.VISIBLE);
            userLocationButton_.hide();
            mapViewButton_.setIcon(R.drawable.ic_map_view);
            TrackingUtil.trackEvent(getContext(), "find_jyves__toggle_to_list_view", null);
        } else if (viewState == FindJyvesFilterViewState.LIST) {
            viewState = FindJyvesFilterViewState.MAP;
            mapContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.INVISIBLE);
            userLocationButton_.show();
            mapViewButton_.setIcon(R.drawable.ic_list_nav_button);
            TrackingUtil.trackEvent(getContext(), "find_jyves__toggle_to_map_view", null);
        }
        trackView();

        return true;
    }

    /**
     * setupMap starts the async map load, and onMapReady follows later. setupFilterOverlay runs
     * last and relies on the findJobsModel created in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_map, container, false);

        mapStatusTV_ = view.findViewById(R.id.map_status);

        setupMap(view);
        setupSwipeContainer(view);
        setupRecyclerView(view);
        locationManager_.requestLocationUpdates(getActivity());
        setHasOptionsMenu(true);

        setupFilterOverlay(view);

        return view;
    }

    /**
     * Narrows the results to a single achievement and switches to the JyveAlong job type, then
     * reloads. The badge therefore shows 1, and the dialog preselects that achievement. The filter
     * views must already exist, since only a missing model causes an early return.
     */
    public void setAchievementsFilter(int achievementId) {

        if(findJobsModel == null) {
            return;
        }
        final ArrayList<Integer> achievementIds = new ArrayList<>();

        achievementIds.add(achievementId);

        findJobsModel.setAchievementIds(achievementIds);
        findJobsModel.setShowJyveAlongs(true);
        if(getContext() != null) {
            findJobsModel.loadFromAPI(getContext());
        }
        filterTV.setText(context_.getResources().getString(R.string.skills_demos));

        filterCountTV.setText(String.valueOf(achievementIds.size()));
        filterCountTV.setVisibility(View.VISIBLE);

        findJyvesFilterDialog.setSelectedCertifications(achievementIds);
    }

    /**
     * The dialog's arguments capture the model's filters at the moment of setup. The listener then
     * writes each confirmed choice back to the model, reloads, and refreshes the filter bar.
     */
    private void setupFilterOverlay(View view) {

        LinearLayout filterOverlayFL = view.findViewById(R.id.filter_fl);

        filterOverlayFL.setOnClickListener(v -> toggleFilter());

        Bundle arguments = new Bundle();
        arguments.putIntegerArrayList("com.ixvevan.find.jyves.selected.brands.key", findJobsModel.getBrandIds());
        arguments.putIntegerArrayList("com.ixvevan.find.jyves.selected.certs", findJobsModel.getAchievementIds());
        arguments.putBoolean("com.show.jyve.alongs", findJobsModel.getShowJyveAlongs());
        this.findJyvesFilterDialog = new FindJyvesFilterDialog();
        findJyvesFilterDialog.setArguments(arguments);

        filterTV = view.findViewById(R.id.filter_tv);
        filterCountTV = view.findViewById(R.id.filter_count_tv);

        // In JyveAlong mode only the achievement ids are replaced and the brand ids stay as they
        // were; Jyve mode does the opposite. A null dayOffset clears the date filter, which means
        // all dates.
        findJyvesFilterDialog.setListener((selectedViewState, dayOffset, selectedBrandIds, selectedAchievementIds, sortMethod) -> {

            findJobsModel.setSortMethod(sortMethod);
            if(selectedViewState == FindJyvesFilterDialog.FilterViewState.JyveAlong) {
                findJobsModel.setShowJyveAlongs(true);
                findJobsModel.setAchievementIds(selectedAchievementIds);
            } else if(selectedViewState == FindJyvesFilterDialog.FilterViewState.Jyve) {
                findJobsModel.setShowJyveAlongs(false);
                findJobsModel.setBrandIds(selectedBrandIds);
            }

            if(dayOffset != null) {
                findJobsModel.setSelectedDate(LegacyDateUtil.dateFromDayOffset(dayOffset));
            } else {
                findJobsModel.setSelectedDate(null);
            }

            if(getContext() != null) {
                findJobsModel.loadFromAPI(getContext());
            }

            updateFilterBar(dayOffset, selectedBrandIds, selectedAchievementIds);

        });
        filterTV.setText(R.string.all_dates);

        RealmUser user = CredentialsManager.getInstance().getUser();
        // Users pending activation begin on the Jyve Alongs view.
        if(user != null && user.isPendingActivation()) {
            findJobsModel.setShowJyveAlongs(true);
        }
    }

    /**
     * The badge counts the ids for the active job type, plus one when a date is chosen. For
     * example, JyveAlong with achievements [4, 9] and dayOffset 2 shows "3"; with no ids and no
     * date, the badge is hidden. Both lists must be non-null.
     */
    private void updateFilterBar(Integer dayOffset, ArrayList<Integer> selectedBrandIds, ArrayList<Integer> selectedAchievementIds) {

        int filterCount = 0;
        if (findJobsModel.getShowJyveAlongs()) {
            filterCount = selectedAchievementIds.size();
        } else {
            filterCount = selectedBrandIds.size();
        }

        if(dayOffset == null) {
            filterTV.setText(R.string.all_dates);
        } else {
            filterTV.setText(LegacyDateUtil.dateStringFromDayOffset(dayOffset));
            filterCount++;
        }

        if (filterCount > 0) {
            filterCountTV.setText(String.valueOf(filterCount));
            filterCountTV.setVisibility(View.VISIBLE);
        } else {
            filterCountTV.setVisibility(View.GONE);
        }
    }

    private void toggleFilter() {
        if(findJyvesFilterDialog.isVisible()) {
            hideFilter();
        } else {
            showFilter();
        }
    }

    /**
     * The dialog is shown through a fresh transaction on the fragment manager. Each opening is
     * tracked as "filters__view".
     */
    private void showFilter() {
        FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        findJyvesFilterDialog.show(ft, FindJyvesFilterDialog.TAG);
        TrackingUtil.trackEvent(context_, "filters__view",null, true);
    }

    private void hideFilter() {
        findJyvesFilterDialog.dismiss();
    }

    /**
     * The adapter starts with an empty list. onModelChange swaps in the model's sorted stores
     * after each load.
     */
    private void setupRecyclerView(View view) {

        listContainer = view.findViewById(R.id.job_list_container);

        recyclerView_ = view.findViewById(R.id.my_jyves_rv);

        recyclerView_.setHasFixedSize(true);
        recyclerView_.setDrawingCacheEnabled(false);

        layoutManager_ = new LinearLayoutManager(getActivity());

        recyclerView_.setLayoutManager(layoutManager_);

        storeRecyclerAdapter_ =
                new StoreRecyclerAdapter(new ArrayList<>(), context_, true,
                        R.layout.store_card, false, true, false);
        recyclerView_.setAdapter(storeRecyclerAdapter_);
    }

    /**
     * Pull-to-refresh reloads with the model's current bounds and filters. onModelChange or
     * onError stops the spinner.
     */
    private void setupSwipeContainer(View view) {

        swipeContainer = view.findViewById(R.id.my_jyves_swipe_container);
        swipeContainer.setOnRefreshListener(() -> findJobsModel.loadFromAPI(context_));
    }

    /**
     * The map is a child fragment declared in the layout, and getMapAsync calls onMapReady on this
     * fragment later. The location button recenters on the last known fix and keeps the current
     * zoom. It does nothing before a fix exists or before the map is ready.
     */
    private void setupMap(View view) {

        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.find_jyves_map);

        supportMapFragment.getMapAsync(this);

        mapContainer = view.findViewById(R.id.map_container);
        userLocationButton_ = view.findViewById(R.id.user_location_button);
        userLocationButton_.setOnClickListener(v -> {

            Location lastKnown = LocationManager.getLastKnownLocation();

            if (lastKnown != null && map_ != null && map_.getCameraPosition() != null) {
                map_.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnown.getLatitude(), lastKnown.getLongitude()), map_.getCameraPosition().zoom));
            }
        });
    }

    public void setInitializationData(JSONObject initializationData) {
        this.initializationData = initializationData;
    }

    /**
     * Any camera movement makes in-flight requests for the old region stale, so they are cancelled
     * by tag. Setting the moving flag also makes onModelChange ignore a response that slips
     * through.
     */
    @Override
    public void onCameraMoveStarted(final int reason) {

        RequestQueue queue = null;
        if(getActivity() != null && getActivity().getApplicationContext() != null) {
            queue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        }

        // Track.
        isMapCameraMoving = true;

        // Cancel any pending map requests, the visible region is changing
        if( queue != null )
        {
            queue.cancelAll("loading_map_tag");
        }
    }

    /**
     * Loads stores once the camera settles. Below zoom 7 no request is made and the zoom-in banner
     * appears: at zoom 6.5 the banner shows, while at zoom 9 the visible bounds are sent to the
     * model. Without a network connection, only a toast is shown. An idle caused by panning to a
     * popup, or any idle while the page is hidden, just resets panningToInfoWindow.
     */
    @Override
    public void onCameraIdle() {

        RequestQueue queue = null;
        if(getActivity() != null && getActivity().getApplicationContext() != null) {
            queue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        }

        // Track.
        isMapCameraMoving = false;

        // Cancel any pending map requests, the visible region has changed
        if( queue != null )
        {
            queue.cancelAll("loading_map_tag");
        }

        // Also check there is network right now
        if (!NetworkUtil.isNetworkAvailable(context_))
        {
            Toast.makeText(context_, context_.getString(R.string.you_have_no_network), Toast.LENGTH_LONG).show();
            return;
        }

        if ( (!panningToInfoWindow) && (isThisFragmentVisible) ) {

            if (map_.getCameraPosition().zoom < 7) {
                setMyFragmentState(MyFragmentState.ZOOM_IN);
            } else {
                setMyFragmentState(MyFragmentState.JYVES_LOADING);
                doDemoDataCheck();

                findJobsModel.setBounds(map_.getProjection().getVisibleRegion().latLngBounds);
                findJobsModel.loadFromAPI(context_);
            }

        } else {
            // Reset.
            panningToInfoWindow = false;
        }

    }

    @Override
    public void onCameraMoveCanceled() {
        // A cancelled move, such as one interrupted by a gesture, also ends the moving state.
        // Otherwise onModelChange would keep discarding results.
        isMapCameraMoving = false;

    }

    @Override
    public void onCameraMove() {
        // Runs on every frame of a move. It repeats the cancellation so that requests queued
        // mid-move do not survive.
        RequestQueue queue = null;
        if(getActivity() != null && getActivity().getApplicationContext() != null) {
            queue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        }

        // Track.
        isMapCameraMoving = true;

        // Cancel any pending map requests, the visible region is changing
        if( queue != null )
        {
            queue.cancelAll("loading_map_tag");
        }
    }

    /**
     * Jumps the camera to MAP_ZOOM without animation. A null location is ignored and leaves
     * hasZoomedToUser false, so a later visibility change can still zoom.
     */
    private void goToLocation(GoogleMap map, Location location) {

        if( location != null ) {

            hasZoomedToUser = true;
            LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(target, MAP_ZOOM);
            map.moveCamera(center);
        }
    }

    /**
     * Ignores results once the activity is gone or while the camera is moving. Markers are redrawn
     * from getStores on the main thread, and the list from getSortedStores. An empty result may
     * trigger the one-time first-boot dialog.
     */
    @Override
    public void onModelChange() {

        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (isMapCameraMoving){
            // user has since moved map, no need to render this old data.
            log.debug("user has since moved map, no need to render old data");
            return;
        }

        isServerUnderMaintenance = false;

        if(isAdded()) {
            new Handler(Looper.getMainLooper()).post(() -> FindJyvesFragment.this.refreshMarkers());
        }


        storeRecyclerAdapter_.setList(findJobsModel.getSortedStores());
        storeRecyclerAdapter_.notifyDataSetChanged();
        swipeContainer.setRefreshing(false);

        if( (findJobsModel.getSortedStores().size() == 0) )
        {
            displayEmptyMapDialogIfFirstBoot();
        }

        findJobsModel.trackLoadingEvent(getActivity());

    }

    /**
     * Marks maintenance mode when the error indicates it. refreshMarkers then shows the
     * maintenance banner; for any other error it redraws whatever stores the model still holds.
     */
    @Override
    public void onError(VolleyError error) {

        swipeContainer.setRefreshing(false);

        isServerUnderMaintenance = NetworkUtil.isServerUnderMaintenance(error);

        refreshMarkers();
    }

    private void doDemoDataCheck() {
    }

    private void refreshMapFromAPI() {

        if( !isAdded() ) {

            return;
        }

        if(getContext() != null) {
            findJobsModel.loadFromAPI(getContext());
        }
    }

    /**
     * Skipped while hidden or before the map is ready; setUserVisibleHint redraws later. Every
     * marker is cleared and then re-added, one per store, with the store id as its title.
     * findStoreForMarker depends on that title. In maintenance mode the map is left empty.
     */
    private void refreshMarkers() {

        if( !isThisFragmentVisible ) {
            return;
        }

        if (map_ == null) {
            return;
        }

        map_.clear();

        // intercept here for server maintenance mode.
        if (isServerUnderMaintenance) {
            setMyFragmentState(MyFragmentState.SERVER_MAINTENANCE);
            return;
        }

        boolean hasStores = findJobsModel.getStores() != null && findJobsModel.getStores().size() > 0;
        setMyFragmentState(hasStores ? MyFragmentState.JYVES_AVAILABLE : MyFragmentState.JYVES_NOT_AVAILABLE);

        for (RealmStore store : findJobsModel.getStores()) {

            map_.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLocation().getLatitude(), store.getLocation().getLongitude()))
                    .icon(BitmapUtil.bitmapDrawableForStore(context_, store, false))
                    .infoWindowAnchor(0.5f, 0.2f)
                    .title(String.valueOf(store.getId())));
        }
    }

    /**
     * Every fix is tracked, flagged with whether it is the first. In list mode the method returns
     * before storing the fix. Only the first fix moves the camera, and only if the page is
     * visible; otherwise setUserVisibleHint does it later.
     */
    @Override
    public void onLocationChange(Location location) {

        TrackingUtil.trackLocationObtained(context_, location, !hasLocatedUser);

        log.debug("onLocationChange:" + location.toString());

        if( viewState == FindJyvesFilterViewState.LIST ) {
            // Don't do this stuff, we're showing the list, not the map..
            log.debug("returning from onLocationChange -- not in Map mode...");
            return;
        }

        if (map_ == null) {
            return;
        }

        location_ = location;

        if(!hasLocatedUser) {
            hasLocatedUser = true;
            if (isThisFragmentVisible) {
                goToLocation(map_, location);
            }
        }
    }

    /**
     * Shows or hides the status banner. AVAILABLE fades it out; NOT_AVAILABLE and ZOOM_IN drop it
     * in only when it is not already showing, then set the color and text. LOADING hides it at
     * once, and MAINTENANCE shows it with no animation.
     */
    private void setMyFragmentState(MyFragmentState myFragmentState) {

        myFragmentState_ = myFragmentState;

        switch (myFragmentState_) {

            case JYVES_AVAILABLE: {
                // Checking for a running animation keeps repeated AVAILABLE states from restarting
                // a fade already in progress. onAnimationEnd then makes the banner invisible.
                if(mapStatusTV_.getVisibility() == View.VISIBLE && mapStatusTV_.getAnimation() == null) {

                    // Fade out
                    Animation animation = AnimationUtils.loadAnimation(context_, R.anim.fade_out);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mapStatusTV_.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    mapStatusTV_.startAnimation(animation);
                }

                break;
            }
            case SERVER_MAINTENANCE: {
                mapStatusTV_.setVisibility(View.VISIBLE);

                mapStatusTV_.setBackgroundColor(getResources().getColor(R.color.watermelon));
                mapStatusTV_.setText(R.string.maintenance_find_jyves);
                break;
            }
            case JYVES_NOT_AVAILABLE: {

                if(mapStatusTV_.getVisibility() != View.VISIBLE) {

                    Animation anim = AnimationUtils.loadAnimation(context_,R.anim.item_fall_down);
                    mapStatusTV_.startAnimation(anim);

                    mapStatusTV_.setVisibility(View.VISIBLE);
                }

                mapStatusTV_.setBackgroundColor(getResources().getColor(R.color.watermelon));
                mapStatusTV_.setText(R.string.no_avail_jyves);
                break;
            }

            case JYVES_LOADING: {
                mapStatusTV_.setVisibility(View.INVISIBLE);
                break;
            }

            case ZOOM_IN: {
                if(mapStatusTV_.getVisibility() != View.VISIBLE) {

                    Animation animation = AnimationUtils.loadAnimation(context_,R.anim.item_fall_down);
                    mapStatusTV_.startAnimation(animation);
                    mapStatusTV_.setVisibility(View.VISIBLE);
                }

                mapStatusTV_.setBackgroundColor(getResources().getColor(R.color.rise));
                mapStatusTV_.setText(R.string.zoom_in_to_view_jyves);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The preference defaults to true, so the first empty result shows the dialog. The preference
     * is then set to false, and the dialog never shows again for this preferences file. The button
     * color is set after show(), because AlertDialog.getButton returns null until the dialog has
     * been shown.
     */
    private void displayEmptyMapDialogIfFirstBoot() {

        SharedPreferences prefs = getActivity().getSharedPreferences(
                getString(R.string.shared_pref_file), Context.MODE_PRIVATE);
        if( prefs.getBoolean("com.ixvevan.first.boot.key", true ) )
        {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(),
                    R.style.JyveMaterialDialogTheme);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_nomapresults, null);
            builder.setView(dialogView);

            builder.setPositiveButton(getResources().getString(R.string.got_it), (dialog, id) -> dialog.cancel());

            AlertDialog alertDialog = builder.create();

            alertDialog.show();

            Button nButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            nButton.setTextColor(context_.getResources().getColor(R.color.watermelon));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("com.ixvevan.first.boot.key", false);
            editor.apply();
        }
    }

    /**
     * Parses the marker title back into a store id. A title that is not numeric, or null, raises
     * NumberFormatException and returns null. Otherwise it is a linear scan that returns the first
     * store with that id, or null when none matches.
     */
    private RealmStore findStoreForMarker(Marker marker) {

        RealmStore storeInfo = null;

        int storeId;

        try{
            storeId = Integer.valueOf(marker.getTitle());
        } catch (NumberFormatException e) {
            return storeInfo;
        }

        for (RealmStore store : findJobsModel.getStores()) {

            if(store.getId() == storeId) {

                storeInfo = store;
                break;
            }
        }

        return storeInfo;
    }

    /**
     * Sends "find_jyves__list_view" or "find_jyves__map_view" along with the current filters. The
     * filters include job_type, comma-joined ids (for example, [3, 7] becomes "3,7") and
     * day_offset, counted from now to the selected date. When there is no context, the event is
     * deferred to onResume through the static flag. A JSONException is swallowed, so tracking
     * never throws.
     */
    private void trackView() {

        if(getContext() == null) {
            shouldTrackViewWhenContextAvailable = true;
            return;
        }

        shouldTrackViewWhenContextAvailable = false;

        JSONObject props = new JSONObject();
        try {
            String event = viewState == FindJyvesFilterViewState.LIST ? "find_jyves__list_view" : "find_jyves__map_view";
            if(findJobsModel != null) {

                JSONObject filterProps = new JSONObject();
                filterProps.put("job_type",  findJobsModel.getShowJyveAlongs() ? "jyve_along" : "jyve");
                if(findJobsModel.getBrandIds() != null) {
                    filterProps.put("brand_ids", TextUtils.join(",", findJobsModel.getBrandIds()));
                }
                if(findJobsModel.getAchievementIds() != null) {
                    filterProps.put("certification_ids", TextUtils.join(",", findJobsModel.getAchievementIds()));
                }
                if(findJobsModel.getSelectedDate() != null){
                    filterProps.put("day_offset", LegacyDateUtil.daysBetween(new Date(), findJobsModel.getSelectedDate()));
                }
                props.put("filters", filterProps);
            }
            TrackingUtil.trackEvent(getContext(), event, props, true);
        } catch (JSONException e) {

        }

    }
}
