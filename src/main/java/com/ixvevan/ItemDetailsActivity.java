/*
 * Shows one shopping item, loaded from the default Realm by the id in the launching intent, and
 * lets the user record it as found, not found or substituted. The found and substitute paths
 * either ask for a quantity at once or start ScanItemActivity for a result. onActivityResult then
 * routes the scan result to a quantity dialog or straight to addToCart. Each recorded outcome
 * builds a RealmPickedShoppingItem, saves it in a Realm transaction, queues a
 * RealmShoppingItemAction through SyncManager, sets RESULT_OK and finishes. shoppingListItem_ is
 * the state all handlers read, and onCreate finishes early when it cannot be found.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.Util.Util;
import com.ixvevan.gson.jds.ShoppingProduct;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItemAction;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemDetailsActivity extends AppCompatActivity {

    private Logger log = LoggerFactory.getLogger(ItemDetailsActivity.class);
    /**
     * Holds this activity so lambdas inside the quantity dialog can pass it to Toast.
     */
    Activity activity;

    /**
     * Used for both the scan launch and the substitute launch. onActivityResult acts only on
     * results carrying this code.
     */
    private static final int SCANNER_REQUEST_CODE = 1000;
    /**
     * Passed for weighed items scanned for this screen and for not-found records, where no
     * quantity is asked.
     */
    private static final double NO_QUANTITY = 0.0;

    TextView itemName;
    TextView itemWeight;
    TextView itemUPC;
    TextView itemLocation;
    TextView itemPrice;
    ImageView itemImage;
    LinearLayout outOufStockLL;
    TextView itemOutOfStock;
    FrameLayout outOfStockFL;

    LinearLayout itemSubstituteLL;
    TextView itemSubstituteTV;

    LinearLayout foundItemLL;
    TextView foundItemTV;

    LinearLayout itemNotFoundLL;
    TextView itemNotFoundTV;

    TextView customerRequestedWeight;

    TextView productIdentifierType;

    // Customer notes section
    TextView notesTV;
    LinearLayout notesLL;
    FrameLayout notesFL;

    /**
     * Set in onCreate. Once onCreate returns normally it is non-null, and every handler below
     * relies on that.
     */
    private RealmShoppingItem shoppingListItem_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemdetails);
        activity = this;
        Util.setupJyveNavbar(ItemDetailsActivity.this, (Toolbar) findViewById(R.id.toolbar), getResources().getString(R.string.item_details));

        // get our Item object
        Intent fromPreviousActivityIntent = getIntent();

        if (fromPreviousActivityIntent != null) {
            // A missing id extra defaults to 0. If no item has that id, findFirst returns null and
            // the check below finishes the screen.
            int id = fromPreviousActivityIntent.getIntExtra("com.ixvevan.shopping.item.id.key", 0);

            shoppingListItem_ = ApplicationClass.getDefaultRealm().where(RealmShoppingItem.class).equalTo("id", id).findFirst();
        }

        // Returning right after finish() keeps the view setup below from running with a null item.
        if (null == shoppingListItem_) {
            finish();
            return;
        } else {
            log.debug(shoppingListItem_.toString());
        }

        this.itemImage = findViewById(R.id.item_details_iv);
        this.itemName = findViewById(R.id.item_name);
        this.itemWeight = findViewById(R.id.item_weight);
        this.itemLocation = findViewById(R.id.item_location_tv);
        this.itemPrice = findViewById(R.id.item_price_tv);
        this.itemUPC = findViewById(R.id.item_upc_tv);
        this.itemOutOfStock = findViewById(R.id.item_out_of_stock_tv);
        this.outOfStockFL = findViewById(R.id.out_of_stock_fl);
        this.outOufStockLL = findViewById(R.id.out_of_stock_ll);
        this.foundItemLL = findViewById(R.id.found_item_ll);
        this.foundItemTV = findViewById(R.id.found_item_tv);
        this.notesFL = findViewById(R.id.notes_fl);
        this.notesLL = findViewById(R.id.notes_ll);
        this.notesTV = findViewById(R.id.notes_tv);
        this.itemSubstituteTV = findViewById(R.id.item_substitute_tv);
        this.itemSubstituteLL = findViewById(R.id.item_substitute_ll);
        this.itemNotFoundLL = findViewById(R.id.item_not_found_ll);
        this.itemNotFoundTV = findViewById(R.id.item_not_found_tv);
        this.productIdentifierType = findViewById(R.id.product_identifier_type_tv);

        // product section info
        this.itemName.setText(this.shoppingListItem_.getQuantityTitle());
        this.itemWeight.setText(this.shoppingListItem_.getPhysicalDescription());
        this.itemLocation.setText(this.shoppingListItem_.getLocationInStore());
        this.itemPrice.setText(buildPriceString());
        this.itemUPC.setText(this.shoppingListItem_.getProductIdentifier());
        // The small logo drawable is shown while Glide loads the item's image URL.
        Glide.with(this).load(this.shoppingListItem_.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.jyve_logo_small)).into(itemImage);

        // The text and its container row get the same handler, so a tap anywhere on the row starts
        // the same action.
        foundItemTV.setOnClickListener((l) -> scanItem(shoppingListItem_));
        foundItemLL.setOnClickListener((l) -> scanItem(shoppingListItem_));

        this.itemNotFoundLL.setOnClickListener((l) -> itemNotFound(shoppingListItem_));
        this.itemNotFoundTV.setOnClickListener((l) -> itemNotFound(shoppingListItem_));

        // The substitute row is wired and shown only when the item allows substitution. Otherwise
        // it is removed from the layout.
        if (shoppingListItem_.isAllowSubstitution()) {
            itemSubstituteTV.setOnClickListener((l) -> substituteItem(shoppingListItem_));
            itemSubstituteLL.setOnClickListener((l) -> substituteItem(shoppingListItem_));
            itemSubstituteLL.setVisibility(View.VISIBLE);
        } else
            itemSubstituteLL.setVisibility(View.GONE);

        // Writes the out-of-stock instructions into itemOutOfStock.
        configureSubstitution(shoppingListItem_.isAllowSubstitution(), shoppingListItem_, this.itemOutOfStock);
        configureNotes(shoppingListItem_, notesTV, notesFL, notesLL);
        configureProductIdentifier(shoppingListItem_);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code is ignored and the screen stays open.
        if (resultCode == RESULT_OK && requestCode == SCANNER_REQUEST_CODE) {
            // An OK result with no data closes the screen without recording anything.
            if (data == null) {
                finish();
                return;
            } else {
                // A returned product is recorded as a substitute for this item, once a quantity is
                // entered.
                ShoppingProduct product = data.getParcelableExtra("com.ixvevan.shopping.product.key");

                if (product != null)
                    askForQuantity(shoppingListItem_, (quantity) -> addSubtituteToCart(shoppingListItem_, product, quantity));
                else {
                    // Otherwise the result names the shopping item that was scanned, which need
                    // not be the one shown here.
                    int shopperId = data.getIntExtra("com.ixvevan.shopping.item.id.key", 0);
                    boolean forceMarkAsFound = data.getBooleanExtra("force_mark_as_found", false);

                    // For the shown item, weighed ones are recorded at once with NO_QUANTITY and
                    // the scanned code. Counted ones ask for a quantity first.
                    if (shopperId == this.shoppingListItem_.getId()) {
                        String upcCode = data.getStringExtra("com.ixvevan.upc.code.key");

                        if (this.shoppingListItem_.isMeasuredByWeight())
                            addToCart(this.shoppingListItem_, NO_QUANTITY, false, forceMarkAsFound, upcCode);
                        else
                            askForQuantity(shoppingListItem_, (qty) -> addToCart(shoppingListItem_, qty, false, forceMarkAsFound, upcCode));
                    } else {
                        // For a different item, the record is made only if Realm finds it. It uses
                        // the item's own product identifier, since the three-argument addToCart
                        // passes no scanned code. If it is not found, nothing happens.
                        RealmShoppingItem shopperFound = ApplicationClass.getDefaultRealm().where(RealmShoppingItem.class).equalTo("id", shopperId).findFirst();

                        if (shopperFound != null)
                            askForQuantity(shopperFound, (quantity) -> addToCart(shopperFound, quantity, forceMarkAsFound));
                    }
                }
            }
        }
    }

    /**
     * Builds the price description based on if it is measured by weight or each.
     */
    private String buildPriceString() {
        // The unit price is divided by 100 as a double, so a stored 349 becomes 3.49 rather than
        // 3. It is formatted by currency_float and followed by a space and either the
        // per-measurement text or the each text.
        String unitExtra = "";

        if (this.shoppingListItem_.isMeasuredByWeight()) {
            unitExtra = getString(R.string.per_unit, this.shoppingListItem_.getMeasurement());
        } else {
            unitExtra = getString(R.string.each);
        }

        return getString(R.string.currency_float, ((double)this.shoppingListItem_.getUnitPrice()) / 100) + " " + unitExtra;
    }

    private void configureProductIdentifier(RealmShoppingItem shoppingListItem) {
        productIdentifierType.setText(shoppingListItem.getProductIdentifierType());
    }

    private void configureSubstitution(boolean allowSubstitution, RealmShoppingItem shoppingListItem, TextView textView) {
        String substitutionInstructions = "";

        if (allowSubstitution) {
            substitutionInstructions = shoppingListItem.getSubstitutionInstructions();
        } else {
            substitutionInstructions = getResources().getString(R.string.do_not_substitute);
        }

        // The message is the heading, a newline, then the instructions. When substitution is not
        // allowed, the instructions are the do-not-substitute text.
        String substitutionMessage = String.format("%s\n%s", getResources().getString(R.string.if_out_of_stock), substitutionInstructions);
        SpannableString ss1 = new SpannableString(substitutionMessage);
        // The colour span starts at the heading's length, so the heading keeps the default colour
        // and the newline plus instructions are grey.
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.battleship_grey)),
                getResources().getString(R.string.if_out_of_stock).length(),
                ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss1);
    }

    private void configureNotes(RealmShoppingItem shoppingListItem, TextView textView, View... viewsToEnviableFor) {
        // The given views are shown only when the note is non-null and non-empty, and removed
        // otherwise.
        if (shoppingListItem != null)
            for (View view : viewsToEnviableFor)
                view.setVisibility(shoppingListItem.getNote() != null && shoppingListItem.getNote().length() > 0 ? View.VISIBLE : View.GONE);

        String notesMessage = String.format("%s\n%s", getResources().getString(R.string.customer_notes), shoppingListItem_.getNote());
        SpannableString ss1 = new SpannableString(notesMessage);
        // Same span layout as the substitution text: the heading keeps its colour and everything
        // after it is coloured.
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.watermelon)),
                getResources().getString(R.string.customer_notes).length(),
                ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss1);
    }

    /**
     * Records the item as not found at once, with no confirmation, and closes the screen.
     */
    private void itemNotFound(RealmShoppingItem shoppingListItem) {
        addNotFoundToCart(shoppingListItem);
    }

    private void substituteItem(RealmShoppingItem shoppingListItem) {
        // The substitute flag goes to the scanner. Its result comes back under
        // SCANNER_REQUEST_CODE and is handled in onActivityResult.
        Intent intent = new Intent(this, ScanItemActivity.class);
        intent.putExtra("com.ixvevan.shopping.item.id.key", shoppingListItem.getId());
        intent.putExtra("substitute", true);
        startActivityForResult(intent, SCANNER_REQUEST_CODE);
    }

    /**
     * Picks the weight or count dialog layout. Both must contain weight_count_value and
     * customer_requested_tv. callback runs only when checkQuantityInput accepts the entry.
     */
    private void askForQuantity(RealmShoppingItem shoppingListItem, QuantityCallback callback) {
        boolean measuredByWeight = shoppingListItem.isMeasuredByWeight();
        View inflatedView = getLayoutInflater().inflate(measuredByWeight ? R.layout.jds_dialog_weight : R.layout.jds_dialog_count, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.JyveMaterialDialogTheme);
        EditText weightCountValue = inflatedView.findViewById(R.id.weight_count_value);

        builder.setView(inflatedView);

        // Cancel closes the dialog without recording anything, and the screen stays open.
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
        });

        // add an addToCart on click event for the next button
        Spannable liveLabelText = new SpannableString(getResources().getString(R.string.add_to_cart));
        liveLabelText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mint)), 0, liveLabelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dialog closes after the positive button is handled, so invalid input opens a fresh
        // dialog and shows the error toast.
        builder.setPositiveButton(liveLabelText, (dialog, which) -> {
            if (!checkQuantityInput(dialog, weightCountValue.getText().toString(), callback)) {
                // If number format exception, re-trigger the dialog sequence for the user.
                askForQuantity(shoppingListItem, callback);
                // Show a message that a count or weight value is required
                Toast.makeText(activity, getResources().getString(R.string.ask_for_quantity_error), Toast.LENGTH_LONG).show();
            }
        });

        // create and show the alert dialog
        AlertDialog dialog = builder.show();

        // Done, Search or an Enter key-down submit the entry. Keyboard actions do not close the
        // dialog, so an invalid entry dismisses it before reopening. Returning false leaves the
        // event to default handling.
        weightCountValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (!checkQuantityInput(dialog, weightCountValue.getText().toString(), callback)) {
                    dialog.dismiss();
                    // If number format exception, re-trigger the dialog sequence for the user.
                    askForQuantity(shoppingListItem, callback);
                    // Show a message that a count or weight value is required
                    Toast.makeText(activity, getResources().getString(R.string.ask_for_quantity_error), Toast.LENGTH_LONG).show();
                }
            }
            return false;
        });

        customerRequestedWeight = inflatedView.findViewById(R.id.customer_requested_tv);
        // Weighed items show the quantity as a double, such as 1.5. Counted items cast it to int,
        // so 2.0 shows as 2.
        customerRequestedWeight.setText(measuredByWeight ?
                String.format("%s %s", getResources().getString(R.string.the_customer_requested), shoppingListItem.getQuantity()) :
                String.format("%s %d", getResources().getString(R.string.the_customer_requested), (int) shoppingListItem.getQuantity()));

        Handler handler = new Handler();
        // Runs 100 ms later on the current thread, after the dialog has been shown.
        handler.postDelayed(() -> Util.openKeyboard(ItemDetailsActivity.this, weightCountValue), 100);
    }

    /**
     * Double.valueOf parses the text. Empty or non-numeric text throws NumberFormatException and
     * gives false, and so does a value of zero. For "2", the dialog is dismissed, the callback
     * gets 2.0, the keyboard is hidden, and the method returns true.
     */
    private boolean checkQuantityInput(DialogInterface dialog, String quantityValue, QuantityCallback callback) {
        try {
            double qty = Double.valueOf(quantityValue);

            if (qty == 0.0)
                return false;

            if (dialog != null)
                dialog.dismiss();

            callback.run(qty);
            Util.hideKeyboard(getApplicationContext(), null);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void scanItem(RealmShoppingItem shoppingListItem) {
        // A counted item with no product identifier cannot be scanned, so the quantity is asked
        // directly. Weighed items and items with an identifier go to the scanner.
        if (!shoppingListItem.isMeasuredByWeight() && (shoppingListItem.getProductIdentifier() == null || shoppingListItem.getProductIdentifier().length() <= 0))
            askForQuantity(shoppingListItem, (quantity) -> addToCart(shoppingListItem, quantity, false));
        else {
            Intent intent = new Intent(this, ScanItemActivity.class);
            intent.putExtra("com.ixvevan.shopping.item.id.key", shoppingListItem.getId());
            startActivityForResult(intent, SCANNER_REQUEST_CODE);
        }
    }

    /**
     * Upserts the record in a synchronous transaction on the default Realm, then queues a sync
     * action for it. The local save comes before the queueing.
     */
    private void savePickedItem( RealmPickedShoppingItem model ) {
        ApplicationClass.getDefaultRealm().executeTransaction( ( r ) -> {
            r.copyToRealmOrUpdate( model );
        });

        RealmShoppingItemAction action = new RealmShoppingItemAction( model );
        SyncManager.getInstance().queueAction( action, this );
    }

    private void addToCart(RealmShoppingItem shoppingListItem, double quantity, boolean forceMarkAsFound) {
        // Records a found item with no scanned code, so the item's own product identifier is used.
        addToCart(shoppingListItem, quantity, false, forceMarkAsFound, null);
    }

    private void addNotFoundToCart(RealmShoppingItem shoppingListItem) {
        addToCart(shoppingListItem, NO_QUANTITY, true, false, null);
    }

    private void addToCart(RealmShoppingItem shoppingListItem, double quantity, boolean notFound, boolean forceMarkAsFound, String upcCode) {

        // A scanned code overrides the item's identifier, and the identifier type is fixed to
        // "upc". The eighth argument is false here and true only in addSubtituteToCart.
        RealmPickedShoppingItem pickedItem = new RealmPickedShoppingItem(
                shoppingListItem,
                new Date(),
                upcCode != null ? upcCode : shoppingListItem.getProductIdentifier(),
                "upc",
                shoppingListItem.getName(),
                shoppingListItem.getMeasurement(),
                quantity,
                false,
                notFound,
                forceMarkAsFound);

        savePickedItem( pickedItem );

        // RESULT_OK tells the caller that a pick was recorded before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    private void addSubtituteToCart(RealmShoppingItem shoppingListItem, ShoppingProduct product, double quantity) {
        // Identifier, type and name come from the scanned product, while the measurement comes
        // from the original item. The last two flags are false.
        RealmPickedShoppingItem pickedItem = new RealmPickedShoppingItem(
                shoppingListItem,
                new Date(),
                product.getPrimaryIdentifier(),
                product.getPrimaryIdentifierType(),
                product.getName(),
                shoppingListItem.getMeasurement(),
                quantity,
                true,
                false,
                false );

        // The product's image URL replaces the record's image before it is saved.
        pickedItem.setImageUrl( product.getImageUrl() );
        savePickedItem( pickedItem );

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Receives a parsed quantity that checkQuantityInput has already checked is non-zero.
     */
    private interface QuantityCallback {
        void run( double quantity );
    }
}
