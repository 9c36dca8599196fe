package com.ixvevan.ui.views.timerangescroll

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvevan.R

/**
 * Pads the first and the last time segment by half the list's width less half a segment, so
 * both ends of the range can scroll under the dial in the middle.
 */
class StartEndMarginItemDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val segmentWidth = context.resources.getDimensionPixelSize(R.dimen.time_range_segment_width)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val margin = maxOf(0, (parent.width - segmentWidth) / 2)
        if (position == 0) outRect.left = margin
        if (position == state.itemCount - 1) outRect.right = margin
    }
}
