/*
 * Runs a search screen that switches between a panel of past queries, a "search for" prompt row
 * and a paged result list, all driven by a SearchView placed in the toolbar menu. onCreate builds
 * a SearchPresenter, binds this activity to it and inflates the layout, then initView finds the
 * views and loads history from the presenter. Typed text shows the prompt row, and submitting a
 * query goes through requestSearch to presenter.search. The presenter then calls back into
 * showSearchResult, showMoreResult, showHistory or updateHistory. Reaching the last list row asks
 * the presenter for the next page, which showMoreResult appends to the stored result.
 */
package com.brivazo.uni.biz.search.view;

import android.app.SearchManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.search.ISearchView;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;
import com.brivazo.uni.biz.search.presenter.ISearchPresenter;
import com.brivazo.uni.biz.search.presenter.SearchPresenter;
import com.brivazo.uni.biz.widget.LoadMoreListView;
import com.brivazo.uni.user.data.profile.NewTwitter;

import java.util.ArrayList;

public class SearchAct extends UniBaseAct implements ISearchView<ISearchPresenter> {

    private ScrollView mSearchHistoryScrollView;
    private RelativeLayout mClearSearchHistoryRl;
    private LoadMoreListView mSearchResultListView;
    private LinearLayout mSearchTextLay;
    private TextView mSearchTextView;
    private View mContentView;
    /**
     * Replaced in initView by the "searchType" intent extra, which may be null when the extra is
     * absent; only emptiness is tested locally, to choose the query hint, and the value is passed
     * unchanged to every presenter search call.
     */
    private String searchType = "";

    private static final String KEY_KEYWORDS = "keywords";
    private static final String PAGE_URL = "uni://homeSearch";

    /**
     * Last keyword typed or submitted; load-more and error reload both reuse it, so it must hold
     * the query whose results are showing.
     */
    private String mKeyWord;

    private LinearLayout searchHistoryList;

    private ISearchPresenter searchPresenter;

    /**
     * Last list given to showHistory or updateHistory; showSearchHistoryView reads it to decide
     * whether the history panel may become visible, and deleting a single row does not change it.
     */
    private ArrayList<String> historyData;
    /**
     * Kept so that later pages can be appended to the same object and so the load-more listener
     * can read its end flag.
     */
    private NewSearchResultData resultData;

    private SearchResultListAdapter mSearchResultListAdapter;
    private SearchHeaderView headerView;
    private SearchView mSearchBarLayout;

    @Override
    public void showHistory(ArrayList<String> historyData) {
        this.historyData = historyData;
        // A null or empty list clears the rows and hides the panel, which is how the clear-all
        // button empties the screen.
        if (historyData == null || historyData.size() == 0) {
            searchHistoryList.removeAllViews();
            hideSearchHistoryView();
        } else {
            showSearchHistoryView();
            searchHistoryList.removeAllViews();
            int size = historyData.size();
            // Walks from the last index down to 0, so the list's last element is added first and
            // appears on top: ["a","b","c"] gives rows c, b, a.
            for (int i = size - 1; i > -1; i--) {
                addHistoryView(historyData.get(i));
            }
        }

        hideSearchResultView();
    }

