/*
 * Shows one user's profile page, with a header, a list of that user's posts and a bottom bar
 * holding collect, schedule, contact and sometimes order buttons. The user id comes from the
 * userId query parameter of the launching URI. reqProfile fetches the profile through MineApi with
 * two callbacks. The cache callback can paint stored data first, and the network callback then
 * replaces it. Both paths copy the post list into mTwitters and call setHeaderViewData, which
 * builds the bottom bar once and wires every button, and then setTwitters. Bus events for a
 * deleted post, bind info or an identity choice rerun the whole request.
 */
package com.brivazo.uni.biz.activity.profile;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.QuoteListAct;
import com.brivazo.uni.biz.adapter.publish.OldTwitterListAdapter;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.data.twitter.TwitterListData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.IMButtonHelperUtil;
import com.brivazo.uni.biz.widget.LoadMoreListView;
import com.brivazo.uni.biz.widget.profile.HotProfileHeaderView;
import com.brivazo.uni.biz.widget.sku.SKUTypeSelectAlertDialog;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.Twitter;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页
 */
@Deprecated
public class HotProfileAct extends ShareBaseAct {

    /**
     * Public route string for this page; the page itself reads only the userId query parameter of
     * whatever URI started it.
     */
    public static final String JUMP_URL = "uni://darenhome";

    private EmptyView mEmptyView;
    private ErrorView mErrorView;
    private UniProgressView mLoadingView;
    private LoadMoreListView mListView;

    /**
     * Paging cursor taken from the latest profile response's post list and replaced on every
     * network or cache result.
     */
    private String mBook;

    private FrameLayout mBottomBarLy;
    /**
     * Becomes true after the first bottom bar is inflated, so later reloads keep that layout
     * instead of inflating a second copy into the same container.
     */
    private boolean mIsBottomInit;

    private HotProfileHeaderView mHotProfileHeaderView;
    private OldTwitterListAdapter mTwitterListAdapter;

    /**
     * Id of the profile owner, sent to the profile and collection APIs; it stays empty when the
     * intent carries no data URI.
     */
    private String uid = "";
    /**
     * Server flag saying no further pages exist; setTwitters uses it to choose the list footer,
     * and reqMore checks it before doing anything.
     */
    private boolean mIsEnd;
    /**
     * Gate shared by reqProfile and reqMore so that at most one of them starts a request at a
     * time; the profile callbacks clear it.
     */
    private boolean mIsLoading = false;
    /**
     * Set in setHeaderViewData; the click listeners read this field when clicked, so after a
     * reload they see the newest user.
     */
    private HotUser mUser;

    /**
     * Backing list handed to the adapter; each profile result clears and refills it rather than
     * appending.
     */
    private ArrayList<Twitter> mTwitters = new ArrayList<Twitter>();
    private HotMineData mHotMineData;
    /**
     * Cached post pages keyed by their mbook cursor, kept so that the network copy of the same
     * page can remove the cached items before adding its own.
     */
    private HashMap<String, TwitterListData> mCacheDataMap = new HashMap<String, TwitterListData>();
    /**
     * Cursors whose network page has already been merged; a cached page for any of these cursors
     * is ignored.
     */
    private ArrayList<String> mRequestedMbookList = new ArrayList<String>();

    /**
     * The bottom-bar views below are assigned by initBottomLayout from whichever of its two
     * layouts it inflates.
     */
    private RelativeLayout mCollect;
    private TextView mTvCollect;
    private RelativeLayout mSchedule;
    private RelativeLayout mIM;

    /**
     * Only the first layout variant assigns mCoop; under the merchant layout it stays null, and
     * setPlaceOrderBtn then does nothing.
     */
    private RelativeLayout mCoop;
    private ImageView mJourneyFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must come first, because initData configures the list view and header that
        // initView creates and then starts the first request.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout is added under mBodyLayout and the
        // following lookups search inside it.
        LayoutInflater.from(this).inflate(R.layout.u_biz_layout_profile, mBodyLayout, true);

