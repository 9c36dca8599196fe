/*
 * Draws a store's map pin into a new ARGB bitmap sized from the screen density and wraps it as a
 * Google Maps marker icon. The number drawn comes from the store's getStatsForNobody job count
 * when present, otherwise from its job list.
 */
package com.ixvevan.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmStore;

/**
 * Map pin images.
 */
public class BitmapUtil {

    /**
     * A store's pin: a bubble with a pointer, showing how many open jobs the store has. The open
     * store's pin is drawn dark, the others in the brand colour.
     */
    public static BitmapDescriptor bitmapDrawableForStore(Context context, RealmStore store, boolean selected) {
        // Prefers the job count in getStatsForNobody, falls back to the size of getJobs, and uses
        // 0 when both are null.
        int count = store.getStatsForNobody() != null ? store.getStatsForNobody().getJobCount()
                : (store.getJobs() != null ? store.getJobs().size() : 0);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density. At density 2 the bitmap is 80 by 80 pixels: a 64 px
        // bubble plus a 16 px pointer.
        int width = (int) (40 * density);
        int bubbleHeight = (int) (32 * density);
        int pointerHeight = (int) (8 * density);

        Bitmap bitmap = Bitmap.createBitmap(width, bubbleHeight + pointerHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(ContextCompat.getColor(context, selected ? R.color.darkGrey : R.color.watermelon));
        float radius = 8 * density;
        canvas.drawRoundRect(new RectF(0, 0, width, bubbleHeight), radius, radius, fill);
        Path pointer = new Path();
        // A triangle whose base, twice pointerHeight wide, is centred on the bubble's bottom edge,
        // with its tip pointerHeight lower.
        pointer.moveTo(width / 2f - pointerHeight, bubbleHeight);
        pointer.lineTo(width / 2f + pointerHeight, bubbleHeight);
        pointer.lineTo(width / 2f, bubbleHeight + pointerHeight);
        pointer.close();
        canvas.drawPath(pointer, fill);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(ContextCompat.getColor(context, R.color.white));
        text.setTextSize(14 * density);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextAlign(Paint.Align.CENTER);
        // Centres the digits vertically. ascent is negative, so subtracting the mean of descent
        // and ascent puts the baseline below the bubble's middle by about half the glyph height.
        float baseline = bubbleHeight / 2f - (text.descent() + text.ascent()) / 2f;
        canvas.drawText(String.valueOf(count), width / 2f, baseline, text);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
