/*
 * Formats the current time and reports the device's time-zone offset.
 */
package com.obtavio.basic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getDate() {
        return getCurDateStr("yyyy-MM-dd");
    }

    public static String getCurDateStr(String pattern) {
        // Makes a new formatter on each call, as SimpleDateFormat is not thread-safe; the default
        // locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The device's offset from UTC now, in whole hours (8 for China).
     */
    public static int getTimeZone() {
        // Includes any daylight saving in force now. The division truncates, so +5:30 gives 5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
