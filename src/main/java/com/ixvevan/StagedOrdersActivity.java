/*
 * Shows the staged orders from StagedOrdersModel, which this activity listens to. A load from the
 * API starts on every resume and on each pull-to-refresh; onModelChange stops the spinner, gives
 * the orders to the adapter and toggles the empty text, while onError stops the spinner and shows
 * the server message.
 */
package com.ixvevan;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.StagedOrderRecyclerAdapter;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.StagedOrdersModel;
import com.ixvevan.network.NetworkUtil;

/**
 * The staged orders waiting for their customers. A tap opens the age check or the order itself.
 */
public class StagedOrdersActivity extends AppCompatActivity implements APIModel.JyveModelListener
{
    private StagedOrdersModel model;
    private StagedOrderRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    private View emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staged_orders);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.staged_orders));
        toolbar.setNavigationOnClickListener(v -> finish());

        emptyText = findViewById(R.id.no_staged_orders_tv);
        swipeContainer = findViewById(R.id.staged_orders_swipe_container);
        // Pull-to-refresh runs the same load as onResume, and the model's callbacks end the
        // spinner.
        swipeContainer.setOnRefreshListener(() -> model.loadFromAPI(this));

        RecyclerView recyclerView = findViewById(R.id.staged_orders_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StagedOrderRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        model = new StagedOrdersModel(ApplicationClass.getDefaultRealm());
        // The listener is set here, before onResume starts the first load, so no result arrives
        // without a receiver.
        model.setListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A handed-off order drops out of the list on return.
        swipeContainer.setRefreshing(true);
        model.loadFromAPI(this);
    }

    @Override
    public void onModelChange()
    {
        swipeContainer.setRefreshing(false);
        adapter.setOrders(model.getOrders());
        adapter.notifyDataSetChanged();
        // Judged from the adapter after the new orders are set, so an empty result shows the "no
        // staged orders" text.
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(VolleyError error)
    {
        // Stopped on errors too, so a failed load does not leave the spinner running.
        swipeContainer.setRefreshing(false);
        NetworkUtil.showServerErrorMessage(this, error);
    }
}
