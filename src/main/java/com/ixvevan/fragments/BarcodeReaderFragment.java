/*
 * Runs a back-camera preview whose frames go to a barcode detector that accepts every format, and
 * hands the first decoded value to onUpcScanned. The isPaused flag links scanning to the
 * lifecycle. startCamera clears it, a scan sets it and stops the preview, and onResume restarts
 * only when it is clear. onUpcScanned and onUnableToScan do nothing here and are left for
 * subclasses, which can call closeScanner to pop the back stack.
 */
package com.ixvevan.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.ixvevan.R;
import com.ixvevan.Util.BarcodeUtil.BarcodeScanningProcessor;
import com.ixvevan.Util.BarcodeUtil.common.CameraSource;
import com.ixvevan.Util.BarcodeUtil.common.CameraSourcePreview;
import com.ixvevan.Util.BarcodeUtil.common.FrameMetadata;
import com.ixvevan.Util.BarcodeUtil.common.GraphicOverlay;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BarcodeReaderFragment extends Fragment {

    private Logger log = LoggerFactory.getLogger(BarcodeReaderFragment.class);

    private CameraSource cameraSource;
    private CameraSourcePreview cameraPreview;
    private GraphicOverlay barcodeOverlay;
    private Button unableToScanButton;

    /**
     * Starts true and is cleared by startCamera. onPause stops the preview but leaves it false, so
     * onResume restarts. After a scan it is true and the camera stays off.
     */
    private boolean isPaused = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_scanning, container, false);
        barcodeOverlay = view.findViewById(R.id.barcode_overlay);
        cameraPreview = view.findViewById(R.id.camera_preview);
        unableToScanButton = view.findViewById(R.id.unable_to_scan_btn);
        createCameraSource();
        unableToScanButton.setOnClickListener(v -> onUnableToScan());
        return view;
    }

    private void createCameraSource() {

        FirebaseVisionBarcodeDetector detector = FirebaseVision.getInstance()
                .getVisionBarcodeDetector(getDetectorOptions());

        // The overlay is passed to the camera source, so the view must be inflated before this
        // runs from onCreateView.
        cameraSource = new CameraSource(getActivity(), barcodeOverlay);
        // back-facing camera
        cameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);

        BarcodeScanningProcessor barcodeScanningProcessor = new BarcodeScanningProcessor(detector);
        barcodeScanningProcessor.setBarcodeResultListener(getBarcodeResultListener());
        cameraSource.setMachineLearningFrameProcessor(barcodeScanningProcessor);
        // Starts scanning as soon as the view is created, with no separate start call needed.
        startCamera();
    }

    protected void startCamera() {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // Missing Play services only brings up the system error dialog, and the camera start is
        // still attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 1001);
            dialog.show();
        }

        if (cameraSource != null && cameraPreview != null && barcodeOverlay != null) {
            try {
                log.debug("starting barcode camera");
                isPaused = false;
                // The flag is cleared before the start, so frames from a failed start are not
                // ignored.
                cameraPreview.start(cameraSource, barcodeOverlay);
            } catch (IOException e) {
                log.debug("Unable to start barcode camera source.", e);
                // After a failed start the source is released and nulled, so later startCamera
                // calls only log.
                cameraSource.release();
                cameraSource = null;
            }
        } else {
            log.debug("Unable to start barcode camera source");
        }
    }

    /**
     * Exceptions from popping the back stack, for example after state is saved, are swallowed.
     */
    protected void closeScanner() {
        if (getFragmentManager() != null) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ignored) {
            }
        }
    }

    protected void onUpcScanned(String upc) {

    }

    protected void onUnableToScan() {

    }

    protected void stopCamera() {
        cameraPreview.stop();
    }

    public BarcodeScanningProcessor.BarcodeResultListener getBarcodeResultListener() {

        return new BarcodeScanningProcessor.BarcodeResultListener() {
            @Override
            public void onSuccess(Bitmap bitmap, List<FirebaseVisionBarcode> barcodes, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
                // Frames still in flight after a stop are dropped, so each start reports at most
                // one code.
                if (isPaused) {
                    return;
                }
                // Only the first barcode in a frame is used, and the preview stops before the hook
                // runs.
                if (barcodes.size() > 0) {
                    log.debug("UPC Scanned: " + barcodes.get(0).getRawValue());
                    cameraPreview.stop();
                    isPaused = true;
                    onUpcScanned(barcodes.get(0).getRawValue());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        };
    }

    protected FirebaseVisionBarcodeDetectorOptions getDetectorOptions() {
        // Accepts every barcode format, not only product codes. Subclasses can override this to
        // narrow it.
        return new FirebaseVisionBarcodeDetectorOptions.Builder()
                .setBarcodeFormats(
                        FirebaseVisionBarcode.FORMAT_ALL_FORMATS)
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPaused) {
            startCamera();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the camera with the view, so an onCreateView after this builds a fresh source.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        super.onDestroyView();
    }

}
