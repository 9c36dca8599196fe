/*
 * Plays a staggered drop-in animation on a RecyclerView's rows the next time they are laid out.
 */
package com.ixvevan.Util;

import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;

/**
 * List animations.
 */
public class Animations {

    /**
     * The rows drop into place one after another.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView) {
        // The 0.15f delay starts each row 15% of the animation's duration after the row before it.
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.item_fall_down), 0.15f);
        recyclerView.setLayoutAnimation(controller);
        if (recyclerView.getAdapter() != null) {
            // Rebinding forces a fresh layout pass for the scheduled animation to run on. With no
            // adapter, the animation waits for whatever layout comes next.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }
}
