/*
 * Builds a circular avatar with an optional level badge. The two-argument constructor inflates
 * u_biz_view_avatar_35 into this layout and keeps both image children; setAvatar then loads the
 * avatar and shows or hides the badge.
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

public class Avatar35View extends RelativeLayout {

    private WebImageView mAvatar;
    private WebImageView mDarenLevel;

    public Avatar35View(Context context) {
        // Passes null attributes on, so inflation and child lookup happen only in the two-argument
        // constructor.
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Avatar35View(Context context, AttributeSet attr) {
        super(context, attr);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_avatar_35, this, true);

        mAvatar = (WebImageView) findViewById(R.id.u_biz_iv_avatar);
        mDarenLevel = (WebImageView) findViewById(R.id.u_biz_iv_daren);

        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
    }

    public void setAvatar(String avatarUrl, String darenLevelUrl) {
        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
        mAvatar.setCircleImageUrl(StringUtil.getNonNullString(avatarUrl));

        // TextUtils.isEmpty is true for null and for a zero-length string. In both cases the badge
        // is set GONE, so it takes no layout space and any badge shown earlier disappears.
        if (!TextUtils.isEmpty(darenLevelUrl)) {
            mDarenLevel.setVisibility(View.VISIBLE);
            mDarenLevel.setImageUrl(darenLevelUrl);
        } else {
            mDarenLevel.setVisibility(View.GONE);
        }
    }
}
