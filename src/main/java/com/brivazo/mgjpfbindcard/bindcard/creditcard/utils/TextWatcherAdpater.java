package com.brivazo.mgjpfbindcard.bindcard.creditcard.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher doing nothing, so a page overrides only the callback it needs.
 */
public class TextWatcherAdpater implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
