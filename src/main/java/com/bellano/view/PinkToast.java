/*
 * Static helpers wrap Toast.makeText and swap in the background chosen through setToastBg before
 * returning or showing the toast. The private constructor means the class has no instances.
 */
package com.bellano.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The app's toast: a system toast on the background the app set (setToastBg).
 */
public final class PinkToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * Shared by every toast made afterwards. The start value 0 leaves the system background in
     * place, because only positive ids are applied.
     */
    private static int sToastBg = 0;

    private PinkToast() {
    }

    public static void setToastBg(int toastBg) {
        sToastBg = toastBg;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Built on the application context rather than the caller's context.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        View view = toast.getView();
        // getView may return null. In that case the background is skipped and the plain system
        // toast is used.
        if (sToastBg > 0 && view != null) {
            view.setBackgroundResource(sToastBg);
        }
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // The string is resolved through the caller's context, so that context's resources and
        // locale apply, and is then passed to the text overload.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Shows the text at once.
     */
    public static void actToast(Context context, CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }

    public static void actToast(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }
}
