/*
 * onCreate looks up the requested item by the id extra, closes at once if none matches, and
 * pre-fills the code field and, except for substitutes, the name. save validates the three fields,
 * builds a RealmPickedShoppingItem from the requested item and the typed values, stores it in
 * Realm, queues the same object for sync through SyncManager, and returns RESULT_OK.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.Util;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItemAction;

import java.util.Date;

/**
 * Records a pick whose code could not be scanned: the shopper types the code, name and quantity.
 * The pick is saved and queued here, because ScanErrorActivity passes only a bare RESULT_OK up to
 * ItemDetailsActivity, which then closes without recording anything itself.
 */
public class ShoppingManualEntryActivity extends AppCompatActivity
{
    private RealmShoppingItem shoppingListItem_;
    private boolean substitute_;
    private EditText codeET;
    private EditText nameET;
    private EditText quantityET;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_manual_entry);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.manually_enter_item));
        toolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        // A missing id extra becomes 0; when no item matches, the screen finishes before any field
        // is set up.
        int shoppingItemID = intent.getIntExtra("com.ixvevan.shopping.item.id.key", 0);
        shoppingListItem_ = ApplicationClass.getDefaultRealm().where(RealmShoppingItem.class).equalTo("id", shoppingItemID).findFirst();
        substitute_ = intent.getBooleanExtra("substitute", false);
        if (shoppingListItem_ == null)
        {
            finish();
            return;
        }

        codeET = findViewById(R.id.manual_entry_code_et);
        nameET = findViewById(R.id.manual_entry_name_et);
        quantityET = findViewById(R.id.manual_entry_quantity_et);
        // Pre-fills the code from the failed scan; a missing extra leaves the field empty.
        codeET.setText(intent.getStringExtra("com.ixvevan.upc.code.key"));
        // A substitute is another product, so only the requested item's own name is filled in.
        if (!substitute_)
        {
            nameET.setText(shoppingListItem_.getName());
        }

        findViewById(R.id.manual_entry_save_tv).setOnClickListener(v -> save());
    }

    private void save()
    {
        String code = codeET.getText().toString().trim();
        String name = nameET.getText().toString().trim();
        double quantity;
        try
        {
            // Unparsable text becomes 0 and is rejected below, e.g. "abc" gives 0 and a toast,
            // while "1.5" passes.
            quantity = Double.parseDouble(quantityET.getText().toString());
        }
        catch (NumberFormatException e)
        {
            quantity = 0;
        }

        // All three fields are required, and negative quantities fail along with zero.
        if (code.isEmpty() || name.isEmpty() || quantity <= 0)
        {
            Toast.makeText(this, R.string.manual_entry_missing_fields, Toast.LENGTH_LONG).show();
            return;
        }

        // The pick takes its measurement from the requested item and records the code as type
        // "upc" whatever was typed.
        RealmPickedShoppingItem pickedItem = new RealmPickedShoppingItem(
                shoppingListItem_,
                new Date(),
                code,
                "upc",
                name,
                shoppingListItem_.getMeasurement(),
                quantity,
                substitute_,
                false,
                false);

        // Stored before it is queued, so the local lists show the pick even before the sync runs.
        ApplicationClass.getDefaultRealm().executeTransaction(r -> r.copyToRealmOrUpdate(pickedItem));
        SyncManager.getInstance().queueAction(new RealmShoppingItemAction(pickedItem), this);

        Util.hideKeyboard(this, quantityET);
        // RESULT_OK tells ScanErrorActivity the pick is already recorded.
        setResult(RESULT_OK);
        finish();
    }
}
