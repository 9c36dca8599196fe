package com.ixvevan.Util;

import com.ixvevan.extensionskt.DateExtKt;
import com.ixvevan.realmmodels.RealmJob;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats and day arithmetic in the device's time zone; dates sent to the API are ISO-8601
 * UTC.
 */
public class LegacyDateUtil {

    /**
     * e.g. 2024-05-01T10:00:00Z. A new instance each call, as SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat getOutgoingDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * A calendar date such as a birth date, e.g. 1990-04-25.
     */
    public static SimpleDateFormat getOutgoingDateOnlyFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static Date getStartOfDay(Date date, boolean useUserTime) {
        return DateExtKt.getStartOfDay(date, useUserTime);
    }

    /**
     * The last millisecond of the date's day.
     */
    public static Date getEndOfDay(Date date, boolean useUserTime) {
        return new Date(addDays(getStartOfDay(date, useUserTime), 1).getTime() - 1);
    }

    public static Date getOneWeekLater(Date date) {
        return addDays(date, 7);
    }

    public static String formatTimeWithMarker(Date date) {
        return DateExtKt.formatTimeWithMarker(date);
    }

    /**
     * Time left until the job can be claimed, as a ticking countdown, e.g. "1:05:09".
     */
    public static String buildClaimableSoonString(Date claimableDate) {
        long seconds = Math.max(0, (claimableDate.getTime() - System.currentTimeMillis()) / 1000);
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Time left until the job can be started, e.g. "2h 15m".
     */
    public static String buildStartSoonString(Date startDate) {
        long minutes = (startDate.getTime() - System.currentTimeMillis()) / 60000;
        return Util.buildDurationString((int) Math.max(1, minutes));
    }

    /**
     * Now plus that many days.
     */
    public static Date dateFromDayOffset(int dayOffset) {
        return addDays(new Date(), dayOffset);
    }

    /**
     * The date that many days from today, e.g. "29 Apr".
     */
    public static String dateStringFromDayOffset(int dayOffset) {
        return new SimpleDateFormat("d MMM", Locale.getDefault()).format(dateFromDayOffset(dayOffset));
    }

    /**
     * Calendar days from the first date to the second, e.g. yesterday to today is 1.
     */
    public static long daysBetween(Date from, Date to) {
        return TimeUtil.getDifferenceDays(from, to);
    }

    /**
     * Whether both jobs fall under the same day header; jobs that started before today show under
     * today.
     */
    public static boolean sameDisplayStartDates(RealmJob job1, RealmJob job2) {
        return DateExtKt.isSameDay(displayStartDate(job1), displayStartDate(job2));
    }

    private static Date displayStartDate(RealmJob job) {
        Date start = job.getDateStartAfter();
        return start.before(getStartOfDay(new Date(), false)) ? new Date() : start;
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }
}
