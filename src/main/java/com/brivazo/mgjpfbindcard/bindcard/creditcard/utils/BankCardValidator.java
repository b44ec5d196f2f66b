/*
 * Validates the fields of a bank-card binding form: card number, holder name, identity number,
 * mobile number, security code and expiry parts. Each check is a separate static method that
 * returns true or false, and none of them depends on another. Only validateCertNo uses the shared
 * static tables, and convertCertNo upper-cases an identity number so that a lowercase check
 * character can match.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.utils;

import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡输入验证类
 */
public class BankCardValidator {
    /**
     * 省，直辖市代码表：
     */
    final static Map<Integer, String> zoneNum = new HashMap<Integer, String>();

    static {
        // Keys are the two leading digits of an identity number. validateCertNo only tests whether
        // a key exists, so the names stored as values are never read in this class.
        zoneNum.put(11, "北京");
        zoneNum.put(12, "天津");
        zoneNum.put(13, "河北");
        zoneNum.put(14, "山西");
        zoneNum.put(15, "内蒙古");
        zoneNum.put(21, "辽宁");
        zoneNum.put(22, "吉林");
        zoneNum.put(23, "黑龙江");
        zoneNum.put(31, "上海");
        zoneNum.put(32, "江苏");
        zoneNum.put(33, "浙江");
        zoneNum.put(34, "安徽");
        zoneNum.put(35, "福建");
        zoneNum.put(36, "江西");
        zoneNum.put(37, "山东");
        zoneNum.put(41, "河南");
        zoneNum.put(42, "湖北");
        zoneNum.put(43, "湖南");
        zoneNum.put(44, "广东");
        zoneNum.put(45, "广西");
        zoneNum.put(46, "海南");
        zoneNum.put(50, "重庆");
        zoneNum.put(51, "四川");
        zoneNum.put(52, "贵州");
        zoneNum.put(53, "云南");
        zoneNum.put(54, "西藏");
        zoneNum.put(61, "陕西");
        zoneNum.put(62, "甘肃");
        zoneNum.put(63, "青海");
        zoneNum.put(64, "宁夏");
        zoneNum.put(65, "新疆");
        zoneNum.put(71, "台湾");
        zoneNum.put(81, "香港");
        zoneNum.put(82, "澳门");
        zoneNum.put(91, "外国");
    }

    /**
     * validateCertNo indexes this table with its weighted digit sum modulo 11, and the entry is
     * the character the eighteenth position must equal. POWER_LIST supplies the 17 weights, one
     * per leading digit.
     */
    final static int PARITYBIT[] = {'1', '0', 'X', '9', '8', '7', '6', '5', '4',
            '3', '2'};
    /**
     * 每位加权因子
     */
    final static int POWER_LIST[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10,
            5, 8, 4, 2};

    /**
     * 验证卡号
     */
    @SuppressWarnings("all")
    public static boolean validateCardNo(String cardNo) {
        // The regex rejects any non-digit and a leading zero, so the character arithmetic below
        // only ever sees '0' to '9'.
        if (StringUtils.isEmpty(cardNo) || !cardNo.matches("^[1-9]\\d*$")) {
            return false;
        }
        int length = cardNo.length();
        // 至少15位
        if (length < 15) {
            return false;
        }
        if (length >= 15) {
            // Digits are stored in reverse, so index 0 is the rightmost digit and each odd index
            // is every second digit counted from the right.
            int[] digits = new int[cardNo.length()];
            int i = length;
            for (char mchar : cardNo.toCharArray()) {
                // Subtracting 48, the code of '0', turns each character into its numeric value.
                digits[--i] = mchar - 48;
            }
            for (i = 1; i < digits.length; i += 2) {
                digits[i] = digits[i] << 1;
                // A doubled digit is at most 18, so adding its tens and ones gives its digit sum;
                // for example, 7 doubles to 14 and becomes 1+4=5.
                digits[i] = digits[i] / 10 + digits[i] % 10;//各位相加
            }
            int total = 0;
            for (i = 0; i < digits.length; i++) {
                total += digits[i];
            }
            // For 4111111111111111, the seven doubled 1s give 14, the doubled leading 4 gives 8,
            // and the eight undoubled 1s give 8, so the total is 30 and the number passes.
            if (total % 10 == 0)
                return true;
        }
        return false;
    }

