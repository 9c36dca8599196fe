/*
 * Builds a single-choice dialog listing possible start times for a job in 15-minute steps, from
 * one hour after its planned start up to its expiry. The slot dates and their labels are built
 * lazily from the job and share indexes, so a tapped position maps straight back to its date. The
 * init block reads the labels while the builder is constructed. The setter returns the builder for
 * chaining and stores the callback that the click handler reads on each tap.
 */
package com.ixvevan.ui.dialogs

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevan.R
import com.ixvevan.extensionskt.beforeOrEquals
import com.ixvevan.extensionskt.formatTimeWithFullDate
import com.ixvevan.extensionskt.formatTimeWithMarker
import com.ixvevan.extensionskt.isDifferentDayThan
import com.ixvevan.extensionskt.oneHourLater
import com.ixvevan.extensionskt.removeSecondsAndMillis
import com.ixvevan.extensionskt.rollTo15MinutesNotch
import com.ixvevan.realmmodels.RealmJob
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class SdSelelectTimeMaterialAlertDialogBuilder(context: Context, private val job: RealmJob) :
    MaterialAlertDialogBuilder(
        context,
        R.style.JyveMaterialDialogTheme
    ) {
    // 15-minute slots from one hour after the planned start up to the job expiry
    val itemDateList: List<Date> by lazy {
        val minStartTime: Date = job.plannedStartTime
            .removeSecondsAndMillis()
            .oneHourLater()
            .rollTo15MinutesNotch(true)
        val maxStartTime: Date = job
            .expiryDate
            .removeSecondsAndMillis()
            .rollTo15MinutesNotch(false)
        val list: MutableList<Date> = ArrayList()
        val timeChangerCalendar = Calendar.getInstance()
        timeChangerCalendar.timeInMillis = minStartTime.time
        val timeBoundCalendar = Calendar.getInstance()
        timeBoundCalendar.timeInMillis = maxStartTime.time
        // The do-while adds the first slot before checking the bound, so the list always holds at
        // least one entry, even when the rounded expiry falls before the minimum start.
        do {
            list.add(timeChangerCalendar.time)
            timeChangerCalendar.add(Calendar.MINUTE, 15)
        } while (timeChangerCalendar.beforeOrEquals(timeBoundCalendar))
        list
    }

    // The full date is shown only when the day changes from the previous item
    val itemDateStringList: Array<String> by lazy {
        itemDateList.mapIndexed { index, date ->
            if (date.isDifferentDayThan(itemDateList.getOrNull(index - 1))) {
                val dateStr = date.formatTimeWithFullDate()
                dateStr
            } else {
                date.formatTimeWithMarker()
            }
        }.toTypedArray()
    }

    private var onItemSelectedCallback: ((RealmJob, Date) -> Unit)? = null

    init {
        setTitle(R.string.select_start_time)
        // The callback is looked up at click time, so one set after construction through the
        // setter still takes effect; with none set, a tap does nothing here.
        setItems(
            itemDateStringList
        ) { _: DialogInterface, which: Int ->
            onItemSelectedCallback?.invoke(job, itemDateList[which])
        }
    }

    fun setOnSdDateSelectedClickListener(callback: (RealmJob, Date) -> Unit): SdSelelectTimeMaterialAlertDialogBuilder {
        this.onItemSelectedCallback = callback
        return this
    }
}
