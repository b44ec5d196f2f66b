/*
 * Lets the user search for works by keyword, page through the results and return the chosen
 * RelevantWork to the caller through setResult under PublishAct.RESULT_STRING, then finish.
 * requestSearch starts a fresh search with an empty mbook and replaces the list. loadMore runs
 * when the list is scrolled to its end, sends back the mbook and mSearchedKey of the previous
 * response, and appends the results. mSearchSeq is bumped on each successful new search so that a
 * late loadMore response for an older search is dropped. An Otto web event keyed
 * "add_work_done_msg" carrying JSON also returns a work.
 */
package com.brivazo.uni.biz.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellano.api.BaseApi;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.base.interfaces.OnRecycleerViewItemClickListener;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.publish.LinkArtActAdaper;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.publish.ReleventWorksData;
import com.brivazo.uni.biz.widget.discover.SearchBarLayout;
import com.brivazo.uni.database.RelevantWork;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LinkArtAct extends UniBaseAct implements SearchBarLayout.SearchBarLayoutListener {
    public static final String PAGE_URL = "uni://linkWorks";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private View mContentView;
    private SearchBarLayout mSearchBarLayout;
    private LinkArtActAdaper linkArtActAdaper;
    /**
     * The adapter gets this list through fillView, and item clicks index into it by position.
     * requestSearch swaps in a new list and loadMore appends to the current one.
     */
    private List<RelevantWork> relativeArtDatas = new ArrayList<>();
    private RelativeLayout linkToArtsLay;
    private TextView addNewText;
    /**
     * Value taken from the last response and sent back by loadMore; requestSearch always sends an
     * empty string instead.
     */
    private String mbook = "";
    private Activity activityContext;
    /**
     * Empty means the header row reruns the search; non-empty means the header row opens this URL
     * with the keyword.
     */
    private String addNewWorkUrl = "";
    /**
     * Once the server reports the end, scrolling triggers no more loadMore calls until a new
     * search resets it from its response.
     */
    private boolean mIsEnd = false;
    /**
     * Set for the duration of a loadMore request so repeated scroll callbacks do not start
     * overlapping requests.
     */
    private boolean mIsLoading = false;
    /**
     * Tracks the edit text on every change, while mSearchedKey keeps the keyword of the last
     * successful search so later pages continue the list on screen even after the text changes.
     */
    private String keyWord = "";
    private String mSearchedKey = "";
    private int mSearchSeq = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        linkArtActAdaper = new LinkArtActAdaper(this);
        setContentView(R.layout.u_biz_act_link_arts);
        mContentView = findViewById(R.id.u_biz_search_content);
        initParams();
        initView();
        pageEvent(PAGE_URL);
    }

    private void initParams() {

    }

    private void initView() {
        linkToArtsLay = (RelativeLayout)mContentView
                .findViewById(R.id.u_biz_to_link_new_arts_lay);
        addNewText = (TextView)mContentView.findViewById(R.id.u_biz_search_text);
        mSearchBarLayout = (SearchBarLayout)mContentView
                .findViewById(R.id.u_biz_search_bar_ly_in_search_act);
        mSearchBarLayout.setSearchBarLayoutListener(this);
        mSearchBarLayout.setSearchBarModel(2);
        mSearchBarLayout.setSearchBarUIToEditableState();
        mSearchBarLayout.setSeachHint(getResources().getString(
                R.string.u_biz_input_arts_name_and_search));
        mRecyclerView = (RecyclerView)mContentView.findViewById(R.id.u_biz_act_link_recycler);
        // These are inherited fields, pointed at the loading views of this layout.
        mLoadingLy = (RelativeLayout)mContentView.findViewById(R.id.u_biz_art_link_search_layout_progress);
        mLoadingView = (IMGProgressBar)mContentView.findViewById(R.id.u_biz_art_link_loading_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(linkArtActAdaper);
        linkArtActAdaper.setOnRecycleerViewItemClickListener(new OnRecycleerViewItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                MGVegetaGlass.instance().event("8210007");
                try{
                    // The click position indexes relativeArtDatas; an out-of-range position is
                    // caught and the screen stays open.
                    RelevantWork relevantWork = relativeArtDatas.get(position);
                    Intent intent = new Intent();
                    intent.putExtra(PublishAct.RESULT_STRING, relevantWork);
                    setResult(RESULT_OK, intent);
                    finish();
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
        linkToArtsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no add URL the header repeats the search for the current text. Otherwise it
                // opens the URL with the keyword URL-encoded as the search parameter, e.g. "a b"
                // becomes addNewWorkUrl + "?search=a+b".
                if (TextUtils.isEmpty(addNewWorkUrl)) {
                    requestSearch(keyWord);
                } else {
                    MGVegetaGlass.instance().event("8210006");
                    try {
                        String temp = URLEncoder.encode(keyWord, "UTF-8");
                        Uni2Act.toUriAct(LinkArtAct.this, addNewWorkUrl + "?search=" + temp);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int lineSize;

            {
                // Computed once per decoration as half a dip converted to pixels, and used both
                // for the gap and for the drawn line height.
                lineSize = ScreenTools.instance().dip2px(0.5f);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.u_biz_color_888888));
                int width = ScreenTools.instance().getScreenWidth();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child
                            .getLayoutParams();
                    // The line is drawn in the gap below each child that getItemOffsets reserves,
                    // across the full screen width.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + lineSize;
                    c.drawRect(0, top, width, bottom, paint);
                }

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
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
                int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                KLog.i("mIsEnd:" + mIsEnd);
                KLog.i("mIsLoading:" + mIsLoading);
                // Loads the next page once the last item is visible, e.g. 5 visible items starting
                // at position 15 of 20 gives 5 + 15 >= 20.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    if (mIsEnd || mIsLoading) {
                        return;
                    }
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        mIsLoading = true;
        showProgress();
        // Captures the search sequence at request time; if a new search has succeeded since, the
        // response belongs to an old keyword and is ignored.
        final int seq = mSearchSeq;
        PublishApi.getWorks(mbook, mSearchedKey, new IUniRequestCallback<ReleventWorksData>() {
            @Override
            public void onSuccess(ReleventWorksData response) {
                // Cleared before the sequence check so that a discarded response still allows
                // later loads.
                mIsLoading = false;
                if (seq != mSearchSeq) {
                    return;
                }
                relativeArtDatas.addAll(response.getResult().getRelevantWorks());
                mbook = response.getResult().getMbook();
                addNewWorkUrl = response.getResult().getAddNewWorkUrl();
                mIsEnd = response.getResult().isEnd();
                // The data fields above are updated regardless; views are touched only when
                // isNotSafe() is false.
                if (!isNotSafe()) {
                    hideProgress();
                    fillView();
                    // The label picks the search prompt or the add prompt by whether addNewWorkUrl
                    // is empty, and wraps keyWord in quotes.
                    addNewText.setText((TextUtils.isEmpty(addNewWorkUrl) ? "搜索作品“" : "去添加作品“")
                            + keyWord + "”");

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mIsLoading = false;
                hideProgress();
            }
        });
    }

    private void requestSearch(String searchCont) {
        showProgress();
        // The empty mbook starts the results over from the beginning, unlike loadMore.
        PublishApi.getWorks("", searchCont, new IUniRequestCallback<ReleventWorksData>() {
            @Override
            public void onSuccess(ReleventWorksData response) {

                // Bumping the sequence invalidates any loadMore still in flight. Recording the
                // searched key makes later pages continue this search.
                mSearchSeq++;
                mSearchedKey = searchCont;
                // The list reference is replaced rather than cleared, and fillView passes the new
                // list to the adapter.
                relativeArtDatas = response.getResult().getRelevantWorks();
                mbook = response.getResult().getMbook();
                addNewWorkUrl = response.getResult().getAddNewWorkUrl();
                mIsEnd = response.getResult().isEnd();
                fillView();
                hideProgress();
                addNewText.setText((TextUtils.isEmpty(addNewWorkUrl) ? "搜索作品“" : "去添加作品“")
                        + keyWord + "”");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
            }
        });

    }

    private void fillView() {
        // Gives the adapter the current list reference and redraws every row, so both replaced and
        // appended lists show up.
        linkArtActAdaper.setData(relativeArtDatas);
        linkArtActAdaper.notifyDataSetChanged();
    }

    @Override
    public void onSearchBtnClick() {
        String keyword = mSearchBarLayout.getEditTextValue();
        // keyWord is stored even when empty, but a search is only requested for non-empty text.
        this.keyWord = keyword;
        hideKeyboard();
        if (!TextUtils.isEmpty(keyword)) {
            requestSearch(keyword);
        }
    }

    @Override
    public void onSearchBtnCancel() {
        this.finish();
    }

    @Override
    public void onSearchBarClick() {

    }

    /**
     * Returning true opts this screen into the Otto bus handling of the base activity, which
     * onWebEvent relies on.
     */
    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onWebEvent(UniWebEvent uniWebEvent) {
        // Events that arrive after the activity is destroyed are ignored.
        if (mIsDestroy) {
            return;
        }
        // The key is matched case-insensitively. The value is parsed as a RelevantWork and
        // returned exactly as a list pick would be, and malformed JSON is caught, leaving the
        // screen open.
        if (uniWebEvent.getKey().equalsIgnoreCase("add_work_done_msg")) {
            try {
                Gson gson = BaseApi.getInstance().getGson();
                RelevantWork workData = gson.fromJson(uniWebEvent.getValue(), RelevantWork.class);

                Intent intent = new Intent();
                intent.putExtra(PublishAct.RESULT_STRING, workData);
                setResult(RESULT_OK, intent);

                finish();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEditTextChange(String key) {
        // The header row shows only for non-empty text, with the prompt chosen by whether an add
        // URL is known. keyWord is updated last on every change, including to empty.
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(addNewWorkUrl)) {
                addNewText.setText("搜索作品“" + key + "”");

            } else {
                addNewText.setText("去添加作品“" + key + "”");
            }
            linkToArtsLay.setVisibility(View.VISIBLE);
        } else {
            addNewText.setText("");
            linkToArtsLay.setVisibility(View.GONE);
        }
        keyWord = key;
    }
}
