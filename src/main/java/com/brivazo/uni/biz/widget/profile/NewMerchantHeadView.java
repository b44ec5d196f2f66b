package com.brivazo.uni.biz.widget.profile;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

/**
 * Serves as the click listener for four of its own children, and onClick tells them apart by view
 * id.
 */
public class NewMerchantHeadView extends LinearLayout implements View.OnClickListener {

    private WebImageViewWithCover mUBizOrgAvatar;
    private TextView mUBizOrgName;
    private ImageView mUBizMerchantVerifyStatus;
    private TextView mUBizHotMineVerifyStatus;
    private TextView mUBizOrgFollow;
    private TextView mUBizOrgFans;
    private TextView mUBizOrgLike;
    private TextView mLevelStrTv;
    private LinearLayout mUBizOrgTag;
    private TextView mUBizFillInfo;
    /**
     * Assigned only by setData and null until then. It is read by the follow, like and fill-info
     * branches and by the badge and level listeners.
     */
    private MerchantUser mUser;

    public NewMerchantHeadView(Context context) {
        this(context, null);
    }

    public NewMerchantHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public NewMerchantHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void assignViews() {
        mUBizOrgAvatar = (WebImageViewWithCover) findViewById(R.id.u_biz_org_avatar);
        mUBizOrgName = (TextView) findViewById(R.id.u_biz_org_name);
        mUBizMerchantVerifyStatus = (ImageView) findViewById(R.id.u_biz_merchant_verify_status);
        mUBizOrgTag = (LinearLayout) findViewById(R.id.u_biz_org_tag);
        mUBizFillInfo = (TextView) findViewById(R.id.u_biz_fill_info);
        mUBizHotMineVerifyStatus = (TextView) findViewById(R.id.u_biz_hot_mine_verify_status);
        mUBizOrgFollow = (TextView) findViewById(R.id.u_biz_org_follow);
        mUBizOrgFans = (TextView) findViewById(R.id.u_biz_org_fans);
        mUBizOrgLike = (TextView) findViewById(R.id.u_biz_org_like);
        mLevelStrTv = (TextView) findViewById(R.id.u_biz_level_str);

        // Only these four views are routed to onClick. The avatar, badge and level text get their
        // listeners from setOnAvatarClickedListener and setData.
        mUBizFillInfo.setOnClickListener(this);
        mUBizOrgFollow.setOnClickListener(this);
        mUBizOrgFans.setOnClickListener(this);
        mUBizOrgLike.setOnClickListener(this);
    }

    private void init() {
        setOrientation(VERTICAL);
        // In the layout editor preview nothing is inflated and every view field stays null.
        if (!isInEditMode()) {
            int pix = ScreenTools.instance().dip2px(15);
            // Left, top and right padding are 15 converted by dip2px, and the bottom padding is
            // zero.
            setPadding(pix, pix, pix, 0);
            // attachToRoot is true, so the inflated children become direct children of this view,
            // which lets assignViews find them with findViewById.
            LayoutInflater.from(getContext()).inflate(R.layout.u_biz_merchant_head_layout_new, this, true);
            assignViews();
        }
    }

    /**
     * Makes the same call as updateAvatar, so either one refreshes the avatar.
     */
    public void setAvatarImageUrl(String imgUrl){
        mUBizOrgAvatar.setCircleImageUrl(imgUrl);
    }

    public void updateAvatar(String imageUri) {
        mUBizOrgAvatar.setCircleImageUrl(imageUri);
    }

    public void setOrgName(String name) {
        mUBizOrgName.setText(name);
    }


    /**
     * Hands the view to callers to set its text or visibility, since nothing in this class writes
     * to it.
     */
    public TextView getStatus() {
        return mUBizHotMineVerifyStatus;
    }

    public TextView getmUBizFillInfo(){
        return mUBizFillInfo;
    }

    /**
     * 设置头像的点击事件
     *
     * @param onClickListener 点击事件
     */
    public void setOnAvatarClickedListener(OnClickListener onClickListener) {
        // Replaces any earlier avatar listener; the avatar has no other listener set in this
        // class.
        mUBizOrgAvatar.setOnClickListener(onClickListener);
    }

    public void setLevelStrTv(String str) {
        mLevelStrTv.setText(str);
    }

    @Override
    public void onClick(View v)
    {
        // An id that matches none of the four branches does nothing.
        int i = v.getId();
        if (i == R.id.u_biz_org_follow) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The status is sent as a string; for example, status 2 becomes "2".
            map.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));

            MGVegetaGlass.instance().event("8230026", map);
            Uni2Act.toUriAct((Activity) getContext(), "uni://followlist?userId=" + mUser.getUserId());
        } else if (i == R.id.u_biz_org_fans) {
            MGVegetaGlass.instance().event("8230029");
            // This route carries no user id, unlike the follow and like routes.
            Uni2Act.toUriAct((Activity) getContext(), "uni://fansList");
        } else if (i == R.id.u_biz_org_like) {
            MGVegetaGlass.instance().event("8240002");
            Uni2Act.toUriAct((Activity) getContext(), "uni://twitterlist?userId=" + mUser.getUserId() + "&type=2");
        } else if (i == R.id.u_biz_fill_info) {
            MGVegetaGlass.instance().event("8240003");
            Uni2Act.toUriAct((Activity) getContext(), mUser.getModifyProfile());
        }
    }

    public void setData(MerchantUser mData) {
        mUser = mData;
        // The level image is loaded into the verify-status ImageView.
        LocalMediaCenter.loadImageToViewForxhdpi(mUser.getLevelImg(), mUBizMerchantVerifyStatus);
        // These listeners are replaced on every setData call and read mUser when tapped, so they
        // follow the latest data. The badge and the level text log the same event and open the
        // same link.
        mUBizMerchantVerifyStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8240004");
                Uni2Act.toUriAct((Activity) getContext(), mUser.getUniVerify());
            }
        });
        mLevelStrTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MGVegetaGlass.instance().event("8240004");
                Uni2Act.toUriAct((Activity) getContext(), mUser.getUniVerify());
            }
        });
        // %s inserts the count's string form; for example, follow count 12 shows "关注12".
        mUBizOrgFollow.setText(String.format("关注%s", mUser.getFollowCount()));
        mUBizOrgFans.setText(String.format("粉丝%s", mUser.getFansCount()));
        mUBizOrgLike.setText(String.format("赞过%s", mUser.getFavourCount()));
        // The container is cleared first so that repeated setData calls do not stack up old tags.
        mUBizOrgTag.removeAllViews();
        if (mUser.getClassify() != null && !mUser.getClassify().isEmpty()) {
            // With more than three entries no tags are built, and the container keeps whatever
            // visibility it had before.
            if (!(mUser.getClassify().size() > 3)) {
                mUBizOrgTag.setVisibility(View.VISIBLE);
                // Each entry becomes a new TextView with the tag style and bordered background,
                // added in list order.
                for (String ml : mUser.getClassify()) {
                    TextView tv = new TextView(getContext());
                    tv.setTextAppearance(getContext(), R.style.StyleBizOrgTag);
                    tv.setBackgroundResource(R.drawable.u_biz_shape_stroke_color_eee);
                    tv.setText(ml);
                    mUBizOrgTag.addView(tv);
                }
            }
        } else {
            // A null or empty list hides the tag container.
            mUBizOrgTag.setVisibility(View.GONE);
        }
    }

}
