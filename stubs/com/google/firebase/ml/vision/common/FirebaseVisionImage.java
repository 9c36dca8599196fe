// Stand-in for Firebase ML Kit Vision (com.google.firebase.ml.vision.common.FirebaseVisionImage):
// the image a detector reads, turned upright into a ZXing luminance source.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {
    private final Bitmap bitmap;
    private final byte[] luma;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(Bitmap bitmap, byte[] luma, FirebaseVisionImageMetadata metadata) {
        this.bitmap = bitmap;
        this.luma = luma;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap, null, null);
    }

    /** An NV21 frame: it starts with the full-size luminance (Y) plane. */
    public static FirebaseVisionImage fromByteBuffer(ByteBuffer byteBuffer, FirebaseVisionImageMetadata metadata) {
        ByteBuffer b = byteBuffer.duplicate();
        b.rewind();
        byte[] y = new byte[metadata.getWidth() * metadata.getHeight()];
        b.get(y);
        return new FirebaseVisionImage(null, y, metadata);
    }

    /** The upright grey image the stand-in detector decodes (not part of the SDK's API). */
    public LuminanceSource luminanceSource() {
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            return new RGBLuminanceSource(w, h, pixels);
        }
        int w = metadata.getWidth(), h = metadata.getHeight();
        int quarterTurns = metadata.getRotation();
        byte[] out = new byte[w * h];
        int ow = quarterTurns % 2 == 0 ? w : h, oh = quarterTurns % 2 == 0 ? h : w;
        // Turn the frame clockwise by the rotation, so the code is read the way the user sees it.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx = x, ny = y;
                if (quarterTurns == 1) { nx = h - 1 - y; ny = x; }
                else if (quarterTurns == 2) { nx = w - 1 - x; ny = h - 1 - y; }
                else if (quarterTurns == 3) { nx = y; ny = w - 1 - x; }
                out[ny * ow + nx] = luma[y * w + x];
            }
        }
        return new PlanarYUVLuminanceSource(out, ow, oh, 0, 0, ow, oh, false);
    }
}
