package com.quaneza.uooyoo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Times as "yyyy-MM-dd HH:mm:ss" strings (stored ones may end in "sc" or "yd").
public class Mytime {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getStringToday() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    // Minutes from "then" to "now"; NaN when either cannot be read.
    public static float getTwoDaysMimits(String now, String then) {
        Date a = parse(now), b = parse(then);
        if (a == null || b == null) {
            return Float.NaN;
        }
        return (a.getTime() - b.getTime()) / 60000f;
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        if (time.endsWith("sc") || time.endsWith("yd")) {
            time = time.substring(0, time.length() - 2);
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
