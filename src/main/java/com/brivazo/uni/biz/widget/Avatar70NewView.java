/*
 * Renders a circular covered avatar with an optional circular level badge from the
 * u_biz_view_avatar_new_70 layout. setAvatar sets the fallback drawable, the cover and the avatar
 * URL and shows or hides the badge, while updateAvatar refreshes only the avatar. The remaining
 * methods attach listeners to the two children or hand them out.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;

public class Avatar70NewView extends RelativeLayout {
    private WebImageViewWithCover mAvatar;
    private WebImageView levelIcon;

    public Avatar70NewView(Context context) {
        // Null attributes are forwarded, so inflation happens only in the two-argument
        // constructor.
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Avatar70NewView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_avatar_new_70, this, true);
         mAvatar = (WebImageViewWithCover) findViewById(R.id.u_biz_iv_avatar);
        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
        levelIcon = (WebImageView) findViewById(R.id.u_biz_iv_daren);
    }
    
    /**
     * Leaves the fallback drawable and the badge untouched; only the avatar URL and its cover
     * change.
     */
    public void updateAvatar(String avatarUrl) {
    	mAvatar.setCircleImageUrl(StringUtil.getNonNullString(avatarUrl));
    	mAvatar.setCover(R.drawable.u_biz_drawable_avatar_circle);
    }

	public void setAvatar(String avatarUrl, String darenLevelUrl) {
		// From here on the fallback is circle_130 instead of the constructor's circle_70.
		mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_130);
		// Here the cover is set before the URL, the reverse of the order in updateAvatar.
		mAvatar.setCover(R.drawable.u_biz_drawable_avatar_circle);
		mAvatar.setCircleImageUrl(StringUtil.getNonNullString(avatarUrl));
		// A null or empty badge URL hides the badge with GONE.
		if (!TextUtils.isEmpty(darenLevelUrl)) {
			levelIcon.setVisibility(View.VISIBLE);
			// The badge is loaded with setCircleImageUrl, the same call as the avatar, while the
			// sibling avatar views load their badges with setImageUrl.
			levelIcon.setCircleImageUrl(darenLevelUrl);
		} else {
			levelIcon.setVisibility(View.GONE);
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
        // Loads the images first, then sets the listeners, each replacing any listener already on
        // that child.
        setAvatar(avatarUrl, darenLevelUrl);

        mAvatar.setOnClickListener(onAvatarClickListener);
        levelIcon.setOnClickListener(onDarenLevelClickListener);
    }
    
    /**
     * set avatar listener
     *
     * @param onAvatarClickListener
     */
    public void setOnAvatarClickListener(OnClickListener onAvatarClickListener) {
        mAvatar.setOnClickListener(onAvatarClickListener);
    }

    /**
     * set daren level listener
     *
     * @param onDarenLevelClickListener
     */
    public void setOnDarenLevelClickListener(OnClickListener onDarenLevelClickListener){
    	levelIcon.setOnClickListener(onDarenLevelClickListener);
    }
    
    public WebImageView getAvatarView() {
        return mAvatar;
    }

    public WebImageView getDarenLevelView() {
        return levelIcon;
    }
}
