/*
 * Shows why a scan of a shopping item failed and offers a way forward. It loads the item from
 * Realm by the id in the launching intent, then `setErrorState` fills the views for one of three
 * error codes. For the first two codes the user can force the item to be marked as found, which
 * returns the item id and a flag to the caller. For the third code the user can open manual entry
 * instead. Tapping try again closes the screen, and a successful manual entry result is passed
 * straight back to the caller.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevan.Util.Util;
import com.ixvevan.realmmodels.RealmShoppingItem;

import io.realm.Realm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanErrorActivity extends AppCompatActivity
{
    private Logger log = LoggerFactory.getLogger(ScanErrorActivity.class);
    /**
     * These error codes arrive in the "errorState" extra. `setErrorState` switches on them, and
     * `onCreate` picks the toolbar title by the same numbers.
     */
    public static final int UNABLE_TO_SCAN = 0;
    public static final int WRONG_ITEM = 1;
    public static final int ITEM_NOT_RECOGNIZED = 2;
    private ImageView itemImage_;
    private TextView itemName_;
    private TextView itemWeight_;
    private TextView doNotRecognizeTV_;
    private TextView enterTheItemManuallyTV_;
    private TextView tryAgainTV_;
    private FrameLayout tryAgainFL_;

    /**
     * -1 means no error code was supplied. In that case `onCreate` sets neither the item views nor
     * a toolbar title.
     */
    private int     errorStatus_ = -1;
    private RealmShoppingItem shoppingListItem_;
    /**
     * Result extra that is set to true when the user chose to mark the item as found without a
     * matching scan. `ScanItemActivity` copies it into its own result.
     */
    public static final String FORCE_MARK_AS_FOUND_KEY = "force_mark_as_found";
    private TextView toDoItem_;
    private RelativeLayout toDoItemRL_;
    /**
     * The UPC code and the substitute flag are only read from the launching intent here. They are
     * forwarded unchanged to manual entry.
     */
    private String upcCode_;
    private boolean substitute_;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanerror);
        Intent intent = getIntent();
        if (intent != null) {
            Realm defaultRealm = ApplicationClass.getDefaultRealm();
            // A missing id extra reads as 0. If no item has the id, `findFirst` yields null and
            // the item-specific layout below is skipped.
            int shoppingItemID = intent.getIntExtra("com.ixvevan.shopping.item.id.key", 0);
            shoppingListItem_ = defaultRealm.where(RealmShoppingItem.class).equalTo("id", shoppingItemID).findFirst();

            errorStatus_ = intent.getIntExtra("errorState", -1);
            substitute_ = intent.getBooleanExtra("substitute", false);
            upcCode_ = intent.getStringExtra("com.ixvevan.upc.code.key");
        }

        doNotRecognizeTV_ = (TextView)findViewById(R.id.we_dont_recognize_tv);
        enterTheItemManuallyTV_ = (TextView)findViewById(R.id.enter_the_item_manually_tv);
        tryAgainFL_ = (FrameLayout)findViewById(R.id.try_again_fl);
        tryAgainTV_ = (TextView)findViewById(R.id.try_again_tv);
        itemImage_ = (ImageView)findViewById(R.id.item_image_iv);
        itemName_ = (TextView)findViewById(R.id.item_title_tv);
        itemWeight_ = (TextView)findViewById(R.id.item_weight_tv);
        toDoItem_ = (TextView)findViewById(R.id.to_do_item);
        toDoItemRL_ = (RelativeLayout)findViewById(R.id.to_do_item_rl);

        // Both the frame and its label close the screen without calling `setResult`, so the caller
        // receives `RESULT_CANCELED` and can let the user scan again.
        tryAgainFL_.setOnClickListener(v -> finish());

        tryAgainTV_.setOnClickListener(v -> finish());

        if (errorStatus_ != -1)
        {
            if (shoppingListItem_ != null)
            {
                // `setErrorState` reads the item's fields in its first two cases, so it is only
                // called once the item has been found.
                setErrorState(errorStatus_);
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            int state = errorStatus_;
            // For example, errorState 2 gives the item_not_recognized title. Any code other than
            // 0, 1 or 2 (and not -1) gives an empty title.
            String stateStr = state == 0 ? getResources().getString(R.string.unable_to_scan) :
                    (state == 1 ? getResources().getString(R.string.wrong_item) :
                    (state == 2 ? getResources().getString(R.string.item_not_recognized) : ""));

            Util.setupJyveNavbar(this, toolbar, stateStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);
        // A successful result from manual entry (request code 1000) is passed upward as a plain
        // `RESULT_OK` with no data, so the caller closes too. A cancelled manual entry leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Puts the item id and `FORCE_MARK_AS_FOUND_KEY`=true into the result and closes the screen.
     * The caller then treats the requested item as found.
     */
    private void forceMarkAsFound()
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.ixvevan.shopping.item.id.key", shoppingListItem_.getId());
        resultIntent.putExtra(FORCE_MARK_AS_FOUND_KEY, true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private int getState()
    {
        return errorStatus_;
    }

    /**
     * Records the state and configures the shared views. `UNABLE_TO_SCAN` and `WRONG_ITEM` both
     * show the item's image, name and description with a force-mark action and differ only in the
     * message. `ITEM_NOT_RECOGNIZED` hides the item views and offers manual entry.
     */
    private void setErrorState(int state)
    {
        errorStatus_ = state;

        switch (state) {
            case ScanErrorActivity.UNABLE_TO_SCAN: {
                // The image is loaded only when the URL is non-empty. While it loads, Glide shows
                // the small logo placeholder, centre-cropped.
                if (shoppingListItem_.getImageUrl() != null && shoppingListItem_.getImageUrl().length() > 0) {
                    Glide.with(this).load(shoppingListItem_.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.jyve_logo_small).centerCrop()).into(itemImage_);
                }

                itemName_.setText(shoppingListItem_.getName());
                itemWeight_.setText(shoppingListItem_.getPhysicalDescription());
                doNotRecognizeTV_.setText(getResources().getString(R.string.if_you_are_sure));
                itemImage_.setVisibility(View.VISIBLE);
                itemName_.setVisibility(View.VISIBLE);
                itemWeight_.setVisibility(View.VISIBLE);
                toDoItem_.setVisibility(View.VISIBLE);
                toDoItemRL_.setVisibility(View.VISIBLE);
                enterTheItemManuallyTV_.setText(getResources().getString(R.string.force_mark_as_found));
                enterTheItemManuallyTV_.setOnClickListener(view -> {
                    if (shoppingListItem_ != null) {
                        forceMarkAsFound();
                        finish();
                    }
                });
                break;
            }
            case ScanErrorActivity.WRONG_ITEM: {
                if (shoppingListItem_.getImageUrl() != null && shoppingListItem_.getImageUrl().length() > 0) {
                    Glide.with(this).load(shoppingListItem_.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.jyve_logo_small).centerCrop()).into(itemImage_);
                }

                itemName_.setText(shoppingListItem_.getName());
                itemWeight_.setText(shoppingListItem_.getPhysicalDescription());
                doNotRecognizeTV_.setText(getResources().getString(R.string.you_scanned_the_wrong_product));
                toDoItem_.setVisibility(View.VISIBLE);
                itemImage_.setVisibility(View.VISIBLE);
                itemName_.setVisibility(View.VISIBLE);
                itemWeight_.setVisibility(View.VISIBLE);
                toDoItemRL_.setVisibility(View.VISIBLE);
                enterTheItemManuallyTV_.setText(getResources().getString(R.string.force_mark_as_found));
                enterTheItemManuallyTV_.setOnClickListener(view -> {
                    if (shoppingListItem_ != null) {
                        forceMarkAsFound();
                        finish();
                    }
                });
                break;
            }
            case ScanErrorActivity.ITEM_NOT_RECOGNIZED: {
                // INVISIBLE rather than GONE keeps the space these views take in the layout, so
                // the message and button do not shift.
                itemImage_.setVisibility(View.INVISIBLE);
                itemName_.setVisibility(View.INVISIBLE);
                itemWeight_.setVisibility(View.INVISIBLE);
                toDoItem_.setVisibility(View.INVISIBLE);
                toDoItemRL_.setVisibility(View.INVISIBLE);
                doNotRecognizeTV_.setText(getResources().getString(R.string.we_do_not_recognize));
                enterTheItemManuallyTV_.setText(getResources().getString(R.string.manually_enter_item));
                enterTheItemManuallyTV_.setOnClickListener(view -> {
                    // Manual entry receives the item id, the substitute flag and the scanned UPC.
                    // It is started for a result, so its outcome comes back through
                    // `onActivityResult`.
                    Intent intent = new Intent(getApplicationContext(), ShoppingManualEntryActivity.class);
                    if (shoppingListItem_ != null) {
                        intent.putExtra("com.ixvevan.shopping.item.id.key", shoppingListItem_.getId());
                        intent.putExtra("substitute", substitute_);
                        intent.putExtra("com.ixvevan.upc.code.key", upcCode_);
                    }

                    startActivityForResult(intent, 1000);
                });
                break;
            }
        }
    }
}
