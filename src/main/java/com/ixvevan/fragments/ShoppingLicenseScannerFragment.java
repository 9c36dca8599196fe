/*
 * License scanner that limits detection to PDF417 barcodes and passes each decoded value to its
 * listener unchanged. It neither closes the scanner nor handles failed scans itself.
 */
package com.ixvevan.fragments;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

public class ShoppingLicenseScannerFragment
    extends BarcodeReaderFragment
{

    private ShoppingLicenseScannerListener listener;


    @Override
    protected void onUpcScanned(String upc)
    {
        listener.onScanned(upc);
    }


    @Override
    protected FirebaseVisionBarcodeDetectorOptions getDetectorOptions()
    {
        // Overrides the base detector options so that only PDF417 codes are detected and other
        // barcode formats are ignored.
        return new FirebaseVisionBarcodeDetectorOptions.Builder()
            .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_PDF417)
            .build();
    }


    public void setListener(ShoppingLicenseScannerListener listener)
    {
        this.listener = listener;
    }


    public interface ShoppingLicenseScannerListener
    {
        void onScanned(String upc);
    }

}
