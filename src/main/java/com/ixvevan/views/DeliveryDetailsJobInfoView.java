package com.ixvevan.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.ixvevan.JobDetailsActivity;
import com.ixvevan.Util.Util;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

/**
 * A job row on the delivery details screen: it shows the job itself rather than its delivery, and
 * a tap opens the job's details instead of the delivery screen it is already on.
 */
public class DeliveryDetailsJobInfoView extends JobInfoView {

    public DeliveryDetailsJobInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populateWithData(RealmJob hintJob, RealmStore store, String fromScreen) {
        super.populateWithData(hintJob, store, fromScreen);

        title.setText(hintJob.getTitle());
        deliveryIcon.setVisibility(GONE);
        timeDescription.setVisibility(VISIBLE);

        rootView.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), JobDetailsActivity.class);
            intent.putExtra("com.ixvevan.from.screen", fromScreen);
            // Stored objects go by id, others whole, as the base view does.
            if (Util.isObjectInRealm(hintJob.getId(), RealmJob.class)) {
                intent.putExtra("com.ixvevan.job.key", hintJob.getId());
            } else {
                intent.putExtra("com.ixvevan.job.full.object.key", hintJob);
            }
            if (store != null) {
                if (store.getRealm() != null) {
                    intent.putExtra("com.ixvevan.store.key", store.getId());
                } else {
                    intent.putExtra("com.ixvevan.store.full.object.key", store);
                }
            }
            getContext().startActivity(intent);
        });
    }
}
