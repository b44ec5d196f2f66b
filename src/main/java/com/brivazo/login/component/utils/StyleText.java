/*
 * A SpannableStringBuilder whose append overloads return StyleText so calls can be chained. Each
 * overload adds text with optional styling: spans over just the appended text, a click handler, or
 * a blank gap of a given pixel width.
 */
package com.brivazo.login.component.utils;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

public class StyleText extends SpannableStringBuilder {

    public StyleText append(CharSequence text, Object... spans) {
        // Empty or null text adds nothing and sets no spans. Each span covers exactly the new
        // text: with 'ab' already present, appending 'cd' gives length 4 and spans over 2..4. The
        // exclusive flags keep the spans from growing when text is later inserted at either edge.
        if (!TextUtils.isEmpty(text)) {
            super.append(text);
            int length = length();
            for (Object o : spans) {
                setSpan(o, length - text.length(), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /**
     * Overridden only to return StyleText for chaining.
     */
    @Override
    public StyleText append(char text) {
        super.append(text);
        return this;
    }

    @Override
    public StyleText append(CharSequence text) {
        if (text != null) {
            super.append(text);
        }
        return this;
    }

    public StyleText append(CharSequence text, final View.OnClickListener l) {
        if (text != null) {
            // The click span keeps the paint's current color and removes the underline, so the
            // text looks unchanged; a null listener makes the click do nothing.
            append(text, new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (l != null) {
                        l.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.getColor());
                    ds.setUnderlineText(false);
                }
            });
        }
        return this;
    }

    public StyleText append(int w) {
        // A non-positive width adds nothing. Otherwise one space is replaced by an image span over
        // a ColorDrawable of w by 1 pixels, which reserves w pixels of horizontal space.
        if (w > 0) {
            ColorDrawable colorDraw = new ColorDrawable();
            colorDraw.setBounds(0, 0, w, 1);
            append(" ", new ImageSpan(colorDraw));
        }
        return this;
    }


}
