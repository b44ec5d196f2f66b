/*
 * Shows a cell with an image loaded from a URL above an optional caption, and opens the cell's
 * link through Uni2Act when tapped. setData fills the cell, falling back to a placeholder image
 * when no image URL is given. setWidth makes the image a square of that width. The corner radius
 * set in dip applies to images loaded by later setData calls.
 */
package com.brivazo.uni.widget;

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
import com.brivazo.uni.R;
import com.brivazo.uni.util.Uni2Act;

public class StarCellView extends LinearLayout {

    private WebImageView mStarImg = null;
    private TextView mStarText = null;
    /**
     * Zero means the image keeps the size given by the inflated layout.
     */
    private int mWidth = 0;
    private String mLinkUrl = null;
    /**
     * Radius in dip; 0 loads the image without rounded corners.
     */
    private int mRoundCornerRadius = DEFAULT_ROUND_CORNER_RADIUS;

    public static final int DEFAULT_ROUND_CORNER_RADIUS = 0;

    public StarCellView(Context ctx) {
        this(ctx, null);
    }

    public StarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_starcell, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mStarImg = (WebImageView) findViewById(R.id.star_img);
        mStarText = (TextView) findViewById(R.id.star_text);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLinkUrl stays null until setData runs, so a tap before that passes null to
                // Uni2Act.
                Uni2Act.toUriAct(getContext(), mLinkUrl);
            }
        });
    }

    /**
     * Widths of zero or less are ignored and the current size stays.
     */
    public void setWidth(int width) {
        if (width > 0) {
            mWidth = width;
            relayout();
        }
    }

    /**
     * Negative values are ignored. The radius is read only in setData, so it affects only images
     * set afterwards.
     */
    public void setRoundCornerRadiusDIP(int cornerRadiusDIP) {
        if (cornerRadiusDIP >= 0) {
            mRoundCornerRadius = cornerRadiusDIP;
        }
    }

    /**
     * Gives the image the same width and height, a square of mWidth pixels.
     */
    private void relayout() {
        if (mWidth > 0) {
            ViewGroup.LayoutParams paramsImg = mStarImg.getLayoutParams();
            paramsImg.width = mWidth;
            paramsImg.height = mWidth;
            mStarImg.setLayoutParams(paramsImg);
        }
    }

    public void setData(String imgUrl, String text, String linkUrl) {
        // Same as the four-argument form with no journey flag icon.
        setData(imgUrl, text, linkUrl, false);
    }

    public void setData(String imgUrl, String text, String linkUrl, boolean journeyFlag) {
        mLinkUrl = linkUrl;
        // An empty or null URL shows the square default avatar stretched to the view.
        if (TextUtils.isEmpty(imgUrl)) {
            mStarImg.setImageResource(R.drawable.default_avatar_square);
            mStarImg.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // The dip radius is converted to pixels for the current screen before the rounded
            // image is requested.
            if (mRoundCornerRadius > 0) {
                mStarImg.setRoundCornerImageUrl(imgUrl,
                        ScreenTools.instance(getContext()).dip2px(mRoundCornerRadius));
            } else {
                mStarImg.setImageUrl(imgUrl);
            }
            mStarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (!TextUtils.isEmpty(text)) {
            mStarText.setVisibility(View.VISIBLE);
            mStarText.setText(text);
            // The flag icon sits to the right of the text with 5 dip padding. Otherwise any flag
            // from an earlier setData call is cleared, so a reused cell does not keep it.
            if (journeyFlag) {
                mStarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_journey_flag, 0);
                mStarText.setCompoundDrawablePadding(ScreenTools.instance(getContext()).dip2px(5));
            } else {
                mStarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mStarText.setCompoundDrawablePadding(ScreenTools.instance(getContext()).dip2px(0));
            }
        } else {
            // An empty or null caption removes the text view from layout; the image is still
            // shown.
            mStarText.setVisibility(View.GONE);
        }
    }
}
