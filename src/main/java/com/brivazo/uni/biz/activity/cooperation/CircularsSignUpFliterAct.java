/*
 * Lets the user pick participants for one circular from two server lists, a filtered list and a
 * full list, and then submit the picks. initData wires the listeners and starts reqFliterData,
 * whose success chains into reqAllData, which then chooses the tab to show. Each list keeps its
 * own rows, paging book, end flag and loading flag, while mCurrentTab decides which one the shared
 * adapter shows and which load-more runs. Every toggle updates the row flags in both lists, the
 * ItemsPickerView chips and the count, then sends reqPicker, whose reply can undo the change
 * through dealResult. Confirm sends the picked ids joined by commas and finishes the page on
 * success.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.CircularsSignUpAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.HotListData;
import com.brivazo.uni.biz.data.cooperation.HotListModel;
import com.brivazo.uni.biz.data.cooperation.RecordData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.biz.widget.cooperation.SegmentRadioGroupView;
import com.brivazo.uni.biz.widget.itempicker.ItemData;
import com.brivazo.uni.biz.widget.itempicker.ItemsPickerView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class CircularsSignUpFliterAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://circularSignUp";

    private UniListView mListView;
    private View mContentView;
    private SegmentRadioGroupView mSegmentRadioGroupView;
    private ItemsPickerView mItemsPickerView;
    private TextView mCountText;
    private TextView mComfirmBtn;
    private CircularsSignUpAdapter mAdapter;
    private EmptyView mEmptyView;
    private RadioButton mFilter, mAll;

    /**
     * Read from the circularId query parameter of the intent data and sent with every getHotList
     * and getPublishReds call; it stays null when the intent carries no data Uri.
     */
    private String mCircularId;
    /**
     * Which list failed last, so the error view's reload reruns that request; it starts equal to
     * CONDITION_FLITER, so a reload before any failure asks for the filter list.
     */
    private String mErrorReq = "2";
    /**
     * Paging books from the last response of each list, passed back to getHotList by
     * loadFliterMore and loadAllMore; first pages are always requested with an empty book.
     */
    private String mFliterBook;
    private String mAllBook;
    /**
     * Selection cap taken from the filter response; it is 0 until that arrives, so the count reads
     * " 0/ 0" and isSelectOverLimited refuses every addition meanwhile.
     */
    private int mRequrieCount;

    /**
     * Set from getIsEnd of each response; when true, that list's load-more returns at once and
     * changeData hides the footer.
     */
    private boolean mFliterIsEnd;
    private boolean mAllIsEnd;

    /**
     * Sent as the condition argument of getHotList and reused as the key stored in mCurrentTab and
     * mErrorReq.
     */
    private static final String CONDITION_ALL = "1";
    private static final String CONDITION_FLITER = "2";

    /**
     * Tab whose list the adapter shows and whose load-more runs; it starts on the filter tab,
     * which reqAllData may switch to the all tab.
     */
    private String mCurrentTab = CONDITION_FLITER;

    /**
     * Rows of each list; one id can appear in both, and picker, dealResult and the chip click keep
     * its select flag in step across them.
     */
    private List<HotListModel.HotData> mFliterHotData = new ArrayList<>();
    private List<HotListModel.HotData> mAllHotData = new ArrayList<>();

    /**
     * Guards against overlapping page requests per list; each is cleared in both callbacks unless
     * isNotSafe() returns first.
     */
    private boolean mFliterIsLoading = false;
    private boolean mAllIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view and data are set up only when targetAct returns true; otherwise the body stays
        // empty.
        if (PageIdentityHelperUtil.targetAct(this, 2)) {
            initView();
            initData();
        }
    }

    private void initView() {
        // With attachToRoot true, inflate returns mBodyLayout itself, so the lookups below search
        // the whole body.
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_circulars_signup,
                mBodyLayout, true);
        mListView = (UniListView) mContentView.findViewById(R.id.u_biz_lv_hotlist);
        mSegmentRadioGroupView = (SegmentRadioGroupView) mContentView
                .findViewById(R.id.u_biz_sg_tab);
        mItemsPickerView = (ItemsPickerView) mContentView.findViewById(R.id.u_biz_ip_itempicker);
        mCountText = (TextView) mContentView.findViewById(R.id.u_biz_tv_selected_count);
        mComfirmBtn = (TextView) mContentView.findViewById(R.id.u_biz_tv_confirm);
        mEmptyView = (EmptyView) mContentView.findViewById(R.id.u_biz_empty_view);
        mFilter = (RadioButton) mContentView.findViewById(R.id.u_biz_rb_fliter);
        mAll = (RadioButton) mContentView.findViewById(R.id.u_biz_rb_all);
    }

    private void initData() {
        Uri uri = getIntent().getData();
        // Only a data Uri that lacks circularId ends the page; with no Uri at all, loading goes on
        // with a null id.
        if (uri != null) {
            mCircularId = uri.getQueryParameter("circularId");
            if (null == mCircularId) {
                PinkToast.makeText(this, getString(R.string.u_biz_prarm_error),
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        // Its visibility is set later by changeData from the size of the shown list.
        mEmptyView.setEmptyText(getString(R.string.u_biz_no_match_hots), "");
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.u_biz_transparent));

        // Runs before any data arrives, so confirm starts disabled.
        updateSelectCount();
        setTitle(getString(R.string.u_biz_apply_hot));

        mAdapter = new CircularsSignUpAdapter();
        mAdapter.setOnPassBtnOnClickListener(new CircularsSignUpAdapter.OnPassBtnOnClickListener() {
            @Override
            public void onPassClick(String uniqueId) {
                picker(uniqueId);
            }
        });
        // Pull-to-refresh is off; more rows come only from the last-item listener below, and the
        // footer stays hidden until changeData sets it from the end flag.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(mAdapter);
        mListView.hideMGFootView();
        // Pages only the visible tab's list; each load-more ignores the call while its list is
        // loading or has ended.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mCurrentTab.equals(CONDITION_FLITER)) {
                    loadFliterMore();
                } else if (mCurrentTab.equals(CONDITION_ALL)) {
                    loadAllMore();
                }
            }
        });
        // Reruns whichever first-page or load-more request last failed, chosen by mErrorReq; a
        // filter reload chains into the all list again.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                if (mErrorReq.equals(CONDITION_FLITER)) {
                    reqFliterData();
                } else if (mErrorReq.equals(CONDITION_ALL)) {
                    reqAllData();
                }
            }
        });

        mItemsPickerView.setOnItemClickListener(new ItemsPickerView.OnItemClickListener() {

            @Override
            public void onItemClick(int adapterPosition, String uniqueId) {
                // The chip is removed by position before the rows change, and the toggles below
                // flip the matching rows, so for a selected row the flags turn false and reqPicker
                // is sent with false.
                mItemsPickerView.removeItem(adapterPosition);
                updateSelectCount();
                // A match in the all list sends reqPicker; a match in the filter list mirrors the
                // flipped flag, and sends it itself only when the all list lacks the id.
                boolean found = false;
                for (HotListModel.HotData hotData : mAllHotData) {
                    if (hotData.getUniqueId().equals(uniqueId)) {
                        hotData.setSelectStatus(!hotData.isSelectStatus());
                        reqPicker(uniqueId, hotData.isSelectStatus());
                        found = true;
                        break;
                    }
                }
                for (HotListModel.HotData hotData : mFliterHotData) {
                    if (hotData.getUniqueId().equals(uniqueId)) {
                        hotData.setSelectStatus(!hotData.isSelectStatus());
                        if (!found) {
                            reqPicker(uniqueId, hotData.isSelectStatus());
                        }
                        break;
                    }
                }
                // Re-feeds the visible list so rows redraw with the new flags.
                mAdapter.setData(mCurrentTab.equals(CONDITION_ALL) ? mAllHotData : mFliterHotData);
            }
        });

        mSegmentRadioGroupView
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Switching tabs only swaps which cached list is shown; no request is
                        // made.
                        if (checkedId == R.id.u_biz_rb_fliter) {
                            changeData(CONDITION_FLITER);
                        } else if (checkedId == R.id.u_biz_rb_all) {
                            changeData(CONDITION_ALL);
                        }
                    }
                });
        mComfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CircularsSignUpFliterAct.this)
                        .setTitle(getString(R.string.u_biz_hot_choice_confirm))
                        .setNegativeButton(getString(R.string.u_biz_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(getString(R.string.u_biz_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Joins picked ids with a trailing comma, then drops the
                                        // last character: ids a and b give "a,b," and then "a,b".
                                        // With no picks the string stays empty.
                                        String uniqueIds = "";
                                        for (ItemData itemData : mItemsPickerView.getSelectDatas()) {
                                            uniqueIds += itemData.getUniqueId() + ",";
                                        }

                                        if (uniqueIds.length() > 0) {
                                            uniqueIds = uniqueIds.substring(0,
                                                    uniqueIds.length() - 1);
                                        }

                                        CooperationApi.getPublishReds(mCircularId, uniqueIds,
                                                new IUniRequestCallback<MGBaseData>() {
                                                    @Override
                                                    public void onSuccess(MGBaseData mgBaseData) {
                                                        // Other listeners are told through the bus, an event
                                                        // carrying the number of picked items is logged, and
                                                        // then the page closes.
                                                        BizBusUtil
                                                                .sendAction(BusData.ACTION_COOP_PUBLISH_REDS_SUCCESS);
                                                        MGVegetaGlass
                                                                .instance()
                                                                .event("6132001",
                                                                        "cPeople",
                                                                        mItemsPickerView
                                                                                .getSelectDatas()
                                                                                .size()
                                                                                + "");

                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailure(int errorCode,
                                                                          String errorMsg) {
                                                        // The page stays open after a failure unless
                                                        // circularsOverTips gets one of its two closing
                                                        // codes.
                                                        if (!isNotSafe()) {
                                                            circularsOverTips(errorCode, errorMsg);
                                                        }
                                                    }
                                                });

                                    }
                                }).create().show();
            }
        });

        reqFliterData();
    }

    /**
     * Points mCurrentTab and the adapter at one cached list, then sets the empty view from that
     * list's size and the footer from its end flag; a string matching neither constant changes
     * mCurrentTab but no views.
     */
    private void changeData(String conditionStr) {
        mCurrentTab = conditionStr;
        if (CONDITION_FLITER.equals(conditionStr)) {
            mAdapter.setData(mFliterHotData);
            if (mFliterHotData.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            if (mFliterIsEnd) {
                mListView.hideMGFootView();
            } else {
                mListView.showMGFootView();
            }
        } else if (CONDITION_ALL.equals(conditionStr)) {
            mAdapter.setData(mAllHotData);
            if (mAllHotData.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            if (mAllIsEnd) {
                mListView.hideMGFootView();
            } else {
                mListView.showMGFootView();
            }
        }
    }

    /**
     * Toggles a row's selection. The all list drives the picker and the request, while the filter
     * list mirrors the flag. An id missing from the all list is driven by the filter list instead.
     */
    private void picker(String uniqueId) {

        // True once the row was handled in the all list; the filter loop then skips the chip,
        // count and request so they happen once.
        boolean selectStatus;
        boolean found = false;
        if (mAllHotData != null) {
            for (HotListModel.HotData hotData : mAllHotData) {
                if (hotData.getUniqueId().equals(uniqueId)) {
                    if (hotData.isSelectStatus()) {
                        mItemsPickerView.removeItem(uniqueId);
                    } else {
                        // Reaching the cap shows a dialog and returns before any flag changes, so
                        // both lists stay as they were.
                        if (isSelectOverLimited()) {
                            return;
                        }
                        ItemData itemData = new ItemData();
                        itemData.setUniqueId(hotData.getUniqueId());
                        itemData.setAvatar(hotData.getAvatar());
                        mItemsPickerView.addItem(itemData);
                    }
                    // Example: with a cap of 5 and 3 picked, an unselected row adds its chip,
                    // turns true, the count shows " 4/ 5" and reqPicker is sent with true.
                    selectStatus = !hotData.isSelectStatus();
                    hotData.setSelectStatus(selectStatus);
                    updateSelectCount();
                    reqPicker(uniqueId, selectStatus);
                    found = true;
                    break;
                }
            }
        }

        // The filter copy is flipped whether or not the all list had the id, so the same row shows
        // the same state on both tabs.
        if (mFliterHotData != null) {
            for (HotListModel.HotData hotData : mFliterHotData) {
                if (hotData.getUniqueId().equals(uniqueId)) {
                    if (!found) {
                        if (hotData.isSelectStatus()) {
                            mItemsPickerView.removeItem(uniqueId);
                        } else {
                            if (isSelectOverLimited()) {
                                return;
                            }
                            ItemData itemData = new ItemData();
                            itemData.setUniqueId(hotData.getUniqueId());
                            itemData.setAvatar(hotData.getAvatar());
                            mItemsPickerView.addItem(itemData);
                        }
                    }
                    selectStatus = !hotData.isSelectStatus();
                    hotData.setSelectStatus(selectStatus);
                    if (!found) {
                        updateSelectCount();
                        reqPicker(uniqueId, selectStatus);
                    }
                    break;
                }
            }
        }

        // Redraws the visible list; returning early on the cap skips this because nothing changed.
        mAdapter.setData(mCurrentTab.equals(CONDITION_ALL) ? mAllHotData : mFliterHotData);
    }

    /**
     * Reports one toggle with the state the user asked for; the reply goes to dealResult, which
     * leaves things alone when the server agrees.
     */
    private void reqPicker(final String uniqueId, final boolean select) {

        CooperationApi.getRecord(uniqueId, select,
                new IUniRequestCallback<RecordData>() {
                    @Override
                    public void onSuccess(RecordData recordData) {
                        if (isNotSafe()) {
                            return;
                        }
                        // The server's select status is compared with the requested one; a
                        // different status is adopted locally.
                        dealResult(recordData.getResult().getUniqueId(), select,
                                recordData.getResult().isSelectStatus());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        // roll the local selection back to the state before the request
                        dealResult(uniqueId, select, !select);
                        circularsOverTips(errorCode, errorMsg);
                    }
                });

    }

    /**
     * select is the state the client asked for and flag the state to apply; when they match
     * nothing happens. Otherwise the all list row drives the chip and count and the filter row
     * only follows, as in picker. Example: select true and flag false removes the chip, clears
     * both rows' flags and lowers the count.
     */
    private void dealResult(String uniqueId, boolean select, boolean flag) {
        if (select != flag) {
            boolean found = false;
            if (mAllHotData != null) {
                for (HotListModel.HotData hotData : mAllHotData) {
                    if (hotData.getUniqueId().equals(uniqueId)) {
                        if (flag) {
                            ItemData itemData = new ItemData();
                            itemData.setUniqueId(hotData.getUniqueId());
                            itemData.setAvatar(hotData.getAvatar());
                            mItemsPickerView.addItem(itemData);
                        } else {
                            mItemsPickerView.removeItem(uniqueId);
                        }
                        hotData.setSelectStatus(flag);
                        updateSelectCount();
                        found = true;
                        break;
                    }
                }
            }

            if (mFliterHotData != null) {
                for (HotListModel.HotData hotData : mFliterHotData) {
                    if (hotData.getUniqueId().equals(uniqueId)) {
                        if (!found) {
                            if (flag) {
                                ItemData itemData = new ItemData();
                                itemData.setUniqueId(hotData.getUniqueId());
                                itemData.setAvatar(hotData.getAvatar());
                                mItemsPickerView.addItem(itemData);
                            } else {
                                mItemsPickerView.removeItem(uniqueId);
                            }
                            updateSelectCount();
                        }
                        hotData.setSelectStatus(flag);
                        break;
                    }
                }
            }
            // Only redraws when a change was applied.
            mAdapter.setData(mCurrentTab.equals(CONDITION_ALL) ? mAllHotData : mFliterHotData);
        }
    }

    private void updateSelectCount() {
        // %2d pads each number to two characters: 3 picked of 10 shows " 3/10".
        mCountText.setText(String.format("%2d/%2d", mItemsPickerView.getSelectDatas().size(),
                mRequrieCount));

        // Confirm is enabled only while at least one item is picked.
        if (mItemsPickerView.getSelectDatas().size() == 0) {
            mComfirmBtn.setEnabled(false);
        } else {
            mComfirmBtn.setEnabled(true);
        }
    }

    private boolean isSelectOverLimited() {
        // The cap is hit when the picked count is at least mRequrieCount, so with a cap of 5 the
        // sixth add is refused; the dialog's button only closes it.
        if (mItemsPickerView.getSelectDatas().size() >= mRequrieCount) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.u_biz_selected_over_limited))
                    .setPositiveButton(getString(R.string.u_biz_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the first filter page, replacing the rows, the picker's picks and the cap, then chains
     * reqAllData. The progress shown here is hidden by reqAllData's callbacks, or below on
     * failure. Once mFliterIsEnd is true it returns without a request.
     */
    private void reqFliterData() {

        if (mFliterIsEnd) {
            return;
        }
        mFliterIsLoading = true;
        mLoadingView.showProgress();
        mErrorView.setVisibility(View.GONE);

        CooperationApi.getHotList(mCircularId, "", CONDITION_FLITER,
                new IUniRequestCallback<HotListData>() {
                    @Override
                    public void onSuccess(HotListData hotListData) {
                        if (isNotSafe()) {
                            return;
                        }
                        mFliterIsLoading = false;
                        if (hotListData != null) {
                            if (mFliterHotData != null) {
                                mFliterHotData.clear();
                                mFliterHotData.addAll(hotListData.getResult().getList());
                            }
                            // The server's select list replaces the chips, so the count and cap
                            // checks start from the server's state.
                            mItemsPickerView.setSelectDatas(hotListData.getResult().getSelectList());
                            mRequrieCount = hotListData.getResult().getRequrieCount();
                            updateSelectCount();
                            mFliterBook = hotListData.getResult().getMbook();
                            mFliterIsEnd = hotListData.getResult().getIsEnd();
                        }

                        // Runs even when hotListData is null, so a filter success always goes on
                        // to the all list and the tab choice.
                        reqAllData();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        circularsOverTips(errorCode, errorMsg);
                        mFliterIsLoading = false;
                        mLoadingView.hideProgress();
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorReq = CONDITION_FLITER;
                    }
                });
    }

    /**
     * Appends the next filter page using the saved book; unlike the first load it shows no
     * progress, and it redraws only if the filter tab is still current, since the user may have
     * switched tabs while waiting.
     */
    private void loadFliterMore() {
        if (mFliterIsEnd || mFliterIsLoading) {
            return;
        }
        mFliterIsLoading = true;
        mErrorView.setVisibility(View.GONE);

        // Book captured before the request; the response replaces mFliterBook for the next page.
        String book = mFliterBook;
        CooperationApi.getHotList(mCircularId, book, CONDITION_FLITER,
                new IUniRequestCallback<HotListData>() {
                    @Override
                    public void onSuccess(HotListData hotListData) {
                        if (isNotSafe()) {
                            return;
                        }
                        mFliterIsLoading = false;
                        if (hotListData != null) {
                            if (mFliterHotData != null) {
                                mFliterHotData.addAll(hotListData.getResult().getList());
                            }
                            mFliterBook = hotListData.getResult().getMbook();
                            mFliterIsEnd = hotListData.getResult().getIsEnd();
                            if (CONDITION_FLITER.equals(mCurrentTab)) {
                                mAdapter.setData(mFliterHotData);
                                if (mFliterIsEnd) {
                                    mListView.hideMGFootView();
                                } else {
                                    mListView.showMGFootView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        circularsOverTips(errorCode, errorMsg);
                        mFliterIsLoading = false;
                        mLoadingView.hideProgress();
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorReq = CONDITION_FLITER;
                    }
                });
    }

    /**
     * Loads the first all page, replacing mAllHotData, and then chooses the starting tab. It skips
     * the request only while one is running, not when the list has ended.
     */
    private void reqAllData() {

        if (mAllIsLoading) {
            return;
        }
        mAllIsLoading = true;
        mLoadingView.showProgress();
        mErrorView.setVisibility(View.GONE);

        CooperationApi.getHotList(mCircularId, "", CONDITION_ALL,
                new IUniRequestCallback<HotListData>() {
                    @Override
                    public void onSuccess(HotListData hotListData) {
                        if (isNotSafe()) {
                            return;
                        }
                        mAllIsLoading = false;
                        mLoadingView.hideProgress();
                        if (hotListData != null) {
                            if (mAllHotData != null) {
                                mAllHotData.clear();
                                mAllHotData.addAll(hotListData.getResult().getList());
                            }
                            mAllBook = hotListData.getResult().getMbook();
                            mAllIsEnd = hotListData.getResult().getIsEnd();
                        }

                        // An empty filter list starts the user on the all tab; otherwise the
                        // filter tab. performClick checks the radio button, but an already checked
                        // button fires no change event, so changeData is also called directly to
                        // fill the adapter, empty view and footer.
                        if (mFliterHotData.size() == 0) {
                            mAll.performClick();
                            changeData(CONDITION_ALL);
                        } else {
                            mFilter.performClick();
                            changeData(CONDITION_FLITER);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        circularsOverTips(errorCode, errorMsg);
                        mAllIsLoading = false;
                        mLoadingView.hideProgress();
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorReq = CONDITION_ALL;
                    }
                });
    }

    /**
     * Same as loadFliterMore, for the all list and mAllBook.
     */
    private void loadAllMore() {
        if (mAllIsLoading || mAllIsEnd) {
            return;
        }
        mAllIsLoading = true;
        mErrorView.setVisibility(View.GONE);

        String book = mAllBook;
        CooperationApi.getHotList(mCircularId, book, CONDITION_ALL,
                new IUniRequestCallback<HotListData>() {
                    @Override
                    public void onSuccess(HotListData hotListData) {
                        if (isNotSafe()) {
                            return;
                        }
                        mAllIsLoading = false;
                        if (hotListData != null) {
                            if (mAllHotData != null) {
                                mAllHotData.addAll(hotListData.getResult().getList());
                            }
                            mAllBook = hotListData.getResult().getMbook();
                            mAllIsEnd = hotListData.getResult().getIsEnd();
                            // Skips the redraw when the user is on the filter tab; the rows still
                            // land in mAllHotData for the next switch.
                            if (CONDITION_ALL.equals(mCurrentTab)) {
                                mAdapter.setData(mAllHotData);
                                if (mAllIsEnd) {
                                    mListView.hideMGFootView();
                                } else {
                                    mListView.showMGFootView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        circularsOverTips(errorCode, errorMsg);
                        mAllIsLoading = false;
                        mLoadingView.hideProgress();
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorReq = CONDITION_ALL;
                    }
                });
    }

    /**
     * Shared failure handler for the requests in this class; every caller checks isNotSafe()
     * before calling it.
     */
    private void circularsOverTips(int errorCode, String errorMsg) {

        // these error codes end the page: show a dialog that closes it
        if (errorCode == 14000630
                || errorCode == 14000631) {
            new AlertDialog.Builder(this).setTitle(errorMsg)
                    .setPositiveButton(getString(R.string.u_biz_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCancelable(false).create().show();
        } else {
            // Any other code gets a long toast with the server's message, and the page stays open.
            PinkToast.makeText(this, errorMsg,
                    Toast.LENGTH_LONG).show();
        }
    }

}
