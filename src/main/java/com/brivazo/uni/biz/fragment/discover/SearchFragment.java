/*
 * Runs a search screen with two pages and a keyword history list. Page 0 searches users and page 1
 * searches content, each through its own child fragment. A keyword arrives from the arguments,
 * from setSearchText, or from a tapped history row. requestSearch hides the prompt and the
 * history, records the keyword, and sends it to the child fragment of the current page.
 * SearchHistoryManager holds the history and SearchTagAndHistoryAdapter shows it; the history is
 * saved on pause and after each single deletion. initView must run before initData, because
 * initData uses the pager, the indicators and the history adapter that initView sets up.
 */
package com.brivazo.uni.biz.fragment.discover;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.crashlytics.android.Crashlytics;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.searchhistory.SearchTagAndHistoryAdapter;
import com.brivazo.uni.biz.manager.SearchHistoryManager;
import com.brivazo.uni.biz.util.MGPageEventHelper;
import com.brivazo.uni.biz.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.biz.widget.viewpagerindicator.UnderlinePageIndicator;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends BaseFragment {
    private static final String PAGE_URL = "uni://homeSearch";
    private static final String KEY_KEYWORDS = "keywords";

    /**
     * Root view kept across view recreation, so later onCreateView calls return the same tree,
     * with its pager and history list, instead of inflating again.
     */
    private View mView;
    private boolean isReuse;

    private TabPageIndicator mTabIndicator;
    private FragmentPagerAdapter mSearchViewPagerAdapter;
    private ViewPager mSearchViewPager;
    private UnderlinePageIndicator mUnderlinePagerIndicator;
    private LinearLayout mSearchTextLay;
    private TextView mSearchTextView;

    private String mKeyWord;
    private View mContentView;

    /**
     * Both are built in initData from the keyword known at that time, and later searches reach
     * them through requestLatestData.
     */
    private SearchUserFragment mSearchUserFragment;
    private SearchContentFragment mSearchContentFragment;
    private SearchHistoryListener mSearchHistoryListener;

    private Context activityContext;
    private RecyclerView searchHistoryList;
    private LinearLayoutManager searchHistoryLayoutManager;
    private SearchTagAndHistoryAdapter searchTagAndHistoryAdapter;
    private SearchHistoryManager searchHistoryManager;
    private MGPageEventHelper mgPageEventHelper = new MGPageEventHelper();

    /**
     * The keyword is passed as a fragment argument so it is still there when the system recreates
     * the fragment; onCreate reads it back into mKeyWord.
     */
    public static SearchFragment newInstance(String keyword) {
        SearchFragment f = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORDS, keyword);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            mKeyWord = args.getString(KEY_KEYWORDS);
        }
        activityContext = getActivity();
        // The history is kept by the manager; its own rows stay off screen, the list shows it.
        searchHistoryManager = new SearchHistoryManager(getActivity(), new LinearLayout(activityContext), new RelativeLayout(activityContext));
        // The page view is reported once per fragment creation, not on every resume;
        // onSearchFragmentResume submits the page later.
        pageEventOnshow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a reused fragment the first inflation is returned as it is, so views and listeners
        // set up earlier keep their state.
        if (mView != null) {
            isReuse = true;
            return mView;
        } else {
            mView = super.onCreateView(inflater, container, savedInstanceState);
            // With a null parent the attach flag has no effect; the inflated content is added to
            // the base layout body by hand on the next line.
            mContentView = inflater.inflate(R.layout.u_biz_act_discover_search, null, true);
            mLayoutBody.addView(mContentView);
            mNoPageEvent = true;
            return mView;
        }
    }

    @Override
    public void initView() {
        mTabIndicator = (TabPageIndicator) mContentView.findViewById(R.id.u_biz_discover_tab_indicator);
        mTabIndicator.setBackgroundColor(getActivity().getResources().getColor(R.color.u_biz_discover_tab_indicator_bk));
        Resources resource = getActivity().getResources();
        ColorStateList tabIndicatorColorStateList = resource.getColorStateList(R.color.u_biz_discover_tab_titletext_color);
        mTabIndicator.setTitleTextColor(tabIndicatorColorStateList);

        mUnderlinePagerIndicator = (UnderlinePageIndicator) mContentView.findViewById(R.id.u_biz_discover_line_indicator);
        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(getActivity()).dip2px(50));
        mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.u_biz_discover_underline_indicator));
        mUnderlinePagerIndicator.setFades(false);
        // Each time this indicator reports a selected page, the tab indicator is moved to match
        // and the current keyword is searched again, so the new page gets results too. For
        // example, after searching "cat" on the user page, swiping to page 1 calls
        // requestSearch("cat"), which ends in requestSearchContent.
        mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                mTabIndicator.setCurrentItem(arg0);
                if (mKeyWord != null && !mKeyWord.equals("")) {
                    requestSearch(mKeyWord);
                }
            }
        });

        mSearchViewPager = (ViewPager) mContentView.findViewById(R.id.u_biz_discover_search_pager);
        mSearchViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mSearchTextLay = (LinearLayout) mContentView.findViewById(R.id.u_biz_search_text_lay);
        mSearchTextView = (TextView) mContentView.findViewById(R.id.u_biz_search_text);

        // Uses mContentView, so it must run after onCreateView; the layout manager and adapter are
        // only created once and reused after that.
        initSearchHistoryList();
    }

    @Override
    public void initData() {
        mSearchUserFragment = SearchUserFragment.newInstance(mKeyWord);
        mSearchContentFragment = SearchContentFragment.newInstance(mKeyWord);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mSearchUserFragment);
        fragmentList.add(mSearchContentFragment);
        mSearchViewPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title for each position is looked up in a string array, so the array needs
                // at least as many entries as there are pages, here two.
                return getResources().getStringArray(R.array.u_biz_discover_search_fragment_pages)[position];
            }
        };
        mSearchViewPager.setAdapter(mSearchViewPagerAdapter);
        mSearchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only switching to the content page sends event "6011"; selecting the user page
                // sends nothing.
                if(i == 1)
                    MGVegetaGlass.instance().event("6011");
            }
        });

        // Both indicators are bound only after the adapter is set, because they read the page
        // count and titles from it.
        mTabIndicator.setViewPager(mSearchViewPager);
        mUnderlinePagerIndicator.setViewPager(mSearchViewPager);

        // Passing an empty string adds nothing and only loads the stored history into the list
        // adapter.
        updateSearchHistoryListData("");
    }

    /**
     * Shows a tappable prompt for a typed keyword without starting a search. Before initView the
     * pager is null, so only mKeyWord is stored.
     */
    public void setSearchText(String keyWord) {
        mKeyWord = keyWord;
        if (mSearchViewPager != null) {
            if (TextUtils.isEmpty(mKeyWord)) {
                mSearchTextLay.setVisibility(View.GONE);
            } else {
                mSearchTextLay.setVisibility(View.VISIBLE);
                searchHistoryList.setVisibility(View.GONE);
                Resources resources = getActivity().getResources();
                String strPrefix = resources.getString(R.string.u_biz_search);
                String strPostfix;
                // The suffix names the page that will handle the search, because requestSearch
                // dispatches on the current item.
                if (mSearchViewPager.getCurrentItem() == 0) {
                    strPostfix = resources.getString(R.string.u_biz_discover_search_postfix_user);
                } else {
                    strPostfix = resources.getString(R.string.u_biz_discover_search_postfix_content);
                }
                // With keyword cat, the text is the search prefix, then "cat" in quotes, then the
                // user or content suffix.
                mSearchTextView.setText(strPrefix + "\"" + mKeyWord + "\"" + strPostfix);
                mSearchTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        requestSearch(mKeyWord);
                    }
                });
            }
        }
    }

    /**
     * The prompt and history are hidden even for an empty keyword; only a non-empty keyword is
     * recorded and searched.
     */
    public void requestSearch(String keyword) {
        hideKeyboard();
        mSearchTextLay.setVisibility(View.GONE);
        searchHistoryList.setVisibility(View.GONE);
        mKeyWord = keyword;

        if (mKeyWord != null && !mKeyWord.equals("")) {
            int current = mSearchViewPager.getCurrentItem();
            // The keyword goes into the manager first, then the adapter is reloaded from the
            // manager's list so the new entry shows up.
            searchHistoryManager.addHistory(keyword);
            searchTagAndHistoryAdapter.setDataList(searchHistoryManager.getHistoryList());
            searchTagAndHistoryAdapter.notifyDataSetChanged();

            // The current page decides which child fragment runs the search: index 0 is users, any
            // other index is content.
            if (mSearchViewPager.getCurrentItem() == 0) {
                requestSearchUser();
            } else {
                requestSearchContent();
            }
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
            if (!TextUtils.isEmpty(mKeyWord)){
                // The keyword itself is attached to event "6012" only when it is not empty.
                MGVegetaGlass.instance().event("6012", "keyword", mKeyWord);
            }
            mSearchContentFragment.requestLatestData(mKeyWord);
        }
    }

    /**
     * Resets the screen to have no keyword. The history is not touched, and each child fragment
     * empties its own list.
     */
    public void clearData() {
        hideKeyboard();

        if (mSearchTextLay != null) {
            mSearchTextLay.setVisibility(View.GONE);
        }

        mKeyWord = null;

        if (mSearchUserFragment != null) {
            mSearchUserFragment.clearAdapter();
        }

        if (mSearchContentFragment != null) {
            mSearchContentFragment.clearAdapter();
        }
    }

    private void initSearchHistoryList(){
        this.searchHistoryList = (RecyclerView) mContentView.findViewById(R.id.u_biz_search_history_list);

        if(this.searchHistoryLayoutManager == null){
            this.searchHistoryLayoutManager = new LinearLayoutManager(activityContext);
        }
        this.searchHistoryList.setLayoutManager(searchHistoryLayoutManager);

        if(this.searchTagAndHistoryAdapter == null){
            this.searchTagAndHistoryAdapter = new SearchTagAndHistoryAdapter(activityContext);

            // The listener is only attached when the adapter is first created, which keeps it tied
            // to this fragment even when views are rebuilt.
            this.searchTagAndHistoryAdapter.setOnItemClickedListener(new SearchTagAndHistoryAdapter.OnItemClickedListener() {
                @Override
                public void onSearchHistoryClicked(String keyWord) {
                    // The host is told about the tapped keyword before the search starts, so it
                    // can, for example, fill its input field.
                    if(mSearchHistoryListener != null){
                        mSearchHistoryListener.onSearchHistoryBegin(keyWord);
                    }
                    requestSearch(keyWord);
                }

                @Override
                public void onDeleteHistoryClicked(int indexInDataList) {
                    deleteSearchHistoryListData(indexInDataList);
                }

                @Override
                public void onFooterClicked() {
                    // The footer row wipes the whole history from the manager and the adapter,
                    // then redraws the list.
                    clearSearchHistoryListData();
                    searchTagAndHistoryAdapter.clearData();
                    searchTagAndHistoryAdapter.notifyDataSetChanged();
                }
            });
        }
        this.searchHistoryList.setAdapter(searchTagAndHistoryAdapter);
    }

    /**
     * A null or whitespace-only string is not added to the history; the list is reloaded from the
     * manager either way.
     */
    private void updateSearchHistoryListData(String dataString){
        if(!(dataString == null || dataString.trim().equals(""))){
            searchHistoryManager.addHistory(dataString);
        }
        searchTagAndHistoryAdapter.setDataList(searchHistoryManager.getHistoryList());
        searchTagAndHistoryAdapter.notifyDataSetChanged();
    }

    private void clearSearchHistoryListData(){
        searchHistoryManager.clearHistory();
        searchTagAndHistoryAdapter.clearData();
    }

    /**
     * The row is removed through the adapter, and then the manager's history is saved. This method
     * never changes the manager's list directly.
     */
    private void deleteSearchHistoryListData(int index){
        searchTagAndHistoryAdapter.deleteData(index);
        searchTagAndHistoryAdapter.notifyDataSetChanged();
        searchHistoryManager.submitHistory();
    }

    public void setSearchHistoryListener(SearchHistoryListener listener){
        this.mSearchHistoryListener = listener;
    }

    /**
     * Does nothing before initView, since the list is still null then.
     */
    public void showSearchHistory(){
        if(this.searchHistoryList != null){
            this.searchHistoryList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The history is written out whenever the fragment pauses, which also covers additions
        // made by requestSearch.
        searchHistoryManager.submitHistory();
    }

    @Override
    public void onDestroy() {
        // The child fragments are removed through their own fragment managers, allowing state loss
        // so that removing them during teardown does not fail. Any RuntimeException here is sent
        // to Crashlytics as a stack trace, and destruction still finishes.
        if (!isNotSafe()) {
            try {
                if (mSearchUserFragment != null){
                    mSearchUserFragment.getFragmentManager().beginTransaction().remove(mSearchUserFragment).commitAllowingStateLoss();
                }
                if (mSearchContentFragment != null){
                    mSearchContentFragment.getFragmentManager().beginTransaction().remove(mSearchContentFragment).commitAllowingStateLoss();}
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

    @Override
    public void onResume() {
        // The flag is set before super.onResume(), so the base class sees it already set during
        // its resume.
        mNoPageEvent = true;
        super.onResume();
    }

    public void hide() {
    }

    /**
     * Builds the page parameters: always the user id, and the profile's level only when the
     * identity check with 1 passes.
     */
    public void pageEventOnshow() {
        UniUserManager userManager = UniUserManager.getInstance();
        Map<String, Object> page = new HashMap<>();
        page.put("userId", userManager.getUserId());
        if (IdentityUtils.isTargetIdentity(1)) {
            page.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        mgPageEventHelper.pageEvent(PAGE_URL, page);
    }

    public void onSearchFragmentResume() {
        mgPageEventHelper.submitPage();
    }


    /**
     * Implemented by the host to learn which history keyword is about to be searched.
     */
    public static interface SearchHistoryListener{
        public void onSearchHistoryBegin(String keyWordString);
    }
}
