/*
 * Checks a scanned code against the expected shopping item and the full shopping list, then
 * reports one of four outcomes to the listener. setShoppingListItem and setShoppingList should be
 * called before scanning. Without them, every scan of an item not sold by weight falls into the
 * unable-to-scan path. The camera is restarted automatically only on that path.
 */
package com.ixvevan.fragments;

import android.os.Handler;
import android.os.Looper;

import com.ixvevan.realmmodels.RealmShoppingItem;

import java.util.ArrayList;
import java.util.List;

public class ShoppingBarcodeScanner
    extends BarcodeReaderFragment
{

    /**
     * Delay in milliseconds before the camera restarts after a scan it could not evaluate.
     */
    final int CAMERA_REOPEN_DELAY = 500;

    private ShoppingBarcodeScannerListener listener_;
    private RealmShoppingItem              shoppingListItem_;
    private List<RealmShoppingItem>        items_;


    @Override
    protected void onUpcScanned(String upc)
    {
        Runnable reopenScanner = () -> startCamera();
        Handler handler = new Handler(Looper.getMainLooper());

        // This check runs first, so an item sold by weight accepts any code, including null or
        // empty, as a successful scan.
        if (shoppingListItem_ != null && shoppingListItem_.isMeasuredByWeight())
        {
            listener_.onScanned(upc, shoppingListItem_);
        }
        else if (upc == null || upc.length() == 0 || items_ == null || shoppingListItem_ == null)
        {
            // Reopens the camera after 500 ms so the user can try again; the other outcomes leave
            // the restart to the listener.
            handler.postDelayed(reopenScanner, CAMERA_REOPEN_DELAY);
            listener_.onUnableToScan(upc, shoppingListItem_);
        }
        else
        {
            // The comparison ignores case, so a scanned "abc123" matches an expected "ABC123".
            if (upc.equalsIgnoreCase(shoppingListItem_.getProductIdentifier()))
            {
                listener_.onScanned(upc, shoppingListItem_);
            }
            else
            {
                boolean found = false;
                for (RealmShoppingItem item : items_)
                {
                    // Looks for another list item with this code. Items whose identifier equals
                    // the expected item's are skipped, and the first remaining match is reported
                    // as the item actually scanned.
                    if (item.getProductIdentifier() != null &&
                        item.getProductIdentifier().equalsIgnoreCase(upc) &&
                        !item.getProductIdentifier().equalsIgnoreCase(shoppingListItem_.getProductIdentifier()))
                    {
                        listener_.onWrongItem(upc, item);
                        found = true;
                        break;
                    }
                }

                if (!found)
                {
                    // The code matches neither the expected item nor any other item in the list.
                    listener_.onItemNotRecognized(upc, shoppingListItem_);
                }
            }
        }
    }


    @Override
    protected void onUnableToScan()
    {
        listener_.onUnableToScan(null, shoppingListItem_);
    }


    public void setShoppingListItem(RealmShoppingItem shoppingListItem)
    {
        shoppingListItem_ = shoppingListItem;
    }


    public void setShoppingList(List<RealmShoppingItem> shoppingList)
    {
        // Copies the list so that later changes to the caller's list do not affect matching; a
        // null argument throws from addAll.
        items_ = new ArrayList<>();
        items_.addAll(shoppingList);
    }


    public void setListener(ShoppingBarcodeScannerListener listener)
    {
        listener_ = listener;
    }

    public interface ShoppingBarcodeScannerListener
    {
        void onScanned(String upc, RealmShoppingItem scannedItem);

        void onWrongItem(String upc, RealmShoppingItem suggested);

        void onUnableToScan(String upc, RealmShoppingItem scannedItem);

        void onItemNotRecognized(String upc, RealmShoppingItem scannedItem);
    }

}
