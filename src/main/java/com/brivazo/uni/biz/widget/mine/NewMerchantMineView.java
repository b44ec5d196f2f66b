package com.brivazo.uni.biz.widget.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.interfaces.UpdateFriendsCountInterface;
import com.brivazo.uni.biz.util.SpannerTextUtil;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.widget.CustomTopBar;
import com.brivazo.uni.biz.widget.profile.NewMerchantHeadView;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

/**
 * 新商户版发现-我
 */
public class NewMerchantMineView extends LinearLayout implements UpdateFriendsCountInterface {
    private MerchantUser mUser;
    private NewMerchantHeadView merchantHeadView;

    
    private RelativeLayout publishCoopButton; //发布合作

    private RelativeLayout mMyCirculars; // 我的合作
    private RelativeLayout mMyWorks; // 我的订单
    private TextView mWorkCount; // 待完成数量
    private RelativeLayout mGallery; // 我的相册
    private RelativeLayout mWallet; // 我的钱包

    /**
     * Only stored by setCollectionCount, which setFunction calls with the user's favourites count.
     */
    private int collectionCount = 0; // 收藏数量

    private OnNeedUpdateAvatar mOnNeedUpdateAvatar;

    public NewMerchantMineView(Context context) {
        this(context, null);
    }

    public NewMerchantMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_mine_merchant_new, this, true);
        initView();
    }

    private void initView() {
        CustomTopBar topBar = (CustomTopBar) findViewById(R.id.u_biz_app_bar);
        //自定义顶部栏
        topBar.setListener(new CustomTopBar.OnBtnClickListener() {

            @Override
            public void onRightClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230030",params);

                Uni2Act.toUriAct((Activity) getContext(), "uni://setting");
            }

            @Override
            public void onLeftClick(View v) {
                MGVegetaGlass.instance().event("8240001");
                // The left button opens the user's own introduce link rather than a fixed URI.
                Uni2Act.toUriAct((Activity) getContext(), mUser.getHomeIntroduceLink());
            }
        });

        merchantHeadView = (NewMerchantHeadView) findViewById(R.id.u_biz_merchant_head_in_my_profile_fragment);

        publishCoopButton = (RelativeLayout) findViewById(R.id.u_biz_coop_publish_button);
        mMyCirculars = (RelativeLayout) findViewById(R.id.u_biz_rl_my_circulars);
        mMyWorks = (RelativeLayout) findViewById(R.id.u_biz_rl_my_works);
        mWorkCount = (TextView) findViewById(R.id.u_biz_rl_my_works_count);
        mGallery = (RelativeLayout) findViewById(R.id.u_biz_rl_my_gallery);
        mWallet = (RelativeLayout) findViewById(R.id.u_biz_rl_my_wallet);
    }

    /**
     * Header, verify state and function rows are refreshed in that order; calling again replaces
     * the row listeners so they act on the new user.
     */
    public void setData(MerchantUser user) {
        mUser = user;
        setHeader();
        changeVerify();
        setFunction();
    }

    private void setHeader() {
        merchantHeadView.setData(mUser);
        merchantHeadView.setAvatarImageUrl(mUser.getAvatar());
        merchantHeadView.setOrgName(mUser.getUname());

        /**
         * 发布合作
         */
        publishCoopButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation happens only if the authority check passes, but the event is reported
                // either way.
                addCircular();
                HashMap<String, Object> params = new HashMap<>();
                params.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230024", params);
            }
        });

        merchantHeadView.setOnAvatarClickedListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                MGVegetaGlass.instance().event("8230022",params);
                // Avatar changes are delegated to the OnNeedUpdateAvatar listener; if none is set
                // the tap only reports the event.
                updateAvatar();
            }
        });
        merchantHeadView.setLevelStrTv(mUser.getLevelStr());
    }

    private void changeVerify() {
    }

    /**
     * Advances verify status 1 to 2 and 4 to 5; any other status is left unchanged and nothing
     * else happens.
     */
    public void change2Veriying() {
        if (mUser.getVerifyStatus() == 1) {
            mUser.setVerifyStatus(2);
            changeVerify();
        } else if (mUser.getVerifyStatus() == 4) {
            mUser.setVerifyStatus(5);
            changeVerify();
        }
    }

    private void setFunction() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With orders pending, shows the to-finish label in grey followed by the count in red. For
        // example, 3 orders gives the label then a red 3; with zero the text is cleared.
        if(mUser.getcOrders() > 0) {
            SpannerTextUtil.appendSpannable(ssb, getResources().getString(R.string.u_biz_to_finish),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, new ForegroundColorSpan(Color.parseColor("#888888")));
            SpannerTextUtil.appendSpannable(ssb, String.valueOf(mUser.getcOrders()),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, new ForegroundColorSpan(Color.parseColor("#ff4444")));
            mWorkCount.setText(ssb);
        }else {
            mWorkCount.setText("");
        }
        setCollectionCount(mUser.getcFavourites());

        mMyWorks.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230017");

                Uni2Act.toUriAct((Activity) getContext(), "uni://newOrderList");
            }
        });
        mMyCirculars.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230025", params);

                // Unlike the other rows, this one passes true as the extra navigation flag.
                Uni2Act.toUriAct((Activity) getContext(), "uni://circularlist", true);
            }
        });

        mGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230018");
                Uni2Act.toUriAct((Activity) getContext(), "uni://orderPhotoList");
            }
        });

        mWallet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230019");
                Uni2Act.toUriAct((Activity) getContext(), mUser.getWalletLink());
            }
        });
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public TextView getmUBizFillInfo() {
        return merchantHeadView.getmUBizFillInfo();
    }

    /**
     * 增加合作之前的认证判断
     */
    private void addCircular() {
        // Authority is judged from both the verify status and uniVerify, with 5 as the check's
        // argument; checkAuthority receives the Activity and its result decides whether navigation
        // happens.
        AuthorityControlUtil.AuthUser user = AuthorityControlUtil.createUser(mUser.getVerifyStatus(), mUser.getUniVerify());
        if (AuthorityControlUtil.checkAuthority((Activity) getContext(), user, 5)) {
            Uni2Act.toUriAct((Activity) getContext(), "uni://circularTypeList");
        }
    }

    /**
     * Pushes a new avatar URL straight into the header view; mUser's avatar field is not changed.
     */
    public void changeAvatar(String url) {
        merchantHeadView.updateAvatar(url);
    }

    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) mOnNeedUpdateAvatar.updateAvatar();
    }

    public interface OnNeedUpdateAvatar {
        public void updateAvatar();
    }

    /**
     * Only for identity 2, reads the count from the cached merchant profile and shows it as plain
     * text without the coloured label. For example, 0 gives empty text and 7 gives "7".
     */
    public void updateOrderCount() {
        if(IdentityUtils.isTargetIdentity(2)) {
            int count = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcOrders();
            mWorkCount.setText(count == 0 ? "" : count + "");
        }
    }

    public void updateCoopCount(){
        if(IdentityUtils.isTargetIdentity(2)) {
            ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcCirculars();
        }
    }

    public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar onNeedUpdateAvatar) {
        this.mOnNeedUpdateAvatar = onNeedUpdateAvatar;
    }

    /**
     * Keeps the cached profile's friend count, stored as a string, in step with additions: for
     * example, "10" plus 2 is written back as "12".
     */
    @Override
    public void onFriendsAdded(int count) {
        //存储加商户后的friendsCount
        String friendsCountString = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getFriendsCount();
        int friendsCount = DigitUtil.getInt(friendsCountString) + count;
        ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setFriendsCount(String.valueOf(friendsCount));
    }
}
