/*
 * Shows a horizontal dial of 15-minute segments under a header with start time, end time and an
 * optional day label. The layout manager reports each snapped selection to onDialDateSelected,
 * which updates the labels, selectedTime and the error state. Callers use setRange to build a new
 * adapter and setProhibitedRange to mark times that raise the error callback. goToTime then
 * scrolls relative to the current selection. Other code learns the state only from the two
 * callbacks and the view's selected and activated flags.
 */
package com.ixvevan.ui.views.timerangescroll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.getStringOrThrow
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixvevan.R
import com.ixvevan.extensionskt.isToday
import com.ixvevan.extensionskt.oneHourLater
import com.ixvevan.extensionskt.removeSecondsAndMillis
import com.ixvevan.extensionskt.rollMinutes
import com.ixvevan.extensionskt.rollTo15MinutesNotch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimeRangeScrollView : LinearLayout, TimeRangeScrollLayoutManager.OnItemSelectedListener {

    // region Constructors

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,
        attrs,
        defStyleAttr,
        defStyleRes) {
        initialize(attrs)
    }

    // endregion

    // region Private fields

    private val timeFormatter = SimpleDateFormat("h:mma", Locale.US)
    /**
     * Used only for the day label, which shows only when the range leaves today.
     */
    private val dayFormatter = SimpleDateFormat("MMM d", Locale.US)

    private var onActiveStateChangedCallback: ((Boolean) -> Unit)? = null
    private var onErrorStateChangedCallback: ((Boolean) -> Unit)? = null

    // Timestamped date corresponding to currently selected scroll position
    private var selectedTime: Date? = null
    /**
     * An inclusive range of epoch milliseconds. The default 0L..0L matches only instant 0, so by
     * default no real selection counts as prohibited.
     */
    private var prohibitDateRange = 0L..0L

    /**
     * Lazy, so it is built on first access, which comes after initialize has inflated the layout
     * containing the dial view. This view registers itself to receive dial selections.
     */
    private val recyclerViewLayoutManager by lazy {
        TimeRangeScrollLayoutManager(context, findViewById(R.id.viewTimeRangeDialView)).apply {
            onItemSelectedListener = this@TimeRangeScrollView
        }
    }

    /**
     * Set by setRange when either end of the range is not today. It decides whether
     * onAdjustDayLabel shows the day.
     */
    private var isMultiDaySelector = false

    // endregion

    // region Private methods

    override fun onDialDateSelected(startTime: Date, endTime: Date) {
        // The range check is inclusive on both ends, so an end time exactly on the prohibited
        // start or end counts as an error.
        setErrorState(prohibitDateRange.contains(endTime.time))
        
        onAdjustDayLabel(startTime)

        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderStartTextView).text = timeFormatter.format(startTime)
        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderEndTextView).text = timeFormatter.format(endTime)
        // Seconds and milliseconds are dropped so that later minute differences in
        // goToTimeInternal and the prohibited checks work in whole minutes.
        selectedTime = startTime.removeSecondsAndMillis()
    }

    private fun onAdjustDayLabel(startTime: Date) {
        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderDayTextView).apply {
            if (isMultiDaySelector) {
                visibility = VISIBLE
                text = dayFormatter.format(startTime)
            } else {
                visibility = INVISIBLE
            }
        }
    }

    private fun initialize(attrs: AttributeSet?) {
        // The layout must be inflated first, because every findViewById below and the lazy layout
        // manager depend on it.
        LayoutInflater.from(context).inflate(R.layout.view_time_range_scroll, this, true)
        // Without attributes, no adapter, layout manager or snap helper is attached here. Only the
        // layout is inflated.
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.TimeRangeScrollView)
            // getStringOrThrow throws if the attribute is absent. Index 1 is used as the range
            // start and index 0 as the range end.
            val todayFirstRange = a.getStringOrThrow(1)
            val todayLastRange = a.getStringOrThrow(0)
            a.recycle()

            val rangeStartTime = timeFormatter.parse(todayFirstRange) ?: throw RuntimeException("Unknown date!")
            val rangeEndTime = timeFormatter.parse(todayLastRange) ?: throw RuntimeException("Unknown date!")

            findViewById<RecyclerView>(R.id.viewTimeRangeRecyclerView).apply {
                adapter = TimeRangeAdapter(context, rangeStartTime, rangeEndTime)
                addItemDecoration(StartEndMarginItemDecorator(context))
                layoutManager = recyclerViewLayoutManager
            }

            // After a fling, the snap helper settles on the child nearest the centre, so the
            // layout manager reports whole segments.
            LinearSnapHelper().attachToRecyclerView(findViewById(R.id.viewTimeRangeRecyclerView))
            onInitialize(todayFirstRange)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch event passing through marks the view active. Returning the superclass result
        // leaves normal interception unchanged.
        setActiveState(true)
        return super.onInterceptTouchEvent(ev)
    }

    fun setActiveState(isActive: Boolean) {
        // Active only while the hour after the selected time is outside the prohibited range
        isSelected = isActive
        val isDateProhibited = selectedTime?.let { prohibitDateRange.contains(it.oneHourLater().removeSecondsAndMillis().time) } ?: false
        onActiveStateChangedCallback?.invoke(isActive && !isDateProhibited)
    }

    private fun setErrorState(showError: Boolean) {
        // In this view, activated means there is no error. Drawable states keyed on activation
        // therefore flip when an error is shown.
        isActivated = !showError
        onErrorStateChangedCallback?.invoke(showError)
    }

    private fun onInitialize(startDate: String) {
        // Resets both states before the header labels are rewritten, so the callbacks fire with
        // false on every (re)initialization.
        setErrorState(false)
        setActiveState(false)

        findViewById<RecyclerView>(R.id.viewTimeRangeRecyclerView).scrollToPosition(0)
        
        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderStartTextView).apply {
            text = timeFormatter.format(timeFormatter.parse(startDate) ?: throw RuntimeException("Unknown date!")) ?: throw RuntimeException("Unknown date!")
        }
        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderEndTextView).apply {
            // The end label is always the parsed start plus oneHourLater, not a value taken from
            // the adapter.
            text = timeFormatter.format(timeFormatter.parse(startDate)?.oneHourLater() ?: throw RuntimeException("Unknown date!")) ?: throw RuntimeException("Unknown date!")
        }
    }

    // endregion

    // region Public Methods

    fun setOnActiveStateChangedCallback(callback: (Boolean) -> Unit) {
        onActiveStateChangedCallback = callback
    }

    fun setOnErrorStateChangedCallback(callback: (Boolean) -> Unit) {
        onErrorStateChangedCallback = callback
    }

    fun setRange(rawStartDate: Date, rawEndDate: Date) {
        val startDate = rawStartDate.removeSecondsAndMillis()
        val endDate = rawEndDate.removeSecondsAndMillis()

        isMultiDaySelector = !startDate.isToday() || !endDate.isToday()

        // Assigned before onInitialize so that its setActiveState call checks the new start
        // against the prohibited range.
        selectedTime = startDate
        // The header start text is rounded with rollTo15MinutesNotch(true), while selectedTime
        // keeps the unrounded minute.
        onInitialize(timeFormatter.format(startDate.rollTo15MinutesNotch(true)))
        findViewById<RecyclerView>(R.id.viewTimeRangeRecyclerView).apply {
            adapter = TimeRangeAdapter(context, startDate, endDate)
        }

        onAdjustDayLabel(startDate)
    }

    fun goToTime(scrollToTime: Date?) {
        scrollToTime ?: return

        // scrollBy needs laid-out children, so the jump waits for the layout manager's callback
        // when they are not ready, and is posted: scrolling inside that layout pass throws.
        if (recyclerViewLayoutManager.isLayoutReady()) {
            goToTimeInternal(scrollToTime)
        } else {
            recyclerViewLayoutManager.setChildrenLayoutCallback {
                post { goToTimeInternal(scrollToTime) }
            }
        }
    }

    private fun goToTimeInternal(scrollToTime: Date) {
        val itemWidth = context.resources.getDimensionPixelSize(R.dimen.time_range_segment_width)

        // Scroll to the item
        val diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(scrollToTime.time - getTime().time).toDouble()
        // For a diff of 40 minutes, ceil(40/15) is 3 and the remainder 10 is nonzero, so the
        // position is 2. For a diff of 45 minutes, the position stays 3. For -10, ceil gives 0 and
        // the remainder is nonzero, so the position is -1.
        val itemPosition = Math.ceil(diffInMinutes / 15.0)
        val position = if (diffInMinutes % 15 != 0.0) itemPosition - 1 else itemPosition
        
        // scrollBy moves relative to the current offset, which is why the diff is measured from
        // getTime(), the current selection.
        findViewById<RecyclerView>(R.id.viewTimeRangeRecyclerView).scrollBy((position * itemWidth).toInt(), 0)
        selectedTime = scrollToTime.removeSecondsAndMillis()
        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderStartTextView).apply {
            text = timeFormatter.format(scrollToTime) ?: throw RuntimeException("Unknown date!")
        }
        findViewById<TextView>(R.id.viewHolderTimeRangeHeaderEndTextView).apply {
            text = timeFormatter.format(scrollToTime.oneHourLater()) ?: throw RuntimeException("Unknown date!")
        }
    }

    fun setProhibitedRange(prohibitDateStart: Date, prohibitDateEnd: Date) {
        // Both bounds are trimmed to whole minutes, and the start is passed through
        // rollMinutes(true, 1) before storing.
        prohibitDateRange = prohibitDateStart.rollMinutes(true, 1).removeSecondsAndMillis().time..prohibitDateEnd.removeSecondsAndMillis().time
    }

    fun getProhibitedTimeLimit(): Date {
        // Applies rollMinutes with the opposite flag to the stored start.
        return Date(prohibitDateRange.first).rollMinutes(false, 1)
    }

    fun getTime(): Date {
        // Throws until setRange, a dial selection or goToTimeInternal has assigned selectedTime.
        return selectedTime ?: throw RuntimeException("Date should be already set!")
    }

    //endregion
}
