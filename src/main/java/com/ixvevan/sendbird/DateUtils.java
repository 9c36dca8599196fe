package com.ixvevan.sendbird;

import com.ixvevan.extensionskt.DateExtKt;

import java.util.Date;

/**
 * Date text for epoch milliseconds, e.g. message times.
 */
public class DateUtils {

    /**
     * The time of day with its marker, e.g. "3:05PM".
     */
    public static String formatTimeWithMarker(long timeInMillis) {
        return DateExtKt.formatTimeWithMarker(new Date(timeInMillis));
    }
}
