/*
 * Lets the user pick an organization or user and returns it to the caller as an activity result.
 * On create it shows organizations cached in a local database, then asks the server for ones
 * created since the stored timestamp; if the server says to update, it replaces both the list and
 * the cache. Typing filters that organization list on a background single-thread executor and
 * posts the result back. The search button or the label row runs a paged server user search, and
 * its cursor drives load-more on scroll. shownUserDatas follows whichever list the adapter holds,
 * so a clicked position maps to the right item.
 */
package com.brivazo.uni.biz.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.interfaces.OnRecycleerViewItemClickListener;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.WebResultHelper;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.publish.LinkOrgsActAdapter;
import com.brivazo.uni.biz.api.DiscoverApi;
import com.brivazo.uni.biz.api.OrgThinkApi;
import com.brivazo.uni.biz.data.discover.SearchUserResultData;
import com.brivazo.uni.biz.manager.publish.LinkOrgDBLoader;
import com.brivazo.uni.biz.widget.discover.SearchBarLayout;
import com.brivazo.uni.database.CommonUsers;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the search bar's listener, so typing, the search button and cancel drive
 * filtering, server search and closing.
 */
public class LinkOrgAndPeopleAct extends UniBaseAct implements SearchBarLayout.SearchBarLayoutListener{

    /**
     * Sent to pageEvent at the end of onCreate.
     */
    public static final String PAGE_URL = "uni://ThinkOrgs";

    private Activity activityContext;

    private RelativeLayout linkToArtsLay;

    private TextView addText;

    private SearchBarLayout mSearchBarLayout;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    private LinkOrgsActAdapter linkOrgsActAdapter;

    private View mContentView;

    //本地创建机构的最后更新时间
    private String createdTime = "";
    /**
     * Values of the model query parameter; any value other than MODEL_THINK_ORGS behaves as search
     * mode, which gives searchType 3 and makes the label row return a new entry.
     */
    public static final int MODEL_THINK_ORGS = 0; //联想机构
    public static final int MODEL_SEARCH_ORGS = 1; //搜索机构

    private int currentModel = MODEL_THINK_ORGS;

    /**
     * Holds the database organizations, then is replaced by the server list when an update
     * arrives; filterData reads this field each time it runs.
     */
    private List<CommonUsers> orgUserDatas = new ArrayList<>();

    /**
     * Server search results: cleared by a fresh search and appended to by load-more.
     */
    private List<CommonUsers> searchedUserDatas = new ArrayList<>();

    /**
     * Must always point at the list the adapter is showing, because item clicks index into it by
     * position.
     */
    private List<CommonUsers> shownUserDatas = orgUserDatas;

    /**
     * Static, so filter tasks from every instance run one at a time in submission order, and a
     * later keystroke's result is posted after an earlier one.
     */
    private static final ExecutorService FILTER_EXECUTOR = Executors.newSingleThreadExecutor();

    private String mbook = "";
    private String addNewWorkUrl = "";


    //关键字
    private String keyWord = "";

    /**
     * Paging cursor from the last search response; while empty, scrolling never triggers
     * load-more.
     */
    private String mSearchUserBook = "";
    private boolean mIsEnd = false;
    /**
     * Set while a load-more request is in flight so that repeated scroll events do not send
     * duplicate page requests.
     */
    private boolean mIsLoading = false;
    private boolean mIsUpLoadingDBData = false;
    private boolean mIsRequestDBData = false;
    /**
     * Search type sent to DiscoverApi: 1 in think mode, 3 otherwise.
     */
    private int searchType = 1;

    /**
     * Lock taken wherever the adapter data and shownUserDatas are switched together.
     */
    private Object mutex = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        // The loader must be initialised before loadOrgData reads the cached organizations and the
        // last update time.
        LinkOrgDBLoader.getInstance().init(LinkOrgAndPeopleAct.this);

        linkOrgsActAdapter = new LinkOrgsActAdapter(LinkOrgAndPeopleAct.this);

        setContentView(R.layout.u_biz_act_link_arts);

        mContentView = findViewById(R.id.u_biz_search_content);


        // initParams must run first, because currentModel decides which click handler initView
        // attaches to the label row.
        initParams();
        initView();

        initData();

