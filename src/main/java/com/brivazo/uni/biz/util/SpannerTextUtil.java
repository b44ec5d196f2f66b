/*
 * Appends text or an inline image to a SpannableStringBuilder, applying spans only to the newly
 * added part.
 */
package com.brivazo.uni.biz.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.msgpack.annotation.NotNullable;

public class SpannerTextUtil {
    /**
     * 格式化一段字符串
     */
    public static void appendSpannable(
            @NotNullable SpannableStringBuilder spannableStringBuilder,
            @NotNullable String text,
            int flag,
            Object...what) {

        // Spans run from the old length to the new one, so only the appended text is covered. For
        // a builder holding "ab", appending "cd" sets spans on indices 2 to 4. A null what leaves
        // the text plain, and every span gets the same flag.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(text);
        if(what != null) {
            for(Object obj : what) {
                spannableStringBuilder.setSpan(obj , start , spannableStringBuilder.length() , flag);
            }
        }
    }

    /**
     * Appends one space and covers it with an ImageSpan drawn at the drawable's own size and
     * aligned to the text baseline, so the image takes that character's place.
     */
    public static void appendImageSpannable(
            @NotNullable SpannableStringBuilder spannableStringBuilder,
            Context context ,
            int imageRes
    ){
        Drawable d= context.getResources().getDrawable(imageRes);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span=new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.setSpan(span, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