        mEmptyView = (EmptyView) mBodyLayout.findViewById(R.id.u_biz_emptyview);
        mErrorView = (ErrorView) mBodyLayout.findViewById(R.id.u_biz_error_view);
        mLoadingView = (UniProgressView) mBodyLayout.findViewById(R.id.u_biz_loading_view);
        mListView = (LoadMoreListView) mBodyLayout.findViewById(R.id.u_biz_listview);
        mListView.setBackgroundResource(R.color.u_biz_color_eeeeee);

        // The header is built in code here and attached to the list in initData before the adapter
        // is set.
        mHotProfileHeaderView = new HotProfileHeaderView(this);
    }

    private void initBottomLayout() {
        // The guard makes this run once per activity; setHeaderViewData calls it on every result.
        if (!mIsBottomInit) {
            // This test picks the layout variant, and changeCollectStatus applies the same test to
            // place the star icon. The first branch runs when the viewer is not identity 1 as
            // checked by IdentityUtils and the shown user isDaren; every other case takes the
            // merchant layout.
            if (!IdentityUtils.isTargetIdentity(1)
                    && mUser.isDaren()) {
                // Both variants inflate into the same container, which reqProfile later makes
                // visible.
                mBottomBarLy = (FrameLayout) findViewById(R.id.u_biz_rl_bottom_bar);
                LayoutInflater.from(this).inflate(R.layout.u_biz_hot_profile_bottom_layout,
                        mBottomBarLy, true);

                mSchedule = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_hot_schedule_footer);
                mCollect = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_hot_collect_footer);
                mTvCollect = (TextView) mBottomBarLy
                        .findViewById(R.id.u_biz_hot_collect_star_text_view);
                mCoop = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_rl_coop);
                mIM = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_hot_contact_footer);

            } else {
                mBottomBarLy = (FrameLayout) findViewById(R.id.u_biz_rl_bottom_bar);
                LayoutInflater.from(this).inflate(R.layout.u_biz_merchant_profile_bottom_layout,
                        mBottomBarLy, true);

                mSchedule = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_merchant_schedule_footer);
                mCollect = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_merchant_collect_footer);
                mTvCollect = (TextView) mBottomBarLy
                        .findViewById(R.id.u_biz_merchant_collect_star_text_view);
                mIM = (RelativeLayout) mBottomBarLy
                        .findViewById(R.id.u_biz_merchant_contact_footer);
                // The merchant variant shows its schedule footer explicitly, while the first
                // variant leaves that footer's visibility to its layout file.
                mSchedule.setVisibility(View.VISIBLE);
            }
            mIsBottomInit = true;
        }
    }

    private void initData() {
        // With no data URI, uid keeps its empty initial value and the request is still sent.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            uid = uri.getQueryParameter("userId");
        }

        // The list stays hidden until a profile result arrives, so the bare header and footer do
        // not show before there is data.
        mListView.setVisibility(View.INVISIBLE);
        // Header and footer views are added before setAdapter, which older Android versions
        // require for a ListView.
        mListView.addHeaderView(mHotProfileHeaderView);
        mListView.setDivider(null);
        // The divider is half a dip; for example, a 2.0-density screen makes that 1 px.
        mListView.setDividerHeight(ScreenTools.instance().dip2px(0.5f));
        mListView.setHeaderDividersEnabled(false);

        // A 12 dip spacer sits under the last post, for example 24 px at 2.0 density.
        View mDividerFooter = new View(this);
        mDividerFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ScreenTools.instance().dip2px(12)));
        mDividerFooter.setBackgroundColor(getResources().getColor(R.color.u_biz_color_eeeeee));
        mListView.addFooterView(mDividerFooter);

        mTwitterListAdapter = new OldTwitterListAdapter(this);
        mListView.setAdapter(mTwitterListAdapter);
        // Scrolling the last row into view is the only trigger for reqMore.
        mListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reqMore();
            }
        });

        mEmptyView.setEmptyText(getString(R.string.u_biz_ta_have_no_works), "");
        // These padding values are raw pixels, not dip, so the 20 px top gap looks smaller on
        // denser screens.
        mErrorView.setPadding(0, 20, 0, 0);
        // Retry reruns the whole profile request, which also hides this error view while it loads.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqProfile();
            }
        });
        // The load-more footer stays hidden until setTwitters decides from mIsEnd whether another
        // page exists.
        mListView.hideLoadingMore();
        reqProfile();
    }

    /**
     * Read and set only by the layout listener in setHeaderViewData, so the empty view's margin is
     * applied at most once per activity.
     */
    private boolean emptyViewHasBeenSet = false;

    private void setHeaderViewData() {
        // When no data is present, nothing below runs: no listeners are bound and the bottom bar
        // is not built.
        if (mHotMineData != null) {

            // The header's height is only known after layout, so the empty view's top margin is
            // set from a layout listener. This method runs again on every reload and cache hit,
            // so each listener removes itself after its first layout. The flag
            // makes the margin apply only once. Example: a header measured at 600 px on a
            // 2.0-density screen gives 600 + 96 = 696 px.
            mHotProfileHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mHotProfileHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (!emptyViewHasBeenSet) {
                        emptyViewHasBeenSet = true;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        mEmptyView.setPadding(0, 0, 0, 0);
                        lp.setMargins(0, mHotProfileHeaderView.getMeasuredHeight()
                                + ScreenTools.instance().dip2px(48), 0, 0);
                        mEmptyView.setLayoutParams(lp);
                    }
                }
            });

            // mUser has to be assigned before initBottomLayout, because that method reads isDaren
            // on it.
            mUser = mHotMineData.getResult().getUser();
            // This must come before the listener calls on mIM, mSchedule and mCollect below,
            // because those fields are null until the bottom bar is inflated.
            initBottomLayout();
            setTitle(mUser.getUname());
            mHotProfileHeaderView.init(false, mUser);

            // The link is read from mUser at click time, so a reload that changes the user changes
            // where this goes.
            mHotProfileHeaderView
                    .setOnDarenLevelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uni2Act.toUriAct(HotProfileAct.this,
                                    mUser.getLevelDeclareLink());
                        }
                    });

            // The first listener opens the user's profile-info URL. The second opens QuoteListAct
            // when the user has SKU entries; otherwise it asks a logged-in viewer to choose
            // through a dialog and sends anyone else to login.
            mHotProfileHeaderView
                    .setButton(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Uni2Act.toUriAct(HotProfileAct.this,
                                               mUser.getProfileInfoUrl());
                                   }
                               },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Each step of this chain is null-checked, so a missing SKU
                                    // object or list counts as having no SKUs.
                                    if (mUser.getSku() != null
                                            && mUser.getSku().getList() != null
                                            && mUser.getSku().getList().size() > 0) {
                                        QuoteListAct.startActivtiy
                                                (HotProfileAct.this, mUser.getUserId());
                                    } else {
                                        if (UniUserManager.getInstance().isLogin()) {
                                            // The chat permission checked here belongs to the
                                            // viewer's merchant profile held by ProfileManager,
                                            // not to the shown user. Both dialogs open the same
                                            // getImLink target; only the message and the button
                                            // label differ.
                                            if (!ProfileManager.getInstance().getMerchantProfile().getResult()
                                                    .getUser().getChatInfo().isCanChat()) {
                                                //若商家无权限发起会话，则联系经纪人
                                                new AlertDialog.Builder(HotProfileAct.this)
                                                        .setTitle(getString(R.string.u_biz_tips))
                                                        .setMessage(
                                                                getString(R.string.u_biz_placeorder_call_agent_set_price))
                                                        .setNegativeButton(
                                                                getString(R.string.u_biz_cancel),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .setPositiveButton(
                                                                getString(R.string.u_biz_connect_agent),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        Uni2Act.toUriAct(HotProfileAct.this,
                                                                                mUser.getImLink());
                                                                    }
                                                                })
                                                        .create()
                                                        .show();
                                            } else {
                                                // Reached when the viewer may chat but the user has
                                                // set no SKUs; the dialog says so and offers to
                                                // contact the user directly.
                                                new AlertDialog.Builder(HotProfileAct.this)
                                                        .setTitle(getString(R.string.u_biz_tips))
                                                        .setMessage(
                                                                getString(R.string.u_biz_hot_not_setting_sku_tips))
                                                        .setNegativeButton(
                                                                getString(R.string.u_biz_cancel),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .setPositiveButton(
                                                                getString(R.string.u_biz_contact_ta),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        Uni2Act.toUriAct(HotProfileAct.this,
                                                                                mUser.getImLink());
                                                                    }
                                                                })
                                                        .create()
                                                        .show();
                                            }

                                        } else {
                                            // A logged-out viewer goes straight to login with no
                                            // dialog.
                                            Uni2Act.toLoginAct(HotProfileAct.this);
                                        }
                                    }
                                }
                            }
                    );

            // The IM helper gets the user from mHotMineData, which is the same object
            // setHeaderViewData just stored in mUser.
            mIM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IMButtonHelperUtil.onHotImButtonClick(HotProfileAct.this, mHotMineData.getResult().getUser());

                }
            });

            mSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(HotProfileAct.this, mUser.getScheduleLink());
                }
            });

            // The starting collect state comes from the server's favourited flag and is
            // overwritten on each reload.
            isCollected = mHotMineData.getResult().getUser().isFavourited();
            changeCollectStatus(isCollected);
            setCollectionFuc();
            setPlaceOrderBtn(mUser);
        }
    }

    /**
     * Collect state shared by the click handler and changeCollectStatus; changeCollectStatus
     * writes it every time it is called.
     */
    private boolean isCollected;

    /**
     * Updates the field and the label together. The star goes on the left when selfIsRed is true
     * or the user is not daren, which is the merchant-layout case; otherwise it goes above the
     * text. For example, a viewer who is not identity 1 looking at a daren user gets the star on
     * top, matching the first layout.
     */
    private void changeCollectStatus(boolean isCollected) {
        this.isCollected = isCollected;
        boolean selfIsRed = IdentityUtils.isTargetIdentity(1);
        if (isCollected) {
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(
                    selfIsRed || !mUser.isDaren() ? getResources().getDrawable(
                            R.drawable.u_biz_profile_star_collected) : null,
                    selfIsRed || !mUser.isDaren() ? null : getResources().getDrawable(
                            R.drawable.u_biz_profile_star_collected), null, null);
            mTvCollect.setText(getString(R.string.u_biz_collected));
        } else {
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(
                    selfIsRed || !mUser.isDaren() ? getResources().getDrawable(
                            R.drawable.u_biz_profile_star_uncollected) : null,
                    selfIsRed || !mUser.isDaren() ? null : getResources().getDrawable(
                            R.drawable.u_biz_profile_star_uncollected), null, null);
            mTvCollect.setText(getString(R.string.u_biz_collect));
        }
    }

    /**
     * 下单按钮
     *
     * @param hotUser
     */
    private void setPlaceOrderBtn(final HotUser hotUser) {
        // mCoop is null under the merchant layout, so in that case no order listener is bound at
        // all.
        if (hotUser == null || mCoop == null) {
            return;
        }
        mCoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // taUserId is added to the analytics extras only when the user id is non-null, so
                // the event can be sent with an empty map.
                Map<String, Object> extras = new HashMap<String, Object>();
                if (hotUser.getUserId() != null) {
                    extras.put("taUserId", hotUser.getUserId());
                }
                // The event is logged before the login check, so it records taps from logged-out
                // viewers as well.
                MGVegetaGlass.instance().event("10006", extras);
                if (UniUserManager.getInstance().isLogin()) {
                    // Identity 1 gets only a toast, and identity 2 gets the SKU dialog or a
                    // fallback; any other identity value makes the tap do nothing.
                    if (UniUserManager.getInstance().getIdentity() == 1) {
                        PinkToast.makeText(
                                HotProfileAct.this,
                                HotProfileAct.this
                                        .getString(R.string.u_biz_hot_place_order_tips),
                                Toast.LENGTH_LONG).show();
                    } else if (UniUserManager.getInstance().getIdentity() == 2) {
                        // Passes the user's SKU list and user id so the dialog can show the
                        // options and continue the order for this user.
                        if (hotUser.getSku() != null
                                && hotUser.getSku().getList() != null
                                && hotUser.getSku().getList().size() > 0) {
                            SKUTypeSelectAlertDialog.showDialogWithPageEvent(hotUser.getSku()
                                    .getList(), hotUser.getUserId(), HotProfileAct.this);
                        } else {
                            // The same two fallback dialogs as the header's second button, except
                            // that they read the hotUser captured when the listener was bound
                            // instead of mUser.
                            if (!ProfileManager.getInstance().getMerchantProfile().getResult()
                                    .getUser().getChatInfo().isCanChat()) {
                                //若商家无权限发起会话，则联系经纪人
                                new AlertDialog.Builder(HotProfileAct.this)
                                        .setTitle(getString(R.string.u_biz_tips))
                                        .setMessage(
                                                getString(R.string.u_biz_placeorder_call_agent_set_price))
                                        .setNegativeButton(
                                                getString(R.string.u_biz_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setPositiveButton(
                                                getString(R.string.u_biz_connect_agent),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        Uni2Act.toUriAct(HotProfileAct.this,
                                                                hotUser.getImLink());
                                                    }
                                                })
                                        .create()
                                        .show();
                            } else {
                                new AlertDialog.Builder(HotProfileAct.this)
                                        .setTitle(getString(R.string.u_biz_tips))
                                        .setMessage(
                                                getString(R.string.u_biz_hot_not_setting_sku_tips))
                                        .setNegativeButton(
                                                getString(R.string.u_biz_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setPositiveButton(
                                                getString(R.string.u_biz_contact_ta),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        Uni2Act.toUriAct(HotProfileAct.this,
                                                                hotUser.getImLink());
                                                    }
                                                })
                                        .create()
                                        .show();
                            }
                        }
                    }
                } else {
                    Uni2Act.toLoginAct(HotProfileAct.this);
                }
            }
        });
    }

    /**
     * Before the first profile result mUser is null, so tapping share does nothing.
     */
    @Override
    public void onShareBtnClicked() {
        if (mUser != null) {
            showShareDialog(getString(R.string.u_biz_share_with_friends), getShareTitle(),
                    getShareContent(), getShareLink(), getShareImgUrl(), ShareDialog.SourceType.HotTa,
                    mUser.getUserId());
        }
    }

    private String getShareTitle() {
        return getString(R.string.u_biz_share_hot_user_title);
    }

    /**
     * Example: uname "Ann" with an empty work experience gives "Ann——" followed by the default
     * experience string; with no data loaded the result is "".
     */
    private String getShareContent() {
        String shareContent = "";
        if (mHotMineData != null) {
            shareContent += mHotMineData.getResult().getUser().getUname() + "——";
            if (!TextUtils.isEmpty(mHotMineData.getResult().getUser().getWorkExperience())) {
                shareContent += mHotMineData.getResult().getUser().getWorkExperience();
            } else {
                shareContent += getString(R.string.u_biz_share_user_experience);
            }
        }
        return shareContent;
    }

    /**
     * The share link is the WelcomeManager prefix followed directly by the user id, with no
     * separator; with no data loaded the result is "".
     */
    private String getShareLink() {
        String link = "";
        if (mHotMineData != null) {
            link = WelcomeManager.getInstance().getShareHotUserLink() + mHotMineData.getResult().getUser().getUserId();
        }
        return link;
    }

    private String getShareImgUrl() {
        return getBigAvatar();
    }

    /**
     * Asks for a larger avatar by rewriting the size suffix: "a.jpg_130x130.jpg" becomes
     * "a.jpg_310x310.jpg", and an avatar without that suffix is returned unchanged.
     */
    private String getBigAvatar() {
        String imgUrl = "";
        if (mHotMineData != null) {
            String avatar = mHotMineData.getResult().getUser().getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                // If the replace throws, the original avatar is used; an empty avatar gives "".
                try {
                    imgUrl = avatar.replace(".jpg_130x130.jpg", ".jpg_310x310.jpg");
                } catch (Exception e) {
                    imgUrl = avatar;
                }
            }
        }
        return imgUrl;
    }

    /**
     * Binds an optimistic toggle: the label flips at once, then the request is sent with uid.
     * Success applies the new state again and posts the follow change on the bus; failure puts the
     * old state back.
     */
    private void setCollectionFuc() {
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(HotProfileAct.this);
                } else {
                    if (isCollected) {
                        changeCollectStatus(false);
                        CollectionApi.removeCollection(uid, new IUniRequestCallback<FollowResult>() {
                            @Override
                            public void onSuccess(FollowResult response) {
                                if (mHotMineData != null) {
                                    // The bus post (-1 for removal, +1 for addition) happens
                                    // outside the isNotSafe guard, so listeners elsewhere hear
                                    // about the change even when this page no longer updates its
                                    // UI.
                                    BizBusUtil.sendFollowStatusData(-1);
                                }
                                // All UI updates in these callbacks are skipped whenever
                                // isNotSafe() returns true.
                                if (!isNotSafe()) {
                                    changeCollectStatus(false);

                                    PinkToast.makeText(
                                            HotProfileAct.this,
                                            getString(R.string.
                                                    u_biz_follow_removefollow_success),
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (!isNotSafe()) {
                                    changeCollectStatus(true);
                                }
                            }
                        });
                    } else {
                        changeCollectStatus(true);
                        CollectionApi.addCollection(uid, new IUniRequestCallback<FollowResult>() {
                            @Override
                            public void onSuccess(FollowResult response) {
                                if (mHotMineData != null) {
                                    BizBusUtil.sendFollowStatusData(1);
                                }
                                if (!isNotSafe()) {
                                    changeCollectStatus(true);
                                    isCollected = true;

                                    // The analytics event is logged only for a confirmed add, not
                                    // for a removal.
                                    MGVegetaGlass.instance().event("1024");
                                    PinkToast.makeText(HotProfileAct.this,
                                            getString(R.string.u_biz_follow_addfollow_success),
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (!isNotSafe()) {
                                    changeCollectStatus(false);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Reloads the whole profile; while mIsLoading is set, a second call returns without effect.
     * Two callbacks receive results: the CacheCallback gets stored data and the UICallback gets
     * the network reply, and either one repaints the page.
     */
    private void reqProfile() {
        if (!mIsLoading) {
            mIsLoading = true;

            // Shows the spinner and hides any previous error view before the request goes out.
            mLoadingView.showProgress();
            mErrorView.setVisibility(View.GONE);
            MineApi.getHotProfile(uid,
                    new UICallback<HotMineData>() {
                        @Override
                        public void onSuccess(HotMineData response) {
                            // The response is stored and announced on the bus even when
                            // isNotSafe() is true; only the UI work below is guarded.
                            mHotMineData = response;

                            if (mHotMineData != null) {
                                BizBusUtil.sendOnHotProfileDataChanged(new BizBusUtil.OnHotProfileDataChanged(
                                        mHotMineData.getResult().getUser()));
                            }
                            if (!isNotSafe()) {
                                mIsLoading = false;
                                mLoadingView.hideProgress();
                                if (mHotMineData != null) {
                                    // The list is cleared and refilled rather than appended, so a
                                    // reload after a deletion drops the deleted post.
                                    mTwitters.clear();
                                    mTwitters
                                            .addAll(mHotMineData.getResult().getTwitters().getList());
                                    mBook = mHotMineData.getResult().getTwitters().getMbook();
                                    mIsEnd = mHotMineData.getResult().getTwitters().isEnd();
                                    setHeaderViewData();
                                    setTwitters();
                                    mListView.setVisibility(View.VISIBLE);
                                    // mBottomBarLy is non-null here because setHeaderViewData, two
                                    // calls earlier, has just run initBottomLayout.
                                    mBottomBarLy.setVisibility(View.VISIBLE);
                                    // A profile whose user id is the empty string posts
                                    // ACTION_HOT_PROFILE_ACT_NO_USER_DATA on the bus so that other
                                    // code can react.
                                    if (mHotMineData.getResult().getUser().getUserId().equals("")) {
                                        BusUtil.getBus().post(BusData.ACTION_HOT_PROFILE_ACT_NO_USER_DATA);
                                    }
                                }
                            }
                        }

                        // On failure the list keeps its earlier contents and visibility, so on a
                        // first load it stays hidden behind the error view, and the title falls
                        // back to the default profile title.
                        @Override
                        public void onFailure(int code, String msg) {
                            mIsLoading = false;
                            mLoadingView.hideProgress();
                            mErrorView.setVisibility(View.VISIBLE);
                            setTitle(R.string.u_biz_ta_index);
                            mListView.hideLoadingMore();

                        }
                    },
                    new CacheCallback<HotMineData>() {
                        // A null cached result is ignored. Otherwise this does the same filling as
                        // the network success, without the isNotSafe check and without the
                        // empty-user-id post, and it also clears mIsLoading.
                        @Override
                        public void onGetDataDone(HotMineData response, String from) {
                            if (response != null) {
                                mIsLoading = false;
                                mLoadingView.hideProgress();
                                mHotMineData = response;
                                mTwitters.clear();
                                mTwitters.addAll(mHotMineData.getResult().getTwitters().getList());

                                mBook = mHotMineData.getResult().getTwitters().getMbook();
                                mIsEnd = mHotMineData.getResult().getTwitters().isEnd();
                                setHeaderViewData();
                                BizBusUtil.sendOnHotProfileDataChanged(new BizBusUtil.OnHotProfileDataChanged(
                                        mHotMineData.getResult().getUser()));
                                setTwitters();
                                mListView.setVisibility(View.VISIBLE);
                                mBottomBarLy.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Proceeds only when no request is in flight and the server has not reported the end; it then
     * marks loading and hides the error view.
     */
    private void reqMore() {
        if (!mIsLoading && !mIsEnd) {
            mIsLoading = true;

            mErrorView.setVisibility(View.GONE);
            final String currMBook = mBook;
        }
    }

    /**
     * Refreshes the list from mTwitters; the footer shows only while more pages remain, and the
     * empty view shows when the list has zero posts.
     */
    private void setTwitters() {
        mErrorView.setVisibility(View.GONE);
        if (mIsEnd) {
            mListView.hideLoadingMore();
        } else {
            mListView.showLoadingMore();
        }
        mTwitterListAdapter.setData(mTwitters);
        if ((mTwitters != null) && (mTwitters.size() == 0)) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Merges one page of posts under its cursor. A network page records the cursor, removes
     * whatever the cached copy of that page added (matched by equals), then appends its own items.
     * A cached page is stored and appended only if the network copy has not arrived yet. Example:
     * cache [t1,t2] then network [t1,t2,t3] leaves t1,t2,t3 once each; network first makes a later
     * cache page a no-op.
     */
    private void updateTwitterListData(TwitterListData data, boolean bCache, String book) {
        if (isNotSafe() || data == null) {
            return;
        }

        if (!bCache) {
            mRequestedMbookList.add(book);

            TwitterListData cacheData = mCacheDataMap.get(book);
            if (cacheData != null) {
                mTwitters.removeAll(cacheData.getResult().getList());
            }

            mTwitters.addAll(data.getResult().getList());
        } else {
            if (!haveRequested(book)) {
                mCacheDataMap.put(book, data);
                mTwitters.addAll(data.getResult().getList());
            }
        }
    }

    /**
     * Linear search over the merged cursors that skips null entries; because of that skip, a null
     * bookKey never counts as requested.
     */
    private boolean haveRequested(String bookKey) {
        for (String book : mRequestedMbookList) {
            if (book != null) {
                if (book.equals(bookKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Any post deletion reloads the full profile rather than removing one row; a null event is
     * ignored.
     */
    @Subscribe
    public void onTwitterDeleted(BizBusUtil.DeleteTwitter deletedTwitter) {
        if (deletedTwitter != null) {
            reqProfile();
        }
    }

    /**
     * Bind info triggers a reload whatever its contents.
     */
    @Subscribe
    public void onBrivazoBindInfo(BusData.BindMGJInfo bindInfo) {
        reqProfile();
    }

    /**
     * Otto routes every Integer posted on the bus to this method; only ACTION_IDENTITY_SELECTED
     * reloads, because the viewer's identity decides the bottom layout and the button behaviour.
     */
    @Subscribe
    public void onAction(Integer code) {
        if (code.intValue() == BusData.ACTION_IDENTITY_SELECTED) {
            reqProfile();
        }
    }

}
