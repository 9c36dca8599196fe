// Stand-in for Firebase ML Kit Vision (com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector):
// decodes the image it is given with ZXing on a worker thread; the Task (Google's real
// play-services-tasks) reports to its listeners on the main thread.
package com.google.firebase.ml.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns the options into ZXing hints once, then runs each detectInImage decode in turn on one
 * daemon thread; after close the executor refuses new work, so detectInImage throws instead of
 * returning a Task.
 */
public class FirebaseVisionBarcodeDetector implements Closeable {

    private static final Map<BarcodeFormat, Integer> FORMATS = new LinkedHashMap<>();

    static {
        FORMATS.put(BarcodeFormat.CODE_128, FirebaseVisionBarcode.FORMAT_CODE_128);
        FORMATS.put(BarcodeFormat.CODE_39, FirebaseVisionBarcode.FORMAT_CODE_39);
        FORMATS.put(BarcodeFormat.CODE_93, FirebaseVisionBarcode.FORMAT_CODE_93);
        FORMATS.put(BarcodeFormat.CODABAR, FirebaseVisionBarcode.FORMAT_CODABAR);
        FORMATS.put(BarcodeFormat.DATA_MATRIX, FirebaseVisionBarcode.FORMAT_DATA_MATRIX);
        FORMATS.put(BarcodeFormat.EAN_13, FirebaseVisionBarcode.FORMAT_EAN_13);
        FORMATS.put(BarcodeFormat.EAN_8, FirebaseVisionBarcode.FORMAT_EAN_8);
        FORMATS.put(BarcodeFormat.ITF, FirebaseVisionBarcode.FORMAT_ITF);
        FORMATS.put(BarcodeFormat.QR_CODE, FirebaseVisionBarcode.FORMAT_QR_CODE);
        FORMATS.put(BarcodeFormat.UPC_A, FirebaseVisionBarcode.FORMAT_UPC_A);
        FORMATS.put(BarcodeFormat.UPC_E, FirebaseVisionBarcode.FORMAT_UPC_E);
        FORMATS.put(BarcodeFormat.PDF_417, FirebaseVisionBarcode.FORMAT_PDF417);
        FORMATS.put(BarcodeFormat.AZTEC, FirebaseVisionBarcode.FORMAT_AZTEC);
    }

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "barcode-detector");
        t.setDaemon(true);
        return t;
    });

    /** Made by FirebaseVision.getVisionBarcodeDetector. */
    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        List<BarcodeFormat> possible = new ArrayList<>();
        for (Map.Entry<BarcodeFormat, Integer> e : FORMATS.entrySet()) {
            // Format 0 keeps every mapped format, else each set bit picks one: 288 (QR 256 |
            // EAN-13 32) keeps exactly those two.
            if (options.formats == FirebaseVisionBarcode.FORMAT_ALL_FORMATS || (options.formats & e.getValue()) != 0) {
                possible.add(e.getKey());
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /** Every barcode of the chosen formats in the image; an empty list when there is none. */
    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        TaskCompletionSource<List<FirebaseVisionBarcode>> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                source.setResult(decode(image));
            } catch (RuntimeException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private List<FirebaseVisionBarcode> decode(FirebaseVisionImage image) {
        List<FirebaseVisionBarcode> barcodes = new ArrayList<>();
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(image.luminanceSource())), hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        for (Result r : results) {
            Rect box = null;
            for (ResultPoint p : r.getResultPoints() == null ? new ResultPoint[0] : r.getResultPoints()) {
                if (p == null) continue;
                // The box spans only ZXing's result points, so it stays null when there are none,
                // and for a one-dimensional code the points can lie on one scan line, giving zero
                // height.
                if (box == null) box = new Rect((int) p.getX(), (int) p.getY(), (int) p.getX(), (int) p.getY());
                else box.union((int) p.getX(), (int) p.getY());
            }
            barcodes.add(new FirebaseVisionBarcode(r.getText(), FORMATS.get(r.getBarcodeFormat()), box));
        }
        return barcodes;
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
