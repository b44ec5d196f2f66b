/*
 * Shows a merchant's profile page for the user id read from the "userId" query parameter of the
 * launching URI. initView inflates a data-bound layout into the cover layout and wires the scroll
 * and share handlers. initData then creates the Ticker and calls reqProfile, whose success
 * callback stores the response in mMerchantMineData and drives setHeaderViewAndFootViewData and
 * updateUI to fill the header, circulars, members and similar organisations. Most click handlers
 * read mMerchantMineData, so they either null-check it or are only wired after a load. An Otto
 * subscription reloads the profile on an identity-selected action, and onDestroy stops the ticker.
 */
package com.brivazo.uni.biz.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.databinding.UBizOrgProfileActBinding;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.widget.cooperation.SimplifiedCircularItemView;
import com.brivazo.uni.biz.widget.profile.MerchantOtherHeadView;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;
import com.brivazo.uni.biz.widget.profile.OrgMembersCell;
import com.brivazo.uni.biz.widget.profile.OrgSimilarCell;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantProfileAct extends ShareBaseAct
{
    /**
     * Passed to MGPageVelocityTrack as the page key used for its request and data-handling timing.
     */
    public static final String JUMP_URL = "uni://merchanthome";

    private ObservableScrollView mScrollView;
    private Ticker mTicker;
    private LinearLayout mRealBodyContainer;
    /**
     * Stays empty when the intent carries no data URI; if the URI has no userId parameter,
     * Uri.getQueryParameter yields null instead.
     */
    private String uid = "";
    /**
     * Copy of the loaded circulars; updateUI reads its size to decide whether the "more circulars"
     * link shows.
     */
    private ArrayList<CircularItemData> mCirculars = new ArrayList<CircularItemData>();
    /**
     * Set when reqProfile starts a request and cleared in its callbacks, so repeated reload
     * triggers do not start overlapping requests.
     */
    private boolean mIsLoading = false;
    private Activity mContext;
    private LinearLayout mCircularLinearList;
    private TextView moreCircular;
    private ImageView moreCircularRightArrow;
    private RelativeLayout moreOrgMembers;
    /**
     * Holds the circulars' getMbook() value from the latest profile response.
     */
    private String mBook;
    /**
     * Copied from the circulars' isEnd() in the latest profile response.
     */
    private boolean mIsEnd;
    private UniProgressView mLoadingView;
    /**
     * Latest profile response; null until the first successful load, and read by nearly every
     * click handler and share helper.
     */
    private MerchantMineData mMerchantMineData;
    private EmptyView mEmptyView;
    private ErrorView mErrorView;

    private TextView orgProfileFollowAmount;

    private MGPageVelocityTrack mgPageVelocityTrack;

    private LinearLayout orgMembersContainer;
    private LinearLayout similarOrgsContainer;

    private MerchantOtherHeadView mHeader;
    /**
     * Screen width less 30dp. With a 1080px screen at 3x density, 30dp is 90px, giving 990px.
     */
    private int screenContainerWidth;
    /**
     * One fifth of the container after removing 60dp; for the 990px example, 60dp is 180px and
     * (990 - 180) / 5 = 162px.
     */
    private int cellWidth;
    /**
     * Mirrors the server's favourite state: set from the loaded profile and flipped by the follow
     * and unfollow success callbacks. requestFocus chooses between follow and unfollow from this
     * field.
     */
    private  boolean isFollowed = false;
    private TextView followedButton;

    private TextView titleName;
    private WebImageView authIcon;
    private ImageView shareIcon;
    private View mAppBarBkg;
    private RelativeLayout fakeTitle;
    /**
     * Appended to the share text by getShareContent when it is non-empty.
     */
    private String mMajorString = "";
    private RelativeLayout mContactButton;
    private RelativeLayout mCollectedButton;
    private TextView mCollectedTextView;
    /**
     * True while a follow or unfollow call is pending; requestFocus ignores taps until a callback
     * clears it on success or failure.
     */
    private boolean isCollectRequested;
    private boolean emptyViewHasBeenSet;
    /**
     * Chooses which analytics event is sent after a successful follow.
     */
    private boolean isBrand;

    /**
     * Binding for the inflated profile layout; reqProfile sets its user and fills its location and
     * classify views from the response.
     */
    private UBizOrgProfileActBinding mbinding;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Derives the container and cell widths once, from the screen width at creation time.
        screenContainerWidth = ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(30);
        cellWidth = (int)((screenContainerWidth - ScreenTools.instance().dip2px(60)) / 5d);
        mgPageVelocityTrack = new MGPageVelocityTrack(JUMP_URL);
        // initView must come first, because initData and reqProfile use the empty, error, loading
        // and scroll views that initView looks up.
        initView();
        initData();
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void initView() {
        // Inflates the profile layout into mBodyCoverLayout and attaches it there. The base app
        // bar and body are hidden because this layout carries its own title bar, which the scroll
        // listener fades in.
        mbinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.u_biz_org_profile_act, mBodyCoverLayout, true);
        mAppBarLayout.setVisibility(View.GONE);
        mBodyLayout.setVisibility(View.GONE);
        mBodyCoverLayout.setVisibility(View.VISIBLE);

        mAppBarBkg = findViewById(R.id.org_profile_title_bkg);
        titleName = (TextView)findViewById(R.id.org_profile_title_name);
        mScrollView = (ObservableScrollView)mBodyCoverLayout.findViewById(R.id.org_profile_scrollview);
        mRealBodyContainer = (LinearLayout)mBodyCoverLayout.findViewById(R.id.org_profile_parent);
        mHeader = (MerchantOtherHeadView)mBodyCoverLayout.findViewById(R.id.org_profile_headerview);
        authIcon = (WebImageView)mBodyCoverLayout.findViewById(R.id.org_profile_title_auth_icon);
        shareIcon = (ImageView)mBodyCoverLayout.findViewById(R.id.org_profile_share);
        mCircularLinearList = (LinearLayout)mBodyCoverLayout.findViewById(R.id.org_profile_circular_linearlist);
        moreCircular = (TextView)mBodyCoverLayout.findViewById(R.id.org_profile_more_circular);
        moreCircularRightArrow = (ImageView)mBodyCoverLayout.findViewById(R.id.arrow_right);
        moreOrgMembers = (RelativeLayout)mBodyCoverLayout.findViewById(R.id.org_profile_more_menber);
        orgMembersContainer = (LinearLayout)mBodyCoverLayout.findViewById(R.id.org_profile_members_container);
        similarOrgsContainer = (LinearLayout)mBodyCoverLayout.findViewById(R.id.org_profile_similiar_orgs_container);
        // The follow button lives inside the header view, so changeFollowedButton restyles the
        // header's own button.
        followedButton = mHeader.getFollowButton();

        mEmptyView = (EmptyView)mBodyCoverLayout.findViewById(R.id.u_biz_emptyview);
        mErrorView = (ErrorView)mBodyCoverLayout.findViewById(R.id.u_biz_error_view);
        orgProfileFollowAmount = (TextView)mBodyCoverLayout.findViewById(R.id.org_profile_follower_number);
        mLoadingView = (UniProgressView)mBodyCoverLayout.findViewById(R.id.u_biz_loading_view);
        // Drives the title-bar fade from the scroll offset.
        mScrollView.setScrollViewListener(new ScrollListener());
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a profile has loaded. Once one has, it sends two analytics
                // events and then opens the share dialog with the merchant's user id.
                if(mMerchantMineData != null){
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230048", param);
                    MGVegetaGlass.instance().event("000000016");
                    showShareDialog(getString(R.string.u_biz_share_with_friends),
                                    getShareTitle(),
                                    getShareContent(),
                                    getShareLink(),
                                    getShareImgUrl(),
                                    ShareDialog.SourceType.MerchantTa,
                                    mMerchantMineData.getResult().getUser().getUserId());
                }
            }
        });
    }

    /**
     * Maps the vertical scroll offset to the look of the overlay title bar: hidden at the top,
     * fading in while scrolling through the first 130dp, and fully shown past it.
     */
    private class ScrollListener implements ObservableScrollView.ScrollViewListener{

        /**
         * Threshold in pixels, computed once when the listener is created; for example, 130dp at
         * 3x density is 390px.
         */
        int nameHeight = ScreenTools.instance().dip2px(130);

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

            // Rough visibility pass that the branches below override. At y == nameHeight this
            // hides the title, but the next branch makes it visible again.
            if(y > nameHeight){
                titleName.setVisibility(View.VISIBLE);
                authIcon.setVisibility(View.VISIBLE);
            }else{
                titleName.setVisibility(View.INVISIBLE);
                authIcon.setVisibility(View.INVISIBLE);
            }

           // At or past the threshold, the background, title and auth icon are fully opaque and
           // the dark share icon is used.
           if(y >= nameHeight){
               //完全显示title信息
               mAppBarBkg.setVisibility(View.VISIBLE);
               mAppBarBkg.setAlpha(1.0f);
               titleName.setVisibility(View.VISIBLE);
               titleName.setAlpha(1.0f);
               shareIcon.setAlpha(1.0f);
               authIcon.setAlpha(1.0f);
               authIcon.setVisibility(View.VISIBLE);
               shareIcon.setImageResource(R.drawable.u_base_biz_new_share_black);
           }else if(y <= 0){
               //完全隐藏title信息
               mAppBarBkg.setVisibility(View.GONE);
               mAppBarBkg.setAlpha(0.0f);
               titleName.setAlpha(1.0f);
               shareIcon.setAlpha(1.0f);
               authIcon.setVisibility(View.INVISIBLE);
               authIcon.setAlpha(1f);
                titleName.setVisibility(View.INVISIBLE);
               shareIcon.setImageResource(R.drawable.uni_profile_share);
           }else{
               // Inside the fade band, only the background alpha and the share icon change, and
               // the title and auth icon stay invisible. For example, with nameHeight 390, y = 195
               // gives alpha 0.5, which keeps the light icon at full opacity. y = 273 gives 0.7,
               // which switches to the dark icon at alpha 0.7.
               float alpha = (float)y / (float)nameHeight;

               if(alpha > 1f) alpha = 1f;
               mAppBarBkg.setVisibility(View.VISIBLE);
               mAppBarBkg.setAlpha(alpha);
               titleName.setVisibility(View.INVISIBLE);
               //根据alpha的不同切换share图标颜色
               if(alpha > 0.5){
                   //切换图片
                   shareIcon.setImageResource(R.drawable.u_base_biz_new_share_black);
                   shareIcon.setAlpha(alpha);
                   titleName.setAlpha(alpha);
                   authIcon.setAlpha(alpha);
               }else{
                   shareIcon.setImageResource(R.drawable.uni_profile_share);
                   shareIcon.setAlpha(1.0f);
                   titleName.setAlpha(1.0f);
                   authIcon.setAlpha(1f);
               }
                authIcon.setVisibility(View.INVISIBLE);
           }
        }
    }

    private void initData() {
        Uri data = getIntent().getData();
        if (data != null) {
            uid = data.getQueryParameter("userId");
        }
        // Because of the null check, the views are configured and the first request is made only
        // once per activity instance.
        if (mTicker == null) {
            mTicker = new Ticker();

            mEmptyView.setEmptyText(getString(R.string.u_biz_have_no_circular), "");
            // setPadding takes pixels, so this is a 20px top inset, not 20dp.
            mErrorView.setPadding(0, 20, 0, 0);
            // After a failed load, the error view's reload action repeats the same profile
            // request.
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    reqProfile();
                }
            });
            reqProfile();
        }
    }

    /**
     * Requires a loaded mMerchantMineData with a non-null circulars list, and rebuilds
     * mCircularLinearList from scratch on each call.
     */
    private void fillCircularList() {
        List<CircularItemData> circularItemDatas = mMerchantMineData.getResult().getCirculars().getCirculars();
        // With no circulars, the list is replaced by spacer, empty icon, spacer, grey centred text
        // and spacer (17.5dp, 15dp and 20dp gaps), and the "more" link and its arrow are hidden.
        if (circularItemDatas.size() == 0) {
            EmptyView emptyView = new EmptyView(this);
            emptyView.setEmptyText(getResources().getString(R.string.u_biz_have_no_circular), "");

            ImageView mOrgNoCircularImageView = new ImageView(this);
            mOrgNoCircularImageView.setImageResource(R.drawable.u_base_biz_icon_empty);
            TextView mOrgNoCircularTextView = new TextView(this);
            mOrgNoCircularTextView.setText(getResources().getString(R.string.u_biz_have_no_circular));
            mOrgNoCircularTextView.setTextColor(Color.rgb(136, 136, 136));
            mOrgNoCircularTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mCircularLinearList.removeAllViews();

            moreCircular.setVisibility(View.GONE);
            moreCircularRightArrow.setVisibility(View.GONE);
            mCircularLinearList.addView(new View(this), FrameLayout.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(17.5f));
            mCircularLinearList.addView(mOrgNoCircularImageView);
            mCircularLinearList.addView(new View(this), FrameLayout.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(15.0f));
            mCircularLinearList.addView(mOrgNoCircularTextView);
            mCircularLinearList.addView(new View(this), FrameLayout.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(20));
        }
        else {
            moreCircular.setVisibility(View.VISIBLE);
            moreCircularRightArrow.setVisibility(View.VISIBLE);
            mCircularLinearList.removeAllViews();
            // Shows at most the first two circulars, each followed by a 1px divider; with five
            // circulars, only two rows and two dividers are added.
            for (int i = 0; i < circularItemDatas.size() && i<2; i++) {
                SimplifiedCircularItemView circularItemView = new SimplifiedCircularItemView(this);
                final CircularItemData data = circularItemDatas.get(i);
                // Stamps each item with the ticker's current count; reqProfile starts the ticker
                // before updateUI reaches this method.
                data.setStartTicks(mTicker.getTicks());
                circularItemView.setData(data);
                circularItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                        MGVegetaGlass.instance().event("8230056", param);
                        MGVegetaGlass.instance().event("6005");
                        // Logged-in users open the circular's link with a title appended. Others
                        // get a dialog whose positive button opens login and whose negative button
                        // only dismisses it.
                        if (UniUserManager.getInstance().isLogin())
                        {
                            Uni2Act.toUriAct(mContext, makeUrl(data.getLink(),data));
                        } else {
                            AlertDialog ad = new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getString(R.string.u_biz_tips))
                                    .setMessage(mContext.getString(R.string.u_biz_cooperation_im_no_login))
                                    .setNegativeButton(mContext.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(mContext.getString(R.string.u_biz_go_login), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uni2Act.toLoginAct(mContext);
                                        }
                                    })
                                    .create();
                            ad.show();
                        }
                    }
                });

                // Hides the item's bottom layer and sets a 130dp minimum height so the card fits
                // this compact profile list.
                circularItemView.getBottomLayer().setVisibility(View.GONE);
                circularItemView.setMinimumHeight(ScreenTools.instance().dip2px(130));
                mCircularLinearList.addView(circularItemView);
                View viewLine = new View(this);
                viewLine.setBackgroundResource(R.color.u_biz_color_f6f6f6);
                mCircularLinearList.addView(viewLine, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            }

        }
    }

    private String makeUrl(String link, CircularItemData data) {
        if (!link.contains("title")) {
            link += "&title="+Uri.encode(data.getHeaderTitle())+"&_innerparam=nopublish";
        }
        return link;
    }

    @Override
    public void onShareBtnClicked() {
        // Same dialog as the share icon, but without its analytics events, and a no-op before the
        // profile loads.
        if(mMerchantMineData != null){
            showShareDialog(getString(R.string.u_biz_share_with_friends),
                            getShareTitle(),
                            getShareContent(),
                            getShareLink(),
                            getShareImgUrl(),
                            ShareDialog.SourceType.MerchantTa,
                            mMerchantMineData.getResult().getUser().getUserId());
        }
    }

    private String getShareTitle(){
        return getString(R.string.u_biz_share_merchant_user_title);
    }

    private String getShareContent(){
        // Empty when no profile is loaded.
        String content = "";
        if(mMerchantMineData != null){
            content = mMerchantMineData.getResult().getUser().getUname();
            // Builds "name——intro,major。" when both parts exist, "name——intro。" or "name——major。"
            // when only one exists, and just the name when neither does. For example, name "A"
            // with intro "B" and an empty major gives "A——B。".
            if(!TextUtils.isEmpty(mMerchantMineData.getResult().getUser().getIntroduce()) &&
               !TextUtils.isEmpty(mMajorString)){
                content = content + "——" + mMerchantMineData.getResult().getUser().getIntroduce() + "," + mMajorString + "。";
            }else if(!TextUtils.isEmpty(mMerchantMineData.getResult().getUser().getIntroduce())){
                content = content + "——" + mMerchantMineData.getResult().getUser().getIntroduce() + "。";
            }else if(!TextUtils.isEmpty(mMajorString)){
                content = content + "——" + mMajorString + "。";
            }
        }

        return content;
    }

    private String getShareLink(){
        String link = "";

        if(mMerchantMineData != null){
            // Concatenates the share-link prefix from WelcomeManager with the merchant's user id;
            // the result is empty before the profile loads.
            link = WelcomeManager.getInstance().getShareMerchantUserLink() + mMerchantMineData.getResult().getUser().getUserId();
        }

        return link;
    }

    private String getShareImgUrl(){
        return getBigAvatar();
    }

    private String getBigAvatar(){
        String resultUrl = "";
        if(mMerchantMineData != null){
            // Swaps the 130x130 thumbnail suffix for the 310x310 one, so "x.jpg_130x130.jpg"
            // becomes "x.jpg_310x310.jpg". A URL without that suffix is returned unchanged, and an
            // empty or missing avatar yields "".
            String url = mMerchantMineData.getResult().getUser().getAvatar();
            if(!TextUtils.isEmpty(url)){
                try {
                    String tail = ".jpg_130x130.jpg";
                    resultUrl = url.replace(tail, ".jpg_310x310.jpg");
                } catch (Exception e) {
                }
            }
        }

        return resultUrl;
    }

    public void stopTick() {

        // mTicker is only created in initData, so the check covers calls made before it exists.
        if (mTicker != null) {
            mTicker.stopTick();
        }
    }

    @Override
    public void onDestroy() {

        // Stops the ticker before the base class tears the activity down.
        stopTick();
        super.onDestroy();
    }

    private void setHeaderViewAndFootViewData() {
        // A no-op until a profile has loaded; reqProfile calls it right after storing the
        // response.
        if (mMerchantMineData != null) {
            final MerchantUser user = mMerchantMineData.getResult().getUser();
            LocalMediaCenter.loadImageToViewForxhdpi(mMerchantMineData.getResult().getUser().getLevelImg(), authIcon);

            setTitle(user.getUname());
            mHeader.setBackgroundImageUrl(mMerchantMineData.getResult().getUser().getBackgroudImg());
            mHeader.setAvatarImageUrl(user.getAvatar());
            // Wires the contact button here rather than in initView, because its handler reads the
            // loaded profile.
            changeContactButton();
            mHeader.setOrgName(user.getUname());
            mHeader.setOrgNameIcon(user.getLevelImg());
            // Tapping the level icon next to the name opens the user's level-declaration link.
            mHeader.setOrgNameIconListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(MerchantProfileAct.this, user.getLevelDeclareLink());
                }
            });

            // Seeds the header counts from the profile's follow and fans counts. After a follow or
            // unfollow, the fans number is rewritten from the notice-followed count instead.
            mHeader.setFollowNum(user.getFollowCount());
            mHeader.setFansNum(user.getFansCount());
            // Copies the server's favourite flag into the field that requestFocus reads, then
            // restyles the button to match.
            isFollowed = mMerchantMineData.getResult().getUser().isFavourited();
            titleName.setText(mMerchantMineData.getResult().getUser().getUname());

            changeFollowedButton(isFollowed);
        }

    }

    private void changeContactButton() {
        // Guests are sent to login. For logged-in users, the handler sends an event and maps the
        // current identity 2 to 1, 1 to 2 and anything else to 0. It then checks the permissions
        // of both sides, and opens the merchant's IM link only if that check passes. Nothing
        // happens when no current user is available.
        mHeader.getOrgCreateContact().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(MerchantProfileAct.this);
                } else {
                    HashMap<String, Object> param2 = new HashMap<>();
                    param2.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230051", param2);
                    BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
                    if (currentLoginUser != null) {
                        AuthorityControlUtil.AuthUser self = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(), currentLoginUser.getUniVerify());
                        AuthorityControlUtil.AuthUser other = AuthorityControlUtil.createUser(mMerchantMineData.getResult().getUser().getVerifyStatus(), "");
                        int identity = 0;
                        if (currentLoginUser.getIdentity() == 2) {
                            identity = 1;
                        } else if (currentLoginUser.getIdentity() == 1) {
                            identity = 2;
                        }
                        if (AuthorityControlUtil.checkBothSidesAuthority(MerchantProfileAct.this, self, other, identity)) {
                            Uni2Act.toUriAct(MerchantProfileAct.this, mMerchantMineData.getResult().getUser().getImLink());
                        }
                    }
                }
            }
        });
    }

    // The follow state is taken from the isFollowed field, not from the argument.
    private void requestFocus(boolean shouldFollow) {

        // While a request is pending, further taps are dropped. Guests are sent to login, and
        // following your own merchant profile only shows a toast.
        if(!isCollectRequested){
            if (UniUserManager.getInstance().isLogin()) {
                // Compares the logged-in merchant profile's user id with the shown one, so it
                // relies on ProfileManager already holding a merchant profile.
                if(ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getUserId().equals(mMerchantMineData.getResult().getUser().getUserId())){
                    PinkToast.makeText(this,getString(R.string.u_biz_collect_self_error_hint),PinkToast.LENGTH_SHORT).show();
                }else{
                    // Set before the call so double taps are ignored; both callbacks clear it,
                    // even when the server reports a failed result.
                    isCollectRequested = true;
                    // Rebinds the button with the current state before the request; the visible
                    // change happens only on success.
                    changeFollowedButton(isFollowed);
                    if (isFollowed) {//以关注

                        HashMap<String, Object> param = new HashMap<>();
                        param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                        MGVegetaGlass.instance().event("8230055", param);
                        CollectionApi.removeCollection(uid, new IUniRequestCallback<FollowResult>() {
                            @Override
                            public void onSuccess(FollowResult response) {

                                isCollectRequested = false;
                                if(response.isResult()){
                                    // The field and the bus status (-1 here, +1 for follow) update
                                    // even when the activity can no longer take UI work. Only the
                                    // count, button and toast are skipped in that case.
                                    MerchantProfileAct.this.isFollowed = false;
                                    BizBusUtil.sendFollowStatusData(-1);
                                    if (!isNotSafe()) {
                                        // Adjusts the cached notice-followed count and shows it as
                                        // the fans number; for example, 10 becomes 9 on unfollow
                                        // and 11 on follow.
                                        mMerchantMineData.getResult().getUser().setNoticeFollowedTimes(mMerchantMineData.getResult().getUser().getNoticeFollowedTimes() - 1);
                                        mHeader.setFansNum(mMerchantMineData.getResult().getUser().getNoticeFollowedTimes() + "");
                                        changeFollowedButton(false);
                                        PinkToast.makeText(MerchantProfileAct.this, getString(R.string.u_biz_follow_removefollow_success), PinkToast.LENGTH_LONG).show();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                // On failure, only the pending flag is cleared; the button and the
                                // count stay as they were.
                                isCollectRequested = false;

                            }
                        });

                    } else {
                        HashMap<String, Object> param2 = new HashMap<>();
                        param2.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                        MGVegetaGlass.instance().event("8230054", param2);
                        CollectionApi.addCollection(uid, new IUniRequestCallback<FollowResult>() {
                            @Override
                            public void onSuccess(FollowResult response) {

                                isCollectRequested = false;
                                if (response.isResult()) {

                                    // Sends a different follow event depending on isBrand.
                                    if (isBrand){
                                        MGVegetaGlass.instance().event("1020");
                                    } else {
                                        MGVegetaGlass.instance().event("1022");
                                    }

                                    MerchantProfileAct.this.isFollowed = true;
                                    BizBusUtil.sendFollowStatusData(1);
                                    if (!isNotSafe()) {
                                        mMerchantMineData.getResult().getUser().setNoticeFollowedTimes(mMerchantMineData.getResult().getUser().getNoticeFollowedTimes() + 1);
                                        mHeader.setFansNum(mMerchantMineData.getResult().getUser().getNoticeFollowedTimes() + "");
                                        changeFollowedButton(true);
                                        PinkToast.makeText(MerchantProfileAct.this, getString(R.string.u_biz_follow_addfollow_success), PinkToast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                isCollectRequested = false;

                            }
                        });
                    }
                }

            } else {
                Uni2Act.toLoginAct(this);
            }
        }


    }

    private void changeFollowedButton(boolean isFollowed) {

        // The parameter shadows the field, so the styling follows the value passed in. The
        // followed state shows plain text, while the unfollowed state adds a plus icon on the
        // left.
        if(isFollowed){
            followedButton.setText(getResources().getString(R.string.u_biz_has_followed));
            followedButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            followedButton.setClickable(true);
        }else{
            followedButton.setText(getResources().getString(R.string.u_biz_follow));
            followedButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.u_biz_icon_follow_plus),null,null,null);
        }
        // setOnClickListener replaces any previous listener, so repeated calls leave exactly one
        // handler on the button.
        followedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus(isFollowed);
            }
        });
    }

    private void reqProfile() {

        // Drops the call while a request is in flight, which also absorbs reloads triggered by
        // onAction or the error view. Otherwise it shows progress, hides content and errors, and
        // starts the request timer.
        if (!mIsLoading) {
            mIsLoading = true;
            mLoadingView.showProgress();
            mScrollView.setVisibility(View.INVISIBLE);
            mErrorView.setVisibility(View.GONE);
            if(mgPageVelocityTrack != null){
                mgPageVelocityTrack.requestStart();
            }
            MineApi.getMerchantProfile(uid, new UICallback<MerchantMineData>() {
                @Override
                public void onSuccess(MerchantMineData merchantMineData) {
                    if(mgPageVelocityTrack != null){
                        mgPageVelocityTrack.requestFinish();
                    }
                    // Any callback after the activity can no longer take UI work stops here, once
                    // the timing has been recorded.
                    if (isNotSafe()) {
                        return;
                    }

                    // A null response only hides the progress view.
                    if (merchantMineData == null) {
                        mLoadingView.hideProgress();
                        return;
                    } else {
                        mbinding.setUser(merchantMineData.getResult().getUser());
                        GISInfo gisInfo = merchantMineData.getResult().getUser().getGisInfo();
                        // Hides the location row when the province name is empty; otherwise it
                        // shows "province city district" separated by spaces.
                        if (gisInfo.getProvince().getProvinceName().isEmpty()) {
                            mbinding.locationContainer.setVisibility(View.GONE);
                        } else {
                            mbinding.locationContainer.setVisibility(View.VISIBLE);
                            mbinding.locationText.setText(gisInfo.getProvince().getProvinceName() + " " + gisInfo.getCity().getCityName() + " " + gisInfo.getDistrict().getDistrictName());
                        }
                        String classifyString = "";
                        // Joins the categories with '/': for example, ["A", "B", "C"] gives
                        // "A/B/C", and an empty list gives "".
                        for (int i = 0; i < merchantMineData.getResult().getUser().getClassify().size(); i++) {
                            if (i == 0) {
                                classifyString += merchantMineData.getResult().getUser().getClassify().get(i);
                            } else {
                                classifyString += ("/" + merchantMineData.getResult().getUser().getClassify().get(i));
                            }
                        }
                        mbinding.classifyText.setText(classifyString);
                    }

                    Map<String, Object> param = new HashMap<>();
                    param.put("userId", "" + uid);
                    param.put("userName", merchantMineData.getResult().getUser().getUname());
                    pageEvent(mPageUrl, mReferUrl, param);
                    mHeader.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mIsLoading = false;
                    mLoadingView.hideProgress();
                    // 数据更新
                    mMerchantMineData = merchantMineData;
                    // The ticker is started before updateUI, so the circular items get their start
                    // ticks from a running ticker.
                    mTicker.startTick();
                    mCirculars.clear();
                    mCirculars.addAll(mMerchantMineData.getResult().getCirculars().getCirculars());
                    mBook = mMerchantMineData.getResult().getCirculars().getMbook();
                    mIsEnd = mMerchantMineData.getResult().getCirculars().isEnd();
                    setHeaderViewAndFootViewData();
                    updateUI();
                    // Closes the page-timing measurement after the UI has been filled.
                    mgPageVelocityTrack.dataHandleFinish();

                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    if(mgPageVelocityTrack != null){
                        mgPageVelocityTrack.requestFinish();
                    }
                    if (isNotSafe()) {
                        return;
                    }

                    // Shows the error view, whose reload listener calls reqProfile again.
                    mIsLoading = false;
                    mLoadingView.hideProgress();
                    mErrorView.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void updateUI() {
        mErrorView.setVisibility(View.GONE);

        // In both branches the page-level empty view stays hidden. The "more circulars" link and
        // arrow appear only when circulars exist, and only then does the link get a handler that
        // opens the all-circulars link.
        if(mCirculars != null && mCirculars.size() == 0){
            mEmptyView.setVisibility(View.GONE);
            moreCircular.setVisibility(View.GONE);
            moreCircularRightArrow.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            moreCircular.setVisibility(View.VISIBLE);
            moreCircularRightArrow.setVisibility(View.VISIBLE);
            moreCircular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230057", param);
                    Uni2Act.toUriAct(MerchantProfileAct.this, mMerchantMineData.getResult().getAllCirclarsLink());
                }
            });
        }


        // Tells the header whether the logged-in user is viewing their own profile, by comparing
        // user ids.
        mHeader.setSelf(UniUserManager.getInstance().getUid().equals(mMerchantMineData.getResult().getUser().getUserId()));
        // The three sections are filled last, after the header; fillCircularList sets the "more"
        // link visibility again for its own case.
        fillOrgMemberLinearLayout();
        fillSimiliarOrg();
        fillCircularList();
    }

    private void fillOrgMemberLinearLayout() {
        final MerchantMineData.EmployeesEntity employeesEntityBean = mMerchantMineData.getResult().getEmployees();

        // With no employees, the whole members section is hidden.
        if (employeesEntityBean.getEmployeeList().size() == 0) {
            findViewById(R.id.org_profile_org_employee_rl_contianer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.org_profile_org_employee_rl_contianer).setVisibility(View.VISIBLE);

            moreOrgMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, Object> param = new HashMap<>();
                    param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230060", param);
                    Uni2Act.toUriAct(MerchantProfileAct.this, employeesEntityBean.getAllEmployees());
                }
            });

            // Fills only as many of the layout's existing cells as there is data. For example, 7
            // employees and 4 cells fill 4 cells, and 2 employees and 4 cells leave the other 2
            // cells untouched. Every child is cast to OrgMembersCell.
            int dataSize = employeesEntityBean.getEmployeeList().size();
            int childSize = orgMembersContainer.getChildCount();

            for(int i=0;i<dataSize && i < childSize;i++){
                OrgMembersCell orgMembersCell = (OrgMembersCell)orgMembersContainer.getChildAt(i);
                orgMembersCell.setName(employeesEntityBean.getEmployeeList().get(i).getUname());
                orgMembersCell.setAvatar(employeesEntityBean.getEmployeeList().get(i).getAvatar());
                // Copies the loop index into a final local so each click handler opens its own
                // employee's link.
                final int finalI = i;
                orgMembersCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                        MGVegetaGlass.instance().event("8230059", param);
                        Uni2Act.toUriAct(MerchantProfileAct.this, employeesEntityBean.getEmployeeList().get(finalI).getLink());
                    }
                });
            }
        }


    }

    private void fillSimiliarOrg() {

        // Only the empty case changes the section's visibility; otherwise the layout's existing
        // visibility is kept.
        if (mMerchantMineData.getResult().getSimiliarOrgs().size() == 0) {
            findViewById(R.id.org_profile_similar_orgs_rl_container).setVisibility(View.GONE);
        } else {
            int dataSize = mMerchantMineData.getResult().getSimiliarOrgs().size();
            int childSize = similarOrgsContainer.getChildCount();

            // Same fill pattern as the members section: it stops at the smaller of the data size
            // and the number of existing OrgSimilarCell children.
            for(int i=0;i<dataSize && i < childSize;i++){
                OrgSimilarCell orgSimilarCell = (OrgSimilarCell)similarOrgsContainer.getChildAt(i);
                orgSimilarCell.setName(mMerchantMineData.getResult().getSimiliarOrgs().get(i).getUname());
                orgSimilarCell.setAvatar(mMerchantMineData.getResult().getSimiliarOrgs().get(i).getAvatar());
                final int finalI = i;
                orgSimilarCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                        MGVegetaGlass.instance().event("8230062", param);
                        Uni2Act.toUriAct(MerchantProfileAct.this, mMerchantMineData.getResult().getSimiliarOrgs().get(finalI).getLink());
                    }
                });
            }
        }

    }

    @Subscribe
    public void onAction(final Integer action) {
        // Defers the work through StaticHandler's post, and reloads only for
        // ACTION_IDENTITY_SELECTED. If a load is already running, mIsLoading makes reqProfile drop
        // the request.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (action.intValue() == BusData.ACTION_IDENTITY_SELECTED) {
                    reqProfile();
                }
            }
        });
    }

    @Deprecated
    public class ContactListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            // Sends an event chosen by contact button status 1, 2 or 3; other statuses send none.
            switch (mMerchantMineData.getResult().getUser().getContactBtnStatus()){
                case 1:
                    HashMap<String, Object> param1 = new HashMap<>();
                    param1.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230049", param1);
                    break;
                case 2:
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230050", param);
                    break;
                case 3:
                    HashMap<String, Object> param2 = new HashMap<>();
                    param2.put("verifyStatus", String.valueOf(mMerchantMineData.getResult().getUser().getVerifyStatus()));
                    MGVegetaGlass.instance().event("8230051", param2);
                    break;
            }


            // Same login and two-sided authority flow as the handler set in changeContactButton,
            // including the 2 to 1 and 1 to 2 identity mapping.
            if(!UniUserManager.getInstance().isLogin()){
                Uni2Act.toLoginAct(MerchantProfileAct.this);
            }else{
                BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
                if (currentLoginUser != null)
                {
                    AuthorityControlUtil.AuthUser self = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),currentLoginUser.getUniVerify());
                    AuthorityControlUtil.AuthUser other = AuthorityControlUtil.createUser(mMerchantMineData.getResult().getUser().getVerifyStatus(),"");
                    int identity = 0;
                    if(currentLoginUser.getIdentity() == 2){
                        identity = 1;
                    }else if(currentLoginUser.getIdentity() == 1){
                        identity = 2;
                    }
                    if (AuthorityControlUtil.checkBothSidesAuthority(MerchantProfileAct.this, self, other, identity))
                    {
                        Uni2Act.toUriAct(MerchantProfileAct.this, mMerchantMineData.getResult().getUser().getImLink());
                    }
                }
            }
        }
    }
}
