/*
 * A header view for a photo wall that inflates its own layout and shows a highlighted photo count,
 * a status line and one action button. Callers fill it through setters. The status line can also
 * be driven by a countdown: startTick makes a FormatTextCountDownTimer that takes mDesc as its
 * prefix and writes each formatted tick into the status text through setStatusText.
 */
package com.brivazo.uni.biz.widget.photowall;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.FormatTextCountDownTimer;

public class PhotoWallStatusHeadView extends RelativeLayout {

    private TextView mTvPhotoNum;
    private TextView mTvStatus;
    private Button mBtnView;
    /**
     * Prefix handed to the countdown timer through preFormatTimeText. It stays null until setDesc
     * is called, and the timer then receives an empty string instead.
     */
    private String mDesc;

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

    /**
     * Inflates the layout with this view as parent, so the children attach here and the lookups
     * below search that tree. Every setter depends on these three fields being set here.
     */
    private void init() {
        View rootView = inflate(getContext(), R.layout.u_biz_view_picture_wall_head, this);
        mTvPhotoNum = (TextView)rootView.findViewById(R.id.u_biz_tv_photo_num);
        mTvStatus = (TextView)rootView.findViewById(R.id.u_biz_tv_status);
        mBtnView = (Button)rootView.findViewById(R.id.u_biz_order_view_exp_btn);
    }

    public void setDesc(String Desc) {
        mDesc = Desc;
    }

    public void setStatusText(String text) {
        mTvStatus.setText(StringUtil.getNonNullString(text));
    }

    public void hideStatus() {
        mTvStatus.setVisibility(GONE);
    }

    /**
     * The string resource takes three format arguments: an opening font tag, the count, and a
     * closing tag. Html.fromHtml turns the tags into a colored span, so for "12" only the 12 is
     * drawn in #00c5a9.
     */
    public void setPhotoNum(String num) {
        mTvPhotoNum.setText(Html.fromHtml(
                String.format(getResources().getString(R.string.u_biz_picture_library_total_num), "<font color=\"#00c5a9\">",
                        StringUtil.getNonNullString(num), "</font>")));
    }

    public void setOnClickBtnListener(OnClickListener onClickListener) {
        mBtnView.setOnClickListener(onClickListener);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void hideSrcBtn() {
        mBtnView.setVisibility(GONE);
    }

    /**
     * Kept between calls so that startTick can reach the previous countdown and cancel it.
     */
    FormatTextCountDownTimer mFormatTextCountDownTimer;

    @SuppressWarnings("UnusedDeclaration")
    public void startTick(long ticks) {
        // A new timer is created on each call with the given ticks. Cancelling the previous one
        // first keeps two countdowns from updating the status text at once.
        if (mFormatTextCountDownTimer != null) {
            mFormatTextCountDownTimer.cancel();
        }
        mFormatTextCountDownTimer = new FormatTextCountDownTimer(ticks) {
            @Override
            protected void updateTextTime(String text) {
                // Forwards each tick's formatted text into the status line, and setStatusText
                // replaces null with StringUtil's non-null value.
                if (mTvStatus != null) {
                    setStatusText(text);
                }
            }

            @Override
            protected String preFormatTimeText() {
                return (null != mDesc ? mDesc : "");
            }
        };
        mFormatTextCountDownTimer.start();
    }
}
