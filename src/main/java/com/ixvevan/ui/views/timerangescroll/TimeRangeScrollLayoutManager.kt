/*
 * Lays the list out horizontally and, after each horizontal scroll, reports the date of any child
 * centred over the dial, with the time one hour later, to the listener. The RecyclerView comes
 * from onAttachedToWindow, and the adapter is read through it, so attachment must come before any
 * scroll. A one-shot callback runs on the first real layout that has items, and the last seen
 * State backs isLayoutReady.
 */
package com.ixvevan.ui.views.timerangescroll

import android.content.Context
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvevan.extensionskt.oneHourLater

import java.util.Date

class TimeRangeScrollLayoutManager(
    context: Context,
    private val dialView: View
) : LinearLayoutManager(context) {
    init {
        orientation = LinearLayoutManager.HORIZONTAL
    }

    interface OnItemSelectedListener {
        fun onDialDateSelected(startTime: Date, endTime: Date)
    }

    var onItemSelectedListener: OnItemSelectedListener? = null
    private var childrenLayoutCallback: (() -> Unit)? = null
    private var recyclerViewState: RecyclerView.State? = null
    private lateinit var recyclerView: RecyclerView

    /**
     * Read on each use, so a range set later through a new adapter is the one that is read. The
     * RecyclerView must hold a TimeRangeAdapter by then.
     */
    private val adapter: TimeRangeAdapter
        get() = (recyclerView.adapter as? TimeRangeAdapter)
            ?: throw RuntimeException("TimeRangeAdapter expected.")

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // Until this runs, the lateinit field makes any adapter read throw.
        recyclerView = view!!
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Also saved on each layout, so isLayoutReady turns true once items are laid out.
        recyclerViewState = state
        val result = super.scrollHorizontallyBy(dx, recycler, state)
        onScrollHorizontally()
        return result
    }

    // Reports the item whose centre lies over the dial
    private fun onScrollHorizontally() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val middle = child.x + child.width / 2
            val start = dialView.x
            // The window is one child wide from the dial's left edge: with dial x 300 and width
            // 80, a child at x 260 has its middle at 300 and matches, one at x 240 does not.
            val end = dialView.x + child.width
            if (middle in start..end) {
                val position = recyclerView.getChildAdapterPosition(child)
                val date = adapter.getDateAt(position)
                // Each matching child is reported in child order.
                onItemSelectedListener?.onDialDateSelected(date, date.oneHourLater())
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val isMeasuring = state?.isMeasuring ?: true
        // A null state counts as measuring, so the callback waits; it runs before the layout pass
        // and is cleared so it fires only once.
        if (childrenLayoutCallback != null && !isMeasuring && (state?.itemCount ?: 0) > 0) {
            childrenLayoutCallback?.invoke()
            childrenLayoutCallback = null
        }
        recyclerViewState = state
        super.onLayoutChildren(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A pending callback is dropped, so it does not run on the layout that follows a restore.
        childrenLayoutCallback = null
        super.onRestoreInstanceState(state)
    }

    fun setChildrenLayoutCallback(callback: () -> Unit) {
        childrenLayoutCallback = callback
    }

    fun isLayoutReady(): Boolean {
        // False before any layout or scroll has saved a state.
        return (recyclerViewState?.itemCount ?: 0) > 0
    }
}
