/*
 * Shows an organization profile header with follow and fan counts. init inflates the layout,
 * caches the children and configures the avatar once, and the setters then fill in the name, the
 * level icon, the avatar and the counts. setSelf(true) switches to the own-profile form by hiding
 * the follow and contact controls and raising the content area's minimum height. setSelf(false)
 * only records the flag and makes nothing visible again, so that switch is one-way within this
 * class.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

/**
 * 机构头像界面
 */
public class MerchantOtherHeadView extends FrameLayout {
    private WebImageView bg;
    private WebImageViewWithCover avatar;
    private TextView orgName;
    private WebImageView icon;
    private TextView orgCreateContact;
    private TextView followButton;
    private TextView orgMyFollow;
    private TextView orgMyFans;
    private boolean isSelf = false;
    private View contentLayer;
    private View buttonAnchor;
    private View followCotainer;

    /**
     * The one- and two-argument constructors both chain to this one, so init always runs exactly
     * once per instance.
     */
    public MerchantOtherHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MerchantOtherHeadView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public MerchantOtherHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_merchant_other_head_layout, this, true);
        avatar = (WebImageViewWithCover) findViewById(R.id.avartar);
        orgName = (TextView) findViewById(R.id.uname);
        icon = (WebImageView) findViewById(R.id.level_img);
        orgCreateContact = (TextView) findViewById(R.id.contact_her);
        followButton = (TextView) findViewById(R.id.following_her);
        // The avatar cover and default image are set once here; the URL setters below only change
        // the image address.
        avatar.setCover(R.drawable.u_biz_drawable_avatar_circle);
        avatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_130);
        bg = (WebImageView) findViewById(R.id.person_profile_bkg);
        orgMyFollow = (TextView) findViewById(R.id.following);
        orgMyFans = (TextView) findViewById(R.id.fans);
        contentLayer = findViewById(R.id.header_content_layer);
        buttonAnchor = findViewById(R.id.button_anchor);
        followCotainer = findViewById(R.id.following_her_button);
    } // init

    public void setAvatarImageUrl(String url) {
        avatar.setCircleImageUrl(url);
    }

    public void updateAvatar(String url) {
        avatar.setCircleImageUrl(url);
    }

    public void setOrgName(String name) {
        orgName.setText(name);
    } // setOrgName()

    public void setOrgNameIcon(String path) {
        // A null or empty path hides the level icon and skips the image load.
        if (TextUtils.isEmpty(path)) {
            icon.setVisibility(GONE);
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.setImageUrl(path);
    }

    public void setSelf(boolean self) {
        isSelf = self;
        if (isSelf) {
            // 120 is in dip and is converted to pixels by dip2px before being used as the minimum
            // height, which makes up for the hidden buttons.
            contentLayer.setMinimumHeight(ScreenTools.instance().dip2px(120));
            followButton.setVisibility(GONE);
            orgCreateContact.setVisibility(GONE);
            buttonAnchor.setVisibility(GONE);
            followCotainer.setVisibility(GONE);
        }
    }

    public void setBackgroundImageUrl(String bkgUrl) {
    }

    public void setOrgNameIconListener(OnClickListener listener) {
        // The level icon gets its own listener, separate from the avatar.
        icon.setOnClickListener(listener);
    }

    /**
     * Getters expose the contact and follow views, so callers attach their own handlers and change
     * the text directly.
     */
    public TextView getOrgCreateContact() {
        return orgCreateContact;
    }

    public TextView getFollowButton() {
        return followButton;
    }

    public void setFollowNum(String followNum) {
        // The count is appended after the follow label, so "12" shows as "关注12".
        orgMyFollow.setText(String.format("关注%s", followNum));
    }

    public void setFansNum(String fansNum) {
        // The count is appended after the fans label, so "30" shows as "粉丝30".
        orgMyFans.setText(String.format("粉丝%s", fansNum));
    }
}
