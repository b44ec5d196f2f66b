package com.brivazo.mgjpfbasesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the SMS code typed so far, one digit per cell, over the edit text that takes it.
 */
public class PFCaptchaEchoView extends TextView {
    private static final int CODE_LENGTH = 6;

    public PFCaptchaEchoView(Context context) {
        super(context);
    }

    public PFCaptchaEchoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows {@code code} (its first six characters), spaced out.
     */
    public void echo(String code) {
        StringBuilder sb = new StringBuilder();
        int length = code == null ? 0 : Math.min(CODE_LENGTH, code.length());
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append("  ");
            }
            sb.append(code.charAt(i));
        }
        setText(sb);
    }
}
