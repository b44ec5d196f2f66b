/*
 * Parses text into an int, double, float or long, returning zero of that type when the text is
 * null or not a number.
 */
package com.brivazo.uni.base.utils;

public class DigitUtil {

    /**
     * parseInt reports null as a NumberFormatException too, so one catch is enough; "12.5" or " 7"
     * gives 0.
     */
    public static int getInt(String num) {
        int n = 0;
        try {
            n = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        return n;
    }

    /**
     * parseDouble throws NullPointerException for null, so that is caught as well, as in getFloat.
     */
    public static double getDouble(String num) {
        double n = 0.0;
        try {
            n = Double.parseDouble(num);
        } catch (NumberFormatException | NullPointerException e) {
        }
        return n;
    }

    public static float getFloat(String num) {
        float n = 0f;
        try {
            n = Float.parseFloat(num);
        } catch (NumberFormatException | NullPointerException e) {
        }
        return n;
    }

    public static long getLong(String num) {
        long n = 0L;
        try {
            n = Long.parseLong(num);
        } catch (NumberFormatException e) {
        }
        return n;
    }
}
