package com.ixvevan.Util.BarcodeUtil.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Layer over the camera preview that travels with each frame's results. The scanners draw
 * nothing on it.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
