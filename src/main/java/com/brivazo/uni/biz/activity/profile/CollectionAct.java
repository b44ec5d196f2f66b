/*
 * Shows a paged list of users for one of four relation pages, picked from the host of the
 * launching URI, for the user id taken from its "userId" query parameter or from saved state.
 * initParams must run before initView and initData because it sets the page type, title and empty
 * text that they use. reqLatest replaces the list and reqMore appends to it using the cursor kept
 * in mBook. Both share mIsLoading so only one list request runs at a time, and mIsEnd stops
 * further paging. On the contacts page a toolbar item toggles an edit mode that shows row buttons,
 * and confirming a row's dialog deletes that relation on the server before the row is dropped.
 */
package com.brivazo.uni.biz.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.mine.CollectionAdapter;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.data.collection.CollectionData;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.user.api.SocialRelationApi;
import com.brivazo.uni.user.data.profile.Relation;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CollectionAct extends UniBaseAct {
    /**
     * Renders the users list; every change to users is pushed to it through setData.
     */
    private CollectionAdapter mCollectionAdapter;
    private UniListView mListView;

    /**
     * Paging cursor from the last successful page: null is sent for the first page, this value for
     * each following one.
     */
    private String mBook;

    /**
     * True while the contacts page shows the per-row remove buttons; flipped only by
     * changeToModifyModel.
     */
    private boolean isModifiableNow = false;
    private String emptyMessage = "";

    public static final String JUMP_URL = "uni://followlist";
    public static final String JUMP_URL_FANS_LIST = "uni://fansList";
    public static final String JUMP_URL_CONTACT_LIST = "uni://contactList";
    public static final String JUMP_URL_ORG_MEMBER_LIST = "uni://orgMembersList";

    // 1 follow, 2 fans, 3 contacts, 4 org members
    private int currentPageType = 0;

    /**
     * Backing list for the adapter; reqLatest replaces the reference, while reqMore and removeUser
     * change it in place.
     */
    private ArrayList<BaseUser> users = new ArrayList<BaseUser>();

    /**
     * Set from the server's end flag; once true, reqMore does nothing until a later reqLatest
     * reads a fresh flag.
     */
    private boolean mIsEnd = false;

    /**
     * Keeps list requests from overlapping; set before a request and cleared in both callbacks
     * once isNotSafe has passed.
     */
    private boolean mIsLoading = false;

    /**
     * User whose list is shown; written to saved state so a recreated activity asks for the same
     * user.
     */
    private String uid = "";

    private String title = "";    //当前标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MGVegetaGlass.instance().event("3006");
        // initParams runs first because it sets the title that initView applies and the page type
        // that the first request in initData sends.
        initParams();
        initView();
        initData(savedInstanceState);
        pageEvent();
    }

    private void initParams() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a data URI there is no page to show, so the activity closes itself.
        if (uri == null) {
            finish();
        } else {
            String host = uri.getHost();
            // Comparison ignores case, so "fansList" and "fanslist" both select type 2; a host
            // matching none of the four leaves type 0 and an empty title and message.
            if (host.equalsIgnoreCase("followlist")) {
                currentPageType = 1;
                title = getString(R.string.u_biz_my_focus);
                emptyMessage = getString(R.string.u_biz_fouce_empty_str);

            } else if (host.equalsIgnoreCase("fanslist")) {
                currentPageType = 2;
                title = getString(R.string.u_biz_my_fans);
                emptyMessage = getString(R.string.u_biz_fans_empty_str);

            } else if (host.equalsIgnoreCase("contactList")) {
                currentPageType = 3;
                title = getString(R.string.u_biz_my_friends);
                emptyMessage = getString(R.string.u_biz_friends_empty_str);
            } else if (host.equalsIgnoreCase("orgMembersList")) {
                currentPageType = 4;
                title = getString(R.string.u_biz_org_members);
                emptyMessage = getString(R.string.u_biz_member_empty_str);
            }

            mEmptyView.setEmptyText(emptyMessage, "");
        }
    }

    private void initView() {

        // Inflated without a parent, then added to the base layout's body container.
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_follow, null, false);
        mListView = (UniListView) contentView.findViewById(R.id.u_biz_ls_follow);
        mBodyLayout.addView(contentView);
        setTitle(title);
    }

    /**
     * Removes by index, then hands the whole list back to the adapter so the row disappears.
     */
    private void removeUser(int postion) {
        users.remove(postion);
        mCollectionAdapter.setData(users);
    }

    private void initData(Bundle savedInstanceState) {
        // A saved uid takes priority over the intent, so a recreated activity keeps the uid it was
        // showing.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("key_uid");
        } else {
            Uri uri = getIntent().getData();
            if (uri != null) {
                uid = uri.getQueryParameter("userId");
            }
        }
        mCollectionAdapter = new CollectionAdapter(this);

        // Only the contacts page (type 3) reacts to a row's right button, by asking to confirm
        // removal of that contact.
        mCollectionAdapter.setListener(new CollectionAdapter.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClicked(final int position) {
                if (currentPageType == 3) {
                    MGVegetaGlass.instance().event("8230014");
                    // The id is captured rather than the position because the list can be reloaded
                    // or grown while the dialog is open; the position is looked up again on
                    // confirm.
                    final String userId = users.get(position).getUserId();
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            CollectionAct.this);
                    builder.setMessage(R.string.u_biz_rm_connection_tips);
                    builder.setPositiveButton(R.string.u_biz_rm_connection_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        MGVegetaGlass.instance().event("8230015");
                                        dialog.dismiss();
                                        // If the user has left the list in the meantime,
                                        // indexOfUser gives -1 and no request is sent.
                                        int current = indexOfUser(userId);
                                        if (current >= 0) {
                                            removeConnection(current);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                    builder.setNegativeButton(R.string.u_biz_rm_connection_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                    try {
                        builder.create().show();
                    } catch (Exception e) {

                    }
                }
            }
        });
        mListView.setAdapter(mCollectionAdapter);
        // Reaching the last row asks for the next page; reqMore ignores this while loading or
        // after the last page.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reqMore();
            }
        });
        mListView.disableDivider();
        // Pull-to-refresh reloads from the first page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                reqLatest();
            }
        });

        mCollectionAdapter.setFollowClickListener(new CollectionAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(int pos) {
            }
        });

        // The error view's reload shows progress and restarts from the first page.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                showProgress();
                reqLatest();
            }
        });
        // The first load starts only after the adapter and listeners are in place, so its results
        // have somewhere to go.
        showProgress();
        reqLatest();
    }

    /**
     * Linear search by user id; a null id or an id not in the list gives -1. Example: ids [a, b,
     * c] and "b" gives 1.
     */
    private int indexOfUser(String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (userId != null && userId.equals(users.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position is the index in users at the time of the confirmation. The row with the same
     * user id is dropped only after the server confirms the delete.
     */
    private void removeConnection(final int position) {
        showProgress();
        final String userId = users.get(position).getUserId();
        SocialRelationApi.deleteRelation(
                userId, new UICallback<Relation>() {
                    @Override
                    public void onSuccess(Relation response) {
                        if (isNotSafe()) {
                            return;
                        }
                        hideProgress();
                        // Looked up again because a reload or next page may have changed the list
                        // while the delete was in flight.
                        int index = indexOfUser(userId);
                        if (index >= 0) {
                            removeUser(index);
                        }
                        // Posts the removal event on the bus so subscribers can react.
                        BusUtil.post(BusData.ACTION_ONE_FRIEND_REMOVED);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the row stays and only the progress indicator is hidden.
                        hideProgress();
                    }
                }
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This key must match the one initData reads back.
        outState.putString("key_uid", uid);
        super.onSaveInstanceState(outState);
    }

    /**
     * Follows the given user on the server; on success each row with the same id sends follow
     * status 1 on the bus and shows a toast, then the adapter is refreshed.
     */
    private void addFollow(final HotUser hotUser) {
        CollectionApi.addCollection(hotUser.getUserId(),
                new IUniRequestCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult response) {
                        if (isNotSafe()) {
                            return;
                        }
                        // Matches by id rather than by reference, so a row from a reloaded list
                        // still counts.
                        for (BaseUser user : users) {
                            if (user.getUserId()
                                    .equals(hotUser.getUserId())) {
                                BizBusUtil.sendFollowStatusData(1);
                                PinkToast.makeText(CollectionAct.this,
                                        getString(R.string.u_biz_follow_addfollow_success),
                                        Toast.LENGTH_LONG).show();

                            }
                        }
                        mCollectionAdapter.setData(users);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mCollectionAdapter.setData(users);
                    }
                }
        );
    }

    /**
     * Mirror of addFollow: unfollows on the server, and each matching row sends status -1 and
     * shows a toast.
     */
    private void cancelFollow(final HotUser hotUser) {
        CollectionApi.removeCollection(hotUser.getUserId(),
                new IUniRequestCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult response) {
                        if (isNotSafe()) {
                            return;
                        }
                        for (BaseUser user : users) {
                            if (user.getUserId()
                                    .equals(hotUser.getUserId())) {
                                BizBusUtil.sendFollowStatusData(-1);
                                PinkToast.makeText(CollectionAct.this, R.string.u_biz_follow_removefollow_success, Toast.LENGTH_LONG).show();
                            }
                        }
                        mCollectionAdapter.setData(users);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // After the activity is gone no view is touched; otherwise the adapter is
                        // refreshed so rows redraw their state.
                        if (isNotSafe()) {
                            return;
                        }
                        mCollectionAdapter.setData(users);
                    }
                }
        );
    }

    private void reqLatest() {
        if (!mIsLoading) {
            mIsLoading = true;
            // The footer stays hidden while the first page loads; the success path shows it again
            // only if more pages remain.
            mListView.hideMGFootView();

            // A null cursor asks for the first page.
            CollectionApi.getCollection(currentPageType, uid, null,
                    new IUniRequestCallback<CollectionData>() {
                        @Override
                        public void onSuccess(CollectionData followListData) {

                            if (isNotSafe()) {
                                return;
                            }
                            // Replaces the list reference, so rows appended earlier by reqMore are
                            // dropped.
                            users = followListData.getResult().getList();
                            mBook = followListData.getResult().getMbook();
                            mIsEnd = followListData.getResult().isEnd();
                            // The footer tracks the end flag: hidden on the last page, shown while
                            // more can be loaded.
                            if (mIsEnd) {
                                mListView.hideMGFootView();
                            } else {
                                mListView.showMGFootView();
                            }
                            mCollectionAdapter.setData(users);
                            mListView.onRefreshComplete();
                            mIsLoading = false;
                            // An empty first page shows the empty text chosen in initParams.
                            if (users.size() == 0) {
                                showEmptyView();
                            } else {
                                hideEmptyView();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            if (isNotSafe()) {
                                return;
                            }
                            // The pull-to-refresh spinner is stopped on failure too, so the list
                            // does not stay stuck refreshing.
                            mListView.onRefreshComplete();
                            mListView.hideMGFootView();
                            mIsLoading = false;

                            showErrorView();
                            hideProgress();
                        }
                    }
            );
        }
    }

    private void reqMore() {
        // Sends no request while one is running or once the last page has arrived.
        if (!mIsLoading && !mIsEnd) {
            mIsLoading = true;
            // Passes the cursor from the previous page to get the page after it.
            CollectionApi.getCollection(currentPageType, uid, mBook,
                    new IUniRequestCallback<CollectionData>() {
                        @Override
                        public void onSuccess(CollectionData followListData) {
                            if (isNotSafe()) {
                                return;
                            }
                            // Appends to the current list; the new cursor and end flag replace the
                            // old ones. Example: 20 rows loaded plus a page of 20 gives 40 rows.
                            users.addAll(followListData.getResult().getList());
                            mBook = followListData.getResult().getMbook();
                            mIsEnd = followListData.getResult().isEnd();

                            if (mIsEnd) {
                                mListView.hideMGFootView();
                            } else {
                                mListView.showMGFootView();
                            }
                            mCollectionAdapter.setData(users);
                            mListView.onRefreshComplete();
                            mIsLoading = false;
                            // Reached only if the list is still empty after appending.
                            if (users.size() == 0) {
                                setEmptyText("你还没有关注人呢", "");
                                showEmptyView();
                            } else {
                                hideEmptyView();
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            if (isNotSafe()) {
                                return;
                            }
                            mListView.onRefreshComplete();
                            mListView.hideMGFootView();
                            mIsLoading = false;
                            // Failure shows the error view, whose reload starts again from the
                            // first page.
                            showErrorView();
                        }
                    }
            );
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Reloading from the base activity refreshes from the first page.
        reqLatest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the contacts page gets the manage item, with id 2, which onOptionsItemSelected
        // handles.
        if (currentPageType == 3) {
            menu.clear();
            MenuItem menuItem = menu.add(Menu.NONE, 2, Menu.NONE, R.string.u_biz_manage);
            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                MGVegetaGlass.instance().event("8230013");
                // Passing the current mode makes changeToModifyModel flip it.
                changeToModifyModel(isModifiableNow);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Receives the current mode and stores its negation, then rebuilds the toolbar menu so item 2
     * reads "manage" when leaving edit mode and "done" when entering it.
     */
    private void changeToModifyModel(boolean isModifiableNowp) {
        isModifiableNow = !isModifiableNowp;
        if (!isModifiableNow) {
            Menu m = getToolbar().getMenu();
            m.clear();
            MenuItem menuItem = m.add(Menu.NONE, 2, Menu.NONE, R.string.u_biz_manage);
            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        } else {
            Menu m = getToolbar().getMenu();
            m.clear();
            MenuItem menuItem = m.add(Menu.NONE, 2, Menu.NONE, R.string.u_biz_done);
            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // The adapter shows the row buttons only while in edit mode.
        mCollectionAdapter.setRightIconVisibility(isModifiableNow);
    }
}
