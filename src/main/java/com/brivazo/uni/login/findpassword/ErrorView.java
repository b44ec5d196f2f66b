/*
 * Compound view for a load-failure state, built like EmptyView. It inflates its own layout,
 * centres its children vertically with 80 dp of bottom padding, and caches the icon, title and
 * retry button. The retry button forwards taps to an optional OnReloadListener, which BaseFragment
 * uses to call its reload hook.
 */
package com.brivazo.uni.login.findpassword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.login.R;

public class ErrorView extends LinearLayout {

    private ImageView mErrorIcon = null;

    private TextView mErrorTitle = null;
    private Button mErrorBtn = null;

    private OnReloadListener mOnReloadListener = null;

    public interface OnReloadListener {
        void onReload();
    }

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.u_login_forget_password_view_error, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        setPadding(0, 0, 0, ScreenTools.instance(getContext()).dip2px(80));
        mErrorIcon = (ImageView) findViewById(R.id.error_image);
        mErrorTitle = (TextView) findViewById(R.id.error_title);
        mErrorBtn = (Button) findViewById(R.id.error_btn);
        mErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });

        // The empty listener makes the panel clickable, so taps on it are consumed here instead of
        // reaching views beneath the overlay.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on this view
            }
        });
    }

    /**
     * Only the title text changes; the icon and button keep the layout's defaults.
     */
    public void setErrorText(String title) {
        mErrorTitle.setText(title);
    }

    public void setOnReloadListener(OnReloadListener l) {
        mOnReloadListener = l;
    }
}
