/*
 * Holds shared date patterns as public constants reused across the app, all formatted with the
 * Chinese locale.
 */
package com.calrero.swift.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats the app prints with.
 */
public class TimeUtils {

    /**
     * Same pattern as DATE_FORMAT_DATE9, so either gives identical output.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Date plus 24-hour time; DATE_FORMAT_DATE7 keeps only the time and DATE_FORMAT_DATE11 drops
     * the year.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE6 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE7 = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE8 = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE9 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE10 = new SimpleDateFormat("yyyy", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE11 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
}
