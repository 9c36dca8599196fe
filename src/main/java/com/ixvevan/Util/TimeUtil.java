package com.ixvevan.Util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Relative time for lists.
 */
public class TimeUtil {

    /**
     * Calendar days from the first date to the second in the device's time zone: 0 on the same
     * day, 1 for yesterday to today, whatever the hours.
     */
    public static long getDifferenceDays(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(LegacyDateUtil.getStartOfDay(from, false));
        Calendar end = Calendar.getInstance();
        end.setTime(LegacyDateUtil.getStartOfDay(to, false));
        // Offsets are added so a day with a daylight-saving change still counts as one.
        long startMillis = start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long endMillis = end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
        return (endMillis - startMillis) / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * e.g. "5 minutes ago", or "0 minutes ago" for the last minute.
     */
    public static String getTimeAgo(Date date, Context context) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
