/*
 * Shows a deprecated organization profile header. init inflates the layout, caches the child views
 * and sets the avatar's cover and default image once, and callers then fill the fields through the
 * setters. isInMineFragment, set by setViewModel, is read by setOrgCreateContact, so setViewModel
 * should run first to keep the contact view hidden on one's own profile. setViewModel and
 * setOrgClassify both change the classify view's visibility, so whichever runs later decides it.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

/**
 * 机构头像界面
 */
@Deprecated
public class MerchantHeadView extends FrameLayout {
    private WebImageView bg;
    private WebImageViewWithCover avatar;
    private TextView orgName;
    private TextView orgLocation;
    private TextView orgFriends;
    private WebImageView icon;
    private TextView orgCreateContact;
    private TextView orgDescription;
    private TextView orgClassify;
    private ImageView orgDescRightIcon;
    private RelativeLayout orgDescRl;
    private LinearLayout orgContainer;
    /**
     * Starts false, so the view behaves as another party's profile until setViewModel is called.
     */
    private boolean isInMineFragment = false;
    private static final int ORG_TYPE_MERCHANT = 1;
    /**
     * setOrgClassify compares its type argument with this code, and any other value hides the
     * classify label.
     */
    private static final int ORG_TYPE_ORG = 2;
    private ImageView orgLocationDividingLine;
    private Uri mUri;
    private boolean mIsAttachedToWindow;
    /**
     * Every constructor ends here; the one- and two-argument forms chain down, passing null
     * attributes and style 0.
     */
    public MerchantHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MerchantHeadView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public MerchantHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Attaching the layout to this view before the lookups is what lets findViewById return
        // the children.
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_merchant_head_layout, this, true);
        orgContainer = (LinearLayout) findViewById(R.id.u_biz_header_ly);
        avatar = (WebImageViewWithCover) findViewById(R.id.u_biz_org_avatar);
        orgName = (TextView) findViewById(R.id.u_biz_org_name);
        orgLocation = (TextView) findViewById(R.id.u_biz_org_location);
        icon = (WebImageView) findViewById(R.id.u_biz_org_name_icon);
        orgFriends = (TextView) findViewById(R.id.u_biz_friends_account);
        orgCreateContact = (TextView) findViewById(R.id.org_create_contact);
        orgClassify = (TextView) findViewById(R.id.u_biz_org_classify);
        orgDescription = (TextView) findViewById(R.id.u_biz_org_description);
        orgDescRightIcon = (ImageView) findViewById(R.id.u_biz_org_desc_right_icon);
        orgDescRl = (RelativeLayout) findViewById(R.id.u_biz_org_introduce_line);
        orgContainer = (LinearLayout) findViewById(R.id.u_biz_header_ly);
        // The cover and default image are configured once here, so later calls to
        // setAvatarImageUrl or updateAvatar only change the URL.
        avatar.setCover(R.drawable.u_biz_drawable_avatar_circle);
        avatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_130);

        bg = (WebImageView) findViewById(R.id.merchant_profile_header_bg);
        orgLocationDividingLine = (ImageView) findViewById(R.id.u_biz_org_location_dividing_line);
    } // init

    public RelativeLayout getOrgDescRl() {
        return orgDescRl;
    }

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
        // A null or empty path hides the icon and returns before any image load is started.
        if (TextUtils.isEmpty(path)) {
            icon.setVisibility(GONE);
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.setImageUrl(path);
    }

    public void setOrgLocation(String orgLocation) {
        // The argument must be non-null. An empty string or "--" hides both the location text and
        // its dividing line, and any other value shows both.
        if (orgLocation.equals("") || orgLocation.equals("--")) {
            this.orgLocation.setVisibility(GONE);
            orgLocationDividingLine.setVisibility(GONE);
        } else {
            this.orgLocation.setVisibility(View.VISIBLE);
            this.orgLocation.setText(orgLocation);
            orgLocationDividingLine.setVisibility(View.VISIBLE);
        }
    } // setOrgLocation()

    public TextView getOrgFriends() {
        return orgFriends;
    }

    public void setOrgFriends(String friends) {
        orgFriends.setText(friends);
    } // setOrgFriends()

    public void setOrgDesc(String desc) {
        orgDescription.setText(desc);
    } // setOrgDesc()

    public void setViewModel(boolean isInMineFragment) {
        this.isInMineFragment = isInMineFragment;
        // Own-profile mode hides contact, shows the edit pen and caps the description at 2 lines.
        // This branch makes the icon visible again after an earlier non-own call hid it.
        if (isInMineFragment) {
            orgCreateContact.setVisibility(GONE);
            orgDescRightIcon.setImageResource(R.drawable.u_biz_icon_edit_pen);
            orgDescRightIcon.setVisibility(View.VISIBLE);
            orgDescription.setMaxLines(2);
        } else {
            orgCreateContact.setVisibility(View.VISIBLE);
            orgDescRightIcon.setImageResource(R.drawable.u_biz_org_profile_introduce_more);
            //为了占位 透明
            orgDescRightIcon.setVisibility(INVISIBLE);
            // Another party's profile forces the classify label to be visible, so setOrgClassify
            // must run after this call for its type rule to take effect.
            orgClassify.setVisibility(View.VISIBLE);
            orgDescription.setMaxLines(20);
        }
    } // setViewModel()

    public void setRightIconOnclickListener(OnClickListener listener) {
        // The listener goes on the whole description row, so a tap anywhere in the row counts, not
        // only a tap on the icon.
        orgDescRl.setOnClickListener(listener);
    } // setRightIconOnclickListener()

    public TextView getOrgCreateContact() {
        return orgCreateContact;
    }

    public void setOrgCreateContact(String content) {
        // Null, empty and whitespace-only content hide the view. The other branch sets text and
        // shows the view again unless own-profile mode keeps it hidden.
        if (content == null || content.trim().equals("")) {
            orgCreateContact.setVisibility(GONE);
        } else {
            orgCreateContact.setText(content);
            if (!isInMineFragment) {
                orgCreateContact.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOrgClassify(String classify, int type) {
        // The text is set even when the label will be hidden. For example, ("School", 1) is
        // hidden, ("School", 2) is shown, and ("", 2) is hidden. INVISIBLE keeps the label's space
        // reserved.
        orgClassify.setText(classify);
        if (TextUtils.isEmpty(classify) || type != ORG_TYPE_ORG) {
            orgClassify.setVisibility(INVISIBLE);
        } else {
            orgClassify.setVisibility(VISIBLE);
        }
    }

    public void setOnAvatarClickedListener(OnClickListener listener) {
        avatar.setOnClickListener(listener);
    } // setOnAvatarClickedListener()

    public void setBackgroundImageUrl(String bkgUrl) {
        // The default resource is set after the URL, on every call.
        bg.setImageUrl(bkgUrl);
        bg.setDefaultResId(R.color.mdtp_transparent_black);
    }
}
