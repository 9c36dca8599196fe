/*
 * Displays a list of captioned images as cards in a RecyclerView. Each row inflates the card
 * layout, binds the caption text and has Glide load the image URL center-cropped into the card;
 * the list is held by reference and can be swapped with setList or read back with getList.
 */
package com.ixvevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmReference;

import java.util.List;

public class RealmReferenceAdapter extends RecyclerView.Adapter<RealmReferenceAdapter.ViewHolder> {
    private Context context_;
    private List<RealmReference> list_;
    private final float CARD_FLOAT_AMOUNT = 5;

    public RealmReferenceAdapter(List<RealmReference> list,
                                 Context context) {
        list_ = list;
        context_ = context;
    }

    /**
     * Only replaces the reference; the caller must still call a notify method for the RecyclerView
     * to redraw.
     */
    public void setList(List<RealmReference> list) {
        list_ = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.realm_reference_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RealmReference image = list_.get(position);
        holder.caption_tv_.setText(image.getCaption());

        // clearOnDetach ties the Glide request to the card's window attachment, so the request is
        // cleared when the view detaches and restarted when it reattaches.
        Glide.with(context_)
                .load(image.getUrl())
                .apply(new RequestOptions().centerCrop())
                .into(holder.image_iv).clearOnDetach();
    }

    public List<RealmReference> getList() {
        return list_;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return list_ != null ? list_.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView caption_tv_;
        ImageView image_iv;

        ViewHolder(View view) {
            super(view);
            caption_tv_ = (TextView) view.findViewById(R.id.image_caption);
            this.image_iv = view.findViewById(R.id.image);
        }
    }
}
