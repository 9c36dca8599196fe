/*
 * Draws a round mark whose look depends on one flag: an outlined cloud-coloured ring when
 * unchecked, or a filled avocado disc with a white tick when checked. check and uncheck only flip
 * the flag and invalidate, so the next onDraw picks the look; one Paint and one Path are reused
 * across draws.
 */
package com.ixvevan.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvevan.R;

/**
 * A round mark that shows a tick when checked and stays empty when unchecked.
 */
public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void check() {
        checked = true;
        invalidate();
    }

    public void uncheck() {
        checked = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side and the radius is inset by it, so a 48x48
        // view gets stroke 4 and radius 20 around the centre 24,24.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;

        paint.setStrokeWidth(stroke);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), checked ? R.color.avocado : R.color.cloud));
        canvas.drawCircle(cx, cy, r, paint);
        if (!checked) return;

        // The tick points are fractions of the radius, so the tick scales with the view; reset
        // drops the previous draw's path before it is rebuilt.
        tick.reset();
        tick.moveTo(cx - r * 0.45f, cy);
        tick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
        tick.lineTo(cx + r * 0.5f, cy - r * 0.3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawPath(tick, paint);
    }
}
