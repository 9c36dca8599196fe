/*
 * Shows a toast built from the toast_layout view, filling in its icon and text and choosing the
 * long or short duration.
 */
package com.ixvevan.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevan.R;

public class CustomToast {

    public static void show(Context context, String text, boolean isLongDuration, int imageResId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the layout root's own layout parameters, and the
        // toast hosts the view instead.
        View toastView = inflater.inflate(R.layout.toast_layout, null);

        ImageView iconImageView = toastView.findViewById(R.id.toast_image);
        iconImageView.setImageResource(imageResId);  // Use the provided drawable resource ID

        TextView toastText = toastView.findViewById(R.id.toast_text);
        toastText.setText(text);

        Toast toast = new Toast(context);
        toast.setDuration(isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
