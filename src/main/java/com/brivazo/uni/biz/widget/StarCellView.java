/*
 * A vertical, centred cell with a square image, an optional caption and a limited-time flag; a
 * click opens mLinkUrl through Uni2Act. setData picks the image shape from mRoundCornerRadius: the
 * circle sentinel loads a circle image, a positive value a rounded one, and 0 a plain one. An
 * empty URL shows a placeholder instead. The shorter setData overloads fill in false, and the
 * markType overload ignores its extra value. setRoundCornerRadiusDIP therefore has to be called
 * before setData to take effect.
 */
package com.brivazo.uni.biz.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;

public class StarCellView extends LinearLayout implements StarCellViewInterface {

    /**
     * Sentinel compared by value in setData to choose the circle path; it is never converted to
     * pixels.
     */
    public static final int CUIRCLE_ROUND_CORNER_RADIUS = Integer.MAX_VALUE;
    public static final int DEFAULT_ROUND_CORNER_RADIUS = 0;

    private WebImageView mStarImg = null;
    private RotateTextView mLimitedFlag = null;
    private TextView mStarText = null;
    private int mWidth = 0;
    private String mLinkUrl = null;
    private int mRoundCornerRadius = DEFAULT_ROUND_CORNER_RADIUS;

    public StarCellView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_starcell, this, true);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mStarImg = (WebImageView) findViewById(R.id.u_biz_star_img);
        mStarText = (TextView) findViewById(R.id.u_biz_star_text);
        mLimitedFlag = (RotateTextView) findViewById(R.id.u_biz_limited_time_flag);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the cell must be created with an Activity
                // context. Before any setData call, mLinkUrl is null.
                Uni2Act.toUriAct((Activity) getContext(), mLinkUrl);
            }
        });
    }

    public StarCellView(Context ctx) {
        this(ctx, null);
    }

    @Override
    public void setWidth(int w) {
        // Non-positive widths are ignored, keeping the previous size.
        if (w > 0) {
            mWidth = w;
            relayout();
        }
    }

    @Override
    public void setRoundCornerRadiusDIP(int roundCornerRadiusDIP) {
        // Negative values are ignored. The stored value picks square, rounded or circle, and is
        // the corner radius of rounded images.
        if (roundCornerRadiusDIP >= 0) {
            mRoundCornerRadius = roundCornerRadiusDIP;
        }
    }

    /**
     * Only the image is resized, to a w by w square; the caption keeps its own layout size.
     */
    private void relayout() {
        if (mWidth > 0) {
            ViewGroup.LayoutParams paramsImg = mStarImg.getLayoutParams();
            paramsImg.width = mWidth;
            paramsImg.height = mWidth;

            mStarImg.setLayoutParams(paramsImg);
        }
    }

    @Override
    public void setData(String imgUrl, String text, String linkUrl) {
        setData(imgUrl, text, linkUrl, false);
    }

    @Override
    public void setData(String imgUrl, String text, String linkUrl, boolean isJourney) {
        setData(imgUrl, text, linkUrl, isJourney, false);
    }

    @Override
    public void setData(String imgUrl, String text, String linkUrl, boolean isJourney,
            boolean isInDiscount) {
        mLinkUrl = linkUrl;

        // A null or empty URL selects a placeholder drawable instead of loading.
        if (TextUtils.isEmpty(imgUrl)) {
            if(mRoundCornerRadius != CUIRCLE_ROUND_CORNER_RADIUS){
                mStarImg.setImageResource(R.drawable.u_biz_default_avatar_square);
                mStarImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }else{
                mStarImg.setImageResource(R.drawable.u_base_biz_default_avatar_circle_70);
                mStarImg.setBackgroundResource(R.color.u_biz_color_white); // 不用透明背景
            }
        } else {

            if(mRoundCornerRadius != CUIRCLE_ROUND_CORNER_RADIUS){
                if(mRoundCornerRadius > 0){
                    // The stored DIP radius is converted to pixels on each call. Example: 8 gives
                    // dip2px(8).
                    mStarImg.setRoundCornerImageUrl(imgUrl, ScreenTools.instance(getContext()).dip2px(mRoundCornerRadius));
                }else{
                    mStarImg.setImageUrl(imgUrl);
                }
            }else{
                mStarImg.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
                mStarImg.setCircleImageUrl(imgUrl);
                mStarImg.setBackgroundResource(R.color.u_biz_color_white); // 不用透明背景
            }
            // All three loaded-image shapes use CENTER_CROP. The square placeholder uses FIT_XY,
            // and the circle placeholder leaves the scale type as it was.
            mStarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (!TextUtils.isEmpty(text)) {
            mStarText.setVisibility(VISIBLE);
            mStarText.setText(text);
            // The journey icon goes on the right with 5 dip padding. The other branch clears
            // drawables and padding, so a cell set again with isJourney false drops an icon left
            // by an earlier call.
            if (isJourney) {
                mStarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_journey_flag,
                        0);
                mStarText.setCompoundDrawablePadding(ScreenTools.instance(getContext()).dip2px(5));
            } else {
                mStarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
                mStarText.setCompoundDrawablePadding(ScreenTools.instance(getContext()).dip2px(0));
            }

        } else {
            // The caption is hidden but keeps whatever text an earlier call set.
            mStarText.setVisibility(GONE);
        }

        if (isInDiscount) {
            mLimitedFlag.setVisibility(VISIBLE);
        } else {
            mLimitedFlag.setVisibility(GONE);
        }
    }

    @Override
    public void setData(String imgUrl, String text, String linkUrl, boolean isJourney,
            boolean isInDiscount, int markType) {
        // markType is not used; the result is the same as the five-argument overload.
        setData(imgUrl, text, linkUrl, isJourney, isInDiscount);
    }
}
