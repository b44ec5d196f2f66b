/*
 * Static string helpers for chat and UI code: hashing and random ids, image-link suffixes, span
 * builders that link a URL or color substrings, width-limited truncation, and a group-avatar list
 * rewriter. The only shared state is the public, mutable MD5_KEY format string used by getMd5.
 * Most helpers catch their own exceptions and fall back to null, the plain text, or a simpler
 * result.
 */
package com.brivazo.im.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StringUtil {
    public static String MD5_KEY = "%032xxnMGJ";

    /**
     * Returns null for null or empty input, or when hashing fails. The digest is read as a
     * non-negative BigInteger and rendered through the MD5_KEY format pattern, which is public and
     * non-final and so can be changed at runtime.
     */
    public static String getMd5(String value) {
        String result = null;
        try {
            if (null != value && value.length() > 0) {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                messagedigest.update(value.getBytes());
                BigInteger bi = new BigInteger(1, messagedigest.digest());
                result = String.format(MD5_KEY, bi);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public final static long RANDOM_FILE_MARK_MAX = 1000;
    public final static long RANDOM_FILE_MARK_MIN = 1;
    public final static long RANDOM_MSG_REQUESTNO_MAX = 80000;
    public final static long RANDOM_MSG_REQUESTNO_MIN = 50000;

    public final static int RANDOM_TYPE_FILENAME = 16;// a random number based on the range.
    public final static int RANDOM_TYPE_MSEESAGE_REQUESTNO = 17;

    /**
     * Get a random number in the range belonging to the given type, or -1 for an unknown type.
     */
    public static String getRandomNum(int type) {
        long number = -1;
        switch (type) {
            case RANDOM_TYPE_FILENAME:
                // Math.random() times 999, plus 1 and rounded, gives 1 to 1000 inclusive. The
                // request-number branch likewise gives 50000 to 80000, and unknown types return
                // "-1".
                number = Math.round(Math.random() * (RANDOM_FILE_MARK_MAX - RANDOM_FILE_MARK_MIN) + RANDOM_FILE_MARK_MIN);
                break;
            case RANDOM_TYPE_MSEESAGE_REQUESTNO:
                number = Math.round(Math.random() * (RANDOM_MSG_REQUESTNO_MAX - RANDOM_MSG_REQUESTNO_MIN) + RANDOM_MSG_REQUESTNO_MIN);
                break;
            default:
                break;
        }
        return String.valueOf(number);
    }

    public static String getSmallerImageLink(String imgLink) {
        // Appends the thumbnail suffix to whatever link is given, so "x.jpg" becomes
        // "x.jpg_160x160.jpg".
        imgLink += "_160x160.jpg";
        return imgLink;
    }
    public static String setEmptyText(String content){
    	return content == null ? "" : content;
    }
    /**
     * Links only the URL returned by CommonUtil.matchUrl, placed at its first index in content.
     * Any failure returns the unlinked text.
     */
    public static SpannableString getSpannableStringForUrlColor(String content) {
        String url;
        int start, end;
        SpannableString spannableString;
        try {
            url = CommonUtil.matchUrl(content);
            if (TextUtils.isEmpty(url)) {
                spannableString = new SpannableString(content);
            } else {
                start = content.indexOf(url);
                end = start + url.length();
                spannableString = new SpannableString(content);
                spannableString.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            spannableString = new SpannableString(content);
        }
        return spannableString;
    }

    public static SpannableString getLinkString(String linkString) {
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(linkString);
            // An empty string is returned without a span; otherwise the whole text becomes one
            // link to itself.
            if(!TextUtils.isEmpty(linkString))
            spannableString.setSpan(new URLSpan(linkString), 0, linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            spannableString = new SpannableString(linkString);
        }
        return spannableString;
    }

    /**
     * Set a special color to a string
     * 
     * @param colorRes the color
     * @param restrictStr , and the string to be highted by a special color
     * @param sourceString , the original string
     */
    public static SpannableString getColorString(int colorRes, String[] restrictStr, String sourceString) {
        SpannableString spannableStr = new SpannableString(sourceString);
        // Colors only the first occurrence of each restrict string and skips strings that are not
        // found. colorRes is passed straight to ForegroundColorSpan as its color value.
        for (String restrict : restrictStr) {
            int start = sourceString.indexOf(restrict);
            if (start < 0) {
                continue;
            }
            int end = start + restrict.length();
            spannableStr.setSpan(new ForegroundColorSpan(colorRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStr;
    }

    /**
     * Set the hilight character of Textview.
     * Returns null when the string is null, an index is negative or the span can't be set.
     */
    public static SpannableString setTextViewCharHilighted(SpannableString s, int offset, int end, int colorRes) {
        SpannableString result = null;
        // setSpan modifies s in place, so a non-null result is the same instance. Offsets outside
        // the text make setSpan throw, which leads to null.
        if (s != null && offset >= 0 && end >= 0) {
            try {
                s.setSpan(new ForegroundColorSpan(colorRes), offset, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = s;
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Get the substr of the given string ,and eliminate the inactual '\0'in unicode.
     */
    public static String subString(final String str, final int length) {
        // Limits by a width budget rather than a character count. In Java's "Unicode" encoding
        // (UTF-16, big-endian, with a two-byte byte-order mark), each character is two bytes. A
        // character whose high byte is zero costs 1, and any other character costs 2.
        String sub = null;
        try {
            byte[] unicode = str.getBytes("Unicode");
            int n = 0;
            // Starts at 2 to skip the byte-order mark, which is still included in the bytes
            // decoded below.
            int i = 2;
            for (; i < unicode.length && n < length; i++) {
                if (i % 2 == 1) {
                    n++;
                } else if (unicode[i] != 0) {
                    n++;
                }
            }
            // Ending on an odd index means a two-unit character was started but its low byte not
            // reached, so stepping back drops it. For a single CJK character with length 1, the
            // loop stops at index 3, i becomes 2, and an empty string results. For "ab" with
            // length 1, the loop stops at 4 and "a" is returned.
            if (i % 2 == 1) {
                if (unicode[i - 1] != 0) {
                    i = i - 1;
                } else {
                    i = i + 1;
                }
            }
            sub = new String(unicode, 0, i, "Unicode");
        } catch (Exception e) {
            // If encoding fails, falls back to a plain cut of length characters.
            sub = str.substring(0, length);
        }
        return sub;
    }
    
    public static String getGroupAvatarString(String str) {
       try {
            String groupAvatar = "";
            String[] temp = str.split(";",-1);
            List<String> arrayTemp = new ArrayList<String>(Arrays.asList(temp));
            if (arrayTemp != null) {
                for (int i = 0; i < arrayTemp.size() - 1; i++) {
                    String avatarString = arrayTemp.get(i);
                    if(TextUtils.isEmpty(avatarString))
                        groupAvatar = groupAvatar + ";";
                    else if(!avatarString.contains("http://"))
                        groupAvatar = groupAvatar + ";";
                    else
                        groupAvatar = groupAvatar + avatarString + "_100x100.jpg;";    
                }
            }
            return groupAvatar;
        } catch (Exception e) {
            return null;
        }
    }
}
