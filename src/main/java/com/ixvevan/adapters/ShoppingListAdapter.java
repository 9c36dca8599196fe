/*
 * Shows shopping items grouped under location headers and opens an item's details when its row is
 * tapped. The caller sets the list with setList and then calls notifyData to redraw. Each bound
 * row shows the quantity title, the physical description and an image. A header appears wherever
 * the location grouping changes from the previous row, so the list is expected to arrive ordered
 * by grouping.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevan.ItemDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmShoppingItem;

import java.text.SimpleDateFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.ViewHolder> {
    /**
     * Request code passed to startActivityForResult, so the hosting activity can recognise the
     * result coming back from the details screen.
     */
    public static final int REQUEST_CODE = 1000;

    private final String TAG = ShoppingListAdapter.class.getSimpleName();

    private List<RealmShoppingItem> list_;
    private Logger log = LoggerFactory.getLogger(ShoppingListAdapter.class);
    private Activity activity_;
    private final float CARD_FLOAT_AMOUNT = 5;

    public ShoppingListAdapter(Activity activity) {
        activity_ = activity;
    }

    public void setList(List<RealmShoppingItem> list) {
        list_ = list;
    }

    public void notifyData() {
        notifyDataSetChanged();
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
        RealmShoppingItem shoppingItem = list_.get(position);

        // The item id travels as an extra under this key, so ItemDetailsActivity must read the
        // same key. Starting it from the activity returns its result to that activity.
        holder.main.setOnClickListener(v -> {
            Intent i = new Intent(activity_, ItemDetailsActivity.class);
            i.putExtra("com.ixvevan.shopping.item.id.key", shoppingItem.getId());
            activity_.startActivityForResult(i, REQUEST_CODE);
        });

        holder.itemTitle.setText(shoppingItem.getQuantityTitle());
        holder.itemWeight.setText(shoppingItem.getPhysicalDescription());

        // Both null and empty URLs fall back to the grocery bag icon.
        if (shoppingItem.getImageUrl() != null && shoppingItem.getImageUrl().length() > 0) {
            Glide.with(activity_)
                    .load(shoppingItem.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_grocery_bag))
                    .into(holder.itemImage);
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier row's
            // image cannot arrive after the icon is set.
            Glide.with(activity_).clear(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.ic_grocery_bag);
        }

        //also set header if this is the first one in the list, or if the previous was different.
        if (position == 0 || !list_.get(position - 1).getLocationGrouping().equals(shoppingItem.getLocationGrouping())) {
            // Example: groupings Produce, Produce, Dairy give headers on rows 0 and 2 only.
            // Setting GONE on the other rows removes a header left over from recycling.
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(shoppingItem.getLocationGrouping());
        } else {
            holder.header.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return list_ == null ? 0 : list_.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView header;

        ImageView itemImage;
        TextView itemTitle;
        TextView itemWeight;
        RelativeLayout main;

        ViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header_tv);

            itemImage = view.findViewById(R.id.shopping_item_iv);
            itemTitle = view.findViewById(R.id.shopping_item_title);
            itemWeight = view.findViewById(R.id.shopping_item_weight);
            main = view.findViewById(R.id.shopping_item_main);
        }
    }
}
