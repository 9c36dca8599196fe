/*
 * Opens the first camera facing the requested way and orients its preview for the current screen
 * rotation. It turns on continuous autofocus when supported and streams each preview frame, with
 * one shared FrameMetadata, to the BarcodeScanningProcessor. start and stop are synchronized and
 * both check the camera field, so a second start while running does nothing, and neither does stop
 * on a stopped source. The facing is read once per start, while the processor is read again on
 * every frame.
 */
package com.ixvevan.Util.BarcodeUtil.common;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ixvevan.Util.BarcodeUtil.BarcodeScanningProcessor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs one device camera: shows its preview on a surface and hands every preview frame (NV21) to
 * the frame processor. stop releases the camera so other apps can use it.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Activity activity;
    private final GraphicOverlay overlay;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private BarcodeScanningProcessor processor;
    private Camera camera;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    /**
     * 0 is the back camera, 1 the front one (Camera.CameraInfo values).
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setMachineLearningFrameProcessor(BarcodeScanningProcessor processor) {
        this.processor = processor;
    }

    public synchronized void start(SurfaceHolder holder) throws IOException {
        // camera is assigned only after the preview starts, so a failed start leaves it null and
        // start can be tried again.
        if (camera != null) return;

        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The id < 0 test ends the loop at the first match, so info still holds that camera's
        // data, which the orientation math below uses.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) id = i;
        }
        if (id < 0) throw new IOException("Could not find requested camera.");

        Camera opened;
        try {
            opened = Camera.open(id);
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera.", e);
        }

        // Angle that turns a frame upright for the current screen rotation.
        int screen = 90 * activity.getWindowManager().getDefaultDisplay().getRotation();
        // Example: a back camera with sensor orientation 90 and the screen rotated 90 degrees
        // gives (90 - 90 + 360) % 360 = 0. A front camera at 270 with rotation 0 gives 270.
        int frameAngle = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + screen) % 360
                : (info.orientation - screen + 360) % 360;
        // The front preview is mirrored, so it is shown at the complementary angle; a frameAngle
        // of 270 is displayed at 90.
        opened.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - frameAngle) % 360 : frameAngle);

        Camera.Parameters parameters = opened.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // Parameters are written back only when the focus mode changed. The preview size below
            // is read from the same object either way.
            opened.setParameters(parameters);
        }
        Camera.Size size = parameters.getPreviewSize();
        // Degrees become quarter turns for the detector, e.g. a frameAngle of 270 gives 3.
        FrameMetadata metadata = new FrameMetadata(size.width, size.height, frameAngle / 90);

        opened.setPreviewCallback((data, cam) -> {
            // Runs for every preview frame. The byte array is wrapped without copying, and the
            // same metadata object serves every frame of this start.
            if (processor != null && data != null) processor.process(ByteBuffer.wrap(data), metadata, overlay);
        });
        try {
            opened.setPreviewDisplay(holder);
            opened.startPreview();
        } catch (IOException | RuntimeException e) {
            // The camera must be released here because camera is not yet assigned, so stop would
            // not free it.
            opened.release();
            throw new IOException("Could not start camera preview.", e);
        }
        camera = opened;
    }

    public synchronized void stop() {
        if (camera == null) return;
        // The callback is cleared first so no frame reaches the processor while the camera is
        // being released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void release() {
        stop();
    }
}