    /**
     * 验证开户名
     */
    public static boolean validateName(String cardHolderName) {

        // Empty input is rejected here before the regex runs.
        if (StringUtils.isEmpty(cardHolderName)) {
            return false;
        } else {
            // Only wide characters, and the middle dot (U+00B7) that joins the parts of some names.
            if (!cardHolderName.matches("[^\\x00-\\xb6\\xb8-\\xff]{2,30}")) {
                // Reached when the length is outside 2 to 30 characters or any character lies in
                // U+0000 to U+00FF other than U+00B7, so ASCII letters, digits and spaces all
                // fail.
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 验证身份证号码
     */
    public static boolean validateCertNo(String certNo) {

        // Only the 15- and 18-character layouts are accepted; every offset used below depends on
        // which one it is.
        if (certNo == null || (certNo.length() != 15 && certNo.length() != 18))
            return false;
        // Upper-casing lets a trailing 'x' match 'X' both in the loop and in the final
        // check-character comparison.
        char[] cs = certNo.toUpperCase().toCharArray();
        // 校验位数
        int power = 0;
        for (int i = 0; i < cs.length; i++) {// 循环身份证号
            // 'X' is allowed only in the last position. The loop stops there, and the last
            // character is never weighted anyway.
            if (i == cs.length - 1 && cs[i] == 'X')
                // 最后一位可以 是X或x
                break;// 跳出循环
            // Any other non-digit fails, which also guarantees that the substring parses below
            // never throw.
            if (cs[i] < '0' || cs[i] > '9')
                return false;
            if (i < cs.length - 1) {
                // Only positions before the last are weighted. For 18 characters that is 17
                // digits, matching POWER_LIST's length; for 15 characters, only the first 14
                // weights are used.
                power += (cs[i] - '0') * POWER_LIST[i];
            }
        }

        // 校验区位码
        if (!zoneNum.containsKey(Integer.valueOf(certNo.substring(0, 2)))) {
            return false;
        }
        // 校验年份
        String year;
        if (certNo.length() == 15) {
            // The short layout carries a two-digit year that is read as 19xx, so "85" becomes
            // 1985.
            year = "19" + certNo.substring(6, 8);
        } else {
            year = certNo.substring(6, 10);
        }
        int iyear = Integer.parseInt(year);
        // The upper bound is the current calendar year at call time, so a birth year in the future
        // fails.
        if (iyear < 1900 || iyear > Calendar.getInstance().get(Calendar.YEAR))
            return false;// 1900年的PASS，超过今年的PASS
        // 校验月份
        String month;
        if (certNo.length() == 15)
            month = certNo.substring(8, 10);
        else
            month = certNo.substring(10, 12);
        int imonth = Integer.parseInt(month);
        if (imonth < 1 || imonth > 12) {
            return false;
        }
        // 校验天数
        String day = "";
        if (certNo.length() == 15) {
            day = certNo.substring(10, 12);
        } else {
            day = certNo.substring(12, 14);
        }
        int iday = Integer.parseInt(day);
        // Any day from 1 to 31 passes, whatever the month.
        if (iday < 1 || iday > 31)
            return false;
        // 校验"校验码"
        if (certNo.length() == 15) {
            // The 15-character layout has no check character, so it passes once the region and
            // date checks succeed.
            return true;
        }
        // If the weighted sum is 23, then 23 % 11 = 1 and the last character must equal
        // PARITYBIT[1], which is '0'.
        return cs[cs.length - 1] == PARITYBIT[power % 11];
    }

    /**
     * 验证手机号码
     */
    public static boolean validateMobile(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return false;
        } else {
            // The number needs exactly eleven digits, starting with 1 and followed by 3, 4, 5, 7
            // or 8, so a number beginning "16" fails.
            if (!mobile.matches("^1[34578][0-9]{9}$")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 验证安全码
     */
    public static boolean validateSecNo(String secNo) {
        if (StringUtils.isEmpty(secNo)) {
            return false;
        } else {
            // The code must be exactly three digits; "12" and "1234" both fail.
            if (!secNo.matches("^\\d{3}$")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 验证有效期年
     */
    public static boolean validateEffectYear(String effectYear) {
        if (StringUtils.isEmpty(effectYear)) {
            return false;
        } else {
            // Only the format is checked, so "00" and "99" both pass.
            if (!effectYear.matches("^\\d{2}$")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 验证有效期月
     */
    public static boolean validateEffectMonth(String effectMonth) {
        if (StringUtils.isEmpty(effectMonth)) {
            return false;
        } else {
            // Only the format is checked, so "13" passes here as well as "01".
            if (!effectMonth.matches("^\\d{2}$")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 转化身份证大小写
     */
    public static String convertCertNo(String certNo) {
        if (StringUtils.isEmpty(certNo)) {
            return certNo;
        } else {
            // Upper-casing lets a lowercase x check character compare equal to PARITYBIT's 'X' in
            // validateCertNo.
            return certNo.toUpperCase();
        }
    }
}
