/*
 * Lets the user scan the barcode of one requested shopping item and returns the outcome to the
 * caller. `onCreate` loads the item by id, hands it and its picking session's requested items to
 * the barcode scanner fragment, and registers itself as the fragment's listener. Each listener
 * callback either finishes with a result or opens `ScanErrorActivity` for an error code. In
 * substitute mode the callbacks are routed differently and may run a product search by UPC.
 * Results from the error screen come back through `onActivityResult` and are passed on, so this
 * screen finishes whenever that screen succeeds.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevan.Util.Util;
import com.ixvevan.fragments.ShoppingBarcodeScanner;
import com.ixvevan.gson.jds.ShoppingProduct;
import com.ixvevan.network.endpoints.ShoppingProductSearchApiEndpoint;
import com.ixvevan.realmmodels.RealmPickingSession;
import com.ixvevan.realmmodels.RealmShoppingItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanItemActivity extends AppCompatActivity implements ShoppingBarcodeScanner.ShoppingBarcodeScannerListener
{
    private Logger log = LoggerFactory.getLogger(ScanItemActivity.class);
    private RealmShoppingItem shoppingListItem_;
    private RealmPickingSession pickingSession;
    /**
     * When true, the scanner outcomes are handled as a search for a replacement product rather
     * than a check against the requested item. Each listener method branches on it.
     */
    private boolean substitute_ = false;

    // region UI Elements

    private ImageView scanItemIV_;
    private TextView scanItemTV_;
    private TextView scanItemWeightTV_;
    private TextView unableToScanTV_;
    private ShoppingBarcodeScanner shoppingBarcodeScanner_;
    private View progressSpinner;

    // endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);

        // A successful result from `ScanErrorActivity` always closes this screen too. Any other
        // result code keeps it open for another scan.
        if (resultCode == RESULT_OK)
        {
            // Data is present when the error screen forced the item as found. Only the item id and
            // the force flag are repackaged into this screen's result.
            if (result != null) {
                int shoppingItemID = result.getIntExtra("com.ixvevan.shopping.item.id.key", 0);
                boolean forceMarkAsFoundKey = result.getBooleanExtra(ScanErrorActivity.FORCE_MARK_AS_FOUND_KEY, false);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("com.ixvevan.shopping.item.id.key", shoppingItemID);
                resultIntent.putExtra(ScanErrorActivity.FORCE_MARK_AS_FOUND_KEY, forceMarkAsFoundKey);
                setResult(RESULT_OK, resultIntent);
                finish();
                return;
            }

            // No data comes back when the error screen relayed a manual entry success, so only
            // `RESULT_OK` is passed on.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanitem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this,toolbar, getResources().getString(R.string.scan_item));
        toolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        if (intent != null)
        {
            int shoppingItemID = intent.getIntExtra("com.ixvevan.shopping.item.id.key", 0);
            // An id missing from the intent reads as 0. If no item has that id,
            // `shoppingListItem_` stays null and the screen closes below.
            shoppingListItem_ = ApplicationClass.getDefaultRealm().where(RealmShoppingItem.class).equalTo("id", shoppingItemID).findFirst();
            substitute_ = intent.getBooleanExtra("substitute", false);
            if (shoppingListItem_ != null)
            {
                pickingSession = shoppingListItem_.getPickingSession();
            }
        }

        if (shoppingListItem_ == null)
        {
            // Returning here is needed because every step after this reads `shoppingListItem_`
            // without a null check.
            finish();
            return;
        }
        else
        {
            log.debug(shoppingListItem_.toString());
        }

        scanItemIV_ = (ImageView)findViewById(R.id.scan_item_iv);
        scanItemTV_ = (TextView)findViewById(R.id.scan_item_tv);
        scanItemWeightTV_ = (TextView)findViewById(R.id.scan_item_weight_tv);
        unableToScanTV_ = (TextView)findViewById(R.id.unable_to_scan_tv);
        progressSpinner = findViewById(R.id.progress_spinner);

        shoppingBarcodeScanner_ = (ShoppingBarcodeScanner)getSupportFragmentManager().findFragmentById(R.id.shopping_scanner);

        // The listener and the target item are set before the scanner reports any scan. The
        // requested items of the session are passed along with them, and are taken from the item's
        // picking session.
        shoppingBarcodeScanner_.setListener(this);
        shoppingBarcodeScanner_.setShoppingListItem(shoppingListItem_);
        shoppingBarcodeScanner_.setShoppingList(pickingSession.getRequestedItems());

        // The image is loaded only for a non-empty URL. While it loads, Glide shows the small logo
        // placeholder, centre-cropped.
        if (shoppingListItem_.getImageUrl() != null && shoppingListItem_.getImageUrl().length() > 0)
        {
            Glide.with(this)
                .load(shoppingListItem_.getImageUrl())
                .apply((new RequestOptions()).placeholder(R.drawable.jyve_logo_small).centerCrop())
                .into(scanItemIV_);
        }

        scanItemTV_.setText(shoppingListItem_.getName());
        scanItemWeightTV_.setText(shoppingListItem_.getPhysicalDescription());

        // Opens the error screen in `UNABLE_TO_SCAN` state with no UPC, since nothing was scanned.
        // Request code 1000 brings its result back to `onActivityResult`.
        unableToScanTV_.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), ScanErrorActivity.class);
            intent1.putExtra("errorState", ScanErrorActivity.UNABLE_TO_SCAN);
            intent1.putExtra("com.ixvevan.shopping.item.id.key", shoppingListItem_.getId());
            intent1.putExtra("substitute", substitute_);
            startActivityForResult(intent1, 1000);
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    // region ShoppingBarcodeScannerListener overrides

    private void returnScannedItem(RealmShoppingItem scannedShoppingListItem, String upcCode) {
        Intent intent = new Intent();
        intent.putExtra("com.ixvevan.shopping.item.id.key", scannedShoppingListItem.getId());
        intent.putExtra("com.ixvevan.upc.code.key", upcCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanned(String upcCode, RealmShoppingItem scannedShoppingListItem)
    {
        log.debug("OnScanned: " + upcCode);

        // In substitute mode this outcome does not return the item. It opens the not-recognized
        // screen with substitute=true, so manual entry can record a replacement with this UPC.
        if (substitute_) {
            proceedToScanErrorActivity(upcCode, shoppingListItem_, ScanErrorActivity.ITEM_NOT_RECOGNIZED, true);
        } else {
            returnScannedItem(scannedShoppingListItem, upcCode);
        }
    }

    @Override
    public void onUnableToScan(String upcCode, RealmShoppingItem scannedShoppingListItem)
    {
        // Only shows a toast. The screen stays open so the user can scan again.
        String unableToScanError = getResources().getString(R.string.unable_to_scan_error);
        Toast.makeText(this, unableToScanError, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWrongItem(String upcCode, RealmShoppingItem scannedShoppingListItem)
    {
        // In substitute mode a wrong-item scan is itself returned, with no UPC code, as the
        // replacement.
        if (substitute_) {
            returnScannedItem(scannedShoppingListItem, null);
        } else {
            proceedToScanErrorActivity(upcCode, shoppingListItem_, ScanErrorActivity.WRONG_ITEM, false);
        }
    }

    @Override
    public void onItemNotRecognized(String upcCode, RealmShoppingItem scannedShoppingListItem)
    {
        // In substitute mode an unknown barcode triggers a product search by that UPC.
        if (substitute_) {
            doProductSearch(upcCode);
        } else {
            proceedToScanErrorActivity(upcCode, shoppingListItem_, ScanErrorActivity.WRONG_ITEM, false);
        }
    }

    /**
     * Starts the error screen with request code 1000. The item passed in supplies the id, and the
     * UPC and substitute flag are forwarded so the manual entry route can use them.
     */
    private void proceedToScanErrorActivity(String upcCode, RealmShoppingItem shoppingListItem, int errorState, boolean substitute) {
        Intent intent1 = new Intent(getApplicationContext(), ScanErrorActivity.class);
        intent1.putExtra("errorState", errorState);
        intent1.putExtra("com.ixvevan.shopping.item.id.key", shoppingListItem.getId());
        intent1.putExtra("com.ixvevan.upc.code.key", upcCode);
        intent1.putExtra("substitute", substitute);
        startActivityForResult(intent1, 1000);
    }

    /**
     * The spinner is shown while the request runs and hidden when the callback arrives, whatever
     * its outcome.
     */
    private void doProductSearch(String upcCode) {
        progressSpinner.setVisibility(View.VISIBLE);

        new ShoppingProductSearchApiEndpoint(upcCode, true).perform(ScanItemActivity.this, (productResponse, error) -> {
            progressSpinner.setVisibility(View.GONE);

            // Only the first search result is used. An error, a null response, null results or an
            // empty list all fall back to the not-recognized screen with substitute=true.
            if (error == null && productResponse != null && productResponse.getResults() != null && productResponse.getResults().size() != 0) {
                returnSubstituteProduct(productResponse.getResults().get(0));
            } else {
                proceedToScanErrorActivity(upcCode, shoppingListItem_, ScanErrorActivity.ITEM_NOT_RECOGNIZED, true);
            }
        });
    }

    /**
     * Returns the found product under its own key instead of an item id. The caller has to check
     * which key is present.
     */
    private void returnSubstituteProduct(ShoppingProduct substituteProduct) {
        Intent intent = new Intent();
        intent.putExtra("com.ixvevan.shopping.product.key", substituteProduct);
        setResult(RESULT_OK, intent);
        finish();
    }

    // endregion
}
