/*
 * Hosts the discover search screen: a two-page ViewPager (users at index 0, content at index 1)
 * with tab and underline indicators, a prompt offering to search the typed keyword, and a
 * search-history list. requestSearch is the shared path for running a search. It records the
 * keyword in SearchHistoryManager, refreshes the history list and passes the keyword to whichever
 * child fragment is current. Selecting a page runs the stored keyword again on the new page.
 * History is loaded in initData, edited through adapter callbacks, and written with submitHistory
 * after a deletion and in onPause.
 */
package com.brivazo.uni.fragment.discover;

import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.crashlytics.android.Crashlytics;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.discover.SearchFragmentPagerAdapter;
import com.brivazo.uni.adapter.searchhistory.SearchHistoryAdapter;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.SearchHistoryManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.MGPageEventHelper;
import com.brivazo.uni.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.widget.viewpagerindicator.UnderlinePageIndicator;
import com.brivazo.utils.MGVegetaGlass;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现的搜索页
 */
public class SearchFragment extends BaseFragment {
    /**
     * Page identifier sent with the page event built in pageEventOnshow.
     */
    private static final String PAGE_URL = "uni://homeSearch";

    private static final String KEY_KEYWORDS = "keywords";

    private View mView;
    private boolean isReuse;

    private View mContentView;
    private TabPageIndicator mTabIndicator;

    private UnderlinePageIndicator mUnderlinePagerIndicator;
    private ViewPager mSearchViewPager;
    private SearchFragmentPagerAdapter mSearchViewPagerAdapter;

    private SearchUserFragment mSearchUserFragment;
    private SearchContentFragment mSearchContentFragment;
    private Context activityContext;

    private String mKeyWord;

    private LinearLayout mSearchTextLay;

    private TextView mSearchTextView;

    private MGPageEventHelper mgPageEventHelper = new MGPageEventHelper();

    /**
     * Lets the host learn which history entry was tapped; it is called before that entry's search
     * runs.
     */
    public interface SearchHistoryListener {
        void onSearchHistoryBegin(String searchWord);
    }

    private SearchHistoryListener mSearchHistoryListener;
    private RecyclerView searchHistoryList;
    private SearchHistoryAdapter searchHistoryAdapter;
    private LinearLayoutManager searchHistoryLayoutManager;

    private SearchHistoryManager searchHistoryManager;

    public static SearchFragment newInstance(String keywords) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORDS, keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be absent, in which case mKeyWord stays null and no initial search is
        // sent.
        Bundle args = getArguments();
        if (args != null) {
            mKeyWord = args.getString(KEY_KEYWORDS);
        }
        searchHistoryManager = SearchHistoryManager.getInstance();
        // Captured here because initSearchHistoryList builds the history layout manager and
        // adapter from this context.
        activityContext = getActivity();
        pageEventOnshow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView;
        // Same view caching as the child fragments: the first inflated root is kept and returned
        // again.
        if (this.mView != null) {
            isReuse = true;
            mView = this.mView;
        } else {
            this.mView = super.onCreateView(inflater, container, savedInstanceState);
            mContentView = inflater.inflate(R.layout.fragment_discover_search, null, true);

            mLayoutBody.addView(mContentView);

            this.mNoPageEvent = true;
            mView = this.mView;
        }

