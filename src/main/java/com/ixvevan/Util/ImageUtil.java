/*
 * Helpers for camera photos: creating a uniquely named JPEG file in the app's external pictures
 * folder, checking and requesting the camera runtime permission, and reading a file path from a
 * content URI's first row. Both permission helpers share one API-level test, so on older devices
 * the check always passes and no request is made.
 */
package com.ixvevan.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ImageUtil {

    public static final String FILE_AUTHORITY = "com.prod.jyve.android.fileprovider";

    public interface PhotoAwaiter {
        void onPhotoRecieved(Bitmap bitmap, String url);
    }

    public static File createImageFile(Context context) throws IOException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = simpleDateFormat.format(new Date());
        // createTempFile inserts random digits between this prefix and ".jpg", so two calls with
        // the same time stamp still get distinct files. If getExternalFilesDir returns null, the
        // system temp directory is used.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    public static boolean shouldCheckCameraPermission() {
       // Runtime permissions start at API 23; below that, the camera permission is granted at
       // install.
       return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean cameraAllowed(Context context) {
        return !shouldCheckCameraPermission() ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity context, int requestCode) {
        if (shouldCheckCameraPermission()) {
            context.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    public static String getRealPathFromURI(Uri contentUri, Context context) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            // getColumnIndex returns -1 when the cursor has no DATA column, and the finally block
            // closes the cursor however this returns.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
