/*
 * Wraps a platform Toast built with a centered custom background view and reports show and hide to
 * UniToastManager. makeText builds the inner Toast and a separate UniToast that holds it; show,
 * cancel and getContent all act on that inner toast. show does nothing while the manager reports a
 * matching toast already showing. Otherwise it registers the wrapper and posts a delayed hide that
 * matches the duration, which removes it from the manager.
 */
package com.brivazo.uni.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.manager.UniToastManager;

public class UniToast extends Toast {

    /**
     * The Toast that is actually displayed; the wrapper's own show never reaches Toast.show, and
     * the wrapper serves as the manager's key.
     */
    private Toast toast;

    /**
     * True from show until the timed hide or cancel; the delayed runnable checks it so that a
     * cancel followed by the timer does not unregister twice.
     */
    private boolean isShowing = false;

    public UniToast(Context context) {
        super(context);
    }

    private static UniToast initUniToast(Toast toast, Context context) {
        UniToast uniToast = new UniToast(context);
        uniToast.toast = toast;
        return uniToast;
    }

    @SuppressLint("ShowToast")
    public static UniToast makeText(Context context, CharSequence text,
            int duration) {
        Toast result = Toast.makeText(context, text, duration);
        result.setGravity(Gravity.CENTER, 0, 0);

        // set custom background
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ll.setBackgroundResource(R.drawable.bg_uni_toast);
        ll.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        tv.setText(text);
        ScreenTools st = ScreenTools.instance(context);
        tv.setPadding(st.dip2px(5), st.dip2px(8), st.dip2px(5), st.dip2px(8));
        tv.setShadowLayer(0, 0, 0, 0);
        tv.setMinWidth(st.dip2px(180));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(
                android.R.color.white));
        ll.addView(tv);

        result.setView(ll);

        return initUniToast(result, context);
    }

    @SuppressLint("ShowToast")
    public static UniToast makeText(Context context, int resId, int duration) {
        Toast result = Toast.makeText(context, resId, duration);
        result.setGravity(Gravity.CENTER, 0, 0);

        // set custom background
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ll.setBackgroundResource(R.drawable.bg_uni_toast);
        ll.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        tv.setText(resId);
        ScreenTools st = ScreenTools.instance(context);
        tv.setPadding(st.dip2px(5), st.dip2px(8), st.dip2px(5), st.dip2px(8));
        tv.setShadowLayer(0, 0, 0, 0);
        tv.setMinWidth(st.dip2px(180));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(
                android.R.color.white));
        ll.addView(tv);

        result.setView(ll);

        return initUniToast(result, context);
    }

    @Override
    public void show() {
        // The hide delay is 3500 ms for LENGTH_LONG and 2000 ms otherwise. new Handler() binds to
        // the calling thread's Looper, so show must run on a thread that has one.
        if (!UniToastManager.getInstance().hasSameShowingToast(this)) {
            toast.show();
            handleToastShow();

            //noinspection ResourceType
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing) {
                        handleToastHide();
                    }
                }
            }, toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        }
    }

    /**
     * Hides the inner toast and unregisters at once, so the pending timer then finds isShowing
     * false and does nothing.
     */
    @Override
    public void cancel() {
        toast.cancel();
        handleToastHide();
    }

    private void handleToastHide() {
        UniToastManager.getInstance().removeFromCurrentShowingToasts(this);
        this.isShowing = false;
    }

    private void handleToastShow() {
        this.isShowing = true;

        //add toast to show list manager
        UniToastManager.getInstance().addCurrentShowingToast(this);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Reads the text back from the custom view; it works only for instances built by makeText.
     */
    public String getContent() {
        ViewGroup ll = (ViewGroup) toast.getView();
        TextView tv = (TextView) ll.getChildAt(0);
        return tv.getText().toString();
    }
}
