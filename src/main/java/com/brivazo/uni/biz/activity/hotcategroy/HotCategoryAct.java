/*
 * Shows a paged list of hot-category items in either a grid layout (813) or a linear layout (814),
 * and loads each page from HotCategoryApi. The screen is opened in one of two ways:
 * toHotActByFilter passes a filter string, or a URI carries cateId and isHeadInvisible. onCreate
 * runs initParams, initViews and initData in that order, because the views depend on the parsed
 * display type and header flag, and the first request needs the list view to exist. Every load
 * goes through requestData(book, ...). The shared flags isRequestData, isRefreshing, isPullRefresh
 * and isEnd, together with the paging cursor mBook, decide whether a call runs and how its result
 * is applied. The filter bar's sort, style and filter callbacks clear mBook and reload from the
 * first page.
 */
package com.brivazo.uni.biz.activity.hotcategroy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.HotCategoryGridListAdapter;
import com.brivazo.uni.biz.adapter.hotcategory.HotCategoryLinearListAdapter;
import com.brivazo.uni.biz.api.HotCategoryApi;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.data.hotcategory.HotCategoryHotsData;
import com.brivazo.uni.biz.data.hotcategory.HotCategoryRequestResult;
import com.brivazo.uni.biz.manager.FilterManager;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.biz.widget.hotcategory.HotCategoryFilterBar;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HotCategoryAct extends UniBaseAct {

    private static final String TAG = HotCategoryAct.class.getName();
    public static final String JUMP_URL = "uni://hotcategory";
    /**
     * Intent extra key that toHotActByFilter writes and initParams reads; its presence selects the
     * filter entry path.
     */
    private static final String HOME_FILTER_PARAM_KEY = "uni_home_filter_to_hot_category_key";
    /**
     * Category ids, kept as strings, for which the filter bar is always hidden; initParams
     * compares them with the string form of the int category id.
     */
    private static Collection<String> sGoneCategory = new ArrayList<String>();
    static {
        sGoneCategory.add("21");
    }

    /**
     * Set to this activity in onCreate; used to build the grid adapter inside the request callback
     * and to convert dp values through ScreenTools.
     */
    private Context activityContext;

    private View mContentView;
    private EmptyView hotcateEmptyView;
    private ImageView mMask;
    private HotCategoryFilterBar mFilterBar;
    private UniListView mHotCategoryListView;

    // 传递数据时，存储key值的常量
    private final static String HOT_CATEGORY_ID = "cateId";
    private final static String IS_HEAD_INVISIBLE = "isHeadInvisible";
    private final static String URI_IS_HEAD_INVISIBLE = "1";
    @SuppressWarnings("unused")
    private final static String URI_IS_HEAD_VISIBLE = "0";

    private boolean isHeaderInVisible = false;// 判断是否需要隐藏筛选栏
    private boolean isEnd = false;// 翻页是否到底
    private boolean isRefreshing = false;// 判断是否正在刷新
    private boolean isRequestData = false;// 判断是否正在请求数据
    private boolean isPullRefresh = false;// 是否是下拉刷新
    // 是否是第一次请求数据
    private boolean isFirstTime = true;
    private boolean isFromHome = false;
    /**
     * Paging cursor returned by the server and sent back to fetch the next page. A null or blank
     * value makes requestData treat the call as a first-page refresh, so the filter bar callbacks
     * clear it before reloading.
     */
    private String mBook;

    private HotCategoryLinearListAdapter mLinearListAdapter;
    private HotCategoryGridListAdapter mGridListAdapter;

    // 当前分类ID，数据呈现方式（813：grid，814：linear），样式ID，排序规则，筛选结果
    private int currentHotCategoryId;
    private int currentDisplayType;
    private String currentHotStyleId;
    private int currentSortType = 1;
    private String currentFilterParams;
    /**
     * Style entries for the current category, filled by getStyleList and handed to the filter bar.
     * Its first entry is treated as the default style when deciding whether to report a style
     * event.
     */
    private ArrayList<FilterInfoData.Result.KeyMap> currentAllStyleList = new ArrayList<FilterInfoData.Result.KeyMap>();
    /**
     * Local copy of every loaded item. A refresh replaces it and a paged load appends to it. The
     * display switch reuses it so the other adapter can be filled without a new request.
     */
    private ArrayList<HotCategoryHotsData> mHotsData = new ArrayList<HotCategoryHotsData>();

    /**
     * A null filter string starts nothing. Otherwise the string is passed as an extra so
     * initParams takes the filter path, which forces the grid layout and hides the filter bar.
     */
    public static void toHotActByFilter(Activity activity, String uniFilterparam) {
        if (uniFilterparam != null) {
            Intent intent = new Intent();
            intent.setClass(activity, HotCategoryAct.class);
            intent.putExtra(HOME_FILTER_PARAM_KEY, uniFilterparam);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        initParams();
        initViews();
        initData();
        pageEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initParams() {
        // The filter path wins over any URI data. When the extra is present, the URI is not read
        // at all and the category id stays at its default of 0.
        String uniHomeFilterParam = getIntent().getStringExtra(HOME_FILTER_PARAM_KEY);
        if (uniHomeFilterParam != null) {
            currentFilterParams = uniHomeFilterParam;
            isHeaderInVisible = true;
            currentDisplayType = 813;
            setTitle(getResources().getString(R.string.u_biz_accurate_filter));
            isFromHome = true;
        } else {
            isFromHome = false;
            Uri u = getIntent().getData();
            if (u != null) {
                // 分类ID
                String category = u.getQueryParameter(HOT_CATEGORY_ID);
                if (category != null && !category.trim().equals("")) {
                    // A non-numeric cateId makes Integer.parseInt throw NumberFormatException. The
                    // title is looked up from FilterManager using the id's string form.
                    currentHotCategoryId = Integer.parseInt(category);
                    String title = FilterManager.getInstance()
                            .getStyleMapByTypeId("" + currentHotCategoryId).getTypeName();
                    setTitle(title);
                }

                // 是否隐藏筛选栏：1 为 grid 样式，其它为 linear 样式
                String hideHot = u.getQueryParameter(IS_HEAD_INVISIBLE);
                if (hideHot != null && !hideHot.trim().equals("")) {
                    // Only the exact value "1" selects the grid layout with the bar hidden. Any
                    // other non-blank value, or a missing or blank parameter, selects the linear
                    // layout with the bar shown.
                    if (hideHot.equals(URI_IS_HEAD_INVISIBLE)) {
                        isHeaderInVisible = true;
                        currentDisplayType = 813;
                    } else {
                        isHeaderInVisible = false;
                        currentDisplayType = 814;
                    }
                } else {
                    isHeaderInVisible = false;
                    currentDisplayType = 814;
                }
            }
            // 默认灵感ID（"sub_category_total"）
            currentHotStyleId = "sub_category_total";
            // 默认排序类型
            currentSortType = 1;
            // 访问分类数据时，currentFilterParam传空字符串
            currentFilterParams = "";
            // 获取二级类目
            getStyleList(currentHotCategoryId);
        }
        
        // 分类Id在隐藏列表中，则隐藏筛选栏
        if (sGoneCategory.contains(""+currentHotCategoryId)) {
            // This check runs after both paths, so a listed category hides the bar even when the
            // URI asked for it to be shown.
            isHeaderInVisible = true;
        }
    }

    private void initViews() {
        // The layout is inflated straight into the base class's mBodyLayout (attach is true), so
        // every later lookup goes through mContentView.
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_hot_category_act, mBodyLayout,
                true);

        hotcateEmptyView = (EmptyView)mContentView.findViewById(R.id.u_biz_hot_category_empty_view);

        hotcateEmptyView.setEmptyText(getResources().getString(R.string.u_biz_hot_cate_empty_string), "");

        mMask = (ImageView)mContentView.findViewById(R.id.u_biz_hot_category_mask);
        // A tap on the mask first closes any open drop layer in the filter bar. If the filter bar
        // reference is null, the tap hides the mask and closes the activity instead.
        mMask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterBar != null) {
                    mFilterBar.hideAllDropLy();
                    mMask.setVisibility(View.GONE);
                } else {
                    mMask.setVisibility(View.GONE);
                    finish();
                }
            }
        });

        mFilterBar = (HotCategoryFilterBar)mContentView.findViewById(R.id.u_biz_hot_category_filterbar);
        mHotCategoryListView = (UniListView)mContentView.findViewById(R.id.u_biz_hot_category_content_list);
        mHotCategoryListView.getRefreshableView().setDivider(null);

        // With the bar hidden, the list and the empty view sit at the top (0 dp). With the bar
        // shown, both are pushed down 40 dp to clear it. Filter bar listeners are only attached in
        // the visible case.
        if (isFromHome || isHeaderInVisible) {
            mFilterBar.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mHotCategoryListView.getLayoutParams()).topMargin = ScreenTools
                    .instance(activityContext).dip2px(0);
            ((RelativeLayout.LayoutParams) hotcateEmptyView.getLayoutParams()).topMargin = ScreenTools
                    .instance(activityContext).dip2px(0);
        } else {
            mFilterBar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mHotCategoryListView.getLayoutParams()).topMargin = ScreenTools
                    .instance(activityContext).dip2px(40);

            ((RelativeLayout.LayoutParams) hotcateEmptyView.getLayoutParams()).topMargin = ScreenTools
                    .instance(activityContext).dip2px(40);

            initFilterBar();
        }

        mHotCategoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marking the request as a pull refresh stops requestData from showing the
                // progress indicator and toggling the empty view. The pull widget's own indicator
                // is finished by onRefreshComplete instead.
                isPullRefresh = true;
                requestData("", currentHotCategoryId,
                        currentHotStyleId, currentSortType,
                        currentFilterParams);
            }
        });
        mHotCategoryListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Passing mBook makes this a paged request. The isEnd check here and again inside
                // requestData means scrolling to the bottom after the last page sends nothing.
                if (!isEnd) {
                    requestData(mBook, currentHotCategoryId,
                            currentHotStyleId, currentSortType,
                            currentFilterParams);
                }
            }
        });

        // On the filter path isHeaderInVisible is already true, so this agrees with the earlier
        // isFromHome check.
        if (isHeaderInVisible) {
            mFilterBar.setVisibility(View.GONE);
        } else {
            mFilterBar.setVisibility(View.VISIBLE);
        }

        // Only 813 and 814 attach an adapter. Any other value leaves the list with no adapter.
        if (currentDisplayType == 813) {
            loadGridView();
        } else if (currentDisplayType == 814) {
            loadListView();
        }
        
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            
            @Override
            public void onReload() {
                // Reload after an error repeats the initial first-page request with the current
                // category, style and sort.
                initData();
            }
        });
    }

    private void initData() {
        // On the non-filter path currentFilterParams was set to "" in initParams, so both branches
        // send the same filter at startup.
        if (isFromHome) {
            requestData("", currentHotCategoryId, currentHotStyleId,
                    currentSortType, currentFilterParams);
        } else {
            requestData("", currentHotCategoryId, currentHotStyleId,
                    currentSortType, "");
        }
    }

    // 请求分类数据
    private void requestData() {
        // Uses the stored cursor, so it fetches the first page only when the caller has cleared
        // mBook, as every filter bar callback does.
        requestData(mBook, currentHotCategoryId, currentHotStyleId,
                currentSortType, currentFilterParams);
    }

    private void requestFilterData() {
        // Always a first-page request, sent with the current category, style, sort and filter.
        requestData("", currentHotCategoryId, currentHotStyleId,
                currentSortType, currentFilterParams);
    }

    private void requestData(String book, int cateId, String styleId, int order,
            String filter) {
        // 如果网络正在请求，则不重复请求网络
        if (isRequestData) {
            if (isPullRefresh) {
                mHotCategoryListView.onRefreshComplete();
                isPullRefresh = false;
            }
            return;
        } else if (book == null || book.trim().equals("")) {// 如果正在进行刷新请求、或者正在请求第一页数据则不请求
            if (isRefreshing) {
                return;
            } else {
                // 正在刷新
                isRefreshing = true;
            }
        } else {
            if (isEnd)
                return;
        }

        // Set before the call and cleared at the end of both callbacks, so an early return in
        // isNotSafe leaves the flag set and blocks later requests.
        isRequestData = true;

        // Only on the first request, the list is hidden until a response arrives. Both onSuccess
        // and onFailure make it visible again and clear isFirstTime.
        if (isFirstTime) {// 第一次请求，隐藏列表
            mHotCategoryListView.setVisibility(View.INVISIBLE);
        }
        
        if (!isPullRefresh) {
            showProgress();
            hideEmptyView();
        }

        HotCategoryApi.requestForDatas(book, cateId, styleId, order, filter,
                new IUniRequestCallback<HotCategoryRequestResult>() {

                    @Override
                    public void onSuccess(HotCategoryRequestResult hotCategoryResultData) {
                        // If isNotSafe() reports true, the response is dropped without touching
                        // views or flags.
                        if (isNotSafe()) {
                            return;
                        }
                        mBook = hotCategoryResultData.getResult().getMbook();
                        isEnd = hotCategoryResultData.getResult().getIsEnd();
                        // The grid adapter may be created here even in linear mode, so that setEnd
                        // can always be called on it.
                        if (mGridListAdapter == null) {
                            mGridListAdapter = new HotCategoryGridListAdapter(activityContext);
                        }
                        mGridListAdapter.setEnd(isEnd);

                        if (isEnd) {
                            mHotCategoryListView.hideMGFootView();
                        } else {
                            mHotCategoryListView.showMGFootView();
                        }

                        if (isFirstTime) {
                            mHotCategoryListView.setVisibility(View.VISIBLE);
                            isFirstTime = false;

                            // 初始为 linear 样式时，设置是否为高粉丝数据
                            if (currentDisplayType == 814) {
                                if (mLinearListAdapter != null) {
                                    mLinearListAdapter.setIsHighFans(hotCategoryResultData
                                            .getResult().isHighFans());
                                    mFilterBar.setIsHighFans(hotCategoryResultData.getResult()
                                            .isHighFans());
                                }
                            }
                        }

                        // A refresh makes the server list the new backing list, and a null or
                        // empty result shows this screen's empty view. A paged load appends
                        // instead, as the following comment says.
                        if (isRefreshing) {
                            // 刷新：需要先清空 ArrayList 中的原有数据
                            mHotsData.clear();
                            // 再将请求回来的数据作为新的数据源
                            mHotsData = hotCategoryResultData.getResult().getHotList();
                            
                            if (mHotsData == null || mHotsData.size() == 0) {
                                showEmptyView();
                            } else {
                                hideEmptyView();
                            }

                            mHotCategoryListView.onRefreshComplete();
                        } else {
                            // 加载时：只需要将新拿到的数据添加进 ArrayList 中
                            mHotsData.addAll(hotCategoryResultData.getResult().getHotList());
                        }
                        
                        hideErrorView();

                        // This runs before isRefreshing is cleared, so loadNewData still knows
                        // whether to replace or append the adapter data.
                        loadNewData(hotCategoryResultData, isRefreshing);

                        // After a refresh the list jumps back to the first row, so a reload
                        // triggered from a scrolled position starts at the top.
                        if (isRefreshing) {
                            ((ListView)mHotCategoryListView.getRefreshableView()).setSelection(0);
                        }

                        isRefreshing = false;
                        // isPullRefresh is cleared last because this check reads it: a pull
                        // refresh never showed the progress indicator, so it does not hide it.
                        if (!isPullRefresh) {
                            hideProgress();
                        }
                        isRequestData = false;
                        isPullRefresh = false;
                    }

                    @Override
                    public void onFailure(int errCode, String errorMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        if (isFirstTime) {// 请求失败，重新显示列表
                            mHotCategoryListView.setVisibility(View.VISIBLE);
                            isFirstTime = false;
                        }
                        // The refresh spinner is closed and the error view shown only for a failed
                        // refresh that is not error code 14000901. A failed paged load keeps the
                        // items already shown and just hides the footer.
                        if (isRefreshing && errCode != 14000901) {
                            mHotCategoryListView.onRefreshComplete();
                            showErrorView();
                        }
                        isRefreshing = false;
                        if (!isPullRefresh) {
                            hideProgress();
                        }
                        isRequestData = false;
                        isPullRefresh = false;
                        mHotCategoryListView.hideMGFootView();
                    }
                });
    }
    
    /**
     * Writes only to the adapter for the current display type. Replace versus append follows the
     * isrefreshing argument, and the other adapter is filled later when the display is switched.
     */
    private void loadNewData(HotCategoryRequestResult hotCategoryResultData, boolean isrefreshing) {
        if (currentDisplayType == 814) {
            if (isrefreshing) {
                mLinearListAdapter.setData(hotCategoryResultData.getResult().getHotList());
            } else {
                mLinearListAdapter.addData(hotCategoryResultData.getResult().getHotList());
            }
            mLinearListAdapter.notifyDataSetChanged();
        } else if (currentDisplayType == 813) {
            if (isrefreshing) {
                mGridListAdapter.setData(hotCategoryResultData.getResult().getHotList());
            } else {
                mGridListAdapter.addData(hotCategoryResultData.getResult().getHotList());
            }
            mGridListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is created lazily and reused, so switching back to grid keeps the same instance
     * and its end flag.
     */
    private void loadGridView() {
        if (mGridListAdapter == null) {
            mGridListAdapter = new HotCategoryGridListAdapter(this);
        }
        mHotCategoryListView.setAdapter(mGridListAdapter);
    }

    private void loadListView() {
        if (mLinearListAdapter == null) {
            mLinearListAdapter = new HotCategoryLinearListAdapter(this);
        }
        mHotCategoryListView.setAdapter(mLinearListAdapter);
    }

    /**
     * Replaces the style list in place rather than reassigning it, so the list object handed to
     * the filter bar is the same one this method refills.
     */
    private void getStyleList(int typeId) {
        ArrayList<FilterInfoData.Result.KeyMap> typeList = FilterManager
                .getInstance().getStyleMapByTypeId(
                        "" + typeId).getTypeStyle();
        currentAllStyleList.clear();
        currentAllStyleList.addAll(typeList);
    }

    private void initFilterBar() {
        mFilterBar
                .setOnChangeDisplayBtnClickedListener(new HotCategoryFilterBar.OnChangeDisplayButtonClickedListener() {

                    @Override
                    public void OnChangeDisplayButtonClicked(int changedType) {
                        MGVegetaGlass.instance().event("1014");

                        // 改变布局显示形式
                        mMask.setVisibility(View.GONE);

                        // 获取第一个可呈现 item，根据目标样式进行位置的换算
                        int currentFirstItem = ((ListView)mHotCategoryListView
                                .getRefreshableView()).getFirstVisiblePosition();
                        // Starts at 0, so an unknown changedType scrolls the list to the top.
                        int targetFirstItem = 0;

                        switch (changedType) {
                            case 813:
                                // 获取第几个可呈现 grid item（换算）
                                if (currentFirstItem != 0) {
                                    // Three linear rows are treated as one grid row. For example,
                                    // linear position 7 becomes 7/3+1 = 3; with 6 loaded items the
                                    // cap 6/3 = 2 applies, so the list scrolls to grid row 2.
                                    targetFirstItem = (currentFirstItem / 3) + 1;

                                    // 防止越界处理
                                    if (targetFirstItem > (mHotsData.size() / 3)) {
                                        targetFirstItem = mHotsData.size() / 3;
                                    }
                                } else {
                                    targetFirstItem = currentFirstItem / 3;
                                }

                                loadGridView();

                                // The new adapter is filled from mHotsData rather than refetched,
                                // so both layouts show the same loaded pages and the same cursor
                                // stays valid for the next page.
                                mGridListAdapter.setData(mHotsData);
                                mGridListAdapter.notifyDataSetChanged();
                                currentDisplayType = 813;
                                break;

                            case 814:
                                // 获取第几个可呈现 linear item（换算）
                                targetFirstItem = currentFirstItem * 3 - 2;

                                loadListView();

                                mLinearListAdapter.setData(mHotsData);
                                mLinearListAdapter.notifyDataSetChanged();
                                currentDisplayType = 814;
                                break;

                            default:
                                break;
                        }

                        // 切换布局重新设置数据源时，将 listview 滚动到指定位置
                        ((ListView)mHotCategoryListView.getRefreshableView()).setSelection(targetFirstItem);
                    }
                });

        mFilterBar
                .setOnFilterButtonClickedListener(new HotCategoryFilterBar.OnFilterButtonClickedListener() {

                    @Override
                    public void onFilterSetted(String filterRules) {
                        mMask.setVisibility(View.GONE);

                        currentFilterParams = filterRules;

                        // Clearing the cursor turns the following requestData() into a first-page
                        // refresh with the new filter.
                        mBook = null;
                        // 请求数据
                        requestData();
                    }

                    @Override
                    public void onFilterButtonShow() {
                        mMask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFilterButtonHide() {
                        mMask.setVisibility(View.GONE);
                    }
                });

        mFilterBar
                .setOnSortTypeClickedListener(new HotCategoryFilterBar.OnSortTypeClickedListener() {

                    @Override
                    public void onSortTypeSelected(int sortType) {
                        mMask.setVisibility(View.GONE);

                        currentSortType = sortType;

                        mBook = null;

                        // The event is reported only for sort types other than the default of 1,
                        // the value set in initParams.
                        if (currentSortType != 1) {
                            Map<String, Object> eventParams = new HashMap<String, Object>();
                            eventParams.put("cateId", currentHotCategoryId);
                            eventParams.put("sortId", currentSortType);
                            MGVegetaGlass.instance().event("1016", eventParams);
                        }

                        // 请求数据
                        requestData();
                    }

                    @Override
                    public void onSortTypeLyShow() {
                        mMask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSortTypeLyHide() {
                        mMask.setVisibility(View.GONE);
                    }
                });

        mFilterBar
                .setOnStyleChangedListener(new HotCategoryFilterBar.OnStyleChangedListener() {

                    @Override
                    public void onStyleDropLyShow() {
                        mMask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStyleDropLyHide() {
                        mMask.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStyleSelected(String currentStyle) {
                        mMask.setVisibility(View.GONE);
                        // 记录当前选中的灵感ID
                        currentHotStyleId = currentStyle;

                        mBook = null;

                        // 埋点统计
                        if (currentAllStyleList.size() > 0) {
                            // The event is reported only when the chosen style differs from the
                            // first entry in currentAllStyleList. If that list is empty, no event
                            // is sent.
                            if (!currentHotStyleId.equals(currentAllStyleList.get(0).getKey())) {
                                Map<String, Object> eventParams = new HashMap<String, Object>();
                                eventParams.put("cateId",
                                        "" + currentHotCategoryId);
                                eventParams.put("typeId", currentHotStyleId);
                                MGVegetaGlass.instance().event("1015", eventParams);
                            }
                        }

                        // 请求数据
                        requestData();
                    }
                });

        // These settings are pushed after the listeners are attached. The category id given here
        // is the one parsed in initParams.
        mFilterBar.setStyleList(currentAllStyleList);

        mFilterBar.setCurrentDisplayType(currentDisplayType);
        mFilterBar.setCurrentCategoryId(currentHotCategoryId);

        // 隐藏 排序 block
        mFilterBar.hideSortBlock();
    }

    @Override
    public void onBackPressed() {
        // The filter bar gets the back press first. When it returns true, it has closed one of its
        // own layers, so the mask is hidden and the activity stays open.
        if (mFilterBar != null && mFilterBar.onBackPressed()) {
            mMask.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showEmptyView() {
        hotcateEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        hotcateEmptyView.setVisibility(View.GONE);
    }
}
