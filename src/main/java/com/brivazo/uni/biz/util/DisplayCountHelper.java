/*
 * Formats a count for display, switching to units of ten thousand with at most one decimal and a 万
 * suffix once the value reaches 100000.
 */
package com.brivazo.uni.biz.util;

import java.text.DecimalFormat;

public class DisplayCountHelper {
    /**
     * 把数字转换成以万为单位的显示文本
     * 
     * @param number 需要转换的数字
     * @return 转换后的文本
     */
    public static String translateNum(int number) {
        // 大于等于100000时以万为单位显示，否则直接显示数字
        float new_number = (float)number / 10000;
        DecimalFormat decimalFormat = new DecimalFormat(".#");
        String str="";
        // For example, 123456 gives 12.3456 and is shown as 12.3万, while 99999 gives 9.9999 and is
        // shown as 99999.
        if (new_number>=10) {
            str = decimalFormat.format(new_number);
            int dotIndex = str.indexOf(".0");
            if (dotIndex != -1) {// 去掉多余的".0"
                str = str.substring(0, dotIndex);
            }
            str+="万";
        } else {
            str+=number;
        }
        return str;
    }
}
