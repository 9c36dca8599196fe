/*
 * Shows store cards in a map popup, built from one store by the constructor or from a list through
 * setList. Each card shows the chain name, with the primary self id in parentheses when there is
 * one, plus the address and city. It also shows two counts from getStatsForNobody: claimable jobs,
 * and jobs to preview, which is the job count minus the claimable count. setFormattedString turns
 * each count into a plain label followed by a bold number.
 */
package com.ixvevan.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmStore;

import java.util.ArrayList;
import java.util.List;

public class StoreMapPopupRecyclerAdapter extends RecyclerView.Adapter<StoreMapPopupRecyclerAdapter.ViewHolder> {

    private List<RealmStore> list_;
    private Context context_;

    public StoreMapPopupRecyclerAdapter(RealmStore store, Context
            context) {
        setList(store);
        context_ = context;
    }

    /**
     * Keeps the given list reference and does not notify the adapter; a null list gives a count of
     * 0.
     */
    public void setList(List<RealmStore> list) {
        this.list_ = list;
    }

    public void setList(RealmStore store) {
        List<RealmStore> list = new ArrayList<>();
        list.add(store);
        this.list_ = list;
    }

    @Override
    public StoreMapPopupRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.store_card_map, parent, false);
        return new StoreMapPopupRecyclerAdapter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final StoreMapPopupRecyclerAdapter.ViewHolder holder, final int position) {

        final RealmStore store = list_.get(position);

        // A null primary self id adds nothing and leaves only the chain name; otherwise the id
        // follows after a space, inside parentheses.
        holder.storeName.setText(String.format("%s%s",
                store.getChainName(), store.getPrimarySelfId() != null ? " (" + store.getPrimarySelfId() + ")" : ""
        ));
        final String storeAddress = String.format("%s, %s", store.getAddress(), store.getCity());
        holder.storeAddress.setText(storeAddress);

        int jyves = store.getStatsForNobody().getJobCount();
        int available = store.getStatsForNobody().getClaimableCount();
        // Jobs that exist but can't be claimed; with 5 jobs and 3 claimable, 2 are to preview.
        int preview = jyves - available;

        // don't show this anymore
        holder.myJyves.setVisibility(View.GONE);

        // The available line shows for any non-zero count and hides at zero. Visibility is set on
        // every bind because holders are reused.
        if (available != 0) {
            setFormattedString(holder.jyvesAvailable,
                    context_.getResources().getString(R.string.jyves_available), String.valueOf(available));
            holder.jyvesAvailable.setVisibility(View.VISIBLE);
        } else {
            holder.jyvesAvailable.setVisibility(View.GONE);
        }

        // Shown only for a positive difference, so when every job is claimable, for example 4 jobs
        // and 4 claimable, the line is hidden.
        if (preview > 0) {
            setFormattedString(holder.jyvesToPreview,
                    context_.getResources().getString(R.string.jyves_to_preview), String.valueOf(preview));
            holder.jyvesToPreview.setVisibility(View.VISIBLE);
        } else {
            holder.jyvesToPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the TextView with a specific format:
     * first item is not bolded, second item is
     * bolded and separated by a space
     *
     * @param tv The textView to alter.
     * @param params The parameters to replace in the string.
     */
    private void setFormattedString(TextView tv, String... params) {
        // params[0] is the plain label and params[1] the bold part; any further params are
        // ignored. With a single param, reading params[1] throws, the catch clears regular and
        // bold stays empty, so the text is just a space. With no params the same catch leaves both
        // parts empty, and a null tv or null params leaves the view untouched.
        if (tv != null && params != null) {
            String regular;
            String bold = "";

            try {
                regular = params[0];
                bold = params[1];
            } catch (IndexOutOfBoundsException ignore) {
                // With missing parameters the regular part is left blank.
                regular = "";
            }

            SpannableStringBuilder str = new SpannableStringBuilder();
            SpannableString string = new SpannableString(bold);
            // The bold span covers the whole number string and nothing else; an empty bold part
            // gets a zero-length span.
            string.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The result reads label, space, bold number: a label with the count 3 ends in a bold
            // 3.
            str.append(regular);
            str.append(" ");
            str.append(string);

            tv.setText(str, TextView.BufferType.SPANNABLE);
        }
    }

    public List<RealmStore> getList() {
        return list_;
    }

    @Override
    public int getItemCount() {
        return list_ != null ? list_.size() : 0;
    }

    /**
     * Swaps in a new empty list without notifying, so the caller refreshes the view; getList then
     * returns this new list.
     */
    public void clearList() {
        list_ = new ArrayList<>();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView storeName;
        TextView storeAddress;
        TextView myJyves;
        TextView jyvesToPreview;
        TextView jyvesAvailable;
        CardView cardView_;

        ViewHolder(View itemView) {
            super(itemView);
            cardView_ = itemView.findViewById(R.id.card_view);
            storeName = itemView.findViewById(R.id.store_name_tv);
            storeAddress = itemView.findViewById(R.id.store_address_tv);
            myJyves = itemView.findViewById(R.id.my_jyves_tv);
            jyvesAvailable = itemView.findViewById(R.id.jyves_available_tv);
            jyvesToPreview = itemView.findViewById(R.id.jyves_to_preview_tv);
        }
    }
}
