/*
 * Parses strings into float, int, long or double, returning a default (0 unless given) when
 * parsing fails. Each failure goes to CheckUtils.throwExceptionIfDebug; if that call returns, the
 * default stands, because result is only overwritten by a successful parse.
 */
package com.brivazo.mgjpfbasesdk.utils;

import com.brivazo.mgjpfcommon.utils.CheckUtils;

public class PFStrToNumUtils {

    private PFStrToNumUtils() {}

    public static float toFloat(String num) {
        return toFloat(num, 0);
    }

    public static float toFloat(String num, float defValue) {
        float result = defValue;
        try {
            // Float.parseFloat(null) throws NullPointerException, which this catch covers too.
            // Double.parseDouble below behaves the same.
            result = Float.parseFloat(num);
        } catch (NumberFormatException | NullPointerException ex) {
            CheckUtils.throwExceptionIfDebug(ex);
        }

        return result;
    }

    public static int toInt(String num) {
        return toInt(num, 0);
    }

    public static int toInt(String num, int defValue) {
        int result = defValue;
        try {
            // Integer.parseInt reports null, empty and out-of-range input as
            // NumberFormatException, so this one catch covers them; for example "3.5" or
            // "2147483648" yield defValue.
            result = Integer.parseInt(num);
        } catch (NumberFormatException ex) {
            CheckUtils.throwExceptionIfDebug(ex);
        }

        return result;
    }

    public static long toLong(String num) {
        return toLong(num, 0);
    }

    public static long toLong(String num, long defValue) {
        long result = defValue;
        try {
            // Long.parseLong likewise throws NumberFormatException for null, so no
            // NullPointerException catch is needed here.
            result = Long.parseLong(num);
        } catch (NumberFormatException ex) {
            CheckUtils.throwExceptionIfDebug(ex);
        }
        return result;
    }

    public static double toDouble(String num) {
        return toDouble(num, 0);
    }

    public static double toDouble(String num, double defValue) {
        double result = defValue;
        try {
            result = Double.parseDouble(num);
        } catch (NumberFormatException | NullPointerException ex) {
            CheckUtils.throwExceptionIfDebug(ex);
        }
        return result;
    }
}
