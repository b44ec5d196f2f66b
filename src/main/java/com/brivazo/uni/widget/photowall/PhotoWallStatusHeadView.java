/*
 * A RelativeLayout header that inflates a layout showing a photo count, a status line and a
 * button. Callers set the count with setPhotoNum and set the status either directly or through
 * startTick. startTick runs a countdown timer that writes each formatted time into the status
 * view, prefixed by the text from setDesc. mDesc is read on every tick, so a later setDesc changes
 * the prefix of a countdown that is already running. The button only forwards a click listener
 * supplied from outside.
 */
package com.brivazo.uni.widget.photowall;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.util.FormatTextCountDownTimer;
import com.brivazo.uni.util.StringUtil;

/**
 * 展示相册展示状态的HeadView
 *
 */
public class PhotoWallStatusHeadView extends RelativeLayout {

    private TextView mTvPhotoNum;
    private TextView mTvStatus;
    private Button mBtnView;
    private String mDesc; // 公布时间之前的描述

    public PhotoWallStatusHeadView(Context context) {
        super(context);
        init();
    }

    public PhotoWallStatusHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoWallStatusHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search its children. Every constructor calls init, so all three child references are set
        // before any setter runs.
        View view = inflate(getContext(), R.layout.view_picture_wall_head, this);
        mTvPhotoNum = (TextView) view.findViewById(R.id.tv_photo_num);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mBtnView = (Button) view.findViewById(R.id.order_view_exp_btn);
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setStatusText(String statusText) {
        mTvStatus.setText(StringUtil.getNonNullString(statusText));
    }

    public void hideStatus() {
        mTvStatus.setVisibility(GONE);
    }

    public void setPhotoNum(String num) {
        // The format resource gets three arguments: an opening font tag, the count and the closing
        // tag. Html.fromHtml then renders only the count in that colour; for example, num "12"
        // fills the slot with "<font color=...>12</font>".
        mTvPhotoNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.picture_library_total_num),
                "<font color=\"#00c5a9\">", StringUtil.getNonNullString(num), "</font>")));
    }

    public void setOnClickBtnListener(OnClickListener listener) {
        mBtnView.setOnClickListener(listener);
    }

    public void hideSrcBtn() {
        mBtnView.setVisibility(GONE);
    }

    /**
     * Package-private; holds the timer started most recently so the next startTick can stop it.
     */
    FormatTextCountDownTimer mFormatTextCountDownTimer;

    /**
     * Each call cancels any existing timer and starts a new one with the given ticks.
     */
    public void startTick(long ticks) {
        // Cancelling first keeps an older timer from writing to the status view at the same time
        // as the new one.
        if (mFormatTextCountDownTimer != null) {
            mFormatTextCountDownTimer.cancel();
        }
        mFormatTextCountDownTimer = new FormatTextCountDownTimer(ticks) {
            @Override
            protected void updateTextTime(String time) {
                if (mTvStatus != null) {
                    setStatusText(time);
                }
            }

            @Override
            protected String preFormatTimeText() {
                // A null description becomes an empty prefix, so only the time is shown.
                return mDesc != null ? mDesc : "";
            }
        };
        mFormatTextCountDownTimer.start();
    }

}
