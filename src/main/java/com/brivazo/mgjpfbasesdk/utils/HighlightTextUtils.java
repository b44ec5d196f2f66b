/*
 * Builds spanned texts from a SpannableStringBuilder. changePartTextColor colours the first match
 * of a substring. appendTextTo and formatTextWith insert the text of each ColorLinkText and then
 * call applyTo with the start offset of that text. applyTo attaches a ClickableSpan that draws the
 * link in its colour without underline. HighlightText.into puts the result into a view and sets
 * LinkMovementMethod, which the clickable spans need to receive taps.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Texts with coloured parts and coloured links.
 */
public class HighlightTextUtils {
    private static final HighlightTextUtils sInstance = new HighlightTextUtils();

    public static HighlightTextUtils ins() {
        return sInstance;
    }

    /**
     * Shows {@code text} in the view with its first occurrence of {@code part} in {@code color}.
     */
    public static void changePartTextColor(TextView view, String text, String part, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // A null part gives -1, so no span is added; for example, text "Pay 10 now" with part "10"
        // gives start 4 and a span from 4 to 6.
        int start = part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            sb.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(sb);
    }

    /**
     * {@code prefix} followed by the links, in their order.
     */
    public HighlightText appendTextTo(String prefix, ColorLinkText... links) {
        SpannableStringBuilder sb = new SpannableStringBuilder(prefix);
        for (ColorLinkText link : links) {
            // The start offset is taken before the append, so the span covers only the link just
            // added.
            int start = sb.length();
            sb.append(link.text);
            link.applyTo(sb, start);
        }
        return new HighlightText(sb);
    }

    /**
     * {@code format} with its "%s" replaced by the link, in their order.
     */
    public HighlightText formatTextWith(String format, ColorLinkText... links) {
        SpannableStringBuilder sb = new SpannableStringBuilder(format);
        for (ColorLinkText link : links) {
            // The search starts from the beginning each time, so it finds the next "%s" not yet
            // replaced. For example, in "Read %s and %s", link "terms" goes at 5 with a span from
            // 5 to 10, and the next search finds the second "%s".
            int start = sb.toString().indexOf("%s");
            // Links beyond the last "%s" are dropped, and any "%s" left without a link stays in
            // the text.
            if (start < 0) {
                break;
            }
            sb.replace(start, start + 2, link.text);
            link.applyTo(sb, start);
        }
        return new HighlightText(sb);
    }

    /**
     * A built text, ready to be put into a TextView.
     */
    public static class HighlightText {
        private final CharSequence mText;

        HighlightText(CharSequence text) {
            mText = text;
        }

        public void into(TextView view) {
            view.setText(mText);
            // Without this movement method, the ClickableSpans never get their clicks.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A coloured piece of text that runs its listener when clicked.
     */
    public static class ColorLinkText {
        private final String text;
        private final int color;
        private final View.OnClickListener listener;

        private ColorLinkText(Builder builder) {
            // A null text becomes "", so text.length() in applyTo cannot throw; the span is then
            // empty.
            text = builder.text == null ? "" : builder.text;
            color = builder.color;
            listener = builder.listener;
        }

        /**
         * The builder must already hold this link's text at start.
         */
        void applyTo(SpannableStringBuilder sb, int start) {
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With no listener, a tap does nothing, but the text is still drawn in its
                    // colour.
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The colour is 0 when setColor was never called.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public static class Builder {
            private String text;
            private int color;
            private View.OnClickListener listener;

            public Builder setText(String val) {
                text = val;
                return this;
            }

            public Builder setColor(int val) {
                color = val;
                return this;
            }

            public Builder setOnClickListener(View.OnClickListener val) {
                listener = val;
                return this;
            }

            public ColorLinkText build() {
                return new ColorLinkText(this);
            }
        }
    }
}
