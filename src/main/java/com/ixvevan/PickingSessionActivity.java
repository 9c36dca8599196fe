/*
 * Switches between an offer panel and a session panel depending on whether Realm holds a
 * RealmPickingSession, and load rebuilds this on every resume. With a session it creates a
 * PickingSessionModel and fills the to-do and done adapters from it; without one it asks the
 * server for an offer, and accepting stores the returned session and runs load again. Completion
 * pushes a badge scanner fragment onto the back stack; both scanner callbacks pop it, and a
 * successful completion deletes all stored sessions and closes the screen.
 */
package com.ixvevan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.Util.Util;
import com.ixvevan.adapters.ShoppingListAdapter;
import com.ixvevan.adapters.ShoppingListDoneAdapter;
import com.ixvevan.fragments.ShoppingBadgeScanner;
import com.ixvevan.helpers.RecyclerItemTouchHelper;
import com.ixvevan.models.PickingSessionModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.AcceptOfferApiEndpoint;
import com.ixvevan.network.endpoints.CheckForOfferApiEndpoint;
import com.ixvevan.network.endpoints.CompletePickingSessionApiEndpoint;
import com.ixvevan.realmmodels.RealmPickingSession;
import com.ixvevan.realmmodels.RealmShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingOrder;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

/**
 * A shopper's picking session. Without one it checks for a shopping offer and accepts it; with one
 * it lists the items still to pick (each opens ItemDetailsActivity) and those picked, and completes
 * the session with the auditor's scanned badge.
 */
