// Stand-in for Firebase ML Kit Vision (com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions).
package com.google.firebase.ml.vision.barcode;

/**
 * Holds the OR of the chosen format bits; left unset it is 0, meaning all formats.
 */
public class FirebaseVisionBarcodeDetectorOptions {
    final int formats;

    private FirebaseVisionBarcodeDetectorOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats = FirebaseVisionBarcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) formats |= f;
            return this;
        }

        public FirebaseVisionBarcodeDetectorOptions build() {
            return new FirebaseVisionBarcodeDetectorOptions(formats);
        }
    }
}
