/*
 * Shows an error screen with an icon, a message and a reload button, inflated from a layout and
 * spaced from the top by a padding derived from the screen height. Button clicks are forwarded to
 * an OnReloadListener registered through setOnReloadListener; with no listener set, a click does
 * nothing. The view is full width and clickable, so taps on it do not reach views behind it.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;

/**
 * 统一界面，错误显示统一View
 */
public class ErrorView extends LinearLayout {

    private ImageView mErrorIcon = null;
    private TextView mErrorMsg1 = null;
    private Button mErrorBtn = null;
    /**
     * Read at click time, so a listener set after construction still receives clicks; may be null.
     */
    private OnReloadListener mOnReloadListener = null;

    private int imageTopPadding = 0;

    public ErrorView(Context ctx) {
        this(ctx, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_base_biz_view_error, this, true);
        setBackgroundColor(Color.parseColor("#f6f6f6"));
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lyp.gravity = Gravity.CENTER_HORIZONTAL;
        // MATCH_PARENT width and WRAP_CONTENT height, centred horizontally, unless a parent adds
        // the view with params of its own.
        setLayoutParams(lyp);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        // Unlike EmptyView, the padding is computed even in the layout editor but only applied
        // outside it.
        calculatePosition();
        // In the layout editor the child fields stay null, so the text setters cannot be used
        // there.
        if (!isInEditMode()) {
            setPadding(0, imageTopPadding, 0, 0);
            mErrorIcon = (ImageView)findViewById(R.id.u_base_biz_error_image);
            mErrorMsg1 = (TextView)findViewById(R.id.u_base_biz_error_msg1);
            mErrorBtn = (Button)findViewById(R.id.u_base_biz_error_btn);
            mErrorBtn.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onClick(View v) {
                    // Guards against clicks that arrive before any listener is registered.
                    if (mOnReloadListener != null) {
                        mOnReloadListener.onReload();
                    }
                }
            });
        }
    }

    @Deprecated
    public void setErrorText(String msg1, String msg2) {
        mErrorMsg1.setText(msg1);
    }

    /**
     * Updates the single message line; the TextView exists only after construction has run outside
     * edit mode.
     */
    public void setErrorText(String msg1) {
        mErrorMsg1.setText(msg1);
    }

    public void setOnReloadListener(OnReloadListener l) {
        mOnReloadListener = l;
    }

    public interface OnReloadListener {
        void onReload();

    }

    private void calculatePosition() {
        int height = ScreenTools.instance().getScreenHeight();
        // A 1280px screen at 2x density gives 150dp = 300px, so the padding is (1280 - 300) / 4 =
        // 245px.
        int imageHeight = ScreenTools.instance().dip2px(150);
        // top padding: a quarter of the space left beside the image
        imageTopPadding = (height - imageHeight) / 4;
    }
}
