/*
 * Error screen with an icon, two message lines and a button that asks the owner to reload through
 * OnReloadListener. The constructor fixes the layout and styling, and the messages and listener
 * are set afterwards.
 */
package com.brivazo.uni.widget;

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
import com.brivazo.uni.R;

public class ErrorView extends LinearLayout {

    private ImageView mErrorIcon = null;
    private TextView mErrorMsg1 = null;
    private TextView mErrorMsg2 = null;
    private Button mErrorBtn = null;

    public ErrorView(Context ctx) {
        this(ctx, null);
    }

    public ErrorView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_error, this, true);

        setBackgroundColor(Color.parseColor("#f6f6f6"));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Because the view is clickable, it consumes taps itself, so views beneath it do not
        // receive them while it is shown.
        setClickable(true);
        setPadding(0, 0, 0, ScreenTools.instance(getContext()).dip2px(80));

        mErrorIcon = (ImageView) findViewById(R.id.error_image);
        mErrorMsg1 = (TextView) findViewById(R.id.error_msg1);
        mErrorMsg2 = (TextView) findViewById(R.id.error_msg2);
        mErrorBtn = (Button) findViewById(R.id.error_btn);
        mErrorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set is ignored.
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });
    }

    public void setErrorText(String msg1, String msg2) {
        mErrorMsg1.setText(msg1);
        mErrorMsg2.setText(msg2);
    }

    private OnReloadListener mOnReloadListener = null;

    public void setOnReloadListener(OnReloadListener l) {
        mOnReloadListener = l;
    }

    /**
     * Implemented by the screen that can retry loading, and called once per button tap.
     */
    public interface OnReloadListener {
        public void onReload();
    }
}
