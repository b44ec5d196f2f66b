/*
 * Builds the same title-and-body frame as the plain base activity, on top of the fragment base
 * activity. onCreate sets base_ly_act, inflates base_title into the title container, caches the
 * title views and body container in protected fields, and makes the left view finish the activity.
 * Subclasses must call super.onCreate before using these fields, which are null until then.
 */
package com.bellano.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellano.R;

public class MGBaseLyFragmentAct extends MGBaseFragmentAct {
    protected RelativeLayout mTitleLy;
    protected TextView mTitleTv;
    protected ImageView mLeftBtn;
    protected Button mRightBtn;
    protected View mToImBtn;
    protected ImageButton mRightImageBtn;
    protected FrameLayout mBodyLayout;

    public MGBaseLyFragmentAct() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.base_ly_act);
        this.mTitleLy = (RelativeLayout)this.findViewById(R.id.base_layout_title);
        // The inflate must come before the lookups that follow, since the title views it adds are
        // what they find.
        LayoutInflater.from(this).inflate(R.layout.base_title, this.mTitleLy, true);
        this.mTitleTv = (TextView)this.findViewById(R.id.middle_text);
        this.mLeftBtn = (ImageView)this.findViewById(R.id.left_btn);
        this.mRightBtn = (Button)this.findViewById(R.id.right_btn);
        this.mRightImageBtn = (ImageButton)this.findViewById(R.id.right_image_btn);
        this.mToImBtn = this.findViewById(R.id.duoduo_btn);
        this.mBodyLayout = (FrameLayout)this.findViewById(R.id.body);
        this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MGBaseLyFragmentAct.this.finish();
            }
        });
    }

    protected int getBodyId() {
        return R.id.body;
    }

    protected int getTitleId() {
        return R.id.base_layout_title;
    }

    protected void setTitleLy(View lyTitle) {
        // Null is a no-op. A non-null view replaces every child, base_title included, so the
        // cached title fields then refer to views that are off screen.
        if(lyTitle != null) {
            this.mTitleLy.removeAllViews();
            this.mTitleLy.addView(lyTitle);
        }

    }

    public void hideTitleDivider() {
        View divider = this.findViewById(R.id.base_layout_title_divider);
        // Only acts while the divider is visible. addRule(3) is RelativeLayout.BELOW, moving the
        // body up under the title as the divider disappears.
        if(divider.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mBodyLayout.getLayoutParams();
            params.addRule(3, this.mTitleLy.getId());
            divider.setVisibility(View.GONE);
        }

    }

    public void showTitleDivider() {
        View divider = this.findViewById(R.id.base_layout_title_divider);
        // The body is placed below the divider before it reappears, the reverse of
        // hideTitleDivider.
        if(divider.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mBodyLayout.getLayoutParams();
            params.addRule(3, divider.getId());
            divider.setVisibility(View.VISIBLE);
        }

    }

    protected void hideTitleLy() {
        this.mTitleLy.setVisibility(View.GONE);
    }

    public void setMGTitle(String title) {
        // The int overload below sets text only, so only this one resets the color to
        // official_text0.
        this.mTitleTv.setTextColor(this.getResources().getColor(R.color.official_text0));
        this.mTitleTv.setText(title);
    }

    public void setMGTitle(int resId) {
        this.mTitleTv.setText(resId);
    }

    public void setLeftBtnImg(int id) {
        this.mLeftBtn.setImageResource(id);
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void showRefreshBtn() {
    }

    public ImageButton getRightImageBtn() {
        return this.mRightImageBtn;
    }

    public Button getRightBtn() {
        return this.mRightBtn;
    }
}
