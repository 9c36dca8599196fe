/*
 * Reads the delivery id, the store and a fallback job from the intent in onCreate and hands the
 * store to the adapter. refresh, run on every onResume and after each claim, reloads the
 * delivery's jobs through LegacyJobUtil.getJobsInDelivery and rebuilds the header from the first
 * job. The adapter reports back through JobInfoViewListener: a claim refreshes the list and may
 * then open the planned start time sheet.
 */
package com.ixvevan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.DeliveryDetailsJobAdapter;
import com.ixvevan.realmmodels.RealmDelivery;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.ui.jobdetail.pstdialog.PstBottomSheetDialogFragment;
import com.ixvevan.views.JobInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The jobs of one delivery at one store, each claimable on its own. Store and jobs are read from
 * Realm by id; a store or job passed as a whole object is used when it is not stored.
 */
public class DeliveryDetailsActivity extends AppCompatActivity implements JobInfoView.JobInfoViewListener {

    private int deliveryId;
    private RealmStore store;
    private RealmJob passedJob;
    private DeliveryDetailsJobAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);

        // -1 when the extra is absent.
        deliveryId = getIntent().getIntExtra("com.ixvevan.delivery.id", -1);
        String fromScreen = getIntent().getStringExtra("com.ixvevan.from.screen");
        store = ApplicationClass.getDefaultRealm().where(RealmStore.class)
                .equalTo("id", getIntent().getIntExtra("com.ixvevan.store.key", -1)).findFirst();
        // store can still be null here; refresh checks it before setting the subtitle.
        if (store == null) store = getIntent().getParcelableExtra("com.ixvevan.store.full.object.key");
        passedJob = getIntent().getParcelableExtra("com.ixvevan.job.full.object.key");

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, "");
        toolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.delivery_jobs_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeliveryDetailsJobAdapter(store, fromScreen);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims made on other screens change the jobs, so they are read again.
        refresh();
    }

    private void refresh() {
        List<RealmJob> jobs = LegacyJobUtil.getJobsInDelivery(deliveryId, false);
        // The passed job is used only when the stored query returns nothing, wrapped in a new list
        // so the adapter gets a single entry.
        if (jobs.isEmpty() && passedJob != null) {
            jobs = new ArrayList<>();
            jobs.add(passedJob);
        }
        adapter.setJobs(jobs);
        adapter.notifyDataSetChanged();
        // With no jobs the header keeps its layout state and the toolbar keeps the empty title
        // from setupJyveNavbar.
        if (jobs.isEmpty()) return;

        // The header is taken from the first job only.
        RealmJob job = jobs.get(0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.brand_delivery, job.getBrandName()));
        if (store != null) toolbar.setSubtitle(store.getChainNameWithPrimarySelfId());

        RealmDelivery delivery = job.getDelivery();
        TextView descriptionTv = findViewById(R.id.delivery_description_tv);
        TextView statusTv = findViewById(R.id.delivery_status_tv);
        // Falls back to the job's time expectation when there is no delivery or it has no
        // description.
        descriptionTv.setText(delivery != null && delivery.getDescription() != null ? delivery.getDescription() : job.getTimeExpectationDescription());
        // Locale.US fixes month names and AM/PM, e.g. "Mar 5, 3:30PM".
        SimpleDateFormat format = new SimpleDateFormat("MMM d, h:mma", Locale.US);
        // Made visible first because an earlier refresh may have hidden it.
        statusTv.setVisibility(View.VISIBLE);
        // A confirmed delivery wins over an estimate; with neither, the status row is hidden.
        if (delivery != null && delivery.hasBeenDelivered()) {
            statusTv.setText(getString(R.string.delivery_details_delivered, format.format(delivery.getConfirmedAt())));
        } else if (delivery != null && delivery.getEstimatedAt() != null) {
            statusTv.setText(getString(R.string.delivery_details_estimated, format.format(delivery.getEstimatedAt())));
        } else {
            statusTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJobClaimed(RealmJob job) {
        // Refreshed before the sheet opens so the list already shows the claim.
        refresh();
        onPromptPstDialog(job);
    }

    @Override
    public void onPromptPstDialog(RealmJob job) {
        // Only jobs that need a planned start time get the sheet.
        if (job.requiresPst()) {
            PstBottomSheetDialogFragment.Companion.newInstance(job.getId()).show(getSupportFragmentManager(), "PstBottomSheetDialogFragment");
        }
    }
}
