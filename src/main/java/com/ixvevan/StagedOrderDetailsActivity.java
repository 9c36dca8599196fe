package com.ixvevan;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.Util.Util;
import com.ixvevan.adapters.ShoppingListDoneAdapter;
import com.ixvevan.helpers.LicenseData;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.CompleteShoppingOrderApiEndpoint;
import com.ixvevan.realmmodels.RealmShoppingOrder;
import com.ixvevan.views.ShoppingCustomerInfoView;

import io.realm.Realm;

/**
 * A staged order ready to hand to its customer: who it is for and what was picked. Completing it
 * sends the age check's licence data, if any, and returns RESULT_OK.
 */
public class StagedOrderDetailsActivity extends AppCompatActivity
{
    private RealmShoppingOrder order;
    private LicenseData licenseData;
    private View progressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staged_order_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.staged_order));
        toolbar.setNavigationOnClickListener(v -> finish());

        Realm realm = ApplicationClass.getDefaultRealm();
        order = realm.where(RealmShoppingOrder.class).equalTo("id", getIntent().getIntExtra("com.ixvevan.shopping.order.id.key", 0)).findFirst();
        // Null unless the customer's ID was scanned during the age check.
        licenseData = getIntent().getParcelableExtra("com.ixvevan.license.data.key");
        if (order == null)
        {
            finish();
            return;
        }

        ((ShoppingCustomerInfoView) findViewById(R.id.customer_info_view)).setOrder(order);

        // The done adapter sorts its list in place, so it gets a detached copy.
        ShoppingListDoneAdapter adapter = new ShoppingListDoneAdapter(this);
        adapter.setList(realm.copyFromRealm(order.getPickedItems()));
        adapter.notifyData();
        RecyclerView recyclerView = findViewById(R.id.picked_items_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        progressSpinner = findViewById(R.id.progress_spinner);
        findViewById(R.id.complete_order_tv).setOnClickListener(v -> completeOrder());
    }

    private void completeOrder()
    {
        progressSpinner.setVisibility(View.VISIBLE);
        new CompleteShoppingOrderApiEndpoint(order.getId(), licenseData).perform(this, (response, error) -> {
            progressSpinner.setVisibility(View.GONE);
            // An order someone already handed off counts as done.
            if (error != null && !NetworkUtil.ORDER_ALREADY_COMPLETED_ERROR_CODE.equals(NetworkUtil.getErrorCode(error)))
            {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }

            Toast.makeText(this, R.string.order_completed, Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        });
    }
}
