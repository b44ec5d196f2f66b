/*
 * Shows one published post, identified by the "tid" query parameter of the launching URI, as a
 * list of text and image rows under a header that holds the author card, a visitor count with
 * relative publish time, and tags. onCreate reads the id, builds the list and the bottom action
 * bar, then requestData fetches the detail, and both the cached-data path and the network path
 * funnel into initContentView. The network success also stores twitterResult, quoteList and
 * isCollected, which the bottom-bar handlers for schedule, collect, contact and cooperation read
 * later. The options menu offers delete to the post's author and report to everyone else, and two
 * Otto subscriptions trigger a refetch when binding info or the selected identity changes.
 */
package com.brivazo.uni.biz.activity.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.ixronex.utils.ServerTimeUtil;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.PublishDetailAdapter;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.api.TwitterApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.data.twitter.PublishDetailData;
import com.brivazo.uni.biz.data.twitter.TwitterDetailData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.IMButtonHelperUtil;
import com.brivazo.uni.biz.widget.DetailUserView;
import com.brivazo.uni.biz.widget.popdialog.ReportDialog;
import com.brivazo.uni.biz.widget.sku.SKUTypeSelectAlertDialog;
import com.brivazo.uni.biz.widget.tags.FlowLayout;
import com.brivazo.uni.biz.widget.tags.TagAdapter;
import com.brivazo.uni.biz.widget.tags.TagFlowLayout;
import com.brivazo.uni.user.data.sku.SKUData;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishDetailAct extends ShareBaseAct {
    /**
     * Route that start() opens; initParams reads the post id from the launching URI's "tid" query
     * parameter.
     */
    public static final String JUMP_URL = "uni://detail";
    private ListView mContentListView = null;
    private LinearLayout mHeader = null;
    private LinearLayout mFooter = null;
    private DetailUserView mDetailUserView = null;
    private RelativeLayout mTimeLayout = null;
    private TagFlowLayout mTagLayout = null;
    private LinearLayout mTagLayoutContainer;

    private TwitterDetailData mDetailData = null;
    private PublishDetailAdapter mAdapter = null;
    /**
     * Post id, empty until initParams runs; it is used for the detail fetch, the share link,
     * deletion and reporting.
     */
    private String mTwitterId = "";
    /**
     * Single list reused across loads: covertToPublishDataList clears and refills it, and the same
     * instance is passed to the adapter each time.
     */
    private ArrayList<PublishDetailData> mDetailDataList = new ArrayList<PublishDetailData>();
    /**
     * Both menu items stay null until onCreateOptionsMenu runs; initContentView only toggles them
     * when both exist.
     */
    private MenuItem mMenuDelete;
    private MenuItem mMenuReport;
    private boolean mbDeleting = false;

    /**
     * isCollectRequested is true while an add or remove collection call is pending and makes
     * further taps no-ops; isCollected starts from the author's favourited flag in the network
     * detail and is flipped only by successful collection calls.
     */
    private boolean isCollectRequested = false;
    private boolean isCollected = false;

    private RelativeLayout cooperBookingBtnLy;
    private RelativeLayout mSchedule;
    private RelativeLayout mCollect;
    private TextView mTvCollect;
    private RelativeLayout mCoop;
    private RelativeLayout mIM;
    /**
     * SKU data from the latest network detail; the cooperation button opens the SKU selection
     * dialog only when its list is non-empty.
     */
    private SKUData quoteList;

    /**
     * Built lazily by initDeleteDialog and reused for every later delete prompt.
     */
    private AlertDialog.Builder mDeleteDialog = null;
    private ArrayList<TwitterTagsData.TwitterTagItem> tagItemArrayList;
    /**
     * Latest network detail result; every bottom-bar handler that needs it checks it for null,
     * because taps can arrive before the first fetch succeeds.
     */
    private TwitterDetailData.Result twitterResult;

    public static void start(Activity act) {
        if (act != null) {
            Uni2Act.toUriAct(act, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initParams must set mTwitterId before initData fetches with it, and
        // initView must create the list, header and collect label before any fetch callback fills
        // them.
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
        pageEvent();
    }

    private void initParams() {
        // With no data URI, mTwitterId stays empty and finish() is not called; with a URI whose
        // tid is missing or empty, finish() is called, but onCreate still runs its remaining
        // steps.
        Uri uri = getIntent().getData();
        if (uri != null) {
            mTwitterId = uri.getQueryParameter("tid");
            if (TextUtils.isEmpty(mTwitterId)) {
                finish();
            }
        }
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The page layout is inflated straight into the base class's mBodyLayout, and the bottom
        // bar layout is then inflated into its button container so the four footer controls can be
        // looked up from it.
        View view = layoutInflater.inflate(R.layout.u_biz_act_publish_detail, mBodyLayout, true);

        mContentListView = (ListView) view.findViewById(R.id.u_biz_content_list);
        cooperBookingBtnLy = (RelativeLayout)view.findViewById(R.id.u_biz_button_ly);
        LayoutInflater.from(this).inflate(R.layout.u_biz_hot_profile_bottom_layout, cooperBookingBtnLy, true);

        mSchedule = (RelativeLayout) cooperBookingBtnLy.findViewById(R.id.u_biz_hot_schedule_footer);
        mCollect  = (RelativeLayout) cooperBookingBtnLy.findViewById(R.id.u_biz_hot_collect_footer);
        mTvCollect = (TextView) cooperBookingBtnLy.findViewById(R.id.u_biz_hot_collect_star_text_view);
        mCoop = (RelativeLayout) cooperBookingBtnLy.findViewById(R.id.u_biz_rl_coop);
        mIM = (RelativeLayout) cooperBookingBtnLy.findViewById(R.id.u_biz_hot_contact_footer);

        mSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's schedule link; it does nothing until a network detail has set
                // twitterResult.
                if (twitterResult != null) {
                    Uni2Act.toUriAct(PublishDetailAct.this, twitterResult.getUser().getScheduleLink());
                }
            }
        });

        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a pending request ignores the tap, a logged-out user goes
                // to login, missing detail does nothing, and collecting one's own profile is
                // refused with a toast. Identity is compared on the user id of the cached merchant
                // profile against the post author's id.
                if (!isCollectRequested) {
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(PublishDetailAct.this);
                        return;
                    }

                    if (twitterResult == null) {
                        return;
                    }

                    if (ProfileManager.getInstance().getMerchantProfile().getResult()
                            .getUser().getUserId().equals(twitterResult.getUser().getUserId())) {
                        PinkToast.makeText(PublishDetailAct.this, getString(R.string.u_biz_collect_self_error_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The pending flag is set before the call, and the button is redrawn with the
                    // current state, not the target; it only switches once the request succeeds.
                    isCollectRequested = true;
                    changeCollectedButton(isCollected);
                    if (isCollected) {
                        CollectionApi.removeCollection(twitterResult.getUser().getUserId(), new IUniRequestCallback<FollowResult>() {
                            @Override
                            public void onSuccess(FollowResult followResult) {
                                // State and the bus broadcast (-1 on removal, 1 on adding) are
                                // updated even when isNotSafe() is true, so other screens stay in
                                // step; only the button and toast depend on isNotSafe() being
                                // false.
                                isCollected = false;
                                isCollectRequested = false;
                                BizBusUtil.sendFollowStatusData(-1);
                                if (!isNotSafe()) {
                                    changeCollectedButton(false);
                                    PinkToast.makeText(PublishDetailAct.this, getString(R.string.u_biz_follow_removefollow_success), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                // Failure only clears the pending flag, so isCollected and the
                                // button keep their previous state and the user can tap again.
                                isCollectRequested = false;
                            }
                        });
                    } else {
                        CollectionApi.addCollection(twitterResult.getUser().getUserId(), new IUniRequestCallback<FollowResult>() {
                            @Override
                            public void onSuccess(FollowResult followResult) {
                                // Analytics event recorded only for a successful add, before the
                                // state flips to collected.
                                MGVegetaGlass.instance().event("1024");
                                isCollected = true;
                                isCollectRequested = false;
                                BizBusUtil.sendFollowStatusData(1);
                                if (!isNotSafe()) {
                                    changeCollectedButton(true);
                                    PinkToast.makeText(PublishDetailAct.this, getString(R.string.u_biz_follow_addfollow_success), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                isCollectRequested = false;
                            }
                        });
                    }
                }
            }
        });

        mIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitterResult != null) {
                    IMButtonHelperUtil.onHotImButtonClick(PublishDetailAct.this, twitterResult.getUser());
                }
            }
        });

        mCoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded on every tap, before any login or identity check, and
                // includes taUserId only when the author id is known.
                Map<String, Object> eventMap = new HashMap<>();
                if (twitterResult != null && twitterResult.getUser() != null
                        && twitterResult.getUser().getUserId() != null) {
                    eventMap.put("taUserId", twitterResult.getUser().getUserId());
                }
                MGVegetaGlass.instance().event("10005", eventMap);

                // Branches: logged out goes to login; identity 1 gets a toast; identity 2 with
                // both SKU data and detail loaded gets a dialog; any other identity, or identity 2
                // before the detail arrives, does nothing.
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(PublishDetailAct.this);
                } else if (UniUserManager.getInstance().getIdentity() == 1) {
                    PinkToast.makeText(PublishDetailAct.this,
                            getString(R.string.u_biz_hot_place_order_tips), Toast.LENGTH_LONG).show();
                } else if (UniUserManager.getInstance().getIdentity() == 2 &&
                        quoteList != null && twitterResult != null) {
                    if (quoteList.getList().size() > 0) {
                        // A non-empty SKU list opens the selection dialog for the post author's
                        // id.
                        SKUTypeSelectAlertDialog.showDialogWithPageEvent(quoteList.getList(), twitterResult.getUser().getUserId(), PublishDetailAct.this);
                    } else {
                        // no price set: users who cannot chat are pointed to their agent
                        if (!ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getChatInfo().isCanChat()){
                            // Both fallback dialogs open the author's IM link from their positive
                            // button; they differ only in message and button label, chosen by the
                            // viewer's canChat flag in the cached merchant profile.
                            new AlertDialog.Builder(PublishDetailAct.this)
                                    .setTitle(getString(R.string.u_biz_tips))
                                    .setMessage(getString(R.string.u_biz_placeorder_call_agent_set_price))
                                    .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(getString(R.string.u_biz_connect_agent), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uni2Act.toUriAct(PublishDetailAct.this,twitterResult.getUser().getImLink());
                                        }
                                    }).create().show();

                        } else {
                            new AlertDialog.Builder(PublishDetailAct.this)
                                    .setTitle(getString(R.string.u_biz_tips))
                                    .setMessage(getString(R.string.u_biz_hot_not_setting_sku_tips))
                                    .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(getString(R.string.u_biz_contact_ta), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uni2Act.toUriAct(PublishDetailAct.this,twitterResult.getUser().getImLink());
                                }
                            }).create().show();
                        }
                    }
                }
            }
        });

        // ListView on older Android versions requires headers and footers to be added before
        // setAdapter, which only happens later in initAdapter once data arrives.
        initHeaderView();
        initFooterView();

        setTitle(R.string.u_biz_detail_title);
        // The share button appears only when WelcomeManager reports detail sharing enabled;
        // onShareBtnClicked then does nothing until content has loaded.
        if (WelcomeManager.getInstance().isShareDetailEnable()) {
            showShareBtn();
        }
    }

    private void initData() {
        // The fetch is the only data setup; everything else is filled in by its callbacks.
        requestData();
    }

    @Override
    public void onShareBtnClicked() {
        // Sharing waits for mDetailData, which also lets getShareImgUrl dereference it without its
        // own null check.
        if (mDetailData != null) {
            showShareDialog(getString(R.string.u_biz_share_with_friends),
                    getShareTitle(),
                    getShareContent(),
                    getShareLink(),
                    getShareImgUrl(),
                    ShareDialog.SourceType.Twitter,
                    mTwitterId);
        }
    }

    private String getShareTitle() {
        return getString(R.string.u_biz_share_detail_title);
    }

    private String getShareContent() {
        // Fallback chain: the post text when non-empty; otherwise the share-content format string
        // filled with the author's name; otherwise an empty string. For example, empty text and
        // author "Ann" gives the format string with "Ann" substituted.
        return mDetailData != null && !TextUtils.isEmpty(mDetailData.getResult().getContent()) ? mDetailData.getResult().getContent()
                : mDetailData != null && mDetailData.getResult().getUser() != null ?
                String.format(getString(R.string.u_biz_share_detail_content), mDetailData.getResult().getUser().getUname())
                : "";
    }

    private String getShareLink() {
        // The configured share-detail prefix with the id appended, so prefix P and id 42 give
        // "P42"; an empty id gives "" instead of a bare prefix.
        return !TextUtils.isEmpty(mTwitterId) ? WelcomeManager.getInstance().getShareDetailLink() + mTwitterId : "";
    }

    private String getShareImgUrl() {
        // URL of the first image, or "" when the image list is null or empty; it requires
        // mDetailData to be non-null.
        return mDetailData.getResult().getImgs() != null && mDetailData.getResult().getImgs().size() > 0 ?
                mDetailData.getResult().getImgs().get(0).getUrl() : "";
    }

    private void initHeaderView() {
        if (mContentListView != null) {
            // The header is an empty container; initContentView later appends the user card, time
            // row and tag block to it, in that order, on first load.
            mHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.u_biz_view_header, null);
            mContentListView.addHeaderView(mHeader);
        }
    }

    private void initFooterView() {
        if (mContentListView != null) {
            // The footer reuses the header layout, and nothing in this class adds children to it.
            mFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.u_biz_view_header, null);
            mContentListView.addFooterView(mFooter);
        }
    }

    private void initUserView(HotUser userData) {
        // The card is created and attached once, with a 10dp top margin and 15dp side margins;
        // later loads only rebind its data, and a null user keeps whatever was bound before.
        if (mDetailUserView == null) {
            mDetailUserView = new DetailUserView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenTools.instance().dip2px(10);
            lp.leftMargin = ScreenTools.instance().dip2px(15);
            lp.rightMargin = ScreenTools.instance().dip2px(15);
            mHeader.addView(mDetailUserView, lp);
        }

        if (mDetailUserView != null) {
            if (userData != null) {
                mDetailUserView.setUserData(userData);
            }
        }
    }

    private void initTagView(TwitterDetailData.Result result) {
        // Built at most once. When the post has no tags, the method returns before mTagLayout is
        // set and before anything is added to the header, so a later load with tags can still
        // build the block. getTags() must not be null.
        if (mTagLayout == null) {
            mTagLayoutContainer = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.u_biz_publish_detail_tags_ly, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ScreenTools.instance().dip2px(15);
            lp.rightMargin = ScreenTools.instance().dip2px(15);
            lp.topMargin = ScreenTools.instance().dip2px(15);

            if (result.getTags().size() == 0) {
                return;
            }
            mTagLayout = (TagFlowLayout) mTagLayoutContainer.findViewById(R.id.u_biz_tags_layout_in_publish_detail_act);
            tagItemArrayList = result.getTags();
            mTagLayout.setAdapter(new TagAdapter<TwitterTagsData.TwitterTagItem>(tagItemArrayList) {
                @Override
                public View getView(FlowLayout parent, int position, TwitterTagsData.TwitterTagItem tagItem) {
                    TextView textView = (TextView) LayoutInflater.from(PublishDetailAct.this).inflate(R.layout.u_biz_gray_back_ground_text, mTagLayout, false);
                    textView.setText(tagItem.getTagName());
                    return textView;
                }
            });
            mTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Position indexes tagItemArrayList, the same list given to the adapter, so a
                    // click opens the tag search for that tag's id; false is returned to the
                    // TagFlowLayout.
                    String url = "uni://searchTagTwitters?tag=" + tagItemArrayList.get(position).getTagId();
                    Uni2Act.toUriAct(PublishDetailAct.this, url);
                    return false;
                }
            });
            mHeader.addView(mTagLayoutContainer, lp);
        }
    }

    private void initPubTime(TwitterDetailData.Result result) {
        TextView visitorTv = null;
        TextView timeTv = null;
        // The time row is created and attached to the header once; its two text views are
        // refreshed on every load.
        if (mTimeLayout == null) {
            mTimeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.u_biz_cell_topic_publish_time_for_publish_detail_act, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenTools.instance().dip2px(5);
            lp.leftMargin = ScreenTools.instance().dip2px(15);
            lp.rightMargin = ScreenTools.instance().dip2px(15);
            mHeader.addView(mTimeLayout, lp);
        }
        visitorTv = (TextView) mTimeLayout.findViewById(R.id.u_biz_publish_tv_visitor);
        timeTv = (TextView) mTimeLayout.findViewById(R.id.u_biz_publish_tv_time);
        if (visitorTv != null) {
            visitorTv.setText(result.getVisitors());
        }
        if (timeTv != null) {
            // Publish time is parsed to a long and compared with server time divided by 1000, so
            // it is treated as seconds; for example, a server time of 5,000 ms becomes 5 for the
            // comparison.
            long timeLong = DigitUtil.getLong(result.getPublishTime());
            long currentTime = ServerTimeUtil.currentServerTime() / 1000;
            String timeStr = ToolUtil.getLongTime2DateDesc(timeLong, currentTime, true);
            timeTv.setText(timeStr);
        }
    }

    private void requestData() {
        // Two callbacks can both render: CacheCallback with cached data and UICallback with the
        // network result, so content may be drawn twice, first from cache and then from the
        // network.
        showProgress();
        TwitterApi.getTwitterDetail(mTwitterId, new UICallback<TwitterDetailData>() {
            @Override
            public void onSuccess(TwitterDetailData twitterDetailData) {
                // Fields are stored before the isNotSafe() check so click handlers see the newest
                // data; getResult() and getUser() are assumed non-null here.
                quoteList = twitterDetailData.getResult().getSku();
                twitterResult = twitterDetailData.getResult();
                isCollected = twitterDetailData.getResult().getUser().isFavourited();
                if (!isNotSafe()) {
                    // Bar visibility and collect state are applied before initContentView, which
                    // redraws the collect button again from the same field.
                    changeCoopBtnVisibility();
                    changeCollectedButton(isCollected);
                    hideProgress();
                    hideErrorView();
                    initContentView(twitterDetailData);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isNotSafe()) {
                    hideProgress();
                    // The error view appears only when nothing has been shown yet; content already
                    // drawn from cache or an earlier load stays visible after a failed refresh.
                    if (mAdapter == null || mAdapter.isEmpty()) {
                        showErrorView();
                    }
                }
            }
        }, new CacheCallback<TwitterDetailData>() {
            @Override
            public void onGetDataDone(TwitterDetailData data, String suc) {
                // The cached path renders content but leaves twitterResult, quoteList and
                // isCollected untouched, so the bottom-bar actions still wait for a network
                // success.
                hideProgress();
                hideErrorView();
                initContentView(data);
            }
        });
    }

    @Subscribe
    public void onBrivazoBindInfo(BusData.BindMGJInfo bindMGJInfo) {
        // A change in bound account info refetches the detail so collect state and the bottom bar
        // reflect the new account.
        requestData();
    }

    @Subscribe
    public void onAction(Integer action) {
        // On identity selection, the detail is refetched and the bar is shown or hidden at once:
        // hidden for identity 1, shown for any other value.
        if (action.intValue() == BusData.ACTION_IDENTITY_SELECTED) {
            requestData();
            if (UniUserManager.getInstance().getIdentity() == 1) {
                cooperBookingBtnLy.setVisibility(View.GONE);
            } else {
                cooperBookingBtnLy.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean needOtto() {
        // Both @Subscribe handlers above depend on this returning true.
        return true;
    }

    private void initContentView(TwitterDetailData data) {
        if (data != null) {
            mDetailData = data;
            // If the menu is not created yet, both items keep the hidden state set in
            // onCreateOptionsMenu. Delete shows only when the logged-in id equals the author id; a
            // null logged-in id or any other author shows report.
            if (mMenuDelete != null && mMenuReport != null) {
                if (UniUserManager.getInstance().getUserId() != null &&
                        mDetailData.getResult().getUser().getUserId()
                                .equals(UniUserManager.getInstance().getUserId())) {
                    mMenuDelete.setVisible(true);
                    mMenuReport.setVisible(false);
                } else {
                    mMenuDelete.setVisible(false);
                    mMenuReport.setVisible(true);
                }
            }
            // The first load creates the header children in this order: user card, then time row,
            // then tags.
            initUserView(data.getResult().getUser());
            initPubTime(data.getResult());
            initTagView(data.getResult());
            // The same author-id match gives isSelf, which the adapter receives inverted.
            initAdapter(data.getResult().getUser().getUserId().equals(UniUserManager.getInstance().getUserId()));
            changeCollectedButton(isCollected);
        }
    }

    private void initBottomView() {
        changeCollectedButton(isCollected);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 3 and 4 are the values matched in onOptionsItemSelected; both start hidden
        // until initContentView decides which one fits the viewer.
        mMenuDelete = menu.add(0, 3, 0, R.string.u_biz_delete)
                .setIcon(R.drawable.u_biz_icon_delete_white_38)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mMenuDelete.setVisible(false);

        mMenuReport = menu.add(0, 4, 1, R.string.u_biz_report)
                .setIcon(R.drawable.u_biz_icon_report_white_38)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mMenuReport.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first and its result is ignored; this method returns true for
        // every item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Delete shows a confirmation without a login check, since initContentView only makes
            // it visible to the post's author.
            case 3:
                showDeleteDialog();
                break;

            case 4:
                // Reporting requires login; a logged-out user is sent to the login screen instead.
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(PublishDetailAct.this);
                    return true;
                } else {
                    showReportDialog();
                }
        }

        return true;
    }

    private void deleteTwitter() {

        // mbDeleting stops a second delete while one is pending. It is cleared on failure, and on
        // success only while the activity is still usable, since finish() follows.
        if (mbDeleting) {
            PinkToast.makeText(this, getString(R.string.u_biz_toast_deletting_twitter), Toast.LENGTH_SHORT).show();
            return;
        }
        // With an empty id no request is sent and the flag stays false.
        if (!TextUtils.isEmpty(mTwitterId)) {
            mbDeleting = true;
            TwitterApi.deleteTwitter(mTwitterId, new IUniRequestCallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData) {
                    // Deletion is broadcast on success even when isNotSafe() is true, so other
                    // screens can drop the post.
                    BizBusUtil.sendTwitterDeleted(mTwitterId);
                    if (!isNotSafe()) {
                        mbDeleting = false;
                        PinkToast.makeText(PublishDetailAct.this, getString(R.string.u_biz_del_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    mbDeleting = false;
                }
            });
        }
    }

    private void showDeleteDialog() {
        initDeleteDialog();
        if (mDeleteDialog != null) {
            mDeleteDialog.show();
        }
    }


    private void initDeleteDialog() {
        // The builder is configured only once; its create() result is discarded, and
        // AlertDialog.Builder.show() in showDeleteDialog builds a new dialog on each call.
        if (mDeleteDialog == null) {
            mDeleteDialog = new AlertDialog.Builder(this);
            mDeleteDialog.setTitle(getString(R.string.u_biz_tips));
            mDeleteDialog.setMessage(getString(R.string.u_biz_if_delete_twitter));
            mDeleteDialog.setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            mDeleteDialog.setPositiveButton(getString(R.string.u_biz_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteTwitter();
                }
            });
            mDeleteDialog.create();
        }
    }

    private void showReportDialog() {
        // Opens the report flow for this post's id with the TWITTER report type.
        new ReportDialog().Show(this, mTwitterId, IBizService.ReportType.TWITTER);
    }

    private void initAdapter() {
        initAdapter(false);
    }
    /**
     * Rows are rebuilt on every load, while the adapter is created and attached to the list only
     * once; setData receives true for other users' posts and false for one's own.
     */
    private void initAdapter(boolean isSelf) {
        covertToPublishDataList();
        if (mAdapter == null) {
            mAdapter = new PublishDetailAdapter(this);
            mContentListView.setAdapter(mAdapter);
        }
        mAdapter.setData(mDetailDataList, !isSelf);
    }

    private void covertToPublishDataList() {
        // Row order is the text row first, when non-empty, then one row per non-null image
        // carrying its URL, width and height; text "hi" with two images gives three rows. Null
        // detail leaves the list as it was.
        if (mDetailData != null) {
            mDetailDataList.clear();
            if (!TextUtils.isEmpty(mDetailData.getResult().getContent())) {
                mDetailDataList.add(new PublishDetailData(mDetailData.getResult().getContent()));
            }
            if (mDetailData.getResult().getImgs() != null && mDetailData.getResult().getImgs().size() > 0) {
                for (TwitterDetailData.ImageData item : mDetailData.getResult().getImgs()) {
                    if (item != null) {
                        mDetailDataList.add(new PublishDetailData(item.getUrl(), item.getW(), item.getH()));
                    }
                }
            }
        }
    }

    private void changeCoopBtnVisibility() {
        // The bar is hidden only for a logged-in identity 1; a logged-out viewer always sees it.
        if (UniUserManager.getInstance().isLogin() && UniUserManager.getInstance().getIdentity() == 1) {
            cooperBookingBtnLy.setVisibility(View.GONE);
        } else {
            cooperBookingBtnLy.setVisibility(View.VISIBLE);
        }
    }

    private void changeCollectedButton(boolean isCollected) {
        // The parameter shadows the field, so this only draws the state passed in and never
        // changes isCollected itself.
        if (isCollected) {
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.u_biz_profile_star_collected, 0, 0);
            mTvCollect.setText(getString(R.string.u_biz_collected));
        } else {
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.u_biz_profile_star_uncollected, 0, 0);
            mTvCollect.setText(getString(R.string.u_biz_collect));
        }
    }
}
