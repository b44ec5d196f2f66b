/*
 * Shows a paged, pull-to-refresh list of circular items fetched from CooperationApi in one of two
 * page models, chosen by the host of the launching URI. onCreate builds the list view, reads the
 * URI into the page model, circular type and user id, and then sends the first request.
 * Pull-to-refresh and reload restart from an empty list, while reaching the last row fetches the
 * next page using the cursor mBook. mIsLoading, mIsEnd, mBook and mCircularList are shared between
 * these entry points and the request callbacks. Otto bus actions finish the publish flow that the
 * menu item starts.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.BaseApi;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.PublishAct;
import com.brivazo.uni.biz.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CircularListData;
import com.brivazo.uni.biz.util.coopertaion.CooperationHelper;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.biz.widget.popdialog.PublishWorksDialog;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.data.profile.coop.CircularListModel;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class CooperationListAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://cooperationList";
    /**
     * initParams compares the URI host with "orgCircularList" ignoring case, so this URL opens the
     * single-organisation model and any other host opens the common model.
     */
    public static final String JUMP_URL_USER_CIRCULAR_LIST = "uni://orgCircularList";
    public static final String CIRCULAR_TYPE = "circularType";
    public static final String COOPERATION_TITLE = "title";
    public static final String INNER_PARAM = "_innerparam";
    public static final String NO_PUBLISH = "nopublish";
    protected static final String KEY_REFER_URL = "referuri";
    private static final int LIST_DIVIDER_HEIGHT = 15;
    public static final int PAGE_MODEL_COMMON_CIRCULAR = 0;// 通用的朋友圈列表
    public static final int PAGE_MODEL_ORG_ACTIVITY_CIRCULAR = 1;// 单个组织的规划活动朋友圈列表
    private static final String KEY_USER_ID = "userId";

    public static void start(Activity activity) {
        if (activity != null) {
            Uni2Act.toUriAct(activity, JUMP_URL);
        }
    }

    private String mCircularType;
    /**
     * Paging cursor sent with each request and replaced by the one in each successful response;
     * null means the next request is for the first page, which is also when the ticker is started.
     */
    private String mBook;
    private UniListView mUniListView;
    private View mContentView;
    private CooperationListAdapter mAdapter;
    private Ticker mTicker;
    private Dialog mPublishWorksDialog;
    private MenuItem submit;
    private String innerParam = "";
    private boolean isFromWeb = false;
    /**
     * Set when publish is tapped while logged out, and read once by onAction after identity
     * selection so the publish step resumes a single time.
     */
    private boolean isPendingSubmit = false;//marker flag
    private int currentPageModel = PAGE_MODEL_COMMON_CIRCULAR;
    private boolean mIsLoading = false;// 是否正在加载中
    /**
     * Blocks the last-item listener from asking for more pages; initReq resets it to false before
     * a fresh load.
     */
    private boolean mIsEnd = false;// 是否已加载到了最终的数据

    /**
     * 用户id，参加活动列表/已参与朋友圈列表,请求参数
     */
    private String userId = "";
    /**
     * Holds every loaded page in order; the whole list goes to the adapter after each response,
     * and the from-web row click reads it by adapter position.
     */
    private ArrayList<CircularItemData> mCircularList = new ArrayList<>();

    public void stopTick() {
        if (mTicker != null) {
            mTicker.stopTick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker is shared with the adapter, so it is stopped when the page goes away.
        stopTick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved refer URL replaces the current value only when it is non-empty.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_REFER_URL))) {
            mReferUrl = savedInstanceState.getString(KEY_REFER_URL);
        }
        // Order matters here: the adapter built in initParams takes mTicker and is set on the list
        // view that initView inflates, so both must exist first.
        mTicker = new Ticker();
        initView();
        initParams();
        initData();
        pageEvent();

    }

    /**
     * Restarts from the first page by clearing the cursor, the end flag and the list. It does
     * nothing while a request is in flight, or when no circular type was resolved, for example a
     * common-model URI without circularType.
     */
    private void initReq() {
        if (!mIsLoading && mCircularType != null) {
            mBook = null;
            mIsEnd = false;
            mCircularList.clear();
            requestData();
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The progress indicator is hidden again by either request callback.
        showProgress();
        initReq();
    }

    private void initView() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_coopertaion_segment_page, mBodyLayout, true);
        mUniListView = (UniListView) mContentView.findViewById(R.id.u_biz_cooperation_circular_list);
        mUniListView.getRefreshableView().setDivider(null);
        // The divider drawable is removed but the 15dp height, converted to pixels, is kept as
        // blank spacing between rows.
        mUniListView.getRefreshableView().setDividerHeight(ScreenTools.instance().dip2px(LIST_DIVIDER_HEIGHT));
        mUniListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initReq();
            }
        });
        mUniListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // requestMore also drops the call while a page is loading, so repeated last-item
                // events send at most one request.
                if (!mIsEnd) {
                    requestMore();
                }
            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    private static final int titleId = 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The publish item is offered to logged-out users and to identity 2; it is not added for
        // the nopublish inner parameter or in the organisation model.
        boolean isshow = !UniUserManager.getInstance().isLogin() || (UniUserManager.getInstance().getIdentity() == 2);
        if (isshow && !innerParam.equals(NO_PUBLISH) && currentPageModel != PAGE_MODEL_ORG_ACTIVITY_CIRCULAR) {
            submit = menu.add(Menu.NONE, titleId, Menu.NONE, getString(R.string.u_biz_cooperation_submit))
                    .setIcon(R.drawable.u_biz_icon_add_40);
            submit.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // titleId is the menu id given to the publish item in onCreateOptionsMenu.
            case titleId:
                onSubmitAllBtnClicked();
                break;
        }
        // Reports every item as handled after the base class has processed it.
        return true;
    }

    private void onSubmitAllBtnClicked() {
        if (UniUserManager.getInstance().isLogin()) {
            MGVegetaGlass.instance().event("6008");
            Uni2Act.toUriAct(this, "uni://coopPublish" + "?circularType=" + mCircularType);
        } else {
            isPendingSubmit = true;
            // After login, the ACTION_IDENTITY_SELECTED bus event picks up the pending flag.
            Uni2Act.toLoginAct(this);
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer what) {
        // For identity 2, a pending publish goes straight to the publish URI. For any other
        // identity the publish item is hidden, and a pending publish shows PublishWorksDialog
        // instead, which is created once and reused. That branch is skipped when isNotSafe()
        // reports true.
        if (BusData.ACTION_IDENTITY_SELECTED == what) {
            if (UniUserManager.getInstance().getIdentity() == 2) {
                if (isPendingSubmit) {
                    isPendingSubmit = false;
                    Uni2Act.toUriAct(this, "uni://coopPublish" + "?circularType=" + mCircularType);
                }
            } else if (!this.isNotSafe()) {
                if (submit != null) {
                    submit.setVisible(false);
                }
                if (isPendingSubmit) {
                    isPendingSubmit = false;
                    if (mPublishWorksDialog == null) {
                        PublishWorksDialog.Builder builder = new PublishWorksDialog.Builder(this);
                        mPublishWorksDialog = builder.create();
                    }
                    mPublishWorksDialog.show();
                }
            }
        } else if (BusData.ACTION_WORK_PUBLISHED == what) {
            // After a work is published, this list is closed.
            setVisible(false);
            finish();
        } else if (BusData.ACTION_CLICK_WORK_PUBLISH == what) {
            Intent intent = new Intent(this, PublishAct.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initParams() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            if (uri.getHost().equalsIgnoreCase("orgCircularList")) {
                currentPageModel = PAGE_MODEL_ORG_ACTIVITY_CIRCULAR;
                // The user id is taken as given and stays null when the parameter is absent.
                userId = uri.getQueryParameter(KEY_USER_ID);
                mCircularType = uri.getQueryParameter(CIRCULAR_TYPE);
                if (mCircularType == null) {
                    // The organisation model falls back to type "0", so its requests are not
                    // blocked by the null-type check.
                    mCircularType = "0";
                }

                innerParam = uri.getQueryParameter(INNER_PARAM);
                if (innerParam == null) {
                    innerParam = "";
                } else if (innerParam.equals(NO_PUBLISH)) {
                    // The nopublish inner parameter also clears any menu already on the toolbar.
                    this.getToolbar().getMenu().clear();
                }
                Object isFromWebTmp;
                try {
                    // The flag is read from a HashMap extra. A missing map, a missing key (null
                    // unboxed into the boolean) or a non-Boolean value throws, and the catch
                    // leaves the flag false.
                    isFromWebTmp = ((HashMap) intent.getSerializableExtra("uni2uri_key_params")).get("uni2uri_key_is_from_web");
                    isFromWeb = (Boolean) isFromWebTmp;
                } catch (ClassCastException | NullPointerException e) {
                    isFromWeb = false;
                }
            } else {
                currentPageModel = PAGE_MODEL_COMMON_CIRCULAR;
                // In the common model a missing circularType leaves the type null, so initReq and
                // requestMore never send a request.
                mCircularType = uri.getQueryParameter(CIRCULAR_TYPE);
            }

            String circularTitle = uri.getQueryParameter(COOPERATION_TITLE);
            setTitle(StringUtil.getNonNullString(circularTitle));
            setEmptyText(getString(R.string.u_biz_cooperation_no_circula), "");
            // The adapter is created only once, with the type and title resolved above.
            if (mAdapter == null) {
                mAdapter = new CooperationListAdapter(this, mTicker, mCircularType, circularTitle);
                if ((currentPageModel == PAGE_MODEL_ORG_ACTIVITY_CIRCULAR) && isFromWeb) {
                    // Only a from-web organisation list uses this listener: a tapped row is
                    // serialised with Gson, returned as the RESULT_OK extra, and the page
                    // finishes.
                    mAdapter.setOnListClickedLister(new CooperationListAdapter.OnListClickedLister() {
                        @Override
                        public boolean onClick(int position) {
                            String result = BaseApi.getInstance().getGson().toJson(mCircularList.get(position));
                            Intent intent = new Intent();
                            intent.putExtra(" uni_act_result_common_intent_data_key", result);
                            setResult(RESULT_OK, intent);
                            CooperationListAct.this.finish();
                            return true;
                        }
                    });
                }
                mUniListView.setAdapter(mAdapter);
                // The footer stays hidden until a response reports that more pages exist.
                mUniListView.hideMGFootView();
            }
        }
    }

    private void requestMore() {
        if (!mIsLoading && mCircularType != null) {
            requestData();
        }
    }

    private void requestData() {
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();
        // The request carries the page model, user id, current cursor and circular type;
        // mIsLoading stays true until a callback clears it.
        CooperationApi.getCooperationCircularList(currentPageModel, userId, mBook, mCircularType, new IUniRequestCallback<CircularListData>() {
            @Override
            public void onSuccess(CircularListData circularListData) {
                CircularListModel resultModel = null;
                if (circularListData != null) {
                    resultModel = circularListData.getResult();
                    if (resultModel != null) {
                        // Tags are recorded in CooperationHelper before the isNotSafe() check, so
                        // they are kept even when the list is not updated.
                        CooperationHelper.getInstance().addCooperationTagData(resultModel.getTags());
                    }
                }
                if (!isNotSafe()) {
                    hideProgress();
                    mIsLoading = false;
                    if (resultModel != null) {
                        // A null cursor marks the first page, so the ticker starts on the initial
                        // load and again after each refresh.
                        if (mBook == null) {
                            mTicker.startTick();
                        }
                        mCircularList.addAll(resultModel.getCirculars());
                        mAdapter.setData(mCircularList);
                        // The cursor and end flag change only when a result model arrived;
                        // otherwise the previous values are kept for the next attempt.
                        mBook = resultModel.getMbook();
                        mIsEnd = resultModel.isEnd();

                    }
                    // The footer shows only while more pages remain, so for example a response
                    // with isEnd false keeps it visible for the next scroll.
                    if (mIsEnd) {
                        mUniListView.hideMGFootView();
                    } else {
                        mUniListView.showMGFootView();
                    }
                    // The empty view appears only when no rows were loaded at all.
                    if (mAdapter.getCount() < 1) {
                        showEmptyView();
                    }
                    mUniListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error view is shown only when nothing is displayed, so a failed next-page
                // request keeps the rows already loaded.
                if (mAdapter.getCount() < 1) {
                    showErrorView();
                }
                hideProgress();
                mIsLoading = false;
                mUniListView.hideMGFootView();
                mUniListView.onRefreshComplete();
            }
        });
    }

}