public class PickingSessionActivity extends AppCompatActivity implements ShoppingBadgeScanner.ShoppingBadgeScannerListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener
{
    private Realm realm;
    /**
     * Set only when a session exists; showItems, onSwiped and textCustomer act from the session
     * panel, which is visible only then.
     */
    private PickingSessionModel model;
    private ShoppingListAdapter toDoAdapter;
    private ShoppingListDoneAdapter doneAdapter;
    private View offerLL;
    private View sessionLL;
    private View progressSpinner;
    private TextView offerTV;
    private TextView acceptOfferTV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picking_session);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.picking_session));
        toolbar.setNavigationOnClickListener(v -> finish());

        realm = ApplicationClass.getDefaultRealm();
        offerLL = findViewById(R.id.offer_ll);
        sessionLL = findViewById(R.id.session_ll);
        progressSpinner = findViewById(R.id.progress_spinner);
        offerTV = findViewById(R.id.offer_tv);
        acceptOfferTV = findViewById(R.id.accept_offer_tv);
        // The accept button is hidden until the offer check succeeds, so it can only accept an
        // offer that was just shown.
        acceptOfferTV.setOnClickListener(v -> acceptOffer());

        toDoAdapter = new ShoppingListAdapter(this);
        RecyclerView toDoRecycler = findViewById(R.id.to_do_recycler);
        toDoRecycler.setLayoutManager(new LinearLayoutManager(this));
        toDoRecycler.setAdapter(toDoAdapter);

        doneAdapter = new ShoppingListDoneAdapter(this);
        RecyclerView doneRecycler = findViewById(R.id.done_recycler);
        doneRecycler.setLayoutManager(new LinearLayoutManager(this));
        doneRecycler.setAdapter(doneAdapter);
        // Swiping a picked item away puts it back on the to-do list.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(doneRecycler);

        findViewById(R.id.text_customer_tv).setOnClickListener(v -> textCustomer());
        findViewById(R.id.complete_session_tv).setOnClickListener(v -> scanAuditorBadge());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // ItemDetailsActivity saves its pick before it finishes, so the lists are re-read here.
        load();
    }

    private void load()
    {
        // Only the first stored session is used; the two panels below are mutually exclusive.
        RealmPickingSession session = realm.where(RealmPickingSession.class).findFirst();
        offerLL.setVisibility(session == null ? View.VISIBLE : View.GONE);
        sessionLL.setVisibility(session == null ? View.GONE : View.VISIBLE);
        if (session != null)
        {
            model = new PickingSessionModel(realm, session.getId());
            showItems();
            return;
        }

        // Reset before each check so an earlier offer's text and button are not left showing while
        // the new request runs.
        acceptOfferTV.setVisibility(View.GONE);
        offerTV.setText(R.string.checking_for_offer);
        new CheckForOfferApiEndpoint().perform(this, (offer, error) -> {
            if (error != null)
            {
                offerTV.setText(R.string.no_shopping_offer);
                // A 404 only means there is no offer right now.
                if (error.networkResponse == null || error.networkResponse.statusCode != NetworkUtil.NOT_FOUND_HTTP_CODE)
                    NetworkUtil.showServerErrorMessage(this, error);
                return;
            }
            // The offer's order_count and item_count fill the offer text, e.g. 2 and 15 give the
            // shopping_offer string with those numbers.
            offerTV.setText(getString(R.string.shopping_offer, offer.get("order_count").getAsInt(), offer.get("item_count").getAsInt()));
            acceptOfferTV.setVisibility(View.VISIBLE);
        });
    }

    private void acceptOffer()
    {
        progressSpinner.setVisibility(View.VISIBLE);
        new AcceptOfferApiEndpoint().perform(this, (session, error) -> {
            // The spinner is hidden on success and failure alike.
            progressSpinner.setVisibility(View.GONE);
            if (error != null)
            {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }
            // copyToRealmOrUpdate replaces a stored session with the same primary key, and the
            // following load finds it and switches to the session panel.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new RealmPickingSession(session)));
            load();
        });
    }

    private void showItems()
    {
        List<RealmShoppingItem> toDoItems = model.getToDoItems();
        // The adapter heads each run of one location, so each location's items must be together.
        Collections.sort(toDoItems, (a, b) -> a.getLocationGrouping().compareTo(b.getLocationGrouping()));
        toDoAdapter.setList(toDoItems);
        toDoAdapter.notifyData();
        doneAdapter.setList(model.getDoneItems());
        doneAdapter.notifyData();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position)
    {
        // The position refers to the done list, and the picked item is removed by its requested
        // item id; showItems then rebuilds both lists so the item reappears under to-do.
        model.removePickedItem(doneAdapter.getItemAtPosition(position).getRequestedItemId());
        showItems();
    }

    private void textCustomer()
    {
        // Texts only the customer of the session's first order.
        RealmShoppingOrder order = realm.where(RealmPickingSession.class).findFirst().getOrders().first();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + order.getCustomerPhoneNumber()));
        // The sms_body extra pre-fills the message with the model's default text.
        intent.putExtra("sms_body", model.getDefaultSmsBody(this));
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException ignored)
        {
        }
    }

    private void scanAuditorBadge()
    {
        ShoppingBadgeScanner scanner = new ShoppingBadgeScanner();
        scanner.setListener(this);
        // Added to the back stack so Back removes the scanner; onScanned and onUnableToScan pop it
        // as well.
        getSupportFragmentManager().beginTransaction().add(R.id.badge_scanner_container, scanner).addToBackStack(null).commit();
    }

    @Override
    public void onScanned(String upc)
    {
        // The scanner is removed before the request; the scanned code is the auditor badge sent to
        // complete the session.
        getSupportFragmentManager().popBackStack();
        progressSpinner.setVisibility(View.VISIBLE);
        new CompletePickingSessionApiEndpoint(upc).perform(this, (order, error) -> {
            progressSpinner.setVisibility(View.GONE);
            if (error != null)
            {
                NetworkUtil.showServerErrorMessage(this, error);
                return;
            }
            // The server has staged the session's orders; the session is over here.
            realm.executeTransaction(r -> r.where(RealmPickingSession.class).findAll().deleteAllFromRealm());
            // With every session deleted, the next opening of this screen shows the offer panel.
            Toast.makeText(this, R.string.picking_session_completed, Toast.LENGTH_LONG).show();
            finish();
        });
    }

    @Override
    public void onUnableToScan()
    {
        // The session stays open, so the shopper can try scanning again.
        getSupportFragmentManager().popBackStack();
        Toast.makeText(this, R.string.unable_to_scan_error, Toast.LENGTH_LONG).show();
    }
}
