/*
 * Gives screens a shared frame: onCreate sets base_ly_act, inflates base_title into the title
 * container, caches the title widgets and body container in protected fields, and makes the left
 * view finish the activity. These fields stay null until super.onCreate has run, so subclasses
 * must call it first. The divider methods keep the divider's visibility and the body's anchor in
 * step.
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

public class MGBaseLyAct extends MGBaseAct {
    protected RelativeLayout mTitleLy;
    protected TextView mTitleTv;
    protected ImageView mLeftBtn;
    protected Button mRightBtn;
    protected View mToImBtn;
    protected ImageButton mRightImageBtn;
    protected FrameLayout mBodyLayout;

    public MGBaseLyAct() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.base_ly_act);
        this.mTitleLy = (RelativeLayout)this.findViewById(R.id.base_layout_title);
        // base_title must be attached to mTitleLy before the lookups below, because middle_text,
        // left_btn and the other title views exist only once it is inflated.
        LayoutInflater.from(this).inflate(R.layout.base_title, this.mTitleLy, true);
        this.mTitleTv = (TextView)this.findViewById(R.id.middle_text);
        this.mLeftBtn = (ImageView)this.findViewById(R.id.left_btn);
        this.mRightBtn = (Button)this.findViewById(R.id.right_btn);
        this.mRightImageBtn = (ImageButton)this.findViewById(R.id.right_image_btn);
        this.mToImBtn = this.findViewById(R.id.duoduo_btn);
        this.mBodyLayout = (FrameLayout)this.findViewById(R.id.body);
        this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MGBaseLyAct.this.finish();
            }
        });
    }

    protected int getBodyId() {
        return R.id.body;
    }

    protected int getTitleId() {
        return R.id.base_layout_title;
    }

    public void hideTitleDivider() {
        View divider = this.findViewById(R.id.base_layout_title_divider);
        // Acts only while the divider shows, so repeat calls change nothing. Rule 3 is
        // RelativeLayout.BELOW, so the body is re-anchored under the title before the divider
        // leaves the layout.
        if(divider.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mBodyLayout.getLayoutParams();
            params.addRule(3, this.mTitleLy.getId());
            divider.setVisibility(View.GONE);
        }

    }

    public void showTitleDivider() {
        View divider = this.findViewById(R.id.base_layout_title_divider);
        // Mirrors hideTitleDivider: the body is anchored under the divider so the two do not
        // overlap once it is visible.
        if(divider.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mBodyLayout.getLayoutParams();
            params.addRule(3, divider.getId());
            divider.setVisibility(View.VISIBLE);
        }

    }

    protected void setTitleLy(View lyTitle) {
        // A null view is ignored. Otherwise every child is removed, including the inflated
        // base_title, so mTitleTv, mLeftBtn and the other cached title fields refer to views that
        // are no longer shown.
        if(lyTitle != null) {
            this.mTitleLy.removeAllViews();
            this.mTitleLy.addView(lyTitle);
        }

    }

    protected void hideTitleLy() {
        this.mTitleLy.setVisibility(View.GONE);
    }

    public void setMGTitle(String title) {
        // Only this overload forces the official_text0 color; the resource-id overload keeps the
        // current color.
        this.mTitleTv.setTextColor(this.getResources().getColor(R.color.official_text0));
        this.mTitleTv.setText(title);
    }

    public void setMGTitle(int resId) {
        this.mTitleTv.setText(resId);
    }

    public void setLeftBtnImg(int id) {
        this.mLeftBtn.setImageResource(id);
    }

    protected void showRefreshBtn() {
    }

    public ImageButton getRightImageBtn() {
        return this.mRightImageBtn;
    }

    public Button getRightBtn() {
        return this.mRightBtn;
    }
}
