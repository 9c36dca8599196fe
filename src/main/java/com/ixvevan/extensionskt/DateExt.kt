/*
 * Provides Date and Calendar helpers for day and year comparisons, minute arithmetic, snapping to
 * quarter-hour or custom minute notches, and display formatting. Each helper copies the instant
 * into a fresh Calendar in the default time zone, works on that copy and returns a new Date,
 * leaving the receiver untouched.
 */
package com.ixvevan.extensionskt

import com.ixvevan.helpers.ConfigManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.isThisYear(): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()
    calendar2.setTimeInMillis(time)

    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
}

fun Date.isToday(): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()
    calendar2.setTimeInMillis(time)

    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
            && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
}

/**
 * With roll true it moves forward by the given minutes, and with false it moves back; 10:00 with
 * (false, 20) gives 9:40.
 */
fun Date.rollMinutes(roll: Boolean, minutes: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    calendar.add(Calendar.MINUTE, if (roll) minutes else -minutes)
    return calendar.time
}

fun Date.oneHourLater(): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    calendar.add(Calendar.HOUR_OF_DAY, 1)
    return calendar.time
}

fun Date.oneHourBefore(): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    calendar.add(Calendar.HOUR_OF_DAY, -1)
    return calendar.time
}

/**
 * Steps one minute at a time until the minute is 0, 15, 30 or 45, keeping the seconds. For
 * example, 10:07 gives 10:15 with roll true or 10:00 with false, and a time already on a notch is
 * returned as is.
 */
fun Date.rollTo15MinutesNotch(roll: Boolean): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    while (!listOf(0, 15, 30, 45).contains(calendar[Calendar.MINUTE])) {
        calendar.add(Calendar.MINUTE, if (roll) 1 else -1)
    }
    return calendar.time
}

fun Date.getCalendarMinutes(): Int {
    val cal = Calendar.getInstance()
    cal.timeInMillis = time
    return cal[Calendar.MINUTE]
}

fun Date.addGracePeriod(): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time + ConfigManager.getExpiredJobGracePeriodInMillis())
    return calendar.time
}

fun Date.getStartOfDay(useUserTime: Boolean = false): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

/**
 * Walks back an hour at a time until it reaches hour 16 on an earlier calendar day, then zeros the
 * minutes and seconds. For an expiry of Mar 5 10:30 the cutoff is Mar 4 16:00, and the result is
 * whether now is past that cutoff.
 */
fun Date.after4pmDayBefore(): Boolean {
    val now = Date()
    val calendar4pmDayBefore = Calendar.getInstance()
    calendar4pmDayBefore.timeInMillis = time
    val dayOfYear = calendar4pmDayBefore[Calendar.DAY_OF_YEAR]
    while (calendar4pmDayBefore[Calendar.HOUR_OF_DAY] != 16 || calendar4pmDayBefore[Calendar.DAY_OF_YEAR] == dayOfYear) {
        calendar4pmDayBefore.add(Calendar.HOUR_OF_DAY, -1)
    }
    calendar4pmDayBefore.set(Calendar.MINUTE, 0)
    calendar4pmDayBefore.set(Calendar.SECOND, 0)
    calendar4pmDayBefore.set(Calendar.MILLISECOND, 0)
    return now.after(calendar4pmDayBefore.time)
}

fun Date.formatTimeWithMarker(): String {
    return SimpleDateFormat("h:mma", Locale.getDefault()).format(this)
}

fun Date.formatTimeWithFullDate(): String {
    return SimpleDateFormat("EEE MMM d h:mma", Locale.getDefault()).format(this)
}

fun Date.formatFullDate(): String {
    return SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(this)
}

/**
 * A date on a day earlier than today yields the current moment rather than a start of day, while
 * today or a later day yields midnight of that date.
 */
fun Date.trimTimeToStartOfDay(): Date {
    return if (getStartOfDay().before(Date().getStartOfDay())) {
        Date()
    } else getStartOfDay()
}

/**
 * A time today gives just the time, such as 3:05PM; other days append the month and day in US
 * format, as in 3:05PM on Mar 4.
 */
fun Date.formatTimeDayOptional(): String {
    val time = formatTimeWithMarker()
    return if (isToday())
        time
    else "$time on ${SimpleDateFormat("MMM d", Locale.US).format(this)}"
}

fun Date.rollToNotch(roll: Boolean, vararg notches: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    while (true) {
        if (notches.contains(calendar.get(Calendar.MINUTE))) {
            break
        }
        calendar.add(Calendar.MINUTE, if (roll) 1 else -1)
    }
    return calendar.time
}

/**
 * A null previous date counts as a different day.
 */
fun Date.isDifferentDayThan(previousDate: Date?): Boolean {
    var isDifferentDay = true
    if (previousDate != null) {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = previousDate.time
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = this.time
        isDifferentDay = cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)
                || cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR)
    }
    return isDifferentDay
}

/**
 * Compares at minute precision, so 10:00:59 beforeOrEquals 10:00:01 is true.
 */
infix fun Calendar.beforeOrEquals(againstCalendar: Calendar): Boolean {
    return time.removeSecondsAndMillis().time <= againstCalendar.time.removeSecondsAndMillis().time
}

fun Date.removeSecondsAndMillis(): Date {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(time)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

fun Date.isSameDay(date2: Date): Boolean {
    return !isDifferentDayThan(date2)
}
