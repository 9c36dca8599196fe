package com.ixvevan.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages swing around their bottom centre as they are swiped, up to 18.75 degrees when a page is
 * one full width away.
 */
public class RotateDownTransformer implements ViewPager.PageTransformer {

    private static final float ROTATION_PER_PAGE = 18.75f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(ROTATION_PER_PAGE * Math.max(-1f, Math.min(1f, position)));
    }
}