        pageEvent(PAGE_URL);

    }


    /**
     * 初始化一些变量
     */
    private void initParams() {
        //初始的参数model为0，表示联想搜索机构
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                // When the parameter is absent, Integer.valueOf receives null and throws
                // NumberFormatException, so this also falls back to think mode.
                currentModel = Integer.valueOf(uri.getQueryParameter("model"));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                currentModel = MODEL_THINK_ORGS;
            }
        }
        searchType = currentModel == MODEL_THINK_ORGS ? 1 : 3;
    }

    private void initView() {
        linkToArtsLay = (RelativeLayout) mContentView.findViewById(R.id.u_biz_to_link_new_arts_lay);
        addText = (TextView) mContentView.findViewById(R.id.u_biz_search_text);
        mSearchBarLayout = (SearchBarLayout) mContentView.findViewById(R.id.u_biz_search_bar_ly_in_search_act);
        mSearchBarLayout.setSearchBarLayoutListener(LinkOrgAndPeopleAct.this);
        mSearchBarLayout.setSearchBarModel(2);
        mSearchBarLayout.setSearchBarUIToEditableState();
        String hintStr = getResources().getString(R.string.u_biz_input_user_name);
        mSearchBarLayout.setSeachHint(hintStr);


        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.u_biz_act_link_recycler);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(linkOrgsActAdapter);
        linkOrgsActAdapter.setOnRecycleerViewItemClickListener(new OnRecycleerViewItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                try {
                    // The position is looked up in the list currently shown. An out-of-range position is
                    // swallowed, so no result is set and the screen stays open.
                    CommonUsers work = shownUserDatas.get(position);
                    setActivityResult(work);
                    finish();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each item reserves lineSize pixels (0.5dp) below itself in getItemOffsets, and onDraw
        // paints a rule into that gap that spans from the left edge to the full screen width.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int lineSize;

            {
                lineSize = ScreenTools.instance().dip2px(0.5f);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.u_biz_color_888888));
                int right = ScreenTools.instance().getScreenWidth();
                int childSize = parent.getChildCount();
                for (int i = 0; i < childSize; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The rule starts just below the child's bottom margin, so it fills the offset
                    // reserved in getItemOffsets.
                    int top = child.getBottom() + layoutParams.bottomMargin;
                    int bottom = top + lineSize;
                    c.drawRect(0, top, right, bottom, paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, lineSize);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int pastVisiblesItems =
                        mLinearLayoutManager.findFirstVisibleItemPosition();
                KLog.i("mIsEnd:" + mIsEnd);
                KLog.i("mIsLoading:" + mIsLoading);
                // Fires when the last visible item reaches the end of the list. For example, 10
                // visible items starting at position 20 with 30 items in total give 30 >= 30, and
                // the next page is loaded if no load is running and a cursor exists.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !mIsEnd && !mIsLoading && !TextUtils.isEmpty(mSearchUserBook)) {
                    loadMoreUser();
                }
            }
        });


        // The label TextView is stored as the row's tag so that the think-mode click handler can
        // read its text.
        linkToArtsLay.setTag(addText);
        if (currentModel == MODEL_THINK_ORGS) {
            linkToArtsLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // keyWord is taken from the label text currently shown, and requestSearch then
                    // queries the server with it.
                    keyWord = ((TextView) v.getTag()).getText().toString();
                    requestSearch(keyWord);
                }
            });
        } else {
            // In search mode the row returns a new CommonUsers whose only field set is the typed
            // name, instead of running a search.
            linkToArtsLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUsers work = new CommonUsers();
                    work.setUname(keyWord);
                    setActivityResult(work);
                    finish();
                }
            });
        }

    }

    private void setActivityResult(CommonUsers commonUsers) {

        Intent intent = new Intent();
        intent.putExtra(PublishAct.RESULT_STRING, commonUsers);
        // The same user is also attached in the form built by WebResultHelper, under a second key.
        intent.putExtra(" uni_act_result_common_intent_data_key", WebResultHelper.buildWebResult(commonUsers));

        setResult(Activity.RESULT_OK, intent);
    }

    private void initData() {
        loadOrgData();
    }

    /**
     * 先加载本地数据库更新过的创建机构数据，再读服务器的新创建机构，服务器机构添加到本地
     */
    private void loadOrgData() {
        //load DB Data;
        orgUserDatas.clear();
        // The cached rows are shown immediately, so the list is filled even if the server request
        // below fails.
        orgUserDatas.addAll(LinkOrgDBLoader.getInstance().getOrgsFromDB());
        linkOrgsActAdapter.setData(orgUserDatas);
        linkOrgsActAdapter.notifyDataSetChanged();
        createdTime = LinkOrgDBLoader.getInstance().getLastUpdateTime();

        // The request asks only for organizations created after the stored timestamp.
        mIsRequestDBData = true;
        OrgThinkApi.RequestOrgs(createdTime,new IUniRequestCallback<OrgThinkApi.ThinkOrgsResult>() {
            @Override
            public void onSuccess(OrgThinkApi.ThinkOrgsResult response) {
                mIsRequestDBData = false;
                if (response.getResult().isNeedUpdate()) {
                    createdTime = response.getResult().getCreated();
                    // The field now points at the server's list rather than the cleared one, and
                    // the database and timestamp are updated before the view is refreshed; on
                    // failure the cached rows simply stay.
                    orgUserDatas = response.getResult().getList();
                    LinkOrgDBLoader.getInstance().updateBrandDB(response.getResult().getList());
                    LinkOrgDBLoader.getInstance().setLastUpdatedTime(response.getResult().getCreated());
                    fillView();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                mIsRequestDBData = false;
            }
        });
    }

    private void loadMoreUser() {
        mIsLoading = true;
        // Continues the current keyWord search from the saved cursor and appends the page, storing
        // the new cursor first.
        DiscoverApi.getSearchUserResult(searchType, keyWord, mSearchUserBook, new IUniRequestCallback<SearchUserResultData>() {
            @Override
            public void onSuccess(SearchUserResultData newSearchResultData) {
                mIsLoading = false;
                mSearchUserBook = newSearchResultData.getResult().getMbook();
                // isNotSafe is checked so that the list is only touched when it returns false; the
                // cursor and the loading flag are updated either way.
                if (!isNotSafe()) {
                    fillSearchData(newSearchResultData.getResult().getUserList(),true);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                mIsLoading = false;
            }
        });
    }

    private void requestSearch(String s) {
        // An empty cursor requests the first page, and the results replace the previous search
        // list.
        DiscoverApi.getSearchUserResult(searchType, keyWord, "", new IUniRequestCallback<SearchUserResultData>() {
            @Override
            public void onSuccess(SearchUserResultData newSearchResultData) {
                mSearchUserBook = newSearchResultData.getResult().getMbook();
                if (!isNotSafe()) {
                    fillSearchData(newSearchResultData.getResult().getUserList(),false);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 填充联想搜索的数据
     */
    private void fillView() {
        // Switches the adapter and shownUserDatas together, so a click never indexes a list other
        // than the one displayed.
        synchronized (mutex) {
            linkOrgsActAdapter.setData(orgUserDatas);
            shownUserDatas = orgUserDatas;
            linkOrgsActAdapter.notifyDataSetChanged();
        }
    }

    private void fillSearchData(ArrayList<CommonUsers> mSearchList, boolean isAdd) {
        synchronized (mutex) {
            // A fresh search (isAdd false) clears the old results; load-more keeps them and
            // appends the new page.
            if (!isAdd) {
                searchedUserDatas.clear();
            }
            searchedUserDatas.addAll(mSearchList);
            linkOrgsActAdapter.setData(searchedUserDatas);
            shownUserDatas = searchedUserDatas;
            linkOrgsActAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchBarClick() {

    }

    @Override
    public void onEditTextChange(String keyWord) {
        // The label prefix depends on the model, and keyWord is updated only for non-empty text;
        // clearing the field hides the row but keeps the last keyWord.
        if (!TextUtils.isEmpty(keyWord)) {
            if (currentModel == MODEL_THINK_ORGS) {
                addText.setText("搜索用户：“" + keyWord + "”");
            } else {
                addText.setText("添加机构：“" + keyWord + "”");
            }
            this.keyWord = keyWord;
            linkToArtsLay.setVisibility(View.VISIBLE);
        } else {
            addText.setText("");
            linkToArtsLay.setVisibility(View.GONE);
        }

        // Filtering runs on every change, including an empty one, which restores the full
        // organization list.
        filterData(keyWord);

    }

    @Override
    public void onSearchBtnClick() {
        String keyword =mSearchBarLayout.getEditTextValue();
        // keyWord is overwritten even when empty, and the keyboard is hidden before the empty
        // check, so an empty submit only closes the keyboard.
        keyWord = keyword;
        hideKeyboard();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        requestSearch(keyword);
    }

    @Override
    public void onSearchBtnCancel() {
        finish();
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterData(final String filterStr) {
        // Runs off the main thread; displaySearchResult hands the result back through
        // StaticHandler.
        FILTER_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<CommonUsers> filterDataList = new ArrayList<>();
                String lowerFilter = filterStr.toLowerCase();
                // An empty filter shows orgUserDatas itself rather than a copy.
                if (TextUtils.isEmpty(lowerFilter)) {
                    filterDataList = orgUserDatas;
                } else {
                    filterDataList.clear();
                    for (CommonUsers sortModel : orgUserDatas) {
                        String name = sortModel.getUname();
                        if (name != null) {
                            name = name.toLowerCase();
                            // The match is a case-insensitive substring test, and entries with a
                            // null name are skipped. For example, the filter "Ab" becomes "ab" and
                            // matches the name "Lab Org" through "lab org".
                            if (name.indexOf(lowerFilter.toString()) != -1 || name.startsWith(lowerFilter.toString())) {
                                filterDataList.add(sortModel);
                            }
                        }
                    }
                }
                // isSearching is true only when the typed text is non-empty.
                if (filterStr != null && !filterStr.equals("")) {
                    displaySearchResult(filterDataList, true);
                } else {
                    displaySearchResult(filterDataList, false);
                }

            }

        });
    }

    private void displaySearchResult(final List<CommonUsers> filterDateList, final boolean isSearching) {
        // The lock is held only while the runnable is posted; the adapter update and the change to
        // shownUserDatas happen later, inside the posted runnable.
        synchronized (mutex) {
            StaticHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (linkOrgsActAdapter != null) {
                        linkOrgsActAdapter.updateListView(filterDateList, isSearching);
                        shownUserDatas = filterDateList;
                    }

                }
            });
        }
    }
}
