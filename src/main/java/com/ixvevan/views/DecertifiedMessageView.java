package com.ixvevan.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevan.R;

/**
 * A full-screen notice that the user lost a certification; it is laid over the main screen and
 * removes itself when dismissed.
 */
public class DecertifiedMessageView extends FrameLayout {

    public DecertifiedMessageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_decertified_message, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        // Taps outside the message must not reach the screen below.
        setClickable(true);
        findViewById(R.id.decertified_ok_btn).setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }
}
