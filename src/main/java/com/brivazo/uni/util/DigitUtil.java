/*
 * Parses strings into numbers and returns zero instead of throwing when the text is not a valid
 * number.
 */
package com.brivazo.uni.util;

public class DigitUtil {

    /**
     * Out-of-range input such as "2147483648" also returns 0; parseInt throws
     * NumberFormatException for null, so one catch covers that case.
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
     * parseDouble throws NullPointerException for null, which is why this method and getFloat use
     * the wider catch.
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
        float n = 0;
        try {
            n = Float.parseFloat(num);
        } catch (NumberFormatException | NullPointerException e) {

        }
        return n;
    }

    public static long getLong(String num) {
        long n = 0;
        try {
            n = Long.parseLong(num);
        } catch (NumberFormatException e) {

        }
        return n;
    }
}
