package com.velrito.jsq.datepicker;

import java.text.SimpleDateFormat;

public class DateUtil {
    /** True when s is a real date in pattern f (strict parse). */
    public static boolean isValidDate(String s, String f) {
        SimpleDateFormat d = new SimpleDateFormat(f);
        d.setLenient(false);
        try {
            d.parse(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
