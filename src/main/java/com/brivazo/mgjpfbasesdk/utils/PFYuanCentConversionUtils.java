/*
 * Converts money strings between cents and yuan, and pads yuan to two decimals, by editing digits
 * as text rather than by arithmetic. The numeric parses serve only the CheckUtils assertions;
 * results come from padding, splitting and inserting characters, with MAX_DECIMAL_COUNT fixing two
 * decimal places throughout.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.text.TextUtils;

import com.brivazo.mgjpfcommon.utils.CheckUtils;

/**
 * 元，分转换工具类
 */
public class PFYuanCentConversionUtils {

    private PFYuanCentConversionUtils() {}

    // 和输入过滤一样, 保留两位小数
    private static final int MAX_DECIMAL_COUNT = 2;

    private static final String ZERO_YUAN = "0.00"; //两位小数

    /**
     * 把以分为单位的金额转换成以元为单位的金额，例：1005转换成10.05
     *
     * @param moneyInCent 以分为单位的金额
     * @return 转换后的
     */
    public static String fromCentToYuan(String moneyInCent) {
        CheckUtils.checkAssert(!TextUtils.isEmpty(moneyInCent), "moneyInCent is empty!!!");

        final String yuan;

        // 空串或"0"，返回0.00
        if (TextUtils.isEmpty(moneyInCent) || "0".equals(moneyInCent)) {
            yuan = ZERO_YUAN;
        } else {

            // The parsed value feeds only the assertion; the conversion below works on the
            // original characters.
            int money = PFStrToNumUtils.toInt(moneyInCent, -1);
            CheckUtils.checkAssert(money >= 0, "money should >= 0, now money = " + money);

            final int moneyBitCount = moneyInCent.length();

            final StringBuilder moneyStrBd = new StringBuilder(moneyInCent);

            // Pads to at least three digits so that two remain after the dot: "5" becomes "005"
            // and then "0.05", while "1005" needs no padding and becomes "10.05".
            final int beAppendZeroCount = 3 - moneyBitCount;

            // 先填0,凑够三位数
            for (int i = 0; i < beAppendZeroCount; i++) {
                moneyStrBd.insert(0, '0');
            }

            // 加小数点
            final int decimalPointIdx = moneyStrBd.length() - 2;
            moneyStrBd.insert(decimalPointIdx, '.');

            yuan = moneyStrBd.toString();
        }

        return yuan;
    }


    /**
     * 把元为单位的金额转换为以分为单位的金额
     *
     * @param moneyInYuan 以元为单位的金额
     * @return 转换单位后的金额
     */
    public static String fromYuanToCent(String moneyInYuan) {

        CheckUtils.checkAssert(PFStrToNumUtils.toFloat(moneyInYuan, -1) >= 0, "moneyInYuan = " + moneyInYuan);

        String part1;
        String part2;

        final int decimalPointIdx = moneyInYuan.indexOf('.');
        if (decimalPointIdx == -1) { // 没有小数点，整数
            // 无小数点，原字符串输出
            part1 = moneyInYuan;

            int yuan = PFStrToNumUtils.toInt(part1);

            // 大于0时后面补00，否则不补
            if (yuan > 0) {
                part2 = "00";
            } else {
                part2 = "";
            }
        } else { // 有小数点
            part1 = moneyInYuan.substring(0, decimalPointIdx);
            part2 = moneyInYuan.substring(decimalPointIdx + 1);

            // 保留两位小数
            final int part2Length = part2.length();

            CheckUtils.checkAssert(part2Length <= MAX_DECIMAL_COUNT, "moneyInYuan = " + moneyInYuan + ", part2 = " + part2);

            final StringBuilder part2Str = new StringBuilder();
            // Copies at most two decimal digits and pads with zeros, so "12.5" gives part2 "50"
            // and "1250" overall.
            for (int i = 0; i < MAX_DECIMAL_COUNT; i++) {
                if (i < part2Length) { // 在原字符串中间的就append
                    part2Str.append(part2.charAt(i));
                } else { //原字符串长度<MAX_DECIMAL_COUNT, 在原字符串后面的append 0
                    part2Str.append('0');
                }
            }

            part2 = part2Str.toString();
            // With a zero integer part the result drops it and one leading zero of the cents:
            // "0.05" gives "5", "0.50" gives "50", "0.00" gives "0".
            if ("0".equals(part1)) {
                // 整数部分为0时不输出，并去掉分前面的0
                part1 = "";
                if (part2.startsWith("0")) {
                    part2 = part2.substring(1);
                }
            }
        }

        final String moneyInCent = part1 + part2;

        return moneyInCent;
    }

    /**
     * 在元/积分后面添加.00
     * Append 0 at the end of yuan/points, eg: in: "1.", out: "1.00", in: "2", out: "2.00"
     *
     * @param pointsOfYuan 元/积分
     * @return 添加后的
     */
    public static String append0AtNumEnd(String pointsOfYuan) {
        final StringBuilder moneyStrBd = new StringBuilder(pointsOfYuan);

        final int dotIndex = pointsOfYuan.indexOf('.');

        final int need0Count;
        if (dotIndex == -1) { //原字符串没有小数点
            need0Count = MAX_DECIMAL_COUNT; // 补两个0
            moneyStrBd.append('.'); // 加个小数点
        } else { //原字符串有小数点
            // Adds zeros up to two decimals: "1." needs 2 - 0 = 2, giving "1.00"; "1.5" needs 1,
            // giving "1.50"; with three or more decimals the count is zero or negative, so nothing
            // is added.
            need0Count = MAX_DECIMAL_COUNT - (pointsOfYuan.length() - 1 - dotIndex); // 补充0个数 = MAX_DECIMAL_COUNT - 字符串小数点后的位数
        }

        for (int i = 0; i < need0Count; i++) {
            moneyStrBd.append('0');
        }

        return moneyStrBd.toString();
    }
}
