/*
 * Hosts a SurfaceView and starts the CameraSource on its holder once a start request and a live
 * surface are both present. Two flags track these and are checked together in startIfReady, which
 * runs from both start and surfaceCreated. A successful start consumes the request, and stop
 * withdraws the request and stops the camera.
 */
package com.ixvevan.Util.BarcodeUtil.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a CameraSource's preview. The camera starts once both start has been called and the
 * preview surface exists, whichever comes last.
 */
public class CameraSourcePreview extends FrameLayout {
    private final Logger log = LoggerFactory.getLogger(CameraSourcePreview.class);
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // startRequested stays true when start throws, so the next surfaceCreated
                    // tries again.
                    log.debug("Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared. The camera keeps running until stop is called.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) cameraSource.stop();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // Cleared only after a successful start, so a surface recreated later does not restart
            // the camera unless start is called again.
            startRequested = false;
        }
    }
}
