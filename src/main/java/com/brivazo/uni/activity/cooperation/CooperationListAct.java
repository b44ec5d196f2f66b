/*
 * Shows a paged list of cooperation circulars for the circular type given in the launching URI,
 * with pull-to-refresh and load-more. onCreate must build the Ticker before initParams hands it to
 * the adapter, and initView must run first so the list exists when the adapter is attached. mBook
 * is the paging cursor: initReq clears it and the list, requestData sends it and stores the next
 * one, and mIsLoading keeps requests from overlapping. A title-bar submit button and bus events
 * from onAction send the user to login, a publishing page or a works dialog.
 */
package com.brivazo.uni.activity.cooperation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.publish.PublishAct;
import com.brivazo.uni.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.CircularItemData;
import com.brivazo.uni.data.cooperation.CircularListData;
import com.brivazo.uni.data.cooperation.CircularListModel;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.coopertaion.CooperationHelper;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.popdialog.PublishWorksDialog;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 合作列表页
 */
public class CooperationListAct extends UniBaseAct {
    /**
     * Query parameter name whose value becomes the page title and is also passed to the adapter.
     */
    public static final String COOPERATION_TITLE = "title";
    /**
     * Query parameter name used both to read the list type from the URI and to pass it on in the
     * coopPublish link.
     */
    public static final String CIRCULAR_TYPE = "circularType";
    public static final String JUMP_URL = "uni://cooperationList";
    /**
     * Gap between rows in dp, converted to pixels in initView.
     */
    private static final int LIST_DIVIDER_HEIGHT = 15;

    protected static final String KEY_REFER_URL = "referuri";

    /**
     * Set when a user who is not logged in taps submit, so that onAction can continue to
     * publishing once an identity is chosen.
     */
    private boolean isPendingSubmit = false;// 登录后继续发布
    /**
     * True from the start of requestData until its callback runs, so refresh and load-more cannot
     * overlap.
     */
    private boolean mIsLoading = false;
    /**
     * Copied from the last successful page; while true, reaching the last row requests nothing
     * more.
     */
    private boolean mIsEnd = false;

    private String mCircularType;
    private View mContentView;
    private UniListView mUniListView;
    private CooperationListAdapter mAdapter;
    // 此处为是否显示顶部上传作品栏依赖
    private TextView mSubmitTv;
    /**
     * Rows from every page loaded since the last reset, handed whole to the adapter after each
     * page.
     */
    private ArrayList<CircularItemData> mCircularList;
    private Dialog mPublishWorksDialog;
    /**
     * Shared with the adapter; started on the first page of each load and stopped in onDestroy.
     */
    private Ticker mTicker;

    public CooperationListAct() {
        mCircularList = new ArrayList<>();
    }

