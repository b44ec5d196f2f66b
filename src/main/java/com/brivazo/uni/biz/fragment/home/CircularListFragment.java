/*
 * Shows a paged list of circular items for one category tab, fetched through CooperationApi into
 * CooperationListAdapter, and loads the next page when the last row becomes visible. Paging relies
 * on the cursor mbook returned by each response and on mIsEnd, while mbLoading lets only one
 * request run at a time. The fragment registers on the event bus in onCreateView and unregisters
 * in onDestroy. Login-success and profile-edit events refetch the first page, but only after the
 * user left through one of its prompts. On the tab at position 1, a first-page load after a tab
 * change can ask a logged-out user to log in, or a user without an address to open the
 * info-setting link.
 */
package com.brivazo.uni.biz.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CircularListData;
import com.brivazo.uni.biz.widget.LoadMoreListView;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class CircularListFragment extends BaseFragment {

    private View mView;
    private LoadMoreListView mListView;
    private CooperationListAdapter mAdapter;
    private boolean mbNeedReq;
    private String mCategory = "";
    private EmptyView mEmptyView = null;
    private ArrayList<CircularItemData> mCoopDataList = new ArrayList<CircularItemData>();
    /**
     * Server paging cursor; "" or null means the first page, and each response overwrites it.
     */
    private String mbook = "";
    private boolean mIsEnd = false;
    /**
     * Guards requestData against overlapping calls; both callbacks clear it after the isNotSafe
     * check.
     */
    private boolean mbLoading = false;
    /**
     * Set when the user taps the positive button of a prompt; the bus handlers refresh only when
     * it is true.
     */
    private boolean gotoSettingInfo = false;
    /**
     * Cached from setUserVisibleHint; requestInit(int, ...) loads only while this is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Enables the position-1 prompts on the next first-page response; cleared once a prompt is
     * shown.
     */
    private boolean isChangedTab;
    private static final String KEY_ARGUMENTS_CATEGORY = "key_arguments_category_coop";
    private static final String KEY_POSITION = "key_position";
    private int thisPosition = 0;

    /**
     * The category is stored as a string, but initData parses it, so it must be an integer string
     * or Integer.parseInt throws.
     */
    public static CircularListFragment newInstance(String category, int position) {
        CircularListFragment tabFragment = new CircularListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARGUMENTS_CATEGORY, category);
        bundle.putSerializable(KEY_POSITION, position);

        tabFragment.setArguments(bundle);

        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mbNeedReq = true;
        mView = inflater.inflate(R.layout.u_biz_fragment_hot_style, container, false);
        mNoPageEvent = true;
        // Paired with the unregister in onDestroy.
        BusUtil.getBus().register(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        mListView = (LoadMoreListView) mView.findViewById(R.id.u_biz_lv_hot_style);
        mListView.setFooterProgressBarVisibility(View.VISIBLE);
        mListView.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_divider_10dp, null));
        mEmptyView = (EmptyView) mView.findViewById(R.id.u_biz_empty_view);
        initAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // Second argument passed as "", so only the main empty text is set.
        mEmptyView.setEmptyText(getString(R.string.u_biz_cooperation_local_no_circular), "");
        mListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestMore();
            }
        });

        // Both values come from the arguments bundle written by newInstance, so getArguments()
        // must be non-null here.
        mCategory = getArguments().getString(KEY_ARGUMENTS_CATEGORY);
        thisPosition = getArguments().getInt(KEY_POSITION);
        // Loads the first page only if the tab is already visible; otherwise this call fetches
        // nothing.
        requestInit(Integer.parseInt(mCategory), null);
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // Falls back to the application context when the fragment has no context yet.
            if (getContext() == null) {
                mAdapter = new CooperationListAdapter(ApplicationContextGetter.instance().get());
            }else{
                mAdapter = new CooperationListAdapter(getContext());
            }
            // The last margin is 15dp converted to pixels for the current screen.
            mAdapter.setMargin(-1, -1, ScreenTools.instance(getActivity())
                    .dip2px(15));
        }
        // Attaches the adapter only once, so a repeated initView does not reset the list.
        if (mListView != null && mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
    }

    public void requestInit(int category, OnRefreshFinishListener listener) {
        if (isVisibleToUser) {
            // Clears the cursor and list so the response replaces, not extends, the shown data.
            mbook = "";
            mCoopDataList.clear();
            requestData(null);
        }
    }

    public void requestInit(ArrayList<CircularItemData> coopDataList, int category, OnRefreshFinishListener listener) {
        requestData(null);
    }

    private void requestMore() {
        // Stops paging after the server reported the end; otherwise it shows the footer spinner
        // and asks for the page after the stored cursor.
        if (!mIsEnd) {
            mListView.showLoadingMore();
            requestData(mbook);
        }
    }

    public LoadMoreListView getListView() {
        return mListView;
    }

    private void requestData(final String mBook) {
        if (mbLoading) {
            return;
        }
        mbLoading = true;
        hideEmptyView();
        // The mBook parameter, not the mbook field, picks the page, so the callbacks below still
        // know which request they answer.
        CooperationApi.getCooperationCircularList(0, UniUserManager.getInstance().getUserId(),
                mBook, mCategory, new IUniRequestCallback<CircularListData>() {

                    @Override
                    public void onSuccess(final CircularListData circularData) {
                        // Ignores the response when isNotSafe() is true, before any field or view
                        // is touched.
                        if (isNotSafe()) {
                            return;
                        }
                        // Empty view only for an empty first page or an empty list. For example,
                        // mBook null with zero circulars shows it, while cursor "x" with 10 rows
                        // already shown and zero new ones hides it.
                        if (circularData.getResult().getCirculars().size() <= 0
                                && (TextUtils.isEmpty(mBook) || mCoopDataList.isEmpty())) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                        // A non-empty cursor appends the new page. null or "" replaces the list
                        // with the response's own list object.
                        if (mBook != null && !"".equals(mBook)) {
                            mCoopDataList.addAll(circularData.getResult().getCirculars());
                        } else {
                            mCoopDataList = circularData.getResult().getCirculars();
                        }
                        mbook = circularData.getResult().getMbook();
                        mIsEnd = circularData.getResult().isEnd();
                        mbLoading = false;
                        mAdapter.setData(mCoopDataList);
                        if (mListView != null) {
                            mListView.loadMoreComplete();
                        }
                        // Needs mBook to be exactly "", not null. That happens when requestMore
                        // runs while mbook is still "", as set by requestInit.
                        if (mBook != null && mBook.equals("") && mCoopDataList.isEmpty()) {
                            showEmptyView();
                        }
                        // Prompts only on the position-1 tab, while visible, for a first-page
                        // response that follows a tab change or bus refresh.
                        if (thisPosition == 1 && isVisibleToUser &&
                                TextUtils.isEmpty(mBook) && isChangedTab) {
                            if (!UniUserManager.getInstance().isLogin()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(R.string.u_biz_cooperation_nologin_title);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.u_biz_cooperation_nologin_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Marks that the user left through a prompt, so the
                                        // matching bus event later reloads the list.
                                        gotoSettingInfo = true;
                                        Uni2Act.toLoginAct((Activity) getContext());
                                    }
                                });
                                builder.setNegativeButton(R.string.u_biz_cooperation_nologin_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                Dialog dialog = builder.create();
                                dialog.show();
                                // Cleared so later first-page loads stay silent until the next tab
                                // change or bus refresh.
                                isChangedTab = false;
                            } else {
                                // Logged in but without an address: offers the info-setting link
                                // from this same response.
                                if (!circularData.getResult().isHasAddress()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(R.string.u_biz_cooperation_noaddress_title);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.u_biz_cooperation_noaddress_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            gotoSettingInfo = true;
                                            Uni2Act.toUriAct((Activity) getContext(), circularData.getResult().getInfoSettingLink());
                                        }
                                    });
                                    builder.setNegativeButton(R.string.u_biz_cooperation_noaddress_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    Dialog dialog = builder.create();
                                    dialog.show();
                                    isChangedTab = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        // Failure keeps the list and cursor, so the next last-item scroll requests
                        // the same page again.
                        mbLoading = false;
                        if (mListView != null) {
                            mListView.loadMoreComplete();
                        }
                    }

                });
    }

    /**
     * When the field is still null it is only looked up here, and visibility changes on a later
     * call.
     */
    @Override
    public void showEmptyView() {
        if(mEmptyView != null){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            if(mView != null){
                mEmptyView = (EmptyView) mView.findViewById(R.id.u_biz_empty_view);
            }
        }
    }

    @Override
    public void hideEmptyView() {
        if(mEmptyView != null){
            mEmptyView.setVisibility(View.GONE);
        }else{
            if(mView != null){
                mEmptyView = (EmptyView) mView.findViewById(R.id.u_biz_empty_view);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Assigned before super.onResume, so the base class sees true during its onResume.
        mNoPageEvent = true;
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }


    @Subscribe
    public void onAction(Integer action) {
        // Reloads only for a login that followed this fragment's own prompt, and marks a tab
        // change so the address check can run.
        if (action.intValue() == BusData.ACTION_LOGIN_SUCCESS && gotoSettingInfo) {
            isChangedTab = true;
            requestData(null);
        }
    }

    @Subscribe
    public void onUserInfoEdit(UniWebEvent event) {
        // Same reload after the profile edit web event whose key is "profile_desc_edit_done_msg".
        if (event.getKey().equals("profile_desc_edit_done_msg") && gotoSettingInfo) {
            isChangedTab = true;
            requestData(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtil.getBus().unregister(this);
    }

    /**
     * The position argument is unused. The null cursor makes the response replace the list, and
     * unlike requestInit this does not check visibility.
     */
    public void onPositionSelectedChanged(int position) {
        isChangedTab = true;
        requestData(null);
    }
}
