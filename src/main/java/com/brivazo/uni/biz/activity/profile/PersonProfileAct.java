package com.brivazo.uni.biz.activity.profile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.social.ILikeChange;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.workfeeds.DynamicType;
import com.brivazo.uni.biz.data.workfeeds.WorkFeedsData;
import com.brivazo.uni.biz.fragment.profile.WorkFeedsTypeListFragment;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.Utils;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;
import com.brivazo.uni.biz.widget.profile.PersonProfileHeaderView;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class PersonProfileAct extends ShareBaseAct implements ILikeChange{
    /**
     * Page key given to the velocity tracker that times the profile request and the handling of
     * its response.
     */
    public static final String JUMP_URL = "uni://darenhome";

    private PersonProfileHeaderView mHeaderView;
    private ObservableScrollView mScrollView;
    private LinearLayout mProfileContainer;

    /**
     * Profile owner's id, read from the launch URI by initData; onCreate finishes the activity
     * when it is empty, so every later use can rely on it being set.
     */
    private String mUid;
    private ViewGroup mFakeAppBar;
    /**
     * Null until the first successful load; placeOrder, the share helpers and the header-bar
     * listeners read it after that.
     */
    private HotMineData mPersonProfileData;// 达人详情信息

    private TextView mHeaderBarName;
    private WebImageView mHeaderBarIcon;
    private ImageView mHeaderBarContact;
    private ImageView mHeaderBarShare;
    private View mAppBarBkg;

    private RelativeLayout bottomContactButton, bottomContainer;
    private TextView placeOrderButton;

    /**
     * Each tab has two buttons: the real ones in the scrolling content and fake ones in
     * fakeChooser, which is pinned under the app bar once the header has scrolled away; every tab
     * switch updates all four.
     */
    private TextView showDynamicButton, showProfileButton, fakeShowDynamicButton, fakeShowProfileButton;
    private RelativeLayout fakeChooser;

    /**
     * Both fragments live in R.id.fragment_container, tagged with their simple class name; the
     * profile one is found or added in initView, the feed one only after data arrives.
     */
    private ProfileFragment profileFragment;
    private WorkFeedsTypeListFragment workFeedsTypeListFragment;
    private MGPageVelocityTrack mgPageVelocityTrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData yields false when the launch URI carries no userId; nothing is inflated or
        // requested in that case.
        if (!initData()) {
            finish();
        } else {
            // Created before loadData, which starts the tracker's request timing.
            mgPageVelocityTrack = new MGPageVelocityTrack(JUMP_URL);
            initView();
            pageEvent();
            loadData();
        }
    }

    /**
     * Selects the profile tab on both chooser copies and shows the profile fragment over the feed
     * fragment. The three branches cover a profile fragment not yet created (added now and given
     * the loaded data), no feed fragment yet (nothing to hide), and the usual case where both
     * exist. A tabName event is logged on every switch.
     */
    private void changeTabToProfile(){
        Utils.changeText(showDynamicButton, false);
        Utils.changeText(showProfileButton, true);
        Utils.changeText(fakeShowDynamicButton, false);
        Utils.changeText(fakeShowProfileButton, true);
        if(profileFragment == null){
            profileFragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, profileFragment, profileFragment.getClass().getSimpleName())
                    .show(profileFragment)
                    .hide(workFeedsTypeListFragment)
                    .commitAllowingStateLoss();
            profileFragment.initProfileData(mPersonProfileData);
        }else if(workFeedsTypeListFragment == null){
            getSupportFragmentManager().beginTransaction()
                    .show(profileFragment)
                    .commitAllowingStateLoss();
        }else{
            getSupportFragmentManager().beginTransaction()
                    .show(profileFragment)
                    .hide(workFeedsTypeListFragment)
                    .commitAllowingStateLoss();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tabName","资料");
        MGVegetaGlass.instance().event("000000015",param);
    }

    /**
     * Returns without change until loadDynamicFeeds has created the feed fragment after the first
     * successful load, so taps on the feed tab before then are ignored.
     */
    private void changeTabToDynamic(){
        if (workFeedsTypeListFragment == null) {
            return;
        }
        Utils.changeText(showDynamicButton, true);
        Utils.changeText(showProfileButton, false);
        Utils.changeText(fakeShowDynamicButton, true);
        Utils.changeText(fakeShowProfileButton, false);
        getSupportFragmentManager().beginTransaction()
                .show(workFeedsTypeListFragment)
                .hide(profileFragment)
                .commitAllowingStateLoss();
        Map<String, Object> param = new HashMap<>();
        param.put("tabName","动态");
        MGVegetaGlass.instance().event("000000015",param);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The base activity's own app bar and body are hidden; this page draws its own fake app
        // bar inside the cover layout so the bar can fade over the header.
        mAppBarLayout.setVisibility(View.GONE);
        mBodyLayout.setVisibility(View.GONE);
        mBodyCoverLayout.setVisibility(View.VISIBLE);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.u_biz_act_person_profile,
                mBodyCoverLayout);
        mFakeAppBar = (ViewGroup) getView(R.id.person_profile_app_bar);

        mScrollView = (ObservableScrollView) getView(R.id.person_profile_scrollview);
        mProfileContainer = (LinearLayout) getView(R.id.person_profile_parent);

        mAppBarBkg = mFakeAppBar.findViewById(R.id.person_profile_title_bkg);

        mHeaderView = (PersonProfileHeaderView) getView(R.id.person_profile_headerview);

        showDynamicButton = (TextView) getView(R.id.dynamic_index);
        showProfileButton = (TextView) getView(R.id.profile_index);
        mScrollView.setScrollViewListener(new ScrollListener());

        // After a restore the fragment manager may already hold the profile fragment under its
        // tag, so it is reused instead of adding a second copy.
        profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getSimpleName());
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, profileFragment, profileFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
        // A restored feed fragment is discarded because its field is still null here;
        // loadDynamicFeeds adds a fresh one once data has loaded, so only one sits in the
        // container.
        if (getSupportFragmentManager().findFragmentByTag(WorkFeedsTypeListFragment.class.getSimpleName()) != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag(WorkFeedsTypeListFragment.class.getSimpleName()))
                    .commitAllowingStateLoss();
        }
        showDynamicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabToDynamic();
            }
        });
        showProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabToProfile();
            }
        });

        fakeChooser = (RelativeLayout) getView(R.id.fake_person_profile_chooser);
        fakeShowDynamicButton = (TextView) getView(R.id.fake_dynamic_index);
        fakeShowProfileButton = (TextView) getView(R.id.fake_profile_index);

        fakeShowDynamicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabToDynamic();
            }
        });
        fakeShowProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabToProfile();
            }
        });
        bottomContactButton = (RelativeLayout) getView(R.id.contact_button);
        placeOrderButton= (TextView) getView(R.id.bottom_coop_button);
        bottomContainer= (RelativeLayout) getView(R.id.bottom_container);

        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

    }

    /**
     * Sends a logged-out viewer to login. Otherwise the viewer's identity picks the flow: identity
     * 2 checks both sides' verification with argument 3 and opens the quote page for this person,
     * and identity 1 checks with argument 2 and opens the person's IM link. For any other
     * identity, or when there is no current user, only the click event is logged.
     */
    private void placeOrder(){
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(this);
        } else {
            MGVegetaGlass.instance().event("8230044");
            BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
            if(currentLoginUser!=null){
                if(currentLoginUser.getIdentity() == 2){
                    AuthorityControlUtil.AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),currentLoginUser.getUniVerify());
                    // The profile owner's side is built from their verify status alone, with an
                    // empty second value.
                    AuthorityControlUtil.AuthUser toUser = AuthorityControlUtil.createUser(mPersonProfileData.getUser().getVerifyStatus(),"");
                    if(AuthorityControlUtil.checkBothSidesAuthority(this, fromUser, toUser,
                            3) ){
                        Uni2Act.toUriAct(this, "uni://checkRedsQueto?userId=" + mPersonProfileData.getUser().getUserId());
                    }
                }else if(currentLoginUser.getIdentity() == 1){
                    AuthorityControlUtil.AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),currentLoginUser.getUniVerify());
                    AuthorityControlUtil.AuthUser toUser = AuthorityControlUtil.createUser(mPersonProfileData.getUser().getVerifyStatus(),"");
                    if(AuthorityControlUtil.checkBothSidesAuthority(this, fromUser, toUser,
                            2)){
                        if(currentLoginUser.getIdentity() == 1) {
                            Uni2Act.toUriAct(this, mPersonProfileData.getUser().getImLink());
                        }
                    }
                }
            }
        }
    }



    private boolean initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                mUid = uri.getQueryParameter("userId");
            }
        }
        return !TextUtils.isEmpty(mUid);
    }

    /**
     * Fetches the profile for mUid and builds the page from it. Progress is shown and the
     * tracker's request timing is started first; the UI work in each callback runs only while
     * mIsDestroy is false, so a response arriving after destruction touches no views.
     */
    private void loadData() {
        showProgress();
        if(mgPageVelocityTrack!=null){
            mgPageVelocityTrack.requestStart();
        }
        MineApi.getHotProfile(mUid, new UICallback<HotMineData>() {
            @Override
            public void onSuccess(HotMineData response) {
                if(mgPageVelocityTrack!=null){
                    mgPageVelocityTrack.requestFinish();
                }
                if (!mIsDestroy) {
                    hideProgress();
                    hideErrorView();

                    // Stored before the builders below, which read it through the field.
                    mPersonProfileData = response;
                    // Must run first: it assigns mHeaderBarContact and the other header-bar views
                    // that the listeners below and the scroll listener use.
                    initFakeAppbar(response);
                    initHeader(response.getUser());
                    // Feeds come first: that call creates and shows the feed fragment, making the
                    // feed tab the default, and then the profile fragment receives the same data.
                    loadDynamicFeeds();
                    loadProfile();
                    bottomContactButton.setOnClickListener(new PersonProfileHeaderView.ContactListener(PersonProfileAct.this,mPersonProfileData.getUser()) );
                    mHeaderBarContact.setOnClickListener(new PersonProfileHeaderView.ContactListener(PersonProfileAct.this,mPersonProfileData.getUser()) );

                    // On one's own profile the contact and order bar is hidden; the check runs on
                    // each response, so a reload after login can switch it.
                    if(mPersonProfileData.getUser().getUserId().equals(UniUserManager.getInstance().getUid())){
                        bottomContainer.setVisibility(View.GONE);
                    }else{
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                    mgPageVelocityTrack.dataHandleFinish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(mgPageVelocityTrack!=null){
                    mgPageVelocityTrack.dataHandleFinish();
                }
                if (!mIsDestroy) {
                    showErrorView();
                    hideProgress();
                }
            }
        });
    }

    /**
     * Runs on login success. loadDynamicFeeds creates the feed fragment only once, so a reload
     * refreshes the header, the app bar and the profile fragment but keeps the existing feed
     * fragment and its data.
     */
    private void reloadData() {
        // Remove every child after the first one, from the end so indices stay valid
        for (int i = mProfileContainer.getChildCount() - 1; i >= 1; i--) {
            mProfileContainer.removeViewAt(i);
        }

        loadData();
    }

    @Subscribe
    public void onAction(Integer action) {
        // Only the login-success action triggers a reload, so viewer-dependent parts such as the
        // own-profile check and the order flow see the new user.
        if (BusData.ACTION_LOGIN_SUCCESS == action.intValue()) {
            reloadData();
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        loadData();
    }

    /**
     * 初始化虚拟appbar
     */
    private void initFakeAppbar(HotMineData data) {
        // Name and level icon start INVISIBLE and are revealed by ScrollListener past 172dp of
        // scrolling; the dark text color set here is switched to white by the scroll listener at
        // the top of the page.
        mHeaderBarName = (TextView) getView(R.id.person_profile_title_name);
        mHeaderBarName.setText(data.getUser().getUname());
        mHeaderBarName.setTextColor(getResources().getColor(R.color.u_biz_color_333333));
        mHeaderBarName.setVisibility(View.INVISIBLE);


        mHeaderBarIcon = (WebImageView) getView(R.id.person_profile_title_auth_icon);
        mHeaderBarIcon.setVisibility(View.INVISIBLE);
        LocalMediaCenter.loadImageToViewForxhdpi(data.getUser().getLevelImg(), mHeaderBarIcon);
        mHeaderBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(PersonProfileAct.this, mPersonProfileData.getUser().getLevelDeclareLink());
            }
        });
        // Searched only inside the fake app bar, through the two-argument getView.
        mHeaderBarShare = (ImageView) getView(R.id.person_profile_share, mFakeAppBar);
        // Logs two click events, then opens the share dialog with the title, text, link and image
        // built by the helpers below.
        mHeaderBarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230032");
                MGVegetaGlass.instance().event("000000016");
                UniUserManager uniUserManager = UniUserManager.getInstance();
                if (uniUserManager != null) {
                    showShareDialog(getString(R.string.u_biz_share_with_friends),
                                    getShareTitle(), getShareContent(), getShareLink(),
                                    getShareImgUrl(), ShareDialog.SourceType.HotTa,
                                    mPersonProfileData.getResult().getUser().getUserId());
                }
            }
        });
        mHeaderBarContact = (ImageView) getView(R.id.person_profile_schedule);
    }

    private String getShareTitle() {
        return getString(R.string.u_biz_share_hot_user_title);
    }

    /**
     * Each share helper returns an empty string while no profile has loaded.
     */
    private String getShareImgUrl() {
        String shareUrl = "";
        if (mPersonProfileData != null) {
            shareUrl = mPersonProfileData.getUser().getShareAvatar();
        }

        return shareUrl;
    }

    private String getShareContent() {
        String shareContent = "";
        if (mPersonProfileData != null) {
            // Example: name Ann and description Photographer give "Ann——Photographer".
            shareContent = mPersonProfileData.getUser().getUname() + "——";
            shareContent += mPersonProfileData.getUser().getProfileDesc();
        }

        return shareContent;
    }

    private String getShareLink() {
        String link = "";
        if (mPersonProfileData != null) {
            // The configured hot-user share prefix with the user id appended directly, with no
            // separator added.
            link = WelcomeManager.getInstance().getShareHotUserLink() + mPersonProfileData.getUser().getUserId();
        }

        return link;
    }

    /**
     * 初始化头部
     * @param user 达人信息
     */
    private void initHeader(HotUser user) {

        mHeaderView.initData(user,this);
    }

    /**
     * 初始化动态信息
     */
    private void loadDynamicFeeds() {
        // Builds the feed fragment once per activity from the dynamic section of the first loaded
        // profile; its feed list, end flag and mbook are copied into a fresh WorkFeedsData so the
        // fragment starts from the feeds already fetched.
        if(workFeedsTypeListFragment==null){
            WorkFeedsData workFeedsData = new WorkFeedsData();
            workFeedsData.getResult().setFeedsList(mPersonProfileData.getDynamic().getFeedsList());
            workFeedsData.getResult().setEnd(mPersonProfileData.getDynamic().isEnd());
            workFeedsData.getResult().setMbook(mPersonProfileData.getDynamic().getMbook());

            workFeedsTypeListFragment = new WorkFeedsTypeListFragment();
            workFeedsTypeListFragment.setInitData(workFeedsData,new DynamicType(),mPersonProfileData.getUser().getUserId(),mPersonProfileData.getUser().getUname(),"");
            // Added and shown with the profile fragment hidden, and both chooser copies switched
            // to match, so the feed tab is what the user sees first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, workFeedsTypeListFragment, workFeedsTypeListFragment.getClass().getSimpleName())
                    .show(workFeedsTypeListFragment)
                    .hide(profileFragment)
                    .commitAllowingStateLoss();
            Utils.changeText(showDynamicButton, true);
            Utils.changeText(showProfileButton, false);
            Utils.changeText(fakeShowDynamicButton, true);
            Utils.changeText(fakeShowProfileButton, false);
        }

    }

    private void loadProfile(){
        // profileFragment is set in initView, so this normally hands over the loaded data; it is
        // also how a reload refreshes the profile tab.
        if(profileFragment!=null){
            profileFragment.initProfileData(mPersonProfileData);
        }
    }

    private View createItemLine() {
        // Builds a full-width view 15dp tall.
        View line = new View(this);
        int height = ScreenTools.instance().dip2px(15);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        line.setLayoutParams(lp);
        line.setBackgroundColor(0xf3f3f3);
        return line;
    }

    @Subscribe
    public void onCollectedStateChange(Intent intent){
        if(!mIsDestroy && intent!=null && intent.getAction()!=null && intent.getAction().equals(BizBusUtil.ACTION.COLLECTED_ACTION)){
        }
    }


    /**
     * Drives the fake app bar from the scroll offset y in three bands. At or past showHeaderLength
     * the bar is opaque and the pinned tab chooser shows; at the top the bar is transparent with
     * white icons; in between, the background alpha is y divided by showHeaderLength.
     */
    private class ScrollListener implements ObservableScrollView.ScrollViewListener {
        /**
         * Scroll distance at which the header is fully under the app bar; it is -1 until measured
         * on the first scroll event and cached after that.
         */
        int showHeaderLength = -1;
        /**
         * Scroll offset past which the name and the level icon appear in the bar.
         */
        int nameHeight = ScreenTools.instance().dip2px(172);
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            KLog.d("scroll", "x, y, ox, oy   " + x + "  " + y + "  " + oldx + "  " + oldy);
            // Header-bar views exist only after the first successful load, so scroll events before
            // it are ignored.
            if(mHeaderBarName!=null){
                if(showHeaderLength == -1){
                    // Example: a 600px header and a 100px bar give 500.
                    showHeaderLength = mHeaderView.getMeasuredHeight() - mFakeAppBar.getMeasuredHeight();
                }

                if (y > nameHeight) {
                    mHeaderBarName.setVisibility(View.VISIBLE);
                    mHeaderBarIcon.setVisibility(View.VISIBLE);
                } else {
                    mHeaderBarName.setVisibility(View.INVISIBLE);
                    mHeaderBarIcon.setVisibility(View.INVISIBLE);
                }

                // Tested before the y <= 0 case, so a length of zero puts even y = 0 in the opaque
                // band.
                if (y >= showHeaderLength) {
                    mAppBarBkg.setVisibility(View.VISIBLE);
                    mAppBarBkg.setAlpha(1.0f);
                    mHeaderBarContact.setAlpha(1.0f);
                    mHeaderBarName.setAlpha(1.0f);
                    mHeaderBarIcon.setAlpha(1.0f);
                    mHeaderBarShare.setAlpha(1.0f);
                    fakeChooser.setVisibility(View.VISIBLE);
                } else if (y <= 0) {
                    fakeChooser.setVisibility(View.GONE);
                    mAppBarBkg.setVisibility(View.GONE);
                    mHeaderBarName.setTextColor(Color.WHITE);
                    mHeaderBarContact.setImageResource(R.drawable.u_biz_profile_chat_white);
                    mHeaderBarShare.setImageResource(R.drawable.uni_profile_share);
                    mAppBarBkg.setAlpha(0.0f);
                    mHeaderBarContact.setAlpha(1.0f);
                    mHeaderBarName.setAlpha(1.0f);
                    mHeaderBarIcon.setAlpha(1.0f);
                    mHeaderBarShare.setAlpha(1.0f);
                } else {
                    fakeChooser.setVisibility(View.GONE);
                    // This branch needs 0 < y < showHeaderLength, so the divisor is positive here;
                    // with a length of 500, y = 300 gives 0.6.
                    float alpha = (y + 0f) / showHeaderLength;
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                    mAppBarBkg.setVisibility(View.VISIBLE);
                    mAppBarBkg.setAlpha(alpha);

                    // Past half opacity the bar switches to dark text and dark icons that fade
                    // with the bar, e.g. at 0.6; below it, e.g. y = 200 giving 0.4, white icons
                    // stay fully opaque over the header.
                    if (alpha > .5) {
                        mHeaderBarName.setTextColor(Color.parseColor("#333333"));
                        mHeaderBarShare.setImageResource(R.drawable.u_base_biz_new_share_black);
                        mHeaderBarContact.setImageResource(R.drawable.u_biz_profile_chat);
                        mHeaderBarContact.setAlpha(alpha);
                        mHeaderBarName.setAlpha(alpha);
                        mHeaderBarIcon.setAlpha(alpha);
                        mHeaderBarShare.setAlpha(alpha);
                    } else {
                        mHeaderBarName.setTextColor(Color.WHITE);
                        mHeaderBarContact.setImageResource(R.drawable.u_biz_profile_chat_white);
                        mHeaderBarShare.setImageResource(R.drawable.uni_profile_share);
                        mHeaderBarContact.setAlpha(1.0f);
                        mHeaderBarName.setAlpha(1.0f);
                        mHeaderBarIcon.setAlpha(1.0f);
                        mHeaderBarShare.setAlpha(1.0f);
                    }
                }
                if(workFeedsTypeListFragment!=null){
                    // Passes the offset relative to the pinned point, which is negative while the
                    // header is still visible: y = 300 with a length of 500 gives -200.
                    workFeedsTypeListFragment.OnNestScrolled(y - showHeaderLength);
                }
            }

        }
    }

    /**
     * Casts to the caller's type without a check and looks only within the given layout.
     */
    private <T extends View> T getView(int id, ViewGroup layout) {
        return (T) layout.findViewById(id);
    }

    @Override
    @Subscribe
    public void onLikeChanged(LikeChangedData data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
