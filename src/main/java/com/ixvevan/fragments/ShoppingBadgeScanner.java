/*
 * Badge scanner that sends a non-empty scanned code to the listener's onScanned. A null or empty
 * code, or a failed scan, goes to onUnableToScan. Unlike the count-audit scanner, it does not
 * close the scanner itself.
 */
package com.ixvevan.fragments;

public class ShoppingBadgeScanner
    extends BarcodeReaderFragment
{

    private ShoppingBadgeScannerListener listener_;


    @Override
    protected void onUpcScanned(String upc)
    {
        // An empty string is treated like null, so "" reaches onUnableToScan instead of onScanned.
        if (upc == null || upc.length() <= 0)
        {
            listener_.onUnableToScan();
        }
        else
        {
            listener_.onScanned(upc);
        }
    }


    @Override
    protected void onUnableToScan()
    {
        listener_.onUnableToScan();
    }


    public void setListener(ShoppingBadgeScannerListener listener)
    {
        listener_ = listener;
    }


    public interface ShoppingBadgeScannerListener
    {
        void onScanned(String upc);

        void onUnableToScan();
    }
}
