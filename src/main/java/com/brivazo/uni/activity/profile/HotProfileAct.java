/*
 * Activity that shows one user's profile page: a header with that user's details, a paged list of
 * the user's twitters below it, and toolbar and bottom-bar actions for following, sharing and
 * placing an order. onCreate runs initView, then initData, which reads the user id from the intent
 * uri and starts reqProfile. A profile response, from cache or network, fills the header and the
 * first page and sets the cursor mBook and the end flag mIsEnd. Scrolling to the last row calls
 * reqMore, which fetches the next page by cursor. mCacheDataMap and mRequestedMbookList let a
 * cached page show first and be swapped for the network page later. mIsLoading keeps requests from
 * overlapping, and bus events reload the whole profile.
 */
package com.brivazo.uni.activity.profile;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.adapter.publish.TwitterListAdapter;
import com.brivazo.uni.api.CollectionApi;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.api.TwitterApi;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.twitter.Twitter;
import com.brivazo.uni.data.twitter.TwitterListData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.IMButtonHelperUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.Avatar70View;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.HotInfoView;
import com.brivazo.uni.widget.IconBtnView;
import com.brivazo.uni.widget.LoadMoreListView;
import com.brivazo.uni.widget.NameWithCategoryIconView;
import com.brivazo.uni.widget.UniProgressView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.sku.SKUTypeSelectAlertDialog;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotProfileAct extends ShareBaseAct {
    /**
     * Starts empty and is replaced in initData by the userId query parameter.
     * Uri.getQueryParameter returns null when the parameter is absent, and the value is passed
     * unchanged to the profile, twitter and collection APIs.
     */
    private String uid = "";
    public static final String JUMP_URL = "uni://darenhome";

    private View mHeader;
    private Avatar70View mAvatar;
    private NameWithCategoryIconView mName;
    private TextView mBrivazoFans, mWeiboFans;
    private IconBtnView mIm, mSchedule;
    private ImageView mJourneyFlag;
    private HotInfoView mHotinfoView;

    /**
     * Shared by reqProfile and reqMore so that only one request of either kind is in flight. It is
     * cleared by their network callbacks and by a profile cache hit.
     */
    private boolean mIsLoading = false;

    /**
     * The rows shown in the list. A profile load replaces its contents, and each page load appends
     * to it or replaces a cached page's rows. setTwitters hands the whole list to the adapter.
     */
    private ArrayList<Twitter> mTwitters = new ArrayList<Twitter>();
    private TwitterListAdapter mTwitterListAdapter;
    private LoadMoreListView mListView;

    private TextView mTitle;
    private ImageView mBack, mCollection, mShare;
    private RelativeLayout mBottomBar;
    private TextView mPlaceOrder;

    /**
     * Maps a page cursor to the cached page whose rows were appended for it, so that the network
     * page for the same cursor can remove those rows first.
     */
    private HashMap<String, TwitterListData> mCacheDataMap = new HashMap<String, TwitterListData>();
    /**
     * Cursors whose network page has arrived. Once a cursor is here, a late cache result for it is
     * ignored.
     */
    private ArrayList<String> mRequestedMbookList = new ArrayList<String>();

    /**
     * Cursor for the next page. It is taken first from the profile's twitter list and then from
     * each page response.
     */
    private String mBook;
    /**
     * True once a response reports no more pages. reqMore then does nothing, and setTwitters hides
     * the load-more footer.
     */
    private boolean mIsEnd;
    private EmptyView mEmptyView;
    private ErrorView mErrorView;
    private UniProgressView mLoadingView;

    private boolean isCollectioned;
    private HotMineData mHotMineData;
    /**
     * Keeps the empty view's margin from being set again when setHeaderViewData runs more than
     * once, for example after a cache hit and then a network response.
     */
    private boolean emptyViewHasBeenSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);

        initView();
        initData();
        pageEvent();
    }



    /**
     * The header is inflated with no parent, so initData can add it to the list as a header view.
     * Its child views are found through mHeader rather than through the activity's content view.
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mCollection = (ImageView) findViewById(R.id.iv_right_btn_1);
        mShare = (ImageView) findViewById(R.id.iv_right_btn_2);
        mPlaceOrder = (TextView) findViewById(R.id.tv_place_the_order);
        mBottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        mEmptyView = (EmptyView) findViewById(R.id.emptyview);
        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mLoadingView = (UniProgressView) findViewById(R.id.loading_view);
        mListView = (LoadMoreListView) findViewById(R.id.listview);

        mHeader = View.inflate(this, R.layout.view_profile_hot_header,null);
        mAvatar = (Avatar70View) mHeader.findViewById(R.id.avatar_70);
        mName = (NameWithCategoryIconView) mHeader.findViewById(R.id.name);
        mBrivazoFans = (TextView) mHeader.findViewById(R.id.tv_brivazo_fans);
        mWeiboFans = (TextView) mHeader.findViewById(R.id.tv_weibo_fans);
        mIm = (IconBtnView) mHeader.findViewById(R.id.im_btn);
        mSchedule = (IconBtnView) mHeader.findViewById(R.id.schedule_btn);
        mJourneyFlag = (ImageView) mHeader.findViewById(R.id.iv_journey_flag);
        mHotinfoView = (HotInfoView) mHeader.findViewById(R.id.hot_info);

    }

    private void initData() {
        // A uri whose query is userId=42 sets uid to "42". With no intent data, uid stays empty.
        Uri data = getIntent().getData();
        if (data != null) {
            uid = data.getQueryParameter("userId");
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Kept invisible until setHeaderViewData has profile data to show.
        mHeader.setVisibility(View.INVISIBLE);
        mTitle.setText(getString(R.string.ta_index));
        // The header and footer are added before setAdapter, which older Android versions require
        // for header and footer views.
        mListView.addHeaderView(mHeader);
        mListView.setDivider(null);

        // With the divider drawable cleared, this height leaves a blank gap between rows, for
        // example 15dp is 30px at density 2.
        mListView.setDividerHeight(ScreenTools.instance(this).dip2px(15));

        // A 12dp grey strip shown below the last row.
        View dividerFooter = new View(this);
        dividerFooter.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ScreenTools.instance(this).dip2px(12)));
        dividerFooter.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
        mListView.addFooterView(dividerFooter);

        mTwitterListAdapter = new TwitterListAdapter(this);
        mListView.setAdapter(mTwitterListAdapter);
        // reqMore ignores this callback while a request is running or after the last page, so
        // repeated callbacks are harmless.
        mListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reqMore();
            }
        });



        mEmptyView.setEmptyText(getString(R.string.have_no_works),"");
        // These padding values are raw pixels, not dp.
        mErrorView.setPadding(0, 20, 0, 0);
        // A reload retries the whole profile request, not just the page that failed.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqProfile();
            }
        });
        // The footer stays hidden until a profile response tells whether more pages exist.
        mListView.hideLoadingMore();
        reqProfile();

    }


    /**
     * Does nothing while mHotMineData is null. Because both the cache and the network callbacks
     * call it, it can run twice per load, and each run replaces the click listeners.
     */
    private void setHeaderViewData() {
        if (mHotMineData != null) {
            mHeader.setVisibility(View.VISIBLE);
            // The header's height is known only after layout, so the empty view is positioned from
            // a layout pass. The listener removes itself after its first run, and
            // emptyViewHasBeenSet makes the margin apply once. For example, a 600px header at
            // density 2 gives a top margin of 600 + 96 = 696px.
            mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (!emptyViewHasBeenSet) {
                        emptyViewHasBeenSet = true;
                        RelativeLayout.LayoutParams emptyLayoutParam = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                                );
                        mEmptyView.setPadding(0, 0, 0, 0);
                        emptyLayoutParam.setMargins(0, mHeader.getMeasuredHeight() + ScreenTools.instance(HotProfileAct.this).dip2px(48), 0, 0);
                        mEmptyView.setLayoutParams(emptyLayoutParam);
                    }
                }
            });

            // The schedule listener captures this user, so it keeps this call's link. The avatar,
            // IM and collection paths reread mHotMineData on click instead, so they use the latest
            // profile.
            final HotUser user = mHotMineData.getResult().getUser();

            mName.setUserNameWithCategory(user.getUname(), user.getCategoryIcons());
            // TextUtils.isEmpty treats null as empty, so a missing count also shows the no_bind
            // text, in the lighter colour.
            if (TextUtils.isEmpty(user.getWeiboFans())) {
                mWeiboFans.setText(getString(R.string.no_bind));
                mWeiboFans.setTextColor(getResources().getColor(R.color.color_bbbccc));
            } else {
                mWeiboFans.setText(user.getWeiboFans());
                mWeiboFans.setTextColor(getResources().getColor(R.color.color_666777));
            }

            if (TextUtils.isEmpty(user.getBrivazoFans())) {
                mBrivazoFans.setText(getString(R.string.no_bind));
                mBrivazoFans.setTextColor(getResources().getColor(R.color.color_bbbccc));
            } else {
                mBrivazoFans.setText(user.getBrivazoFans());
                mBrivazoFans.setTextColor(getResources().getColor(R.color.color_666777));
            }

            // A tap on the avatar opens the user's level-description uri.
            mAvatar.setAvatar(user.getAvatar(), user.getLevelImg(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(HotProfileAct.this, mHotMineData.getResult().getUser().getLevelDescUrl());
                }
            });

            // IM Button
            String text;
            // The button label depends on whether this user isDaren. The click handler is the same
            // in both cases.
            if (mHotMineData.getResult().getUser().isDaren()) {
                text = getString(R.string.coo_con);
            } else {
                text = getString(R.string.contact_ta);
            }
            mIm.setTextIconAndListener(text, R.drawable.icon_msg_grey, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IMButtonHelperUtil.onHotImButtonClick(HotProfileAct.this, mHotMineData.getResult().getUser());
                }
            });

            mSchedule.setTextIconAndListener(getString(R.string.schedule), R.drawable.icon_schedule_small, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(HotProfileAct.this, user.getScheduleLink());
                }
            });

            if (mHotMineData.getResult().getUser().isJourney()) {
                mJourneyFlag.setVisibility(View.VISIBLE);
            } else {
                mJourneyFlag.setVisibility(View.GONE);
            }

            mHotinfoView.setData(user, false);

            // Seeded from the server on every load. The collection click handlers then keep it
            // updated.
            isCollectioned = mHotMineData.getResult().getUser().isFavourited();

            // There are three cases. A visitor who is not logged in gets the bottom bar, a 40dp
            // share button and the order button, whose click sends them to login. A logged-in
            // identity 2 gets the star, the order button, and the bottom bar only when this user
            // isDaren. Any other identity has the star and bottom bar hidden.
            if (!UniUserManager.getInstance(this).isLogin()) {
                mBottomBar.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams sharePara;
                // The cast needs the share button's parent to be a RelativeLayout. New params are
                // built only when none exist. 40dp gives 80px at density 2.
                sharePara = (RelativeLayout.LayoutParams) mShare.getLayoutParams();
                if (sharePara == null) {
                    sharePara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                sharePara.width = ScreenTools.instance(this).dip2px(40);
                mShare.setLayoutParams(sharePara);
                setPlaceOrderBtn(user);
            } else {
                if (UniUserManager.getInstance(this).getIdentity() == 2) {
                    mCollection.setVisibility(View.VISIBLE);
                    if (isCollectioned) {
                        mCollection.setImageResource(R.drawable.icon_start_full);
                    } else {
                        mCollection.setImageResource(R.drawable.icon_start);
                    }
                    setCollectionFuc();

                    if (user.isDaren()) {
                        mBottomBar.setVisibility(View.VISIBLE);
                    }

                    setPlaceOrderBtn(user);
                } else {
                    mCollection.setVisibility(View.GONE);
                    mBottomBar.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams sharePara;
                    sharePara = (RelativeLayout.LayoutParams) mShare.getLayoutParams();
                    if (sharePara == null) {
                        sharePara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    sharePara.width = ScreenTools.instance(this).dip2px(40);
                    mShare.setLayoutParams(sharePara);
                }
            }
            // Share visibility is set after the branches above, from WelcomeManager alone. It also
            // shows the button again after an earlier failure hid it.
            mShare.setVisibility(WelcomeManager.getInstance().isShareUserEnable() ? View.VISIBLE : View.GONE);
            mShare.setImageResource(R.drawable.icon_share_user);
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(getString(R.string.share_with_friends),
                            getShareTitle(),
                            getShareContent(),
                            getShareLink(),
                            getShareImgUrl());
                }
            });
        }

    }

    /**
     * Does nothing for a null user. On click it first logs an analytics event with taUserId when
     * known. A visitor who is not logged in goes to login, identity 1 gets a toast, and identity 2
     * gets an SKU choice or a dialog. Any other identity gets nothing.
     */
    private void setPlaceOrderBtn(final HotUser hotUser) {
        if (hotUser != null) {
            mPlaceOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> extras = new HashMap<String, Object>();
                    if (hotUser != null && hotUser.getUserId() != null) {
                        extras.put("taUserId", hotUser.getUserId());
                    }
                    MGVegetaGlass.instance().event("10006", extras);
                    if (!UniUserManager.getInstance(HotProfileAct.this).isLogin()) {
                        Uni2Act.toLoginAct(HotProfileAct.this);
                    } else if (UniUserManager.getInstance(HotProfileAct.this).getIdentity() == 1) {
                        UniToast.makeText(HotProfileAct.this, getString(R.string.hot_place_order_tips), 1).show();
                    } else if (UniUserManager.getInstance(HotProfileAct.this).getIdentity() == 2) {
                        // A non-empty SKU list opens the type-selection dialog. Otherwise, a
                        // dialog is chosen by the chat permission in ProfileManager's merchant
                        // profile.
                        if (hotUser.getSku() != null &&
                                hotUser.getSku().getList() != null &&
                                hotUser.getSku().getList().size() > 0) {
                            SKUTypeSelectAlertDialog.showDialogWithPageEvent(hotUser.getSku().getList(), hotUser.getUserId(), HotProfileAct.this);
                        } else if (!ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getChatInfo().isCanChat()) {
                            // When the merchant profile cannot chat, this dialog asks to connect
                            // an agent. Both dialogs open the same hotUser IM link and differ only
                            // in message and button label.
                            new AlertDialog.Builder(HotProfileAct.this).setTitle(getString(R.string.tips)).setMessage(getString(R.string.placeorder_call_agent_set_price)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getString(R.string.connect_agent), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uni2Act.toUriAct(HotProfileAct.this, hotUser.getImLink());
                                }
                            }).create().show();
                        } else {
                            new AlertDialog.Builder(HotProfileAct.this).setTitle(getString(R.string.tips)).setMessage(getString(R.string.hot_not_setting_sku_tips)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getString(R.string.contact_ta), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uni2Act.toUriAct(HotProfileAct.this, hotUser.getImLink());
                                }
                            }).create().show();
                        }
                    }
                }
            });
        }
    }

    private String getShareTitle() {
        return getString(R.string.share_hot_user_title);
    }

    /**
     * Returns "" without profile data. Otherwise it returns the name and "——" followed by the work
     * experience or, if that is empty, the share_user_experience string. For example, name "Ann"
     * with an empty experience gives "Ann——" plus that string.
     */
    private String getShareContent() {
        String ret = "";
        if (mHotMineData != null) {
            ret = mHotMineData.getResult().getUser().getUname() + "——";
            if (!TextUtils.isEmpty(mHotMineData.getResult().getUser().getWorkExperience())) {
                ret += mHotMineData.getResult().getUser().getWorkExperience();
            } else {
                ret += getString(R.string.share_user_experience);
            }
        }
        return ret;
    }

    /**
     * Returns "" without profile data. Otherwise the user id is appended directly to
     * WelcomeManager's share prefix, with no separator added.
     */
    private String getShareLink() {
        String ret = "";
        if (mHotMineData != null) {
            ret = WelcomeManager.getInstance().getShareHotUserLink() + mHotMineData.getResult().getUser().getUserId();
        }
        return ret;
    }

    private String getShareImgUrl() {
        return getBigAvatar();
    }

    /**
     * Swaps the 130x130 size suffix for the 310x310 one, for example "a.jpg_130x130.jpg" becomes
     * "a.jpg_310x310.jpg". A url without that suffix comes back unchanged. It returns "" without
     * data or with an empty avatar.
     */
    private String getBigAvatar() {
        String ret = "";
        if (mHotMineData != null) {
            String avatarSmall = mHotMineData.getResult().getUser().getAvatar();
            if (!TextUtils.isEmpty(avatarSmall)) {
                try {
                    return avatarSmall.replace(".jpg_130x130.jpg", ".jpg_310x310.jpg");
                } catch (Exception ex) {
                    return avatarSmall;
                }
            }
        }
        return ret;
    }

    /**
     * The star icon is flipped before each request and kept on success, where isCollectioned also
     * flips. On failure the icon goes back. Until a response arrives, isCollectioned keeps its old
     * value, so it still decides the direction of a further tap.
     */
    private void setCollectionFuc() {
        mCollection.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UniUserManager.getInstance(HotProfileAct.this).isLogin()) {
                            Uni2Act.toLoginAct(HotProfileAct.this);
                        } else if (isCollectioned) {
                            mCollection.setImageResource(R.drawable.icon_start);
                            CollectionApi.removeCollection(uid, new UICallback<MGBaseData>() {
                                @Override
                                public void onSuccess(MGBaseData response) {
                                    if (mHotMineData != null) {
                                        // The follow-status event is posted before the isNotSafe
                                        // check, so listeners learn of the change even after this
                                        // activity has gone.
                                        com.brivazo.uni.util.BusUtil.sendFollowStatusData(false, mHotMineData.getResult().getUser());
                                    }
                                    if (!isNotSafe()) {
                                        mCollection.setImageResource(R.drawable.icon_start);
                                        isCollectioned = false;
                                        UniToast.makeText(HotProfileAct.this, getString(R.string.follow_removefollow_success), 1).show();
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    if (!isNotSafe()) {
                                        mCollection.setImageResource(R.drawable.icon_start_full);
                                    }
                                }
                            });

                        } else {
                            mCollection.setImageResource(R.drawable.icon_start_full);
                            CollectionApi.addCollection(uid, new UICallback<MGBaseData>() {
                                @Override
                                public void onSuccess(MGBaseData response) {
                                    if (mHotMineData != null) {
                                        com.brivazo.uni.util.BusUtil.sendFollowStatusData(true, mHotMineData.getResult().getUser());
                                    }
                                    if (!isNotSafe()) {
                                        mCollection.setImageResource(R.drawable.icon_start_full);
                                        isCollectioned = true;
                                        UniToast.makeText(HotProfileAct.this, getString(R.string.follow_addfollow_success), 1).show();
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    if (!isNotSafe()) {
                                        mCollection.setImageResource(R.drawable.icon_start);
                                    }
                                }
                            });
                        }

                    }
                }
        );
    }

    /**
     * A call made while mIsLoading is set is dropped. The network and cache callbacks both apply a
     * profile, and a cache hit also clears mIsLoading and hides the progress view.
     */
    private void reqProfile() {
        if (!mIsLoading) {
            mIsLoading = true;
            mLoadingView.showProgress();
            mErrorView.setVisibility(View.GONE);

            MineApi.getHotProfile(uid, new UICallback<HotMineData>() {
                @Override
                public void onSuccess(HotMineData hotMineData) {
                    // The field is assigned and the bus event posted before the isNotSafe check,
                    // so both happen even if the activity has gone.
                    mHotMineData = hotMineData;
                    if (mHotMineData != null) {
                        com.brivazo.uni.util.BusUtil.sendOnHotProfileDataChanged(new com.brivazo.uni.util.BusUtil.OnHotProfileDataChanged(mHotMineData.getResult().getUser()));
                    }
                    if (!isNotSafe()) {
                        mIsLoading = false;
                        mLoadingView.hideProgress();

                        if (mHotMineData != null) {
                            // The first page replaces the list instead of appending to it, and
                            // mBook and mIsEnd return to that page's values. A network result
                            // therefore overwrites rows from an earlier cache hit or later pages.
                            mTwitters.clear();
                            mTwitters.addAll(mHotMineData.getResult().getTwitters().getList());
                            mBook = mHotMineData.getResult().getTwitters().getMbook();
                            mIsEnd = mHotMineData.getResult().getTwitters().isEnd();
                            setHeaderViewData();
                            setTwitters();
                        }
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    // A failure shows the error view for a retry and hides the star and share
                    // buttons and the load-more footer.
                    mIsLoading = false;
                    mLoadingView.hideProgress();
                    mErrorView.setVisibility(View.VISIBLE);
                    mCollection.setVisibility(View.GONE);
                    mShare.setVisibility(View.GONE);
                    mListView.hideLoadingMore();
                }
            }, new CacheCallback<HotMineData>() {
                @Override
                public void onGetDataDone(HotMineData hotMineData, String s) {
                    if (hotMineData != null) {
                        mIsLoading = false;
                        mLoadingView.hideProgress();
                        mHotMineData = hotMineData;
                        mTwitters.clear();
                        mTwitters.addAll(mHotMineData.getResult().getTwitters().getList());
                        mBook = mHotMineData.getResult().getTwitters().getMbook();
                        mIsEnd = mHotMineData.getResult().getTwitters().isEnd();
                        setHeaderViewData();
                        com.brivazo.uni.util.BusUtil.sendOnHotProfileDataChanged(new com.brivazo.uni.util.BusUtil.OnHotProfileDataChanged(mHotMineData.getResult().getUser()));
                        setTwitters();
                    }
                }
            });
        }
    }

    /**
     * Runs only when nothing is loading and more pages exist. Unlike reqProfile, it leaves the
     * progress view alone and relies on the list's footer.
     */
    private void reqMore() {
        if (!mIsLoading && !mIsEnd) {
            mIsLoading = true;
            mErrorView.setVisibility(View.GONE);


            // The cursor is captured so that both callbacks record the cursor this request used,
            // even if mBook changes before they run.
            final String book = mBook;
            TwitterApi.getTwitterInfoByUserId(uid, book,
                    new UICallback<TwitterListData>() {
                        @Override
                        public void onSuccess(TwitterListData object) {
                            mIsLoading = false;
                            mListView.loadMoreComplete();
                            updateTwitterListData(object, false, book);
                            // The cursor and end flag advance from the response after its rows are
                            // merged. The next reqMore then asks for the following page.
                            mBook = object.getResult().getMbook();
                            mIsEnd = object.getResult().isEnd();
                            setTwitters();
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            mIsLoading = false;
                            mListView.loadMoreComplete();
                        }
                    },
                    new CacheCallback<TwitterListData>() {
                        @Override
                        public void onGetDataDone(TwitterListData twitterListData, String s) {
                            if (twitterListData != null) {
                                // mIsLoading stays set here, so no other page is requested before
                                // the network response for this one arrives. Only the network
                                // callback clears it.
                                mListView.loadMoreComplete();
                                updateTwitterListData(twitterListData, true, book);
                                mBook = twitterListData.getResult().getMbook();
                                mIsEnd = twitterListData.getResult().isEnd();
                                setTwitters();
                            }
                        }
                    }


            );
        }



    }

    /**
     * Footer visibility follows mIsEnd. The empty view shows only when the list has no rows, after
     * the adapter has received it.
     */
    private void setTwitters() {
        mErrorView.setVisibility(View.GONE);
        if (mIsEnd) {
            mListView.hideLoadingMore();
        } else {
            mListView.showLoadingMore();
        }
        mTwitterListAdapter.setData(mTwitters);
        if (mTwitters == null || mTwitters.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores a null page and does nothing once isNotSafe. Take cursor "b1": a cache page that
     * arrives first is stored and appended. Its network page then records "b1", removes the cached
     * rows (removeAll matches by Twitter.equals) and appends the fresh rows. If the network page
     * arrives first, the later cache page is dropped.
     */
    private void updateTwitterListData(TwitterListData object, boolean isCache, String book) {
        if (!isNotSafe()) {
            if (object != null) {
                if (!isCache) {
                    mRequestedMbookList.add(book);
                    TwitterListData cacheData = mCacheDataMap.get(book);
                    if (cacheData != null) {
                        mTwitters.removeAll(cacheData.getResult().getList());
                    }
                    mTwitters.addAll(object.getResult().getList());
                } else {
                    if (!haveReuested(book)) {
                        mCacheDataMap.put(book, object);
                        mTwitters.addAll(object.getResult().getList());
                    }
                }
            }
        }
    }

    /**
     * A linear scan of the requested cursors. Null entries are skipped, and equals(null) is false,
     * so a null cursor never counts as requested.
     */
    private boolean haveReuested(String book) {
        boolean ret = false;

        for (String ubook : mRequestedMbookList) {
            if (ubook != null && ubook.equals(book)) {
                ret = true;
                break;
            }
        }

        return ret;
    }



    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Any deleted-twitter event reloads the whole profile and its first page. A null event is
     * ignored.
     */
    @Subscribe
    public void onTwitterDeleted(com.brivazo.uni.util.BusUtil.DeleteTwitter twitter) {
        if (twitter != null) {
            reqProfile();
        }
    }

    /**
     * A bind-info event reloads the profile so the header can show the new fan counts.
     */
    @Subscribe
    public void onBrivazoBindInfo(com.brivazo.uni.util.BusUtil.BindMGJInfo info) {
        reqProfile();
    }

    /**
     * Only ACTION_IDENTITY_SELECTED reloads. Identity decides the star, bottom bar and order
     * button in setHeaderViewData, and other integer events are ignored.
     */
    @Subscribe
    public void onAction(Integer event) {
        switch (event) {
            case BusUtil.ACTION_IDENTITY_SELECTED:
                reqProfile();
                break;
        }
    }
}
