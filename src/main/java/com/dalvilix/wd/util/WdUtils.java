/*
 * Small helpers: a date stamp for per-day bookkeeping and a random draw against a rate.
 */
package com.dalvilix.wd.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class WdUtils {
    private static final Random RANDOM = new Random();

    /**
     * Today as yyyyMMdd: a key that changes once a day.
     */
    public static String getCurrentDay() {
        // Uses the device's default time zone, so the day rolls over at local midnight. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * True with probability rate: 0 never, 1 always.
     */
    public static boolean rate(float rate) {
        // nextFloat lies in [0,1), so 0.3 passes about 30% of draws, any rate above 1 always
        // passes and any rate at or below 0 never does.
        return RANDOM.nextFloat() < rate;
    }
}
