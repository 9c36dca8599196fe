/*
 * Lists staged shopping orders, each rendered by a ShoppingCustomerInfoView, and opens the next
 * screen when a row is tapped. setOrders only stores the list, so the caller must notify the
 * adapter afterwards. A tap sends orders that need age verification to
 * ShoppingAgeVerificationActivity and all other orders straight to StagedOrderDetailsActivity.
 */
package com.ixvevan.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.ShoppingAgeVerificationActivity;
import com.ixvevan.StagedOrderDetailsActivity;
import com.ixvevan.realmmodels.RealmShoppingOrder;
import com.ixvevan.views.ShoppingCustomerInfoView;

import java.util.List;

public class StagedOrderRecyclerAdapter extends RecyclerView.Adapter<StagedOrderRecyclerAdapter.ViewHolder> {

    private List<RealmShoppingOrder> orders;
    private Context context;

    public StagedOrderRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOrders(List<RealmShoppingOrder> orders) {
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.staged_order_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RealmShoppingOrder order = orders.get(position);
        holder.customerInfoView.setOrder(order);

        // The listener captures the order bound now, replacing the one from the holder's previous
        // row. Both destinations receive the order id under the same extra key, so each must read
        // that key.
        holder.root.setOnClickListener(v -> {
            Intent intent;
            if (order.isAgeVerificationRequired()) {
                intent = new Intent(context, ShoppingAgeVerificationActivity.class);
            } else {
                intent = new Intent(context, StagedOrderDetailsActivity.class);
            }
            intent.putExtra("com.ixvevan.shopping.order.id.key", order.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return orders == null ? 0 : orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        ShoppingCustomerInfoView customerInfoView;

        ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            customerInfoView = view.findViewById(R.id.customer_info_view);
        }
    }
}
