/*
 * Formats user-entered card numbers into four-digit groups and expiry input into an "MM/YY"
 * string. Both formatters first strip their own separator, so already-formatted text can be passed
 * back in and comes out the same. Neither method validates the input; they only reshape it and
 * replace unparsable expiry parts.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Calendar;

public class CreditCardUtils {
    public static final String SPACE_SEPARATOR = " ";
    /**
     * Because this is two single spaces, handleCardNumber's removal of single spaces also strips
     * text that was formatted with this separator.
     */
    public static final String DOUBLE_SPACE_SEPARATOR = SPACE_SEPARATOR + SPACE_SEPARATOR;
    public static final String SLASH_SEPARATOR = "/";
    public static final char CHAR_X = 'X';

    public CreditCardUtils() {
    }

    public static String handleCardNumber(@NonNull String inputCardNumber) {
        return handleCardNumber(inputCardNumber, SPACE_SEPARATOR);
    }

    public static String handleCardNumber(@NonNull String inputCardNumber, @NonNull String separator) {
        if (TextUtils.isEmpty(inputCardNumber)) {
            return "";
        }
        // Stripping spaces first makes re-formatting idempotent: "1234 5678" becomes "12345678"
        // again before it is regrouped.
        String formattingText = inputCardNumber.replace(SPACE_SEPARATOR, "");
        int origLen = formattingText.length();
        StringBuilder builder = new StringBuilder(20);
        // Each branch returns once the remaining digits fit in the current group, so no trailing
        // separator is added. For example, 19 digits "6222021234567890123" become "6222 0212 3456
        // 7890 123".
        if (origLen <= 4) {
            builder.append(formattingText);
            return builder.toString();
        }
        builder.append(formattingText.substring(0, 4))
                .append(separator);
        if (origLen <= 8) {
            builder.append(formattingText.substring(4));
            return builder.toString();
        }
        builder.append(formattingText.substring(4, 8))
                .append(separator);
        if (origLen <= 12) {
            builder.append(formattingText.substring(8));
            return builder.toString();
        }
        builder.append(formattingText.substring(8, 12))
                .append(separator);
        if (origLen <= 16) {
            builder.append(formattingText.substring(12));
            return builder.toString();
        }
        builder.append(formattingText.substring(12, 16))
                .append(separator);
        if (origLen <= 20) {
            builder.append(formattingText.substring(16));
            return builder.toString();
        }
        // Past 20 digits, the whole remainder is appended as one final group without further
        // splitting.
        builder.append(formattingText.substring(16, 20))
                .append(separator)
                .append(formattingText.substring(20));
        return builder.toString();
    }

    public static String handleExpiration(@NonNull String month, @NonNull String year) {
        return handleExpiration(month + year);
    }

    public static String handleExpiration(@NonNull String dateYear) {

        String expiryString = dateYear.replace(SLASH_SEPARATOR, "");
        // Only 3 or 4 characters left after removing slashes are reshaped; "0825" becomes "08/25",
        // while "08" or "08255" come back slash-free but otherwise unchanged.
        if (expiryString.length() >= 3 && expiryString.length() <= 4) {
            String mm = expiryString.substring(0, 2);
            String yy;
            try {
                // A month above 12 is clamped, so "13" becomes "12"; "00" passes through
                // untouched.
                if (Integer.parseInt(mm) > 12) {
                    mm = "12";
                }
            } catch (Exception e) {
                // A month that does not parse, such as "ab", becomes "01".
                mm = "01";
            }
            yy = expiryString.substring(2);
            try {
                Integer.parseInt(yy);
            } catch (Exception e) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // A year that does not parse is replaced by the last two characters of the current
                // four-digit year.
                yy = String.valueOf(year).substring(2);
            }
            expiryString = mm + SLASH_SEPARATOR + yy;
        }

        return expiryString;
    }
}
