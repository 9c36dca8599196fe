/*
 * Shows one store's name, id, address, map location and notes, starting from a store parcelled
 * into the intent. When the local Realm holds a store with the same id, that copy replaces the
 * parcelled one before anything is displayed. Without a store the screen closes at once. Tapping
 * the map hands the address to an external maps app, and each opening sends a view tracking event.
 */
package com.ixvevan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.JobNoteRecyclerAdapter;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoreDetailsActivity extends AppCompatActivity {
    private RealmStore store;
    private Logger log = LoggerFactory.getLogger(StoreDetailsActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);

        store = getIntent().getParcelableExtra("com.ixvevan.store.full.object.key");

        // Close before any view setup, since everything below reads the store.
        if (store == null) {
            finish();
            return;
        }

        Util.setupJyveNavbar(this, findViewById(R.id.toolbar), store.getChainName());
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener((v) -> {
            finish();
        });

        // May be null when the extra is absent; it is passed as-is to the notes adapter with the
        // store.
        RealmJob job = getIntent().getParcelableExtra("com.ixvevan.job.full.object.key");

        Realm realm = ApplicationClass.getDefaultRealm();
        // The persisted store with the same id replaces the parcelled copy; if none is found, the
        // intent's copy is used.
        RealmStore theStore = realm.where(RealmStore.class).equalTo("id", store.getId()).findFirst();

        if (theStore != null) {
            store = theStore;
        }

        TextView storeNameTv = findViewById(R.id.store_name_tv);
        TextView storeIdTv = findViewById(R.id.store_id_tv);
        TextView addressTv = findViewById(R.id.address_tv);
        RecyclerView notesRecyclerView = findViewById(R.id.notes_recycler_view);
        View notesContainer = findViewById(R.id.notes_container);

        storeNameTv.setText(store.getChainName());
        storeIdTv.setText(store.getPrimarySelfId());
        // Two lines, for example "1 Main St\nSpringfield, IL 62701".
        addressTv.setText(String.format("%s\n%s, %s %s",
                store.getAddress(), store.getCity(), store.getState(), store.getZip()));

        setupMap();

        JobNoteRecyclerAdapter notesRecyclerAdapter = new JobNoteRecyclerAdapter();
        notesRecyclerAdapter.setNotes(store,job);

        LinearLayoutManager layoutManagerNotes = new LinearLayoutManager(this);
        notesRecyclerView.setAdapter(notesRecyclerAdapter);
        notesRecyclerView.setLayoutManager(layoutManagerNotes);

        // The notes section is hidden entirely when the adapter holds no notes.
        if (notesRecyclerAdapter.getNotes().size() == 0) {
            notesContainer.setVisibility(View.GONE);
        }

        trackView();
    }

    private void setupMap() {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        // Runs when the map is ready and reads the store field, which is no longer reassigned
        // after onCreate.
        mapFragment.getMapAsync(googleMap -> {
           // Initialized before BitmapDescriptorFactory builds the marker icon.
           MapsInitializer.initialize(StoreDetailsActivity.this);
           googleMap.moveCamera(CameraUpdateFactory.newLatLng(store.getLatLng()));
           googleMap.addMarker(new MarkerOptions()
                    .position(store.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bubble)));
           googleMap.setOnMapClickListener(latLng ->
                   openMapsApp());
       });
    }

    private void openMapsApp() {
        try {
            // geo:0,0 with q performs a text search; the chain name in parentheses serves as the
            // pin label, and the whole query is URI-encoded.
            String uri = "geo:0,0?q=" + Uri.encode(store.getAddress() + " (" + store.getChainName() + ")");
            Uri undecodedUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, undecodedUri);
            // With no app able to handle the geo intent, the exception is swallowed and the user
            // stays on this screen.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        } catch (NullPointerException e) {

        }
    }

    private void trackView() {
        JSONObject dict = new JSONObject();
        try {
            // Uses the id of whichever store copy won in onCreate; a JSONException means no event
            // is sent.
            dict.put("store_id", store.getId());

            TrackingUtil.trackEvent(this, "store_details__view", dict, true);
        } catch (JSONException e) {
        }
    }
}