    private void hideSearchResultView() {
        mSearchResultListView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(final NewSearchResultData resultData) {
        this.resultData = resultData;
        // When both the post and user lists are empty, only the empty view is shown and the result
        // list's visibility is left unchanged.
        if (resultData.getResult().getTwitterList().size() == 0
                && resultData.getResult().getUserList().size() == 0) {
            showEmptyView();
        } else {
            mSearchResultListView.setVisibility(View.VISIBLE);
            hideSearchHistoryView();

            // The header is created and added only once, with the adapter attached straight after;
            // later calls reuse the same header and just give it new data.
            if (headerView == null) {
                headerView = new SearchHeaderView(mSearchResultListView.getContext());
                mSearchResultListView.addHeaderView(headerView);
                mSearchResultListView.setAdapter(mSearchResultListAdapter);
            }

            // Attaches the adapter when the header already exists but the list has none.
            if (mSearchResultListView.getAdapter() == null) {
                mSearchResultListView.setAdapter(mSearchResultListAdapter);
            }


            headerView.setData(resultData);
            // The adapter holds only the post list; the whole result object, users included, goes
            // to the header.
            mSearchResultListAdapter.setData(resultData.getResult().getTwitterList());
            mSearchResultListAdapter.notifyDataSetChanged();
            mSearchResultListView.requestLayout();
        }
    }

    @Override
    public void updateHistory(ArrayList<String> historyData) {
        this.historyData = historyData;
        if (historyData == null || historyData.size() == 0) {
            searchHistoryList.removeAllViews();
        } else {
            searchHistoryList.removeAllViews();
            int size = historyData.size();
            for (int i = size - 1; i > -1; i--) {
                addHistoryView(historyData.get(i));
            }
        }
    }

    @Override
    public void showMoreResult(ArrayList<NewTwitter> moreTwitterData, boolean isEnd) {
        // Ends the loading footer first, so it stops even when the method returns early because
        // there is no data or no stored result.
        mSearchResultListView.loadMoreComplete();
        if (moreTwitterData == null || resultData == null) {
            return;
        }
        // Saves the end flag that onLastItemVisible checks; the count grows by the page size (20
        // plus a page of 10 gives 30), and the posts are appended in place before the whole result
        // is redrawn.
        resultData.getResult().setEnd(isEnd);
        resultData.getResult()
                .setTwitterCount(resultData.getResult().getTwitterCount() + moreTwitterData.size());
        resultData.getResult().getTwitterList().addAll(moreTwitterData);
        showSearchResult(resultData);
    }

    @Override
    public void setPresenter(ISearchPresenter presenter) {
        this.searchPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchPresenter = new SearchPresenter();
        searchPresenter.bindView(this);
        // Inflates into the base class's body layout; this must come before the findViewById
        // below, and before initView, which reads from mContentView.
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_new_search, mBodyLayout, true);

        mContentView = findViewById(R.id.u_biz_search_content);
        initView();
        mEmptyView.setEmptyIcon(R.drawable.u_base_biz_empty_search);
        pageEvent(PAGE_URL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.u_biz_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The item is always shown and can collapse; it is expanded straight away, and collapsing
        // it finishes the activity, so closing the search bar also closes the screen.
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        mSearchBarLayout = (SearchView)MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
        mSearchBarLayout.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the SearchView's width cap so it can fill the toolbar.
        mSearchBarLayout.setMaxWidth(Integer.MAX_VALUE);
        initSearchBar();
        MenuItemCompat.expandActionView(searchItem);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                SearchAct.this.finish();
                return false;
            }
        });

        return true;
    }

    /**
     * Request query.
     * 
     * @param keyWord
     */
    public void requestSearch(String keyWord) {
        // Null, empty and whitespace-only keywords such as "  " are ignored with no visible
        // change.
        if (keyWord == null || keyWord.trim().equals("")) {
            return;
        }

        hideKeyboard();

        // Hides the prompt row and history before the request; the results appear later, when the
        // presenter calls showSearchResult.
        mSearchTextLay.setVisibility(View.GONE);
        hideSearchHistoryView();
        mKeyWord = keyWord;
        searchPresenter.search(keyWord, searchType);
    }

    public void initView() {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
        getToolbar().setNavigationIcon(R.drawable.u_base_biz_search_navigate_icon);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchAct.this.finish();
            }
        });

        // Must be read before onCreateOptionsMenu, because initSearchBar uses it to pick the hint.
        searchType = getIntent().getStringExtra("searchType");
        mSearchTextLay = (LinearLayout) mContentView.findViewById(R.id.u_biz_search_text_lay);
        mSearchTextView = (TextView) mContentView.findViewById(R.id.u_biz_search_text);
        mSearchResultListView = (LoadMoreListView) mContentView.findViewById(R.id.search_list);
        mSearchResultListAdapter = new SearchResultListAdapter(this);
        mSearchResultListView.setDivider(null);
        // These two are looked up on the whole activity rather than inside mContentView.
        mSearchHistoryScrollView = (ScrollView) findViewById(R.id.u_biz_tags_history_ly);
        mClearSearchHistoryRl = (RelativeLayout) findViewById(R.id.u_biz_search_history_divi);
        // Runs last because showHistory, called inside it, hides mSearchResultListView, which must
        // already be assigned.
        initSearchHistoryList();
        initListViewListener();
    }

    private void initSearchBar(){
        // Iconified by default, but setIconified(false) opens the text field at once.
        mSearchBarLayout.setIconifiedByDefault(true);
        mSearchBarLayout.setIconified(false);
        if(!TextUtils.isEmpty(searchType)){
            mSearchBarLayout.setQueryHint(getString(R.string.u_biz_search_hots_and_dynamic));
        }else{
            mSearchBarLayout.setQueryHint(getString(R.string.u_biz_search_only));
        }

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        // Negative margins, 10dp on the left and 20dp on the right converted to pixels, stretch
        // the bar past the toolbar's insets.
        params.leftMargin = -ScreenTools.instance().dip2px(10);
        params.rightMargin = -ScreenTools.instance().dip2px(20);
        mSearchBarLayout.setLayoutParams(params);
        // The text field id is looked up in the app's own package first and then among the
        // framework ids; only the first one found is styled, and if neither is found the styling
        // is skipped.
        int autoCompleteId = getResources().getIdentifier("search_src_text", "id", getPackageName());
        int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        if(mSearchBarLayout.findViewById(autoCompleteId)!=null){
            EditText autoComplete = (EditText)mSearchBarLayout.findViewById(autoCompleteId);
            autoComplete.setTextSize(14);
            autoComplete.setTextColor(Color.WHITE);
            autoComplete.setHintTextColor(Color.parseColor("#00afa6"));
            autoComplete.setCursorVisible(true);
            autoComplete.setBackgroundDrawable(null);
        }else if(mSearchBarLayout.findViewById(searchSrcTextId)!=null){
            EditText autoComplete = (EditText)mSearchBarLayout.findViewById(searchSrcTextId);
            autoComplete.setTextSize(14);
            autoComplete.setTextColor(Color.WHITE);
            autoComplete.setHintTextColor(Color.parseColor("#00afa6"));
            autoComplete.setCursorVisible(true);
            autoComplete.setBackgroundDrawable(null);
        }
        // The plate behind the text field is made transparent so the toolbar colour shows through.
        View v = mSearchBarLayout.findViewById(R.id.search_plate);
        if(v!=null){
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        mSearchBarLayout.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the SearchView's own submit handling in place after
                // requestSearch has started the search.
                mKeyWord = query;
                requestSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String keyWord) {
                // Empty text returns the screen to its history state and forgets the keyword;
                // whitespace-only text changes nothing; any other text shows the prompt row and
                // hides both history and results.
                if (!keyWord.equals("")) {
                    if (!keyWord.trim().equals("")) {
                        setSearchText(keyWord);
                        hideSearchHistoryView();
                        hideSearchResultView();
                    }
                } else {
                    showSearchHistoryView();
                    hideSearchResultView();
                    hideEmptyView();
                    hideProgress();
                    hideErrorView();
                    clearData();
                }

                return false;
            }
        });
        mSearchBarLayout.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                SearchAct.this.finish();
                return false;
            }
        });
        mSearchBarLayout.onActionViewExpanded();

    }

    private void initSearchHistoryList() {
        searchHistoryList = (LinearLayout) mContentView.findViewById(R.id.u_biz_search_history_list);
        // History comes from the presenter once, at startup.
        showHistory(searchPresenter.getHistoryData());
        mClearSearchHistoryRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rows and panel are cleared in the UI before the presenter is asked to drop
                // its stored history.
                showHistory(null);
                searchPresenter.clearHistoryData();
            }
        });
    }

    private void onHistoryItemClicked(String keyWord) {
        // Passing true submits the query, so a tap on a history row goes through onQueryTextSubmit
        // and requestSearch like a typed query.
        mSearchBarLayout.setQuery(keyWord,true);
    }

    private void initListViewListener() {
        mSearchResultListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once the stored result is marked as ended, the footer is dismissed and no
                // further request is made.
                if (resultData != null && resultData.getResult().isEnd()) {
                    mSearchResultListView.loadMoreComplete();
                } else {
                    mSearchResultListView.showLoadingMore();
                    searchPresenter.findMoreSearchResult(mKeyWord, searchType);
                }
            }

        });

        mSearchResultListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {

            @Override
            public void onReload() {
                // Retries with the last keyword and the same search type.
                searchPresenter.search(mKeyWord, searchType);
            }
        });
        String emptyString = getResources().getString(R.string.u_biz_discover_empty_content);
        mEmptyView.setEmptyText(emptyString, null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    private void addHistoryView(final String keyWord) {
        // Inflated with no parent and attached to the list further down.
        final RelativeLayout layer = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.u_biz_search_history_list_item, null, false);
        TextView textView = (TextView) layer.findViewById(R.id.u_biz_search_history_text);
        View deleteView = layer.findViewById(R.id.u_biz_search_history_delete);
        // The keyword is stored as a tag so the delete handler can read it back; the handler
        // removes the delete view's direct parent, so the delete view must stay a direct child of
        // the row root.
        deleteView.setTag(keyWord);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHistoryItemClicked(keyWord);
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchPresenter.deleteHistoryData((String) v.getTag());
                removeHistoryLayer((View)v.getParent());
            }
        });
        searchHistoryList.addView(layer);
        textView.setText(keyWord);
    }

    private void removeHistoryLayer(View layer) {
        searchHistoryList.removeView(layer);
        // Hides the panel once the last row is gone.
        if (searchHistoryList.getChildCount() == 0) {
            hideSearchHistoryView();
        }
    }

    public void setSearchText(String keyWord) {
        // Stores the keyword even when it is empty, so later searches and reloads use whatever was
        // set last.
        mKeyWord = keyWord;
        if (TextUtils.isEmpty(mKeyWord)) {
            mSearchTextLay.setVisibility(View.GONE);
            showSearchHistoryView();
        } else {
            mSearchTextLay.setVisibility(View.VISIBLE);
            hideSearchHistoryView();

            Resources resources = getResources();
            String strPrefix = resources.getString(R.string.u_biz_search);
            String strPostfix = resources.getString(R.string.u_biz_discover_search_postfix_content);

            // Builds the prompt from two string resources with the keyword quoted between them:
            // for the keyword cat it reads prefix, "cat", then postfix.
            mSearchTextView.setText(strPrefix + "\"" + mKeyWord + "\"" + strPostfix);
            // Reads mKeyWord when clicked rather than when bound, so a tap searches for the latest
            // text.
            mSearchTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestSearch(mKeyWord);
                }
            });

        }
    }

    public void showSearchHistoryView() {
        // The panel is only shown when a non-empty history list has been received, and the null
        // check covers calls made before the views are found.
        if (mSearchHistoryScrollView != null && historyData != null && historyData.size() > 0) {
            mSearchHistoryScrollView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSearchHistoryView() {
        if (mSearchHistoryScrollView != null) {
            mSearchHistoryScrollView.setVisibility(View.GONE);
        }
    }

    public void clearData() {
        // Hides the keyboard and the prompt row and forgets the keyword; history visibility is
        // left to the caller.
        hideKeyboard();
        if (mSearchTextLay != null) {
            mSearchTextLay.setVisibility(View.GONE);
        }
        mKeyWord = null;
    }
}
