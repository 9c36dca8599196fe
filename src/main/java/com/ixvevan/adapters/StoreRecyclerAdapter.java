/*
 * Shows stores as cards in a layout the caller picks, in one of two modes set by
 * shouldShowMyStats_. In my-stats mode the counts, time and money come from a JobsClaimedStats
 * built over this store alone; otherwise they come from the store's getStatsForNobody. One holder
 * class looks up every view id, but only viewDetails_, expiringSoon_, availableToClaim_ and
 * bottomSpacer_ are null-checked, so any layout passed in must contain the other views that
 * binding uses. When isClickable_ is set, tapping a card or its details view opens StoreActivity
 * through openStore.
 */
package com.ixvevan.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.JobsClaimedStats;
import com.ixvevan.realmmodels.RealmStats;
import com.ixvevan.realmmodels.RealmStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreRecyclerAdapter extends RecyclerView.Adapter<StoreRecyclerAdapter.ViewHolder> {
    private List<RealmStore> list_;
    private Context context_;
    private boolean isClickable_;
    private boolean shouldShowMyStats_;
    private boolean marginForLastItem_;
    private boolean renderMapMarker_;
    private int layoutFile_;

    /**
     * Takes the same settings as the list constructor, with the single store wrapped in a new
     * one-element list.
     */
    public StoreRecyclerAdapter(RealmStore store, Context context, boolean isClickable,
                                int layoutFile, boolean shouldShowMyStats, boolean marginForLastItem, boolean renderMapMarker) {
        setList(store);
        context_ = context;
        isClickable_ = isClickable;
        layoutFile_ = layoutFile;
        shouldShowMyStats_ = shouldShowMyStats;
        marginForLastItem_ = marginForLastItem;
        renderMapMarker_ = renderMapMarker;
    }

    public StoreRecyclerAdapter(List<RealmStore> list, Context context, boolean isClickable,
                                int layoutFile, boolean shouldShowMyStats, boolean marginForLastItem, boolean renderMapMarker) {
        setList(list);
        context_ = context;
        isClickable_ = isClickable;
        layoutFile_ = layoutFile;
        shouldShowMyStats_ = shouldShowMyStats;
        marginForLastItem_ = marginForLastItem;
        renderMapMarker_ = renderMapMarker;
    }

    public void setList(List<RealmStore> list) {
        this.list_ = list;
    }

    public void setList(RealmStore store) {
        List<RealmStore> list = new ArrayList<>();
        list.add(store);
        this.list_ = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates layoutFile_, whatever the view type; the ids in that layout decide
        // which holder fields are found and which stay null.
        View root = LayoutInflater.from(parent.getContext()).inflate(
                layoutFile_, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RealmStore store = list_.get(position);

        // The listener is set on every bind and checks isClickable_ when tapped, so a
        // non-clickable adapter ignores taps on the card.
        holder.root_.setOnClickListener(view -> {
            if (isClickable_) {
                openStore(store);
            }
        });

        if (holder.viewDetails_ != null) {
            if (isClickable_) {
                // Set only for clickable adapters. isClickable_ is fixed at construction, so a
                // recycled holder never keeps a listener from a different mode.
                holder.viewDetails_.setOnClickListener(view -> {
                    openStore(store);
                });
            }
        }

        holder.brandName_.setText(store.getChainName());
        // %s writes a null id as the text null.
        holder.storeID_.setText(String.format("%s", store.getPrimarySelfId()));
        final String storeAddress = String.format("%s, %s", store.getAddress(), store.getCity());
        holder.storeAddress_.setText(storeAddress);

        Double miles = store.getDistanceInMiles();
        if (miles != null) {
            // Formats one decimal in the default locale, so 2.36 miles reads 2.4 mi and some
            // locales use a comma. A store without a distance shows - mi.
            holder.storeDistance_.setText(String.format("%.1f mi", miles));
        } else {
            holder.storeDistance_.setText("- mi");
        }

        int jyvesValue = 0;
        int urgentValue = 0;
        int durationValue = 0;
        double earnValue = 0.0;

        // The single store is wrapped in a list because JobsClaimedStats takes a list, which
        // limits the reserved counts, time and money to this store.
        if (shouldShowMyStats_) {
            holder.jyvesTitle_.setText(R.string.my_jyves);
            List<RealmStore> list = new ArrayList<>();
            list.add(store);
            JobsClaimedStats stats = new JobsClaimedStats(list);
            jyvesValue = stats.getNumJobsReservedByMe();
            urgentValue = stats.getUrgentReservedByMe();
            durationValue = stats.getTimeReservedByMe();
            earnValue = stats.getMoneyReservedByMe();
        } else {
            holder.jyvesTitle_.setText(R.string.available_jyves);
            // intValue truncates the estimated duration. The payout string is parsed as a double,
            // so a payout that is not a plain number makes Double.valueOf throw
            // NumberFormatException.
            RealmStats stats = store.getStatsForNobody();
            jyvesValue = stats.getJobCount();
            urgentValue = stats.getUrgentJobCount();
            durationValue = stats.getEstimatedDuration().intValue();
            earnValue = Double.valueOf(stats.getPayoutString());
        }

        holder.jobAmount_.setText(String.valueOf(jyvesValue));
        // Zero urgent jobs show a dash instead of 0.
        holder.urgent_.setText(urgentValue == 0 ? "-" : String.valueOf(urgentValue));
        holder.duration_.setText(Util.buildDurationString(durationValue));

        // The 0.00 pattern always prints two decimals and at least one integer digit: 7.5 becomes
        // 7.50 and 0 becomes 0.00, placed after the currency string.
        DecimalFormat df = new DecimalFormat("0.00");
        String earn = context_.getString(R.string.currency) + df.format(earnValue);
        holder.earn_.setText(earn);

        // highlight urgent jobs
        holder.urgentTitle_.setTextColor(context_.getResources().getColor(urgentValue > 0 ? R.color.mint : R.color.white));
        // Title and value both turn mint when there is any urgent job and white otherwise. Both
        // colours are set on each bind so a reused row doesn't keep the old colour.
        holder.urgent_.setTextColor(context_.getResources().getColor(urgentValue > 0 ? R.color.mint : R.color.white));

        // expiring soon
        if (holder.expiringSoon_ != null) {
            if (urgentValue > 0) {
                holder.expiringSoon_.setVisibility(View.VISIBLE);
                // The count and a plural suffix fill the string: a count of 1 passes an empty
                // suffix, and 3 passes s.
                holder.expiringSoon_.setText(context_.getResources().getString(R.string.expiring_soon, urgentValue, urgentValue == 1 ? "" : "s"));
            } else {
                holder.expiringSoon_.setVisibility(View.GONE);
            }
        }

        if (holder.availableToClaim_ != null) {
            // The claimable count comes from the store's stats for nobody even in my-stats mode.
            // The line shows only in that mode and only with at least one claimable job; 1 gives
            // no plural suffix, and 2 gives s.
            int jyvesNumber = store.getStatsForNobody().getClaimableCount();
            if (jyvesNumber > 0 && shouldShowMyStats_) {
                holder.availableToClaim_.setVisibility(View.VISIBLE);
                holder.availableToClaim_.setText(context_.getResources()
                        .getString(R.string.jyve_available_to_claim, jyvesNumber,
                                jyvesNumber != 1 ? "s" : ""));
            } else {
                holder.availableToClaim_.setVisibility(View.GONE);
            }
        }

        if (holder.bottomSpacer_ != null) {
            // The spacer shows only on the last row: with 5 stores, only the holder at adapter
            // position 4 shows it.
            if (holder.getAdapterPosition() == list_.size() - 1) {
                holder.bottomSpacer_.setVisibility(View.VISIBLE);
            } else {
                holder.bottomSpacer_.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<RealmStore> getList() {
        return list_;
    }

    @Override
    public int getItemCount() {
        return list_ != null ? list_.size() : 0;
    }

    /**
     * Replaces the list with a new empty one without notifying; the caller refreshes the view.
     */
    public void clearList() {
        list_ = new ArrayList<>();
    }

    /**
     * Launches the StoreActivity
     *
     * @param store Store to load onto the screen
     */
    private void openStore(RealmStore store) {
        Intent intent = new Intent(context_, StoreActivity.class);
        intent.putExtra("com.ixvevan.store.key", store.getId());
        intent.putExtra("com.ixvevan.loaded.from.my.jyves.key", shouldShowMyStats_);

        // Only find jobs will come with full object, not needed for my jyves
        if (!shouldShowMyStats_) {
            intent.putExtra("com.ixvevan.store.full.object.key", store);
        }

        context_.startActivity(intent);
    }

    /**
     * Fields stay null for ids the inflated layout lacks; onBindViewHolder null-checks only some
     * of them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root_;
        TextView brandName_;
        TextView storeID_;
        TextView storeDistance_;
        TextView storeAddress_;
        TextView jobAmount_;
        TextView urgent_;
        TextView duration_;
        TextView earn_;
        FrameLayout sep_;
        FrameLayout mapMarker_;
        CardView cardView_;
        TextView viewDetails_;
        TextView jyvesTitle_;
        TextView urgentTitle_;
        TextView expiringSoon_;
        TextView availableToClaim_;
        FrameLayout bottomSpacer_;

        ViewHolder(View itemView) {
            super(itemView);
            root_ = itemView.findViewById(R.id.rootView_rl);
            cardView_ = itemView.findViewById(R.id.card_view);
            brandName_ = itemView.findViewById(R.id.brand_name_tv);
            storeID_ = itemView.findViewById(R.id.job_id_tv);
            storeDistance_ = itemView.findViewById(R.id.job_distance_tv);
            storeAddress_ = itemView.findViewById(R.id.job_address_tv);
            jobAmount_ = itemView.findViewById(R.id.my_jobs_value_tv);
            urgent_ = itemView.findViewById(R.id.urgent_value_tv);
            duration_ = itemView.findViewById(R.id.duration_value_tv);
            earn_ = itemView.findViewById(R.id.earn_value_tv);
            jyvesTitle_ = itemView.findViewById(R.id.my_jobs_tv);
            urgentTitle_ = itemView.findViewById(R.id.urgent_tv);
            sep_ = itemView.findViewById(R.id.sep);
            mapMarker_ = itemView.findViewById(R.id.map_marker);
            viewDetails_ = itemView.findViewById(R.id.view_details_tv);
            expiringSoon_ = itemView.findViewById(R.id.expiring_soon_tv);
            availableToClaim_ = itemView.findViewById(R.id.available_to_claim_tv);
            bottomSpacer_ = itemView.findViewById(R.id.bottom_spacer);
        }
    }
}
