/*
 * Shows a paged list of hot items for a category, drawn either as a three-per-row grid or as a
 * linear list. It is opened in one of two ways: with a filter string from `toHotActByFilter`, or
 * from a URI that carries a category id and a header flag. `initParams` picks the mode,
 * `initViews` builds the list and filter bar, and `initData` asks `HotCategoryApi` for the first
 * page. Later pages are fetched by passing back the `mBook` cursor from the last response. Filter,
 * sort and style changes clear that cursor and reload from the top. A set of boolean flags shared
 * between `requestData` and its callback stops overlapping requests and decides whether a response
 * replaces or extends the list.
 */
package com.brivazo.uni.activity.hotcategroy;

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
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.hotcategory.HotCategoryGridListAdapter;
import com.brivazo.uni.adapter.hotcategory.HotCategoryLinearListAdapter;
import com.brivazo.uni.api.HotCategoryApi;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.data.hotcategory.HotCategoryHotsData;
import com.brivazo.uni.data.hotcategory.HotCategoryRequestResult;
import com.brivazo.uni.manager.FilterManager;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.hotcategory.HotCategoryFilterBar;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotCategoryAct extends UniBaseAct {

    private static final String TAG = HotCategoryAct.class.getName();

    public static final String JUMP_URL = "uni://hotcategory";

    private static final String URI_IS_HEAD_VISIBLE = "0";
    private static final String URI_IS_HEAD_INVISIBLE = "1";

    private static final String HOT_CATEGORY_ID = "cateId";
    private static final String IS_HEAD_INVISIBLE = "isHeadInvisible";

    private static final String HOME_FILTER_PARAM_KEY = "uni_home_filter_to_hot_category_key";

    /**
     * True hides the filter bar. Both the home-filter path and a URI with `isHeadInvisible=1` set
     * it, and both pair it with the grid display type 813.
     */
    private boolean isHeaderInVisible = false;

    /**
     * Set from each successful response. Once true, requests that carry a non-empty cursor are
     * ignored and the load-more footer is hidden.
     */
    private boolean isEnd = false;
    /**
     * True while a first-page request is in flight. In the success callback it selects replacing
     * the data over appending to it, and it is cleared once the response or failure is handled.
     */
    private boolean isRefreshing = false;
    /**
     * Guards against a second request of any kind starting before the current one's callback has
     * run.
     */
    private boolean isRequestData = false;
    /**
     * Marks a request started by the pull-to-refresh gesture. Such a request skips the progress
     * dialog, and the pull indicator is closed instead.
     */
    private boolean isPullRefresh = false;
    /**
     * Keeps the list invisible until the first response or failure arrives, so an empty list is
     * not shown under the progress dialog.
     */
    private boolean isFirstTime = true;
    private boolean isFromHome = false;

    /**
     * Paging cursor returned by the server. A null or blank value makes `requestData` treat the
     * call as a first-page refresh. Every filter, sort and style change sets it to null for that
     * reason.
     */
    private String mBook;
    /**
     * 813 uses the grid adapter and 814 the linear adapter. The value is chosen in `initParams`
     * and switched by the filter bar's display button.
     */
    private int currentDisplayType;
    private int currentSortType = 1;
    private int currentHotCategoryId;
    private String currentHotStyleId;
    /**
     * Filter string sent with every request. It holds the home filter on that path, is empty after
     * `initParams` on the URI path, and is replaced by `onFilterSetted`.
     */
    private String currentFilterParams;

    /**
     * Styles of the current category from `FilterManager`. The filter bar shows them, and entry 0
     * is the one whose selection is not reported as an event.
     */
    private ArrayList<FilterInfoData.Result.KeyMap> currentAllStyleList
                                        = new ArrayList<FilterInfoData.Result.KeyMap>();
    /**
     * Items loaded so far. A refresh replaces it with the response's list and a later page appends
     * to it. A display switch hands it to the newly chosen adapter.
     */
    private ArrayList<HotCategoryHotsData> mHotsData = new ArrayList<HotCategoryHotsData>();

    private UniListView mHotCategoryListView;

    private HotCategoryLinearListAdapter mLinearListAdapter;
    private HotCategoryGridListAdapter mGridListAdapter;

    private HotCategoryFilterBar mFilterBar;

    private ImageView mMask;
    private EmptyView hotcateEmptyView;

    private View mContentView;
    private Context activityContext;

    /**
     * Used by `FilterAct` once filtering succeeds. The param travels as an extra under
     * `HOME_FILTER_PARAM_KEY`, and its presence is what makes `initParams` take the home-filter
     * path.
     */
    public static void toHotActByFilter(Activity from, String param) {
        if (param != null) {
            Intent intent = new Intent();
            intent.setClass(from, HotCategoryAct.class);
            intent.putExtra(HOME_FILTER_PARAM_KEY, param);
            from.startActivity(intent);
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

    /**
     * Must run before `initViews`, because the display type and header flag set here decide which
     * adapter and filter-bar layout the views get.
     */
    private void initParams() {
        String filterParam = getIntent().getStringExtra(
                HOME_FILTER_PARAM_KEY);//获取筛选参数
        if (filterParam != null) {
            currentFilterParams = filterParam;
            isHeaderInVisible = true;
            currentDisplayType = 813;
            setTitle(getResources().getString(R.string.accurate_filter));
            isFromHome = true;
        } else {
            isFromHome = false;

            Uri uri = getIntent().getData();
            // With no URI, the category id stays 0 and the display type keeps its field default.
            // Only the style list below is still loaded.
            if (uri != null) {
                String hotIdStr = uri.getQueryParameter(HOT_CATEGORY_ID);
                if (hotIdStr != null && !hotIdStr.trim().equals("")) {
                    // The id is used both for the title lookup and, via the field, for every later
                    // request. For example, `cateId=12` gives `currentHotCategoryId` 12 and the
                    // title of type "12".
                    currentHotCategoryId = Integer.parseInt(hotIdStr);
                    setTitle(FilterManager.getInstance().getStyleMapByTypeId(currentHotCategoryId + "").getTypeName());
                }

                String isHeadInvisibleStr = uri.getQueryParameter(IS_HEAD_INVISIBLE);
                if (isHeadInvisibleStr != null && !isHeadInvisibleStr.trim().equals("")) {
                    // Only the exact value "1" hides the header and selects the grid. Any other
                    // non-blank value, like a missing or blank one, gives the linear list with the
                    // bar shown.
                    if (isHeadInvisibleStr.equals(URI_IS_HEAD_INVISIBLE)) {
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

            // Starting style, sort and filter for a URI entry. Sort 1 is also the value
            // `onSortTypeSelected` does not report.
            currentHotStyleId = "sub_category_total";
            currentSortType = 1;
            currentFilterParams = "";
            getStyleList(currentHotCategoryId);
        }
    }

    private void initViews() {
        mTitleLy.setBackgroundResource(R.color.tiffany_color);
        mTitleTv.setTextColor(getResources().getColor(R.color.color_white));
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_back_white, 0, 0, 0);

        // The layout is inflated straight into `mBodyLayout` from the base activity, so the views
        // below are looked up in the returned content view.
        mContentView = LayoutInflater.from(this).inflate(R.layout.hot_category_act, mBodyLayout, true);
        hotcateEmptyView = (EmptyView) mContentView.findViewById(R.id.hot_category_empty_view);
        hotcateEmptyView.setEmptyText(getResources().getString(R.string.hot_cate_empty_string), "");
        mMask = (ImageView) mContentView.findViewById(R.id.hot_category_mask);

        // The mask is a shade shown while a filter-bar drop-down is open. Tapping it closes every
        // drop-down; without a filter bar it closes the screen instead.
        mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFilterBar != null) {
                    mFilterBar.hideAllDropLy();
                    mMask.setVisibility(View.GONE);
                } else {
                    mMask.setVisibility(View.GONE);
                    finish();
                }
            }
        });

        mFilterBar = (HotCategoryFilterBar) mContentView.findViewById(R.id.hot_category_filterbar);

        mHotCategoryListView = (UniListView) mContentView.findViewById(R.id.hot_category_content_list);
        // The filter bar is hidden on the home path, so the list and empty view sit at the top.
        // Otherwise a 40dp top margin leaves room for the bar, and its listeners are attached.
        mHotCategoryListView.getRefreshableView().setDivider(null);

        if(isFromHome){
            mFilterBar.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)mHotCategoryListView.getLayoutParams()).topMargin = ScreenTools.instance(activityContext).dip2px(0);
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) hotcateEmptyView.getLayoutParams();
            emptyParams.topMargin = ScreenTools.instance(activityContext).dip2px(0);
        } else {
            mFilterBar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)mHotCategoryListView.getLayoutParams()).topMargin = ScreenTools.instance(activityContext).dip2px(40);
            ((RelativeLayout.LayoutParams) hotcateEmptyView.getLayoutParams()).topMargin = ScreenTools.instance(activityContext).dip2px(40);
            initFilterBar();
        }

        // A pull always asks for the first page with the current filters. `isPullRefresh` is set
        // first so `requestData` skips the progress dialog.
        mHotCategoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                isPullRefresh = true;
                requestData("", currentHotCategoryId, currentHotStyleId, currentSortType,
                        currentFilterParams);
            }
        });

        // Reaching the last item asks for the next page with the stored cursor, unless the server
        // has already said the list has ended.
        mHotCategoryListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        if (!isEnd) {
                            requestData(mBook, currentHotCategoryId, currentHotStyleId,
                                    currentSortType, currentFilterParams);
                        }
                    }
                }
        );
        // This runs after the branch above, so on the URI path with `isHeadInvisible=1` it hides
        // the bar that the else branch made visible and wired.
        if (isHeaderInVisible) {
            mFilterBar.setVisibility(View.GONE);
        } else {
            mFilterBar.setVisibility(View.VISIBLE);
        }

        // Sets the adapter for the initial display type. `loadNewData` later fills whichever
        // adapter matches this same value.
        if (currentDisplayType == 813) {
            loadGridView();
        } else if (currentDisplayType == 814) {
            loadListView();
        }

        // Reload restarts from the first page through `initData`, just like the first load.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    /**
     * Always passes an empty cursor, so the call takes the refresh branch of `requestData`. Only
     * the home path sends the stored filter string.
     */
    private void initData() {
        if (isFromHome) {
            requestData("", currentHotCategoryId, currentHotStyleId,
                    currentSortType, currentFilterParams);
        } else {
            requestData("", currentHotCategoryId, currentHotStyleId,
                    currentSortType, "");
        }
    }

    /**
     * Callers set `mBook` to null first, so despite passing the cursor this call acts as a
     * first-page reload with the new filter, sort or style.
     */
    private void requestData() {
        requestData(mBook, currentHotCategoryId, currentHotStyleId, currentSortType,
                currentFilterParams);
    }

    private void requestFilterData() {
        requestData("", currentHotCategoryId, currentHotStyleId, currentSortType,
                currentFilterParams);
    }

    private void requestData(String mBookParam, int hotCategoryId, String styleId, int sortType,
                             String fliterParams) {
        if (!isRequestData) {// View防重复
            // An empty cursor starts a refresh, which is refused only when another refresh is
            // already running. A non-empty cursor loads the next page, which is refused once the
            // end was reached.
            if (mBookParam == null || mBookParam.trim().equals("")) {// API 防重复（上拉下拉都请求的情况）
                if (isRefreshing) {
                    return;
                } else {
                    isRefreshing = true;
                }
            } else {
                if (isEnd) {
                    return;
                }
            }

            // The flag is set before the asynchronous call and cleared only in its callbacks, so
            // every trigger in between is dropped by the check above.
            isRequestData = true;
            if(isFirstTime) {
                mHotCategoryListView.setVisibility(View.INVISIBLE);
            }

            if (!isPullRefresh) {
                showProgress();
                hideEmptyView();
            }

            HotCategoryApi.requestForDatas(mBookParam, hotCategoryId, styleId, sortType,
                    fliterParams,
                    new UICallback<HotCategoryRequestResult>() {
                        @Override
                        public void onSuccess(HotCategoryRequestResult result) {
                            // If the activity is no longer in a state to update its views, the
                            // response is dropped. `isRequestData` is then not cleared.
                            if (isNotSafe()) {
                                return;
                            }


                            // The cursor and end flag must be stored before the footer and
                            // adapters are updated, since both read the end state.
                            mBook = result.getResult().getMbook();
                            isEnd = result.getResult().getIsEnd();

                            if(mGridListAdapter == null) {
                                // The grid adapter is created here even in list mode so that
                                // `setEnd` always has a target.
                                mGridListAdapter = new HotCategoryGridListAdapter(activityContext);
                            }
                            mGridListAdapter.setEnd(isEnd);

                            if(isEnd){
                                mHotCategoryListView.hideMGFootView();
                            } else {
                                mHotCategoryListView.showMGFootView();
                            }

                                if(isFirstTime){
                                    mHotCategoryListView.setVisibility(View.VISIBLE);
                                    isFirstTime = false;
                                }

                                // On a refresh the loaded items are replaced by this page. If the
                                // page is empty or missing, the empty view is shown; otherwise the
                                // items are appended for a later page.
                                if(isRefreshing) {
                                    mHotsData.clear();
                                    mHotsData = result.getResult().getHotList();

                                    if(mHotsData == null || mHotsData.size() == 0){
                                        showEmptyView();
                                    } else {
                                        hideEmptyView();
                                    }

                                    mHotCategoryListView.onRefreshComplete();
                                } else {
                                    mHotsData.addAll(result.getResult().getHotList());
                                }

                                hideErrorView();
                                // Runs before `isRefreshing` is cleared, so the adapter is told
                                // whether to replace or append its data.
                                loadNewData(result, isRefreshing);

                                // After a refresh the list jumps back to the first row, so a new
                                // filter or sort is seen from its start.
                                if (isRefreshing) {
                                    ((ListView)mHotCategoryListView.getRefreshableView()).setSelection(0);
                                }

                                // The flags are cleared last so that no new request can start
                                // while the list is still being updated.
                                isRefreshing = false;

                                if(!isPullRefresh) {
                                    hideProgress();
                                }

                                isRequestData = false;
                                isPullRefresh = false;
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (isNotSafe()) {
                                return;
                            }

                                if(isFirstTime){
                                    mHotCategoryListView.setVisibility(View.VISIBLE);
                                    isFirstTime = false;
                                }

                                // The error view and pull indicator close only for a failed
                                // refresh and only when the code differs from 14000901. A failed
                                // next-page load keeps the items already shown.
                                if(isRefreshing &&
                                        !(code == 14000901)) {
                                    mHotCategoryListView.onRefreshComplete();
                                        showErrorView();
                                }

                                isRefreshing = false;

                                if(!isPullRefresh) {
                                    hideProgress();
                                }

                                isRequestData = false;

                            isPullRefresh = false;
                            // Hiding the footer after any failure stops the list from showing a
                            // loading row for a page that did not arrive.
                            mHotCategoryListView.hideMGFootView();
                        }
                    }
            );
        } else if (isPullRefresh) {
            mHotCategoryListView.onRefreshComplete();
            isPullRefresh = false;
        }
    }

    /**
     * Feeds the response into the adapter matching the current display type. `isRefresh` true
     * replaces its contents and false appends this page.
     */
    private void loadNewData(HotCategoryRequestResult result, boolean isRefresh) {
        if (currentDisplayType == 814) {
            if (isRefresh) {
                mLinearListAdapter.setData(result.getResult().getHotList());
            } else {
                mLinearListAdapter.addData(result.getResult().getHotList());
            }
            mLinearListAdapter.notifyDataSetChanged();
        } else if (currentDisplayType == 813) {
            if (isRefresh) {
                mGridListAdapter.setData(result.getResult().getHotList());
            } else {
                mGridListAdapter.addData(result.getResult().getHotList());
            }
            mGridListAdapter.notifyDataSetChanged();
        }
    }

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
     * Copies the category's styles into the existing list instead of assigning a new one. The
     * filter bar is given this same list object later in `initFilterBar`.
     */
    private void getStyleList(int hotCategoryId) {
        ArrayList<FilterInfoData.Result.KeyMap> result =
                FilterManager.getInstance().getStyleMapByTypeId(hotCategoryId+"").getTypeStyle();

        currentAllStyleList.clear();
        currentAllStyleList.addAll(result);
    }

    private void initFilterBar() {
        // Switching layouts keeps roughly the same items in view by converting the first visible
        // row between one item per row and three per row.
        mFilterBar.setOnChangeDisplayBtnClickedListener(new HotCategoryFilterBar.OnChangeDisplayButtonClickedListener() {
            @Override
            public void OnChangeDisplayButtonClicked(int toType) {
                MGVegetaGlass.instance().event("1014");
                mMask.setVisibility(View.GONE);
                int selection = 0;
                int firstVisiblePosition = ((ListView)mHotCategoryListView.getRefreshableView()).getFirstVisiblePosition();
                // a grid row holds three items, so positions are converted between the two layouts
                switch (toType) {
                    case 814:
                        // For example, a first visible grid row of 4 gives list position 4*3-2 =
                        // 10.
                        selection = firstVisiblePosition*3-2;
                        loadListView();
                        mLinearListAdapter.setData(mHotsData);
                        mLinearListAdapter.notifyDataSetChanged();
                        currentDisplayType = 814;
                        break;
                    case 813:
                        if(firstVisiblePosition != 0) {
                            // For example, a first visible list position of 10 gives grid row
                            // 10/3+1 = 4. With 9 loaded items it is capped at 9/3 = 3, so the
                            // selection stays within the rows that exist.
                            int index = firstVisiblePosition/3 + 1;
                            selection = index > mHotsData.size()/3 ? mHotsData.size()/3 : index;
                        } else {
                            selection = firstVisiblePosition/3;
                        }
                        loadGridView();
                        // The new adapter receives all items loaded so far, so switching layouts
                        // needs no new request.
                        mGridListAdapter.setData(mHotsData);
                        mGridListAdapter.notifyDataSetChanged();
                        currentDisplayType = 813;
                        break;
                    default:
                        break;
                }
                ((ListView)mHotCategoryListView.getRefreshableView()).setSelection(selection);
            }
        });
        mFilterBar.setOnFilterButtonClickedListener(new HotCategoryFilterBar.OnFilterButtonClickedListener() {
            @Override
            public void onFilterSetted(String result) {
                mMask.setVisibility(View.GONE);
                currentFilterParams = result;
                mBook = null;

                // The cursor was just cleared, so this reloads the first page with the new filter
                // string.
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

        mFilterBar.setOnSortTypeClickedListener(new HotCategoryFilterBar.OnSortTypeClickedListener() {
            @Override
            public void onSortTypeSelected(int sortIndex) {
                mMask.setVisibility(View.GONE);
                currentSortType = sortIndex;
                mBook = null;

                // A sort event goes out only for choices other than 1, the starting sort, with the
                // category and sort ids.
                if( currentSortType != 1){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("cateId", currentHotCategoryId);
                    map.put("sortId", currentSortType);
                    MGVegetaGlass.instance().event("1016", map);
                }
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

        mFilterBar.setOnStyleChangedListener(new HotCategoryFilterBar.OnStyleChangedListener() {
            @Override
            public void onStyleDropLyShow() {
                mMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStyleDropLyHide() {
                mMask.setVisibility(View.GONE);
            }

            @Override
            public void onStyleSelected(String styleKey) {
                mMask.setVisibility(View.GONE);
                currentHotStyleId = styleKey;
                mBook = null;

                // A style event goes out only when a style other than the first listed one is
                // picked and the list is not empty.
                if(currentAllStyleList.size()>0 &&
                        !currentHotStyleId.equals(currentAllStyleList.get(0).getKey())){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("cateId", currentHotCategoryId+"");
                    map.put("typeId", currentHotStyleId);

                    MGVegetaGlass.instance().event("1015", map);
                }

                requestData();
            }
        });

        // The bar gets the style list, display type and category after its listeners are attached,
        // so it starts in the same state the list was built with.
        mFilterBar.setStyleList(currentAllStyleList);
        mFilterBar.setCurrentDisplayType(currentDisplayType);
        mFilterBar.setCurrentCategoryId(currentHotCategoryId);
    }

    @Override
    public void onBackPressed() {
        if (mFilterBar != null) {
            // A true result means the filter bar used the back press itself. Then only the mask is
            // hidden and the screen stays open.
            if(mFilterBar.onBackPressed()){
                mMask.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses this screen's own empty view in place of the base activity's.
     */
    @Override
    public void showEmptyView() {
        hotcateEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        hotcateEmptyView.setVisibility(View.GONE);
    }
}
