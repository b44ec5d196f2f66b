package com.brivazo.login.component.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of the password fields: typed text holding a surrogate pair or a symbol
 * character is dropped.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
