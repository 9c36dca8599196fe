/*
 * Wraps each NV21 camera frame, with its size and rotation, as a Firebase ML image and runs it
 * through the barcode detector asynchronously. Detected barcodes or the error go to the registered
 * listener. The busy flag is set before detection starts and cleared in both completion callbacks,
 * so frames arriving in between are skipped. CameraSource calls process from its preview callback.
 */
package com.ixvevan.Util.BarcodeUtil;

import android.graphics.Bitmap;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.ixvevan.Util.BarcodeUtil.common.FrameMetadata;
import com.ixvevan.Util.BarcodeUtil.common.GraphicOverlay;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Feeds camera frames to the barcode detector one at a time; frames that arrive while one is
 * being read are dropped. Results go to the listener.
 */
public class BarcodeScanningProcessor {
    private final FirebaseVisionBarcodeDetector detector;
    private BarcodeResultListener listener;
    /**
     * volatile because it is cleared inside the detector's callbacks, which may run on a different
     * thread from process.
     */
    private volatile boolean busy;

    public interface BarcodeResultListener {
        /**
         * originalCameraImage is null: frames are read as NV21 bytes and never turned into a
         * bitmap.
         */
        void onSuccess(Bitmap originalCameraImage, List<FirebaseVisionBarcode> barcodes, FrameMetadata frameMetadata,
                       GraphicOverlay graphicOverlay);

        void onFailure(Exception e);
    }

    public BarcodeScanningProcessor(FirebaseVisionBarcodeDetector detector) {
        this.detector = detector;
    }

    public void setBarcodeResultListener(BarcodeResultListener listener) {
        this.listener = listener;
    }

    public void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        // The frame is skipped, not queued. The camera supplies a new one with its next preview
        // callback.
        if (busy) return;
        busy = true;

        FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setWidth(frameMetadata.getWidth())
                .setHeight(frameMetadata.getHeight())
                .setRotation(frameMetadata.getRotation())
                .build();

        detector.detectInImage(FirebaseVisionImage.fromByteBuffer(data, metadata))
                .addOnSuccessListener(barcodes -> {
                    busy = false;
                    // busy is cleared before the listener runs, so scanning continues even when no
                    // listener is set and the result is discarded.
                    if (listener != null) listener.onSuccess(null, barcodes, frameMetadata, graphicOverlay);
                })
                .addOnFailureListener(e -> {
                    // If busy were not cleared here, one failed detection would block every later
                    // frame.
                    busy = false;
                    if (listener != null) listener.onFailure(e);
                });
    }
}
