/*
 * Scans the string one char at a time and stops at the first char that falls in one of the listed
 * Unicode blocks.
 */
package com.brivazo.login.coreapi.utils;

/**
 * Character checks for the password fields.
 */
public class CharUtil {

    /**
     * Whether the text holds at least one Chinese character.
     */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            // Besides ideographs, the list takes CJK punctuation, halfwidth and fullwidth forms
            // and general punctuation, so a fullwidth comma or an em dash alone also returns true.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                return true;
            }
        }
        return false;
    }
}
