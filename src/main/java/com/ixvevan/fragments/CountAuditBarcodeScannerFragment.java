/*
 * Count-audit barcode scanner that hands each scanned code to its listener and then closes the
 * scanner. A failed scan is reported through the same callback with null. The listener must be set
 * before any scan result arrives.
 */
package com.ixvevan.fragments;

import android.os.Bundle;

public class CountAuditBarcodeScannerFragment
    extends BarcodeReaderFragment
{

    private CountAuditScannerListener listener;


    public static CountAuditBarcodeScannerFragment newInstance()
    {
        CountAuditBarcodeScannerFragment fragment = new CountAuditBarcodeScannerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onUpcScanned(String upc)
    {
        listener.onUpcScanned(upc);
        closeScanner();
    }


    @Override
    protected void onUnableToScan()
    {
        // Null is the only signal the listener gets that scanning failed, since the interface has
        // a single method.
        listener.onUpcScanned(null);
        closeScanner();
    }


    public void setListener(CountAuditScannerListener listener)
    {
        this.listener = listener;
    }


    public interface CountAuditScannerListener
    {
        void onUpcScanned(String upc);
    }

}
