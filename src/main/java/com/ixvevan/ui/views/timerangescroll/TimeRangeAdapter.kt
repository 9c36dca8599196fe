/*
 * Builds a list of dates at 15-minute steps from the rolled start to the rolled end and serves it
 * to a RecyclerView as two kinds of row: on-the-hour rows that show the hour and other rows with
 * no bound data. The list is filled once in init and never changes, so getItemViewType, binding,
 * getItemCount and getDateAt all read the same positions.
 */
package com.ixvevan.ui.views.timerangescroll

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvevan.R
import com.ixvevan.extensionskt.beforeOrEquals
import com.ixvevan.extensionskt.getCalendarMinutes
import com.ixvevan.extensionskt.rollTo15MinutesNotch

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeRangeAdapter(
    context: Context,
    rawStartTime: Date,
    rawEndTime: Date,
    val endDate: Date = rawEndTime.rollTo15MinutesNotch(false),
    val startDate: Date = rawStartTime.rollTo15MinutesNotch(true),
    private val inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HOUR = 100
        private const val VIEW_TYPE_MINUTE = 200
    }

    class HourTimeRangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeTextView: TextView = view.findViewById(R.id.viewHolderTimeRangeTimeTextView)
    }

    class MinuteTimeRangeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val timeList: List<Date>
    /**
     * The "hh" pattern gives a two-digit 12-hour value, so 13:00 shows as "01".
     */
    private val timeFormatter = SimpleDateFormat("hh", Locale.US)

    /**
     * Example: start 23:00 and end 00:30 make start after end, so the end moves to the next day
     * and the list holds 23:00, 23:15 … 00:30, seven entries; the do-while always adds at least
     * the start.
     */
    init {
        val timeList = mutableListOf<Date>()
        val calendarEnd = Calendar.getInstance()
        calendarEnd.timeInMillis = endDate.time
        // A range that crosses midnight ends on the following day
        if (startDate.after(endDate)) calendarEnd.add(Calendar.DAY_OF_YEAR, 1)
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = startDate.time
        // One entry per 15 minutes, both ends included
        do {
            timeList += calendarStart.time
            calendarStart.add(Calendar.MINUTE, 15)
        } while (calendarStart beforeOrEquals calendarEnd)
        this.timeList = timeList
    }

    override fun getItemViewType(position: Int): Int {
        val date: Date = timeList[position]
        val minutes = date.getCalendarMinutes()
        // 10:00 gives an hour row and 10:15 a minute row, which picks the layout in
        // onCreateViewHolder.
        return if (minutes == 0) VIEW_TYPE_HOUR else VIEW_TYPE_MINUTE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HOUR -> {
                HourTimeRangeViewHolder(inflater.inflate(R.layout.view_holder_hour_time_range_item, parent, false))
            }
            VIEW_TYPE_MINUTE -> {
                MinuteTimeRangeViewHolder(inflater.inflate(R.layout.view_holder_minute_time_range_item, parent, false))
            }
            else -> throw RuntimeException("Unknown view type.")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HourTimeRangeViewHolder -> {
                onBindHourViewHolder(holder, position)
            }
            is MinuteTimeRangeViewHolder -> {
                onBindMinuteViewHolder(holder, position)
            }
        }
    }

    private fun onBindHourViewHolder(holder: HourTimeRangeViewHolder, position: Int) {
        holder.timeTextView.text = timeFormatter.format(timeList[position]) ?: throw RuntimeException("Unknown date!")
    }

    private fun onBindMinuteViewHolder(holder: MinuteTimeRangeViewHolder, position: Int) {

    }

    override fun getItemCount() = timeList.size

    /**
     * The layout manager uses this to turn the position of the child over the dial into its time;
     * an index outside 0 until getItemCount throws.
     */
    fun getDateAt(position: Int): Date {
        return timeList[position]
    }
}
