package com.brivazo.uni.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.util.StringUtil;

/**
 * Shows a circular avatar at the 35 size with an optional level badge on top, inflated from
 * view_avatar_35.
 */
public class Avatar35View extends RelativeLayout {

    private WebImageView mAvatar;
    private WebImageView mDarenLevel;

    public Avatar35View(Context context) {
        this(context, null);
    }

    public Avatar35View(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_35, this, true);
        mAvatar = (WebImageView) findViewById(R.id.iv_avatar);
        mDarenLevel = (WebImageView) findViewById(R.id.iv_daren);
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
    }

    /**
     * The placeholder is set again on each call before the URL, so a reused view shows the 70
     * circle default while the image loads.
     */
    public void setAvatar(String avatarUrl, String darenLevelUrl) {
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
        mAvatar.setCircleImageUrl(StringUtil.getNonNullString(avatarUrl));
        // An empty or null badge URL hides the badge entirely (GONE), so it takes no space.
        if (!TextUtils.isEmpty(darenLevelUrl)) {
            mDarenLevel.setVisibility(View.VISIBLE);
            mDarenLevel.setImageUrl(darenLevelUrl);
        }else {
            mDarenLevel.setVisibility(View.GONE);
        }
    }
}
