package com.brivazo.mgjpfbasesdk.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits ("6222 0200 1234 5678") while it is typed, and
 * tells the listener whether the number has a card number's length.
 */
public class PFBankCardNumberFormattingTextWatcher implements TextWatcher {
    /** Shortest and longest card numbers, in digits. */
    public static final int MIN_CARD_NUM_LENGTH = 12;
    public static final int MAX_CARD_NUM_LENGTH = 19;
    private static final int GROUP = 4;

    private final EditText mEditText;
    private final OnCardNumLengthChangeListener mListener;
    private boolean mFormatting;

    public PFBankCardNumberFormattingTextWatcher(EditText editText, OnCardNumLengthChangeListener listener) {
        mEditText = editText;
        mListener = listener;
    }

    /**
     * The digits of the card number in the text, without the group spaces.
     */
    public static String getCardNum(EditText editText) {
        return editText.getText().toString().replaceAll("\\D", "");
    }

    /**
     * The digits of {@code digits} in groups of four, separated by one space.
     */
    public static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > MAX_CARD_NUM_LENGTH) {
            digits = digits.substring(0, MAX_CARD_NUM_LENGTH);
        }
        String formatted = format(digits);
        if (!formatted.equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
            mEditText.setSelection(s.length());
        }
        if (mListener != null) {
            if (digits.length() >= MIN_CARD_NUM_LENGTH) {
                mListener.onLengthCheckSuccess();
            } else {
                mListener.onLengthCheckFail();
            }
        }
    }

    public interface OnCardNumLengthChangeListener {
        void onLengthCheckSuccess();

        void onLengthCheckFail();
    }
}
