/*
 * Shows the user's certifications from a CertificationsModel built on the shared main-thread
 * Realm, in a list with pull-to-refresh. The model answers through the JyveModelListener
 * callbacks: onModelChange rebinds the adapter and the empty message, and onError stops the
 * spinner and shows the server error. Stored data appears at once because onCreate calls
 * onModelChange itself, and each onResume and each swipe starts an API load.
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
import com.ixvevan.adapters.CertificationRecyclerAdapter;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.CertificationsModel;
import com.ixvevan.network.NetworkUtil;

/**
 * Lists the user's certifications, stored ones first and then refreshed from the API. Opened from
 * the drawer, a deep link and certification notifications.
 */
public class CertificationsActivity extends AppCompatActivity implements APIModel.JyveModelListener {

    private CertificationsModel model;
    private CertificationRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    private View emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certifications);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.certifications_title));
        toolbar.setNavigationOnClickListener(v -> finish());

        emptyText = findViewById(R.id.no_certifications_tv);
        swipeContainer = findViewById(R.id.certifications_swipe_container);
        // The lambda reads model only when the user swipes, so it is safe that model is assigned
        // further down in onCreate.
        swipeContainer.setOnRefreshListener(() -> model.loadFromAPI(this));

        RecyclerView recyclerView = findViewById(R.id.certifications_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CertificationRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        model = new CertificationsModel(ApplicationClass.getDefaultRealm());
        model.setListener(this);
        // Called directly so stored certifications show before any network reply; the model and
        // its listener must be set up first.
        onModelChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fulfilments change while the user takes lessons, so the list is refreshed on each return.
        swipeContainer.setRefreshing(true);
        model.loadFromAPI(this);
    }

    @Override
    public void onModelChange() {
        swipeContainer.setRefreshing(false);
        adapter.setList(model.getData());
        adapter.notifyDataSetChanged();
        // Uses the adapter's count after setList, so this must follow the rebinding; an empty list
        // shows the message.
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(VolleyError error) {
        // Only the spinner is reset; the list keeps whatever it showed before the failed load.
        swipeContainer.setRefreshing(false);
        NetworkUtil.showServerErrorMessage(this, error);
    }
}
