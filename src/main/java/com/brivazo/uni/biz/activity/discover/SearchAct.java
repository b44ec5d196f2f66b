/*
 * Provides a search screen whose ViewPager holds two result lists: content at index 0 and users at
 * index 1, both filled by a SearchManager. Text typed in the search bar arrives through
 * onEditTextChange. Non-blank text shows a tappable "search for" hint and hides the history/tags
 * panel, while empty text brings the panel back and clears results. Searches from the search
 * button, the hint, a history entry or a page switch all go through requestSearch. It records the
 * keyword with SearchHistoryManager and asks for content or users based on the current page.
 * mKeyWord is the shared state read by the load-more, reload and page-change listeners, and
 * history is submitted on each pause.
 */
package com.brivazo.uni.biz.activity.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.discover.SearchContentAdapter;
import com.brivazo.uni.biz.adapter.discover.SearchPagerAdapter;
import com.brivazo.uni.biz.adapter.discover.SearchUserAdapter;
import com.brivazo.uni.biz.manager.SearchHistoryManager;
import com.brivazo.uni.biz.manager.SearchManager;
import com.brivazo.uni.biz.manager.TagsManager;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.biz.widget.discover.SearchBarLayout;
import com.brivazo.uni.biz.widget.tags.FlowLayout;
import com.brivazo.uni.biz.widget.tags.TagAdapter;
import com.brivazo.uni.biz.widget.tags.TagFlowLayout;
import com.brivazo.uni.biz.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.biz.widget.viewpagerindicator.UnderlinePageIndicator;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

/**
 *
 * 主要功能是提供内容搜索功能.
 * 一个EidtText,显示当前的搜索词汇,显示TAG选项.
 * 一个ViewPager,显示2个搜索结果列表.
 * 一个TabPageIndicator，处理2个搜索结果的列表切换,显示CurrentPage标题,最下面的那个跳动的线条.
 *
 */
@Deprecated
public class SearchAct extends UniBaseAct implements SearchBarLayout.SearchBarLayoutListener {

    /**
     * Page identifier passed to pageEvent in onCreate.
     */
    private static final String PAGE_URL = "uni://homeSearch";
    private static final String KEY_KEYWORDS = "keywords";

    /**
     * Created in initSearchHistoryList. requestSearch, showSearchHistory and onPause call it
     * without null checks, so they rely on initView having run.
     */
    private SearchHistoryManager searchHistoryManager;

    /* The SearchHistoryClearTextView is created to clear search history */
    private TextView mClearSearchHistoryButton;
    /**
     * Root layout that most lookups in initView search under; it must be found after
     * setContentView and before initView.
     */
    private View mContentView;
    private TabPageIndicator mTabIndicator;
    private UnderlinePageIndicator mUnderlinePagerIndicator;

    private SearchBarLayout mSearchBarLayout;

    /* current Search Pages View List */
    private ArrayList<UniListView> mSearchViewList = new ArrayList<>();

    /* Content Page */
    private UniListView mSearchContentListView;
    private SearchContentAdapter mSearchContentListViewAdapter;

    /* User Page */
    private UniListView mSearchUserListView;
    private SearchUserAdapter mSearchUserListViewAdapter;

    private ViewPager mSearchViewPager;
    private SearchPagerAdapter mSearchViewPagerAdapter;
    private SearchManager searchManager;
    /* tags */
    private TagFlowLayout mTagFlowLayout;
    private TextView mTagsLayoutTitle;
    private ScrollView mSearchHistoryTagsScrollView;
    private RelativeLayout mSearchHistoryTitle;
    private LinearLayout searchHistoryList;

    /* current search keyword */
    private String mKeyWord;

    /**
     * Kept so anonymous listeners can inflate tag views and cast back to Activity for navigation.
     */
    private Context activityContext;

    private LinearLayout mSearchTextLay;
    private TextView mSearchTextView;

