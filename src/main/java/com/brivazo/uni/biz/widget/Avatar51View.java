/*
 * Builds a larger circular avatar with an optional level badge by inflating u_biz_view_avatar_70
 * and keeping its two image children. setAvatar loads the avatar and toggles the badge, and the
 * four-argument overload also attaches click listeners. The getters hand out the children so
 * callers can change them directly.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;

/**
 * 51dp头像
 *
 */
public class Avatar51View extends RelativeLayout {

    private WebImageView mAvatar;

    private WebImageView mDarenLevel;

    public Avatar51View(Context context) {
        // Passes null attributes on, so inflation happens once, in the two-argument constructor.
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Avatar51View(Context context, AttributeSet attr) {
        super(context, attr);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_avatar_70, this, true);

        mAvatar = (WebImageView) findViewById(R.id.u_biz_iv_avatar);
        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
        mDarenLevel = (WebImageView) findViewById(R.id.u_biz_iv_daren);
    }

    public void setAvatar(String avatarUrl, String darenLevelUrl) {
        // Swaps the fallback from the constructor's circle_70 drawable to circle_130 before
        // loading, so circle_130 stays the fallback for every later load of this view.
        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_130);
        mAvatar.setCircleImageUrl(StringUtil.getNonNullString(avatarUrl));

        // A null or empty badge URL hides the badge with GONE.
        if (!TextUtils.isEmpty(darenLevelUrl)) {
            mDarenLevel.setVisibility(View.VISIBLE);
            mDarenLevel.setImageUrl(darenLevelUrl);
        } else {
            mDarenLevel.setVisibility(View.GONE);
        }
    }

    /**
     * set avatar with listener
     *
     * @param avatarUrl
     * @param darenLevelUrl
     * @param onAvatarClickListener avatar listener
     * @param onDarenLevelClickListener darenLevel listener
     */
    public void setAvatar(String avatarUrl, String darenLevelUrl,
                          final OnClickListener onAvatarClickListener,
                          final OnClickListener onDarenLevelClickListener) {
        // Images are loaded first and the listeners set after, replacing any listener already on
        // the children.
        setAvatar(avatarUrl, darenLevelUrl);

        mAvatar.setOnClickListener(onAvatarClickListener);
        mDarenLevel.setOnClickListener(onDarenLevelClickListener);
    }

    public WebImageView getAvatarView() {
        return mAvatar;
    }

    public WebImageView getDarenLevelView() {
        return mDarenLevel;
    }
}
