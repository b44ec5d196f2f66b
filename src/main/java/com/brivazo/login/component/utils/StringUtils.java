/*
 * Formats text for the login screens: masking phone numbers and building the country label with
 * its area code.
 */
package com.brivazo.login.component.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixronex.utils.ScreenTools;
import com.brivazo.login.R;

public class StringUtils {
    public static String protectPhoneNum(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            int len = phone.length();
            // Strings shorter than 11 are returned unchanged. Otherwise the first three and last
            // four characters are kept, so 13812345678 becomes 138****5678 and a 13-character
            // number also ends up 11 characters long.
            if (len >= 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(len - 4, len);
            }
        }
        return phone;
    }

    public static CharSequence getCountryText(Context context, String name, String areaCode) {
        // Yields the name, then a blank gap ScreenTools.dip2px(5) pixels wide, then '+' and the
        // area code in the grey login color.
        return new StyleText()
            .append(name)
            .append(ScreenTools.instance().dip2px(5))
            .append("+" + areaCode, new ForegroundColorSpan(context.getResources().getColor(R.color.login_color_999999)));


    }
}
