/*
 * Small view and text helpers: a view's offsets within the activity content, and a scan for
 * characters outside the ranges treated as plain text.
 */
package com.brivazo.uni.util;

import android.view.View;

public class Utils {



    /**
     * Adds each view's top to its parents' tops up to the android.R.id.content view, whose own top
     * is included. The view must sit under that content view, or the walk reaches a parent that is
     * not a View.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * 检测是否有emoji字符
     *
     * @param source 要检测的字符串
     * @return 一旦含有就返回true
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    /**
     * A char never exceeds 0xFFFF, so the last range cannot match. What returns true are control
     * characters other than tab, LF and CR, surrogate halves such as 0xD83D from U+1F600, and
     * 0xFFFE or 0xFFFF.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
