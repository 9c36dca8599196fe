/*
 * Shows picked shopping items grouped under status headers, describing each one against the item
 * originally requested. notifyData first sorts the list in place by each status's sortOrder and
 * then redraws. Sorting puts equal statuses next to each other, so the header check in
 * onBindViewHolder yields one header per status. Each row looks up its requested item in the
 * default Realm and sets the title, description, note and image by whether the pick matched, was
 * not found or was substituted.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevan.ApplicationClass;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItem;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShoppingListDoneAdapter extends RecyclerView.Adapter<ShoppingListDoneAdapter.ViewHolder> {
    public static final int REQUEST_CODE = 1000;

    private final String TAG = ShoppingListDoneAdapter.class.getSimpleName();

    private List<RealmPickedShoppingItem> list_;
    private Logger log = LoggerFactory.getLogger(ShoppingListDoneAdapter.class);
    private Activity activity_;
    private final float CARD_FLOAT_AMOUNT = 5;

    public ShoppingListDoneAdapter(Activity activity) {
        activity_ = activity;
    }

    public List<RealmPickedShoppingItem> getList() {
        return list_;
    }

    public void setList(List<RealmPickedShoppingItem> list) {
        // The list is kept by reference and is not sorted here; call notifyData afterwards so the
        // rows are sorted before they bind.
        list_ = list;
    }

    public void notifyData() {
        sortAndFormatList();
        notifyDataSetChanged();
    }

    /**
     * Collections.sort reorders the caller's own list and is stable, so items that share a status
     * keep their relative order. Example: sortOrder values 2, 0, 2 become 0, 2, 2.
     */
    private void sortAndFormatList() {
        Collections.sort(list_, (o1, o2) -> {
            return o1.getStatus().sortOrder() - o2.getStatus().sortOrder();
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("M/d h:mma");
        RealmPickedShoppingItem pickedItem = list_.get(position);
        // Resolved on every bind through the default Realm, and supplies the base title, the
        // description and the non-substitute image.
        RealmShoppingItem requestedItem = pickedItem.getRequestedItem(ApplicationClass.getDefaultRealm());

        // The title and description are reset from the requested item on each bind, before the
        // status branches override them, so a recycled substituted row does not keep the
        // substitute's name.
        holder.itemTitle.setText(requestedItem.getName());
        holder.itemWeight.setText(requestedItem.getPhysicalDescription());

        if (pickedItem.getStatus() == RealmPickedShoppingItem.Status.AS_REQUESTED) {
            // INVISIBLE hides the note but keeps its space. The weight is shown again because a
            // substituted row sets it to GONE.
            holder.itemExtraInfo.setVisibility(View.INVISIBLE);
            holder.itemWeight.setVisibility(View.VISIBLE);
        } else if (pickedItem.getStatus() == RealmPickedShoppingItem.Status.NOT_FOUND) {
            holder.itemExtraInfo.setVisibility(View.VISIBLE);
            holder.itemWeight.setVisibility(View.VISIBLE);
            holder.itemExtraInfo.setText(R.string.marked_as_not_found);
        } else if (pickedItem.getStatus() == RealmPickedShoppingItem.Status.SUBSTITUTED) {
            holder.itemExtraInfo.setVisibility(View.VISIBLE);
            // A substitute is titled with the picked name and gets a note naming the requested
            // item; its physical description is removed.
            holder.itemTitle.setText(pickedItem.getName());

            holder.itemWeight.setVisibility(View.GONE);
            holder.itemExtraInfo.setText(activity_.getString(R.string.replacement_for, requestedItem.getName()));
        }

        // A substitute uses only its own image URL. If it has none, the placeholder is shown
        // rather than the requested item's image.
        String imageUrl = null;
        if (pickedItem.getStatus() == RealmPickedShoppingItem.Status.SUBSTITUTED && pickedItem.getImageUrl() != null) {
            imageUrl = pickedItem.getImageUrl();
        } else if (pickedItem.getStatus() != RealmPickedShoppingItem.Status.SUBSTITUTED && requestedItem.getImageUrl() != null) {
            imageUrl = requestedItem.getImageUrl();
        }
        if (imageUrl != null) {
            Glide.with(activity_)
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_grocery_bag))
                    .into(holder.itemImage);
        } else {
            Glide.with(activity_).clear(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.ic_grocery_bag);
        }

        //also set header if this is the first one in the list, or if the previous was different.
        if (position == 0 || list_.get(position - 1).getStatus() != pickedItem.getStatus()) {
            // The header text is the status's display string resource.
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(pickedItem.getStatus().displayStringId());
        } else {
            holder.header.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list_ == null ? 0 : list_.size();
    }

    /**
     * Returns the picked item at a row position in the current, possibly re-sorted, order.
     */
    public RealmPickedShoppingItem getItemAtPosition(int position) {
        return list_.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        ImageView itemImage;
        TextView itemTitle;
        TextView itemWeight;
        TextView itemExtraInfo;
        /**
         * Public so that code outside the adapter can reach a row's foreground and background
         * layers.
         */
        public RelativeLayout main, viewForeground, viewBackground;

        ViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header_tv);
            itemImage = view.findViewById(R.id.shopping_item_iv);
            itemTitle = view.findViewById(R.id.shopping_item_title);
            itemWeight = view.findViewById(R.id.shopping_item_weight);

            viewForeground = view.findViewById(R.id.view_foreground);
            viewBackground = view.findViewById(R.id.view_background);

            itemExtraInfo = view.findViewById(R.id.shopping_item_extra_info);
        }
    }
}
