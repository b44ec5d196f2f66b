package com.brivazo.uni.biz.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an edit field a positive whole number: anything but digits is dropped, and so are leading
 * zeros ("0" alone leaves the field empty, "012" becomes "12").
 */
public class PositiveIntegerTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // Non-digits anywhere, and zeros before the first other digit, are removed; each
            // removal calls this watcher again, which finds nothing more to do.
            if (c < '0' || c > '9' || (c == '0' && i == 0)) {
                s.delete(i, i + 1);
                return;
            }
            i++;
        }
    }
}
