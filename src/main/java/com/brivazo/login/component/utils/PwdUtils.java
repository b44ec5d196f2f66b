/*
 * Grades a password from 1 (strongest) to 3 (weakest) by counting which of three classes its
 * characters use: ASCII letters, ASCII digits and everything else.
 */
package com.brivazo.login.component.utils;

import android.text.TextUtils;

public class PwdUtils {

    public static int checkPower(String password){
        int power = 3;
        // A null or empty password, or one shorter than six characters, is always graded weakest.
        if (TextUtils.isEmpty(password) || password.length() < 6){
            power = 3;
        } else {
            int[] flag = new int[]{0, 0, 0};
            char[] passArray = password.toCharArray();
            int length = passArray.length;
            for (char c : passArray){
                if (isNumber(c)){
                    flag[1] = 1;
                } else if (isLetter(c)){
                    flag[0] = 1;
                } else {
                    flag[2] = 1;
                }
            }
            int k = 0;
            for (int i : flag){
                k += i;
            }
            // Examples: 'abcdefg' (one class, length 7) gives 3, 'abcdefgh' gives 2, 'abc123'
            // gives 2 and 'abc12!' gives 1.
            switch (k){
                case 1:
                    power = length < 8 ? 3 : 2;
                    break;
                case 2:
                    power = 2;
                    break;
                case 3:
                    power = 1;
                    break;
                default:
                    power = 3;
                    break;
            }
        }
        return power;
    }

    private static boolean isLetter(char c){
        return isCaps(c) || isLows(c);
    }

    private static boolean isCaps(char c){
        return c >= 'A' && c <= 'Z';
    }

    private static boolean isLows(char c){
        return c >= 'a' && c <= 'z';
    }

    private static boolean isNumber(char c){
        return c >= '0' && c <= '9';
    }
}
