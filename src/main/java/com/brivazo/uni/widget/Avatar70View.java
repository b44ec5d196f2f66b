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
 * Shows a circular avatar at the 70 size with an optional level badge, inflated from
 * view_avatar_70. It can also attach separate click listeners to the avatar and the badge, and it
 * exposes both image views for callers to adjust.
 */
public class Avatar70View extends RelativeLayout {

    private WebImageView mAvatar;
    private WebImageView mDarenLevel;

    public Avatar70View(Context context) {
        this(context, null);
    }

    public Avatar70View(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_70, this, true);
        mAvatar = (WebImageView) findViewById(R.id.iv_avatar);
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
        mDarenLevel = (WebImageView) findViewById(R.id.iv_daren);
    }

    /**
     * The constructor sets the 70 circle placeholder, but each call here switches it to the 130
     * one before loading the URL.
     */
    public void setAvatar(String avatarUrl, String darenLevelUrl) {
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_130);
        mAvatar.setCircleImageUrl(StringUtil.getNonNullString(avatarUrl));
        // A badge URL is needed to show the badge. Without one, the badge is GONE.
        if (!TextUtils.isEmpty(darenLevelUrl)) {
            mDarenLevel.setVisibility(View.VISIBLE);
            mDarenLevel.setImageUrl(darenLevelUrl);
        }else {
            mDarenLevel.setVisibility(View.GONE);
        }
    }

    /**
     * The listeners are set on every call, replacing any set before. The badge listener is
     * attached even when the badge is hidden.
     */
    public void setAvatar(String avatarUrl, String darenLevelUrl, OnClickListener onAvatarClickListener, OnClickListener onDarenLevelClickListener){
        setAvatar(avatarUrl, darenLevelUrl);
        mAvatar.setOnClickListener(onAvatarClickListener);
        mDarenLevel.setOnClickListener(onDarenLevelClickListener);
    }

    /**
     * Returns the live child view, so changes made by callers show directly in this widget.
     */
    public WebImageView getAvatarView(){
        return mAvatar;
    }

    public WebImageView getDarenLevelView(){
        return mDarenLevel;
    }
}
