/*
 * Shows a circular avatar image with a small level badge over it. Both are WebImageViewWithCover
 * children inflated from one layout in the constructor. setAvatarSize makes each child square at a
 * given pixel size. setAvatar loads a URL into each child: an empty avatar URL falls back to a
 * bundled drawable, and an empty badge URL hides the badge. setParentSize resizes this whole view
 * by writing into its own layout params, using the params class that matches the parent type.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.squareup.picasso.Callback;

/**
 * The Circle Coverlayer Avatar which will autosize while the parent layout size changed
 *
 */

public class AutoSizeCircleAvatar extends RelativeLayout {

    private WebImageViewWithCover mAvatar;

    private WebImageViewWithCover levelIcon;

    /**
     * Avatar edge in pixels. It starts at 50dp, converted by ScreenTools when the instance is
     * created, and setAvatarSize replaces it.
     */
    private int avatarpx = ScreenTools.instance().dip2px(50);

    /**
     * Badge edge in pixels. It starts at 20dp, converted the same way.
     */
    private int darenLevelpx = ScreenTools.instance().dip2px(20);

    private int width = 0;

    private int height = 0;

    public AutoSizeCircleAvatar(Context context) {
        // Passes null attributes so that both constructors inflate and bind the same children.
        this(context, null);
    }

    public AutoSizeCircleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the children become part of this layout and the findViewById
        // calls below resolve against it.
        inflater.inflate(R.layout.u_biz_auto_size_over_avatar, this, true);
        mAvatar = (WebImageViewWithCover) findViewById(R.id.u_biz_iv_avatar);
        mAvatar.setDefaultResId(R.drawable.u_biz_drawable_defualt_avatar_loading_bg);
        levelIcon = (WebImageViewWithCover) findViewById(R.id.u_biz_iv_daren);
    }

    /**
     * Takes pixel values and keeps each image square by writing the same value to the width and
     * the height of its existing layout params.
     */
    public void setAvatarSize(int avatarpx, int darenLevelpx, int dheight, int dweight) {
        this.avatarpx = avatarpx;
        this.darenLevelpx = darenLevelpx;
        mAvatar.getLayoutParams().width = this.avatarpx;
        levelIcon.getLayoutParams().width = this.darenLevelpx;
        mAvatar.getLayoutParams().height = this.avatarpx;
        levelIcon.getLayoutParams().height = this.darenLevelpx;
    }

    /**
     * Set the userIncon and the DarenIcon
     *
     * @param avatarUrl
     * @param darenLevelUrl
     */
    public void setAvatar(String avatarUrl, String darenLevelUrl) {
        // TextUtils.isEmpty is true for both null and "", so either case shows the bundled circle
        // drawable instead of loading a URL.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // 如果头像存在
            mAvatar.setCircleImageUrl(avatarUrl);
        } else {
            // 如果头像为空
            mAvatar.setImageResource(R.drawable.u_biz_avatar_big_circle);
        }
        // The badge is visible only when a URL is given. Otherwise GONE removes it from layout, so
        // it takes no space.
        if (!TextUtils.isEmpty(darenLevelUrl)) {
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setCircleImageUrl(darenLevelUrl, new Callback() {
                @Override
                public void onSuccess() {
                    // The white circular cover is set only after the badge image loads
                    // successfully. A failed load leaves the cover as it was.
                    levelIcon.setCover(R.drawable.u_biz_drawable_circle_white);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            levelIcon.setVisibility(View.GONE);
        }
    }

    public void setAvatarCover(int coverId) {
        mAvatar.setCover(coverId);
    }

    /**
     * Set the Avatar and the Level with onClickListener
     *
     * @param avatarUrl
     * @param darenLevelUrl
     * @param onAvatarClickListener
     * @param onDarenLevelClickListener
     */
    public void setAvatar(String avatarUrl, String darenLevelUrl, OnClickListener onAvatarClickListener, OnClickListener onDarenLevelClickListener) {
        // Loads both images through the two-argument overload first, then attaches the listeners.
        // Passing null for a listener clears the click handler on that view.
        setAvatar(avatarUrl, darenLevelUrl);
        mAvatar.setOnClickListener(onAvatarClickListener);
        levelIcon.setOnClickListener(onDarenLevelClickListener);
    }

    /**
     * Set the Avatar onClickListener
     *
     * @param onAvatarClickListener
     */
    public void setOnAvatarClickListener(OnClickListener onAvatarClickListener) {
        mAvatar.setOnClickListener(onAvatarClickListener);
    }

    /**
     * Set the Daren Level onClickListener
     *
     * @param onDarenLevelClickListener
     */
    public void setOnDarenLevelClickListener(OnClickListener onDarenLevelClickListener) {
        levelIcon.setOnClickListener(onDarenLevelClickListener);
    }

    public WebImageViewWithCover getAvatarView() {
        return mAvatar;
    }

    public WebImageViewWithCover getDarenLevelView() {
        return levelIcon;
    }

    public void setParentSize(int width, int height) {
        // Chooses the params class by parent type. With a parent that is not a FrameLayout,
        // RelativeLayout or LinearLayout, nothing is written and the size stays unchanged.
        if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
            lp.width = width;
            lp.height = height;
            this.setLayoutParams(lp);
            this.requestLayout();
        } else if (getParent() instanceof RelativeLayout) {
            // The bare LayoutParams name resolves to RelativeLayout.LayoutParams because this
            // class extends RelativeLayout.
            RelativeLayout.LayoutParams lp = (LayoutParams) this.getLayoutParams();
            lp.width = width;
            lp.height = height;
            this.setLayoutParams(lp);
            this.requestLayout();
        } else if (getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            lp.width = width;
            lp.height = height;
            this.setLayoutParams(lp);
            this.requestLayout();
        }
    }

}
