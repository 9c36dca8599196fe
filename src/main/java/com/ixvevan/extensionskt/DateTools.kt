/*
 * Exposes the Date extension functions as companion-object methods that can be called without an
 * extension receiver, such as from Java. Each method delegates directly to the matching extension
 * and adds no logic of its own.
 */
package com.ixvevan.extensionskt

import java.util.Date

class DateTools {
    companion object {
        fun oneHourLater(date: Date): Date {
            return date.oneHourLater()
        }

        fun oneHourBefore(date: Date): Date {
            return date.oneHourBefore()
        }

        fun isToday(date: Date): Boolean {
            return date.isToday()
        }

        fun isSameDay(date1: Date, date2: Date): Boolean {
            return date1.isSameDay(date2)
        }

        fun after4pmDayBefore(expiryDate: Date): Boolean {
            return expiryDate.after4pmDayBefore()
        }

        fun formatTimeDayOptional(date: Date): String {
            return date.formatTimeDayOptional()
        }

        /**
         * The IntArray is spread into the vararg notches, so the search steps minute by minute
         * until it hits any listed minute.
         */
        fun rollNotch(date: Date, roll: Boolean, range: IntArray): Date {
            return date.rollToNotch(roll, *range)
        }

        fun removeSecondsAndMillis(date: Date): Date {
            return date.removeSecondsAndMillis()
        }

        fun roll15MinutesNotch(date: Date, roll: Boolean): Date {
            return date.rollTo15MinutesNotch(roll)
        }
    }
}
