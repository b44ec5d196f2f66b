package com.brivazo.mgjpfcommon.utils;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static void showView(View view) {
        showView(view, true);
    }

    /**
     * Shows the view when {@code show}, else hides it (GONE). A null view is skipped.
     */
    public static void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void hideView(View view) {
        showView(view, false);
    }

    /**
     * The trimmed text of the view, "" when it has none.
     */
    public static String getTextTrimmed(TextView view) {
        CharSequence text = view.getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * True when every view holds some text other than blanks.
     */
    public static boolean inputNotEmpty(TextView... views) {
        for (TextView view : views) {
            if (getTextTrimmed(view).length() == 0) {
                return false;
            }
        }
        return true;
    }
}
