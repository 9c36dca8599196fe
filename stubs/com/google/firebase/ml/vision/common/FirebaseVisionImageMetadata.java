// Stand-in for Firebase ML Kit Vision (com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata):
// size, pixel format and rotation of a camera frame.
package com.google.firebase.ml.vision.common;

/**
 * Plain values set through the builder and stored unchecked; width and height stay 0 unless set,
 * and the format starts as NV21.
 */
public class FirebaseVisionImageMetadata {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final int width;
    private final int height;
    private final int format;
    private final int rotation;

    private FirebaseVisionImageMetadata(int width, int height, int format, int rotation) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }

    /** Quarter turns clockwise that make the frame upright (0 to 3). */
    public int getRotation() {
        return rotation;
    }

    public static class Builder {
        private int width;
        private int height;
        private int format = IMAGE_FORMAT_NV21;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(width, height, format, rotation);
        }
    }
}