    /**
     * Starts this screen with an explicit intent from the given activity; no extras are attached.
     */
    public static void startSearchActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchAct.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before any lookups, and initParams must create
        // searchManager before initView calls searchManager.init.
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        setContentView(R.layout.u_biz_act_discover_search);
        mContentView = findViewById(R.id.u_biz_search_content);
        initParams();
        initView();
        initData();
        pageEvent(PAGE_URL);
    }

    private void initParams() {
        searchManager = new SearchManager(this);
    }

    /**
     * init the view and loading img view
     */
    public void initView() {
        Resources resource = getResources();
        /* indicator params */
        mTabIndicator = (TabPageIndicator)mContentView.findViewById(R.id.u_biz_discover_tab_indicator);
        mTabIndicator.setBackgroundColor(resource.getColor(R.color.u_biz_discover_tab_indicator_bk));

        ColorStateList tabIndicatorColorStateList = resource
                .getColorStateList(R.color.u_biz_discover_tab_titletext_color);
        mTabIndicator.setTitleTextColor(tabIndicatorColorStateList);
        mUnderlinePagerIndicator = (UnderlinePageIndicator)mContentView.findViewById(R.id.u_biz_discover_line_indicator);
        // Converts 50 dp to pixels through ScreenTools before it is used as the underline's item
        // padding.
        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance().dip2px(50));
        mUnderlinePagerIndicator
                .setSelectedColor(getResources().getColor(R.color.u_biz_discover_underline_indicator));
        mUnderlinePagerIndicator.setFades(false);
        /* not to use the default indicator view pager change listener */
        mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab titles in step with the selected page, then re-runs the stored
                // keyword so the newly shown list gets results for the same term; a null or empty
                // keyword skips the search.
                mTabIndicator.setCurrentItem(position);
                if (mKeyWord != null && !mKeyWord.equals("")) {
                    requestSearch(mKeyWord);
                }
                if (position == 0) {
                    showTagsLy();
                } else {
                    hideTagsLy();
                }
            }
        });

        /* other params */
        mSearchBarLayout = (SearchBarLayout) mContentView.findViewById(R.id.u_biz_search_bar_ly_in_search_act);
        mSearchBarLayout.setSearchBarLayoutListener(this);
        // Passes search bar model 2 unchanged to SearchBarLayout.
        mSearchBarLayout.setSearchBarModel(2);
        mSearchBarLayout.setSearchBarUIToEditableState();

        mSearchViewPager = (ViewPager) mContentView.findViewById(R.id.u_biz_discover_search_pager);
        mSearchViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSearchTextLay = (LinearLayout) mContentView.findViewById(R.id.u_biz_search_text_lay);
        mSearchTextView = (TextView) mContentView.findViewById(R.id.u_biz_search_text);

        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.u_biz_tags_layout);
        // The tag cloud starts hidden even though initTagList still binds tags to it.
        mTagFlowLayout.setVisibility(View.GONE);

        mSearchContentListView = new UniListView(this);
        mSearchContentListViewAdapter = new SearchContentAdapter(this);
        mSearchContentListView.setAdapter(mSearchContentListViewAdapter);

        mSearchUserListView = new UniListView(this);
        mSearchUserListViewAdapter = new SearchUserAdapter(this);
        mSearchUserListView.setAdapter(mSearchUserListViewAdapter);

        // Insertion order fixes page indices: the content list must be index 0 and the user list
        // index 1, because every getCurrentItem() check in this class assumes that mapping.
        mSearchViewList.add(mSearchContentListView);
        mSearchViewList.add(mSearchUserListView);
        mClearSearchHistoryButton = (TextView) findViewById(R.id.u_biz_search_clear_search_history);
        mTagsLayoutTitle = (TextView) findViewById(R.id.u_biz_tags_layout_title);
        mSearchHistoryTagsScrollView = (ScrollView) findViewById(R.id.u_biz_tags_history_ly);
        // Must be found before initSearchHistoryList runs, because that method passes this view
        // into the SearchHistoryManager constructor.
        mSearchHistoryTitle = (RelativeLayout) findViewById(R.id.u_biz_search_history_divi);

        // These four views are assigned to fields declared on the base activity, not in this
        // class; hideProgress, hideEmptyView and hideErrorView in onEditTextChange act on them.
        mLoadingView = (UniProgressView) findViewById(R.id.u_biz_search_loading_view);
        mLoadingLy = (RelativeLayout) findViewById(R.id.u_biz_search_layout_progress);
        mEmptyView = (EmptyView) findViewById(R.id.u_biz_search_empty_view);
        mErrorView = (ErrorView) findViewById(R.id.u_biz_search_error_view);

        // searchHistoryList must exist before requestSearch can run. searchManager.init needs both
        // list views and adapters, initViewPager needs the filled view list and found indicators,
        // and initListViewListener needs mErrorView.
        initSearchHistoryList();
        this.searchManager.init(mSearchContentListView, mSearchContentListViewAdapter, mSearchUserListView,
                mSearchUserListViewAdapter);
        initViewPager();
        initListViewListener();
        initTagList();
    }

    private void initListViewListener() {
        mSearchContentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page of content when the list is scrolled to its end, always for
                // the keyword currently stored, not the one that produced the list.
                searchManager.requestMoreContentData(mKeyWord);
            }
        });
        mSearchContentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Mode.DISABLED turns off the library's pull-to-refresh gestures, so more data is loaded
        // only through the last-item listener.
        mSearchContentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mSearchContentListView.disableDivider();
        mSearchContentListView.hideMGFootView();

        mSearchUserListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                searchManager.requestMoreUserData(mKeyWord);
            }
        });
        mSearchUserListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSearchUserListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mSearchUserListView.disableDivider();
        mSearchUserListView.hideMGFootView();

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Retries only the page the user is looking at, using the stored keyword.
                if (mSearchViewPager.getCurrentItem() == 0) {
                    searchManager.requestSearchContent(mKeyWord);
                } else {
                    searchManager.requestSearchUser(mKeyWord);
                }
            }
        });
        String emptyString = getResources().getString(R.string.u_biz_discover_empty_content);
        mEmptyView.setEmptyText(emptyString,null);
    }

    private void initViewPager() {
        // The adapter gets the two list views in index order plus a string-array resource for the
        // pages.
        mSearchViewPagerAdapter = new SearchPagerAdapter(this, mSearchViewList, R.array.u_biz_discover_search_pages);
        mSearchViewPager.setAdapter(mSearchViewPagerAdapter);
        mSearchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Sends an analytics event only when the user page (index 1) is selected.
                    MGVegetaGlass.instance().event("6011");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both indicators bind to the same pager so the tab titles and the underline follow one
        // page position.
        mTabIndicator.setViewPager(mSearchViewPager);
        mUnderlinePagerIndicator.setViewPager(mSearchViewPager);
    }

    public void initData() {
    }

    /**
     * Stores the keyword and shows a clickable "search for" hint for the current page.
     *
     * @param text
     *            the search text in the EditText
     */
    public void setSearchText(String text) {
        // The keyword is stored before the null check, so a call made before initView still
        // records it while skipping all view updates.
        mKeyWord = text;

        if (this.mSearchViewPager == null) {
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so either one restores the history/tags
        // panel.
        if (TextUtils.isEmpty(mKeyWord)) {
            mSearchTextLay.setVisibility(View.GONE);
            mSearchViewPager.setVisibility(View.VISIBLE);
            showTagsAndSearch();
        } else {
            mSearchTextLay.setVisibility(View.VISIBLE);
            mSearchViewPager.setVisibility(View.VISIBLE);
            hideTagsAndSearch();
            /* found what is the current page */
            Resources resources = getResources();
            String strPrefix = resources.getString(R.string.u_biz_search);
            String strPostfix;
            // The hint wording depends on the page. For keyword cat on page 0 the text becomes the
            // search prefix, then "cat" in quotes, then the content postfix; on page 1 it ends
            // with the user postfix instead.
            if (mSearchViewPager.getCurrentItem() == 0) {
                strPostfix = resources.getString(R.string.u_biz_discover_search_postfix_content);
            } else {
                strPostfix = resources.getString(R.string.u_biz_discover_search_postfix_user);
            }
            mSearchTextView.setText(strPrefix + "\"" + mKeyWord + "\"" + strPostfix);
            // The listener reads mKeyWord at click time, so it searches the latest stored keyword
            // rather than the text shown when the hint was built.
            mSearchTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSearch(mKeyWord);
                }
            });

        }

    }

    /**
     * when keyword change ,then do search
     *
     * @param keyword
     *            keyword
     */
    public void requestSearch(String keyword) {
        // Null or whitespace-only keywords return at once. For "   ", trim() gives "", so nothing
        // is hidden, recorded or requested.
        if (keyword == null || keyword.trim().equals("")) {
            return;
        }
        hideKeyboard();
        mSearchTextLay.setVisibility(View.GONE);
        searchHistoryList.setVisibility(View.GONE);
        mSearchViewPager.setVisibility(View.VISIBLE);
        mKeyWord = keyword;
        int currentItem = mSearchViewPager.getCurrentItem();
        // Every accepted search is added to history before the request, including searches started
        // by a page switch or an error reload.
        searchHistoryManager.addHistory(keyword);
        // Page 0 asks for content results, and any other page asks for users.
        if (mSearchViewPager.getCurrentItem() == 0) {
            searchManager.requestSearchContent(keyword);
        } else {
            searchManager.requestSearchUser(keyword);
        }
    }

    public void clearData() {
        hideKeyboard();
        if (mSearchTextLay != null) {
            mSearchTextLay.setVisibility(View.GONE);
        }
        // With the keyword null, page switches no longer re-run a search, because the page-change
        // listener checks mKeyWord before searching.
        mKeyWord = null;
        searchManager.clearAdapter();
        searchManager.clearKeyWords();
    }

    private void initSearchHistoryList() {
       searchHistoryList = (LinearLayout) mContentView.findViewById(R.id.u_biz_search_history_list);
       searchHistoryManager = new SearchHistoryManager(this, searchHistoryList, mSearchHistoryTitle);
       searchHistoryManager.addOnHistoryItemClickedListener(new SearchHistoryManager.OnHistoryItemClicked() {
           @Override
           public void onHistoryItemClicked(String goodsName) {
               // Copies the chosen history entry into the search bar so the field matches the
               // search it runs.
               mSearchBarLayout.setEditTextValue(goodsName);
               requestSearch(goodsName);
           }
       });
       mClearSearchHistoryButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               clearSearchHistoryListData();
           }
       });
        // add the history view group
        searchHistoryManager.initHistoryView();
    }

    private void updateSearchHistoryListData(String searchKey) {
        // A non-blank key is recorded, and the history title is hidden with INVISIBLE, which keeps
        // its space, once the manager reports an empty list.
        if (searchKey != null && !searchKey.trim().equals("")) {
            searchHistoryManager.addHistory(searchKey);
        }
        if (searchHistoryManager.getHistoryList().size() == 0) {
            mSearchHistoryTitle.setVisibility(View.INVISIBLE);
        }
    }

    private void clearSearchHistoryListData() {
        // Delegates clearing to the manager; this class changes no visibility here.
        searchHistoryManager.clearHistory();

    }

    public void showSearchHistory() {
        // The history is shown only when it has at least one entry, so an empty history keeps its
        // list and title hidden.
        if (searchHistoryList != null && searchHistoryManager.getHistoryList().size() > 0) {
            searchHistoryList.setVisibility(View.VISIBLE);
            mSearchHistoryTitle.setVisibility(View.VISIBLE);
        }
    }

    public void hideSearchHistory() {
        if (searchHistoryList != null) {
            // INVISIBLE keeps the history views' layout space. The title is hidden without a null
            // check, since initView always finds it.
            searchHistoryList.setVisibility(View.INVISIBLE);
        }
        mSearchHistoryTitle.setVisibility(View.INVISIBLE);
    }

    public void showTagsLy() {
    }

    public void hide() {
    }

    public void hideTagsLy() {
    }

    /**
     * if you changed from an other ViewPage,you should hide the two layout
     */
    public void hideTagsAndSearch() {
        // GONE removes the combined history/tags scroll area from layout while a keyword hint or
        // results are on screen.
        mSearchHistoryTagsScrollView.setVisibility(View.GONE);
    }

    /**
     * show the hot tags layout and history tags.
     */
    public void showTagsAndSearch() {
        mSearchHistoryTagsScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the history gathered in this session to the manager each time the screen pauses,
        // not only when it is destroyed.
        searchHistoryManager.submitHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***************
     * search bar left button do some handle
     ***************/
    @Override
    public void onSearchBtnClick() {
        // The raw field text is used. An empty field only hides the keyboard, and whitespace-only
        // text is dropped later by requestSearch.
        String keyword = mSearchBarLayout.getEditTextValue();
        hideKeyboard();
        if (!TextUtils.isEmpty(keyword)) {
            requestSearch(keyword);
        }
    }

    @Override
    public void onSearchBtnCancel() {
        // Cancelling the search bar closes the whole screen.
        finish();
    }

    @Override
    public void onSearchBarClick() {
        // do nothing
    }

    @Override
    public void onEditTextChange(String editText) {
        // Non-empty but whitespace-only text falls through both checks and does nothing, so the
        // previous keyword and results stay as they are.
        if (!editText.equals("")) {
            if (!editText.trim().equals("")) {
                setSearchText(editText);
            }
        } else {
            // Clearing the field brings back the history/tags panel, hides any loading, empty or
            // error state, and resets results through clearData.
            showTagsAndSearch();
            showSearchHistory();
            /*
             * the EditText is empty, so need to hide other view
             */
            hideEmptyView();
            hideProgress();
            hideErrorView();
            clearData();
        }
    }

    private void initTagList() {
        // Captured as final so the click listener can map a clicked position back to the same list
        // the adapter was built from.
        final ArrayList<TwitterTagsData.TwitterTagItem> itemArrayList = TagsManager.getInstance().getAllTagsList();
        mTagFlowLayout.setAdapter(new TagAdapter<TwitterTagsData.TwitterTagItem>(itemArrayList) {
            @Override
            public View getView(FlowLayout parent, int position, TwitterTagsData.TwitterTagItem twitterTagItem) {
                // Inflated with attachToRoot false, so the flow layout, not the inflater, adds
                // each tag view.
                TextView tv = (TextView)LayoutInflater.from(activityContext).inflate(R.layout.u_biz_round_corner_text_view, mTagFlowLayout,false);
                tv.setText(twitterTagItem.getTagName());
                return tv;
            }
        });
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                int tagId = itemArrayList.get(position).getTagId();
                String twittersUrl = "uni://searchTagTwitters?tag=" + tagId;
                // Logs an analytics event carrying the clicked tag's id before navigating.
                MGVegetaGlass.instance().event("1019", "tagId", String.valueOf(tagId));
                Uni2Act.toUriAct((Activity)activityContext, twittersUrl);
                // Returns false after navigating; the click result is left to TagFlowLayout.
                return false;
            }
        });
    }
}