        return mView;
    }

    @Override
    public void initView() {
        mTabIndicator = (TabPageIndicator) mContentView.findViewById(R.id.discover_tab_indicator);
        mTabIndicator.setBackgroundColor(getActivity().getResources().getColor(R.color.discover_tab_indicator_bk));
        ColorStateList tabColorStateList = getActivity().getResources().getColorStateList(R.color.discover_tab_titletext_color);
        mTabIndicator.setTitleTextColor(tabColorStateList);

        mUnderlinePagerIndicator = (UnderlinePageIndicator) mContentView.findViewById(R.id.discover_line_indicator);
        // Converts 50 dp to pixels for the indicator's item padding.
        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(getActivity()).dip2px(50));
        mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.discover_underline_indicator));
        mUnderlinePagerIndicator.setFades(false);
        // This listener is set on the underline indicator, which takes page-change events once
        // setViewPager runs in initData. It keeps the tab indicator in step and searches the new
        // page.
        mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabIndicator.setCurrentItem(position);
                // A null or empty keyword leaves the newly selected page as it is.
                if (mKeyWord != null && !mKeyWord.equals("")) {
                    requestSearch(mKeyWord);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSearchViewPager = (ViewPager) mContentView.findViewById(R.id.discover_search_pager);
        mSearchViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mSearchTextLay = (LinearLayout) mContentView.findViewById(R.id.search_text_lay);
        mSearchTextView = (TextView) mContentView.findViewById(R.id.search_text);

        initSearchHistoryList();
    }

    @Override
    public void initData() {
        // Both children get the current keyword. The list order fixes the index mapping (0 users,
        // 1 content) that requestSearch and setSearchText depend on.
        mSearchUserFragment = SearchUserFragment.newInstance(mKeyWord);
        mSearchContentFragment = SearchContentFragment.newInstance(mKeyWord);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mSearchUserFragment);
        fragmentList.add(mSearchContentFragment);

        mSearchViewPagerAdapter = new SearchFragmentPagerAdapter(getActivity(), getFragmentManager(), fragmentList, R.array.discover_search_pages);
        mSearchViewPager.setAdapter(mSearchViewPagerAdapter);
        mSearchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the content page; it gets its own analytics event when selected.
                if (position == 1) {

                    MGVegetaGlass.instance().event("6011");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mTabIndicator.setViewPager(mSearchViewPager);

        mUnderlinePagerIndicator.setViewPager(mSearchViewPager);

        // An empty record adds nothing; this only loads the stored history into the adapter.
        updateSearchHistoryListData("");
    }

    /**
     * Stores the keyword even before initData has run (pager still null), but the prompt is
     * updated only once the pager exists. A non-empty keyword hides the history list and shows the
     * prompt.
     */
    public void setSearchText(String keyWord) {
        mKeyWord = keyWord;
        if (mSearchViewPager != null) {
            if (TextUtils.isEmpty(mKeyWord)) {
                mSearchTextLay.setVisibility(View.GONE);
            } else {

                mSearchTextLay.setVisibility(View.VISIBLE);
                searchHistoryList.setVisibility(View.GONE);

                Resources res = getActivity().getResources();
                String prefixStr = res.getString(R.string.discover_search_prefix);
                String postfixStr;
                // The prompt wording follows the current page: index 0 uses the user postfix,
                // otherwise the content postfix.
                if (mSearchViewPager.getCurrentItem() == 0) {
                    postfixStr = res.getString(R.string.discover_search_postfix_user);
                } else {
                    postfixStr = res.getString(R.string.discover_search_postfix_content);
                }

                // For keyword cat, the text becomes the prefix string, then "cat" in double
                // quotes, then the postfix.
                mSearchTextView.setText(prefixStr + "\"" + mKeyWord + "\"" + postfixStr);
                // The click handler reads mKeyWord at click time, so it searches whatever keyword
                // was stored most recently.
                mSearchTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestSearch(mKeyWord);
                    }
                });
            }
        }
    }

    public void requestSearch(String keyWord) {
        hideKeyboard();
        // The prompt and history list are hidden before the empty check, so an empty keyword just
        // closes them without searching.
        mSearchTextLay.setVisibility(View.GONE);
        searchHistoryList.setVisibility(View.GONE);
        mKeyWord = keyWord;

        if (mKeyWord == null || mKeyWord.equals("")) {
            return;
        }

        mSearchViewPager.getCurrentItem();

        // Records the keyword, then reloads the adapter from the manager's list.
        searchHistoryManager.addHistory(keyWord);
        searchHistoryAdapter.setDataList(searchHistoryManager.getHistoryList());
        searchHistoryAdapter.notifyDataSetChanged();

        // Only the visible page is searched. The other page is searched when it is selected,
        // through the underline indicator listener.
        if (mSearchViewPager.getCurrentItem() == 0) {
            requestSearchUser();
        } else {
            requestSearchContent();
        }
    }

    private void requestSearchUser() {
        MGVegetaGlass.instance().event("2001");
        if (mSearchUserFragment != null) {
            mSearchUserFragment.requestLatestData(mKeyWord);
        }
    }

    private void requestSearchContent() {
        MGVegetaGlass.instance().event("2002");
        if (mSearchContentFragment != null) {
            // Sends the keyword with event 6012 only when it is non-empty; the content fragment
            // still gets the keyword either way.
            if (!TextUtils.isEmpty(mKeyWord)) {
                MGVegetaGlass.instance().event("6012", "keyword",
                        mKeyWord);
            }
            mSearchContentFragment.requestLatestData(mKeyWord);
        }
    }

    /**
     * Null-checks allow this before the views and children exist. Each child's clearAdapter also
     * blanks its own keyword, so its pull-to-refresh stops loading.
     */
    public void clearData() {
        hideKeyboard();
        if (mSearchTextLay != null) mSearchTextLay.setVisibility(View.GONE);
        mKeyWord = null;
        if (mSearchUserFragment != null) mSearchUserFragment.clearAdapter();
        if (mSearchContentFragment != null) mSearchContentFragment.clearAdapter();
    }

    /**
     * The layout manager and adapter are created only once and reused if the view is built again;
     * the RecyclerView is looked up again each time.
     */
    private void initSearchHistoryList() {
        searchHistoryList = (RecyclerView) this.mContentView.findViewById(R.id.search_history_list);
        if (searchHistoryLayoutManager == null) {
            searchHistoryLayoutManager = new LinearLayoutManager(activityContext);
        }
        searchHistoryList.setLayoutManager(searchHistoryLayoutManager);

        if (searchHistoryAdapter == null) {
            searchHistoryAdapter = new SearchHistoryAdapter(activityContext);
            searchHistoryAdapter.setOnItemClickedListener(new SearchHistoryAdapter.OnItemClickedListener() {
                // The host listener runs first, then the tapped word goes through the normal
                // search path and moves into history.
                @Override
                public void onSearchHistoryClicked(String searchWord) {
                    if (mSearchHistoryListener != null) {
                        mSearchHistoryListener.onSearchHistoryBegin(searchWord);
                    }
                    requestSearch(searchWord);
                }

                @Override
                public void onDeleteHistoryClicked(int posInDataList) {
                    deleteSearchHistoryListData(posInDataList);
                }

                @Override
                public void onFooterClicked() {
                    clearSearchHistoryListData();
                    searchHistoryAdapter.clearData();
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            });
        }
        searchHistoryList.setAdapter(searchHistoryAdapter);
    }

    private void updateSearchHistoryListData(String newRecord) {
        // Null, empty or whitespace-only records are not added; the adapter is still refreshed
        // from the manager.
        if (newRecord != null && !newRecord.trim().equals("")) {
            searchHistoryManager.addHistory(newRecord);
        }
        searchHistoryAdapter.setDataList(searchHistoryManager.getHistoryList());
        searchHistoryAdapter.notifyDataSetChanged();
    }

    private void clearSearchHistoryListData() {
        searchHistoryManager.clearHistory();
        searchHistoryAdapter.clearData();
    }

    private void deleteSearchHistoryListData(int posInDataList) {
        searchHistoryManager.deleteHistoryAt(posInDataList);
        searchHistoryAdapter.deleteData(posInDataList);
        searchHistoryAdapter.notifyDataSetChanged();

        // Deletions are submitted at once instead of waiting for onPause.
        searchHistoryManager.submitHistory();
    }

    public void setSearchHistoryListener(SearchHistoryListener listener) {
        mSearchHistoryListener = listener;
    }

    public void hide() {

    }

    public void showSearchHistory() {
        if (searchHistoryList != null) {
            searchHistoryList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes out history changes made while the screen was showing, such as additions and
        // clears.
        searchHistoryManager.submitHistory();
    }

    @Override
    public void onDestroy() {
        // Removes both child fragments through their own fragment managers.
        // commitAllowingStateLoss lets the removal commit even after state has been saved.
        if (!isNotSafe()) {
            try {
                if (mSearchUserFragment != null) {
                    mSearchUserFragment.getFragmentManager().beginTransaction().remove(mSearchUserFragment).commitAllowingStateLoss();
                }
                if (mSearchContentFragment != null) {
                    mSearchContentFragment.getFragmentManager().beginTransaction().remove(mSearchContentFragment).commitAllowingStateLoss();
                }
            } catch (RuntimeException e) {
                StringWriter stringWrite = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWrite);
                e.printStackTrace(writer);
                Crashlytics.log(stringWrite.toString());
                writer.close();
            }
        }

        super.onDestroy();
    }

    /**
     * Builds page-event data with the user id, and adds the daren level for identity 1. It is
     * called from onCreate.
     */
    public void pageEventOnshow() {
        UniUserManager uniUserManager = UniUserManager.getInstance(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("userId", uniUserManager.getUserId());
        if (uniUserManager.isTargetIdentity(1)) {
            data.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        mgPageEventHelper.pageEvent(PAGE_URL, data);
    }

    public void onSearchFragmentResume() {
        mgPageEventHelper.submitPage();
    }

    @Override
    public void onResume() {
        this.mNoPageEvent = true;

        super.onResume();
    }
}