    public void stopTick() {
        if (mTicker != null) {
            mTicker.stopTick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker so it does not keep running after the page is gone.
        stopTick();
    }

    public static void start(Context context) {
        if (context != null)
            Uni2Act.toUriAct(context, JUMP_URL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the inherited refer URL only when the saved state holds a non-empty value, so
        // an empty saved value never overwrites it.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_REFER_URL))) {
            mReferUrl = savedInstanceState.getString(KEY_REFER_URL);
        }

        mTicker = new Ticker();
        initView();
        initParams();
        initData();
        pageEvent();
    }

    /**
     * Paging cursor returned by the server; null means the next request fetches the first page.
     */
    private String mBook;

    private void initReq() {
        // If a load is running or the type is missing, nothing is reset, so an ongoing load keeps
        // its cursor and rows.
        if (!mIsLoading && mCircularType != null) {
            mBook = null;
            mIsEnd = false;
            // Old rows are dropped only here, before the first page is fetched again; load-more
            // appends to them instead.
            mCircularList.clear();
            requestData();
        }
    }

    private void initData() {
        showProgress();
        initReq();
    }

    private void initView() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.act_coopertaion_segment_page, mBodyLayout, true);
        mUniListView = (UniListView) mContentView.findViewById(R.id.cooperation_circular_list);
        // Clearing the divider drawable also resets its height to zero, so the height must be set
        // afterwards; rows are then separated by a blank 15dp gap.
        mUniListView.getRefreshableView().setDivider(null);
        mUniListView.getRefreshableView().setDividerHeight(ScreenTools.instance(this).dip2px(LIST_DIVIDER_HEIGHT));
        mUniListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                /** 下拉刷新  */
                initReq();
            }
        });
        mUniListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                /** 上拉加载 */
                if (!mIsEnd) {
                    // requestMore keeps the current cursor, so the next page follows on from the
                    // rows already shown.
                    requestMore();
                }

            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Shows the progress view again and restarts from the first page.
                initData();
            }
        });

        mTitleLy.setBackgroundResource(R.color.tiffany_color);
        mTitleTv.setTextColor(getResources().getColor(R.color.color_white));
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);

        LinearLayout titleRight = (LinearLayout) mShareBtn.getParent();
        // True when the user is not logged in or has identity 2; logged-in users with any other
        // identity get no submit button.
        boolean isBrand = !(UniUserManager.getInstance(this).isLogin() && UniUserManager.getInstance(this).getIdentity() != 2);
        if (isBrand) {
            mSubmitTv = new TextView(this);
            mSubmitTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cross_white), null, null, null);
            // Padding and drawable padding here are raw pixels, while the right margin below is
            // converted from dp.
            mSubmitTv.setCompoundDrawablePadding(10);
            mSubmitTv.setPadding(15, 15, 0, 15);
            mSubmitTv.setText(getResources().getString(R.string.cooperation_submit));
            mSubmitTv.setTextSize(14);
            mSubmitTv.setTextColor(Color.WHITE);
            mSubmitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user goes straight to publishing with the current type;
                    // otherwise login opens and the wish is kept in isPendingSubmit.
                    if (UniUserManager.getInstance(CooperationListAct.this).isLogin()) {
                        MGVegetaGlass.instance().event("6008");
                        Uni2Act.toUriAct(CooperationListAct.this, "uni://coopPublish?" + CIRCULAR_TYPE + "=" + mCircularType);
                    } else {
                        isPendingSubmit = true;
                        Uni2Act.toLoginAct(CooperationListAct.this);
                    }
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.setMargins(0, 0, ScreenTools.instance(this).dip2px(15.0F), 0);
            titleRight.addView(mSubmitTv, lp);
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer event) {
        // With identity 2 a pending submit goes on to publishing; any other identity hides the
        // submit button and shows the works dialog instead.
        if (BusUtil.ACTION_IDENTITY_SELECTED == event) {// 登录成功
            if (UniUserManager.getInstance(this).getIdentity() == 2) {
                if (isPendingSubmit) {
                    isPendingSubmit = false;
                    Uni2Act.toUriAct(this, "uni://coopPublish?" + CIRCULAR_TYPE + "=" + mCircularType);
                }
            } else {
                if (mSubmitTv != null) {
                    mSubmitTv.setVisibility(View.GONE);
                }

                if (isPendingSubmit) {
                    isPendingSubmit = false;

                    // The dialog is built once and reused on later events.
                    if (mPublishWorksDialog == null) {
                        PublishWorksDialog.Builder builder = new PublishWorksDialog.Builder(this);
                        mPublishWorksDialog = builder.create();
                    }
                    mPublishWorksDialog.show();
                }
            }
        } else if (BusUtil.ACTION_WORK_PUBLISHED == event) {// 关闭当前页
            // Hides the window before finishing once a work has been published.
            setVisible(false);
            finish();
        } else if (BusUtil.ACTION_CLICK_WORK_PUBLISH == event) {// 打开发布页
            Intent intent = new Intent(this, PublishAct.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * -----------------------------------------url参数初始化---------------------------------------------
     */
    private void initParams() {
        Uri uri = getIntent().getData();

        if (uri != null) {
            mCircularType = uri.getQueryParameter(CIRCULAR_TYPE);

            // 初始化title
            String title = uri.getQueryParameter(COOPERATION_TITLE);
            // A missing title becomes the string returned by getNonNullString rather than null.
            setTitle(StringUtil.getNonNullString(title));
            setEmptyText(getString(R.string.cooperation_no_circula), "");

            // The adapter is created once and only when a URI is present; without a URI,
            // mCircularType stays null and no request is ever sent.
            if (mAdapter == null) {
                mAdapter = new CooperationListAdapter(this, mTicker, mCircularType, title);
                mUniListView.setAdapter(mAdapter);
                mUniListView.hideMGFootView();
            }
        }
    }

    /**
     * 分页请求
     */
    private void requestMore() {
        // Unlike initReq this does not reset the cursor or the list.
        if (!mIsLoading && mCircularType != null) {
            requestData();
        }
    }

    private void requestData() {
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();

        // mBook is sent as it stands: null fetches the first page, otherwise the page after the
        // last one received.
        CooperationApi.getCooperationCircularList(mBook, mCircularType, new UICallback<CircularListData>() {
            @Override
            public void onSuccess(CircularListData circularListData) {
                CircularListModel data = null;
                if (circularListData != null) {
                    data = circularListData.getResult();
                    if (data != null) {
                        // Tags are stored before the isNotSafe check, so they are recorded even if
                        // the page can no longer be updated.
                        CooperationHelper.getInstance().addCooperationTagData(data.getTags());
                    }
                }

                if (isNotSafe()) {
                    return;
                }

                hideProgress();
                mIsLoading = false;

                if (data != null) {
                    // mBook is still null only for the first page, so a pull-to-refresh restarts
                    // the ticker while load-more does not; after page one stores a cursor, later
                    // pages skip this.
                    if (mBook == null) {// 第二页不走
                        mTicker.startTick();
                    }
                    mCircularList.addAll(data.getCirculars());
                    mAdapter.setData(mCircularList);
                    mBook = data.getMbook();
                    // For example, a page with end false keeps the footer shown and the next
                    // scroll sends its cursor; end true hides the footer and stops load-more.
                    mIsEnd = data.isEnd();
                }

                if (mIsEnd) {
                    mUniListView.hideMGFootView();
                } else {
                    mUniListView.showMGFootView();
                }

                if (mAdapter.getCount() < 1) {
                    showEmptyView();
                }

                mUniListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error view appears only when no rows are shown, so a failed later page keeps
                // the loaded rows and leaves mIsEnd as it was, letting the next scroll try again.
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
