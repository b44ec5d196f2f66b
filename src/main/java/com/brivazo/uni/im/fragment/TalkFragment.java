/*
 * Shows the signed-in user's IM conversation list in a pull-to-refresh RecyclerView. It inserts a
 * built "通知" row at index 1 that carries the unread notice count from CinfoCountManager.
 * onCreateView keeps the root view and reuses it later. The initView and initData overrides set up
 * and load only when that view was freshly inflated. onResume installs the login listener and the
 * count callback and refreshes the list, and onPause removes them. Bus SessionEvents, login
 * success and count changes all lead to refreshMessageList. Long-pressing a row past the fixed
 * ones opens a reused delete dialog, whose async result returns through the handler to
 * onHandlerExc.
 */
package com.brivazo.uni.im.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.ixronex.utils.ScreenTools;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.bellano.view.PinkToast;
import com.brivazo.imsdk.callback.IMCallBack;
import com.brivazo.imsdk.event.SessionEvent;
import com.brivazo.imsdk.manager.IMSessionManager;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.base.utils.WeakHandler;
import com.brivazo.uni.base.utils.WeakHandlerInterface;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.CinfoCountManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.activity.MessageAct;
import com.brivazo.uni.im.adapter.MessageSessionListAdapter;
import com.brivazo.uni.im.data.MessageSessionShowData;
import com.brivazo.uni.im.util.MessageLoginEventUtil;
import com.brivazo.uni.im.util.MessageSessionListUtil;
import com.brivazo.uni.im.widget.im.MessageSessionListHeaderView;
import com.brivazo.uni.im.widget.im.MessageSessionListItemDecoration;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TalkFragment extends BaseFragment implements WeakHandlerInterface,
                MessageLoginEventUtil.MessageLoginEventListener {

    /**
     * Page identifier passed to pageEvent when a logged-in user opens this fragment.
     */
    public static final String JUMP_URL = "uni://latestContactList";

    /**
     * Handler message codes posted by the remove-session callback and consumed in onHandlerExc.
     */
    private static final int MSG_SESSION_DELETE_SUCCESS = 32769;
    private static final int MSG_SESSION_DELETE_FAILED = 32770;

    private View mContentView;// fragment的主布局

    /**
     * Adapter position of the last clicked or long-pressed row, or -1 before any. showMessageAct
     * and the delete dialog's positive button read it when they run, not when the dialog is built.
     */
    private int selectedSessionPosition;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MessageSessionListAdapter messageListAdapter;

    private AlertDialog.Builder sessionDeleteDialog;
    /**
     * Replaced wholesale by initMessageList and refreshMessageList, so each new list is pushed
     * into the adapter through reloadData.
     */
    private ArrayList<MessageSessionShowData> messageList;

    private String notifyLink;
    private String friendsRequestLink;
    private WeakHandler handler;

    private MessageLoginEventUtil messageLoginEventUtil;
    private MessageSessionListUtil messageSessionListUtil;

    /**
     * Root view kept across onCreateView calls so that returning to the fragment reuses it instead
     * of inflating again.
     */
    private View mView;

    /**
     * True only when onCreateView inflated a new view. It gates the one-time setup in initView and
     * the first load in initData.
     */
    private boolean mbNeedReq;
    /**
     * Set when restored state carried a referrer. It makes the next onCreateView keep that
     * referrer instead of reading the statistics manager.
     */
    private boolean mbReCreated;
    private String mTitle;
    /**
     * Set after the notice row opens its link, so the next onResume fetches fresh counts once.
     */
    private boolean mbNeedReqCount;

    public TalkFragment() {
        selectedSessionPosition = -1;
        swipeRefreshLayout = null;
        recyclerView = null;
        messageListAdapter = null;
        sessionDeleteDialog = null;
        messageList = new ArrayList<>();
        handler = new WeakHandler(this);
        messageLoginEventUtil = null;
        messageSessionListUtil = null;
        mbNeedReq = false;
        mbReCreated = false;
        mTitle = "";
        mbNeedReqCount = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "消息列表";
        // A non-empty saved referrer marks this as a re-creation and restores mReferUrl.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
            mbReCreated = true;
            mReferUrl = savedInstanceState.getString("referuri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            // Builds the referrer chain from a clone of the manager's refs plus the current URL,
            // so adding to it leaves the manager's list unchanged.
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }
        // A logged-out user is sent to login, yet the view below is still built and returned.
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(getActivity());
        } else {
            pageEvent(JUMP_URL);
        }
        // Reusing the cached view clears mbNeedReq so setup and the initial load are not repeated.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        } else {
            mbNeedReq = true;
            mView = super.onCreateView(inflater, container, savedInstanceState);
            mContentView = inflater.inflate(R.layout.u_im_layout_message_list, null, true);
            // The list layout is placed inside the base fragment's body container.
            mLayoutBody.addView(mContentView);
            return mView;
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (mbNeedReq) {
            initParams();
            initViews();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UniUserManager.getInstance().isLogin()) {
            messageLoginEventUtil.unregister();
        } else {
            // Runs only after the notice link was opened, then resets so counts are fetched once
            // per visit.
            if (mbNeedReqCount) {
                CinfoCountManager.getInstance().getLastOtherInfo();
                mbNeedReqCount = false;
            }
            // A fresh count callback is installed on every resume and cleared again in onPause.
            CinfoCountManager.getInstance().setTalkFragmentCallback(new CinfoChange());
            refreshMessageList();
            messageLoginEventUtil.register();
            ((UniBaseAct) getActivity()).getToolbar().setTitle(mTitle);
            // Together with onPrepareOptionsMenu clearing the menu, this keeps the host's menu
            // items off this screen.
            setHasOptionsMenu(false);
        }
        // The cast fails if the host is not a UniBaseAct, and getActivity can be null when
        // detached. Both are caught so onResume still finishes.
        try {
            ((UniBaseAct) getActivity()).showActionBar();
        } catch (ClassCastException | NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    @Override
    public void onPause() {
        // Undoes the registration and callback from onResume, so no refresh runs while the
        // fragment is paused.
        messageLoginEventUtil.unregister();
        CinfoCountManager.getInstance().setTalkFragmentCallback(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // initParams registers on the bus before it creates messageLoginEventUtil.
        if (messageLoginEventUtil != null) {
            MGEvent.getBus().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void loginSuccessEvent() {
        refreshMessageList();
    }

    @Override
    public String titleForOnLine() {
        // getString needs an attached fragment, so a detached one falls back to the literal "Uni".
        return (getActivity() == null || !isAdded()) ? "Uni" : getString(R.string
                .u_im_im_msglist_header);
    }

    @Override
    public void onHandlerExc(Message msg) {
        // Both outcomes hide the progress indicator, and only failure shows a toast.
        switch (msg.what) {
            case MSG_SESSION_DELETE_SUCCESS:
                hideProgress();
                break;
            case MSG_SESSION_DELETE_FAILED:
                hideProgress();
                showNotice(R.string.u_im_message_session_delete_failed);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void receiveSessionEvent(SessionEvent sessionEvent) {
        switch (sessionEvent) {
            case LOAD_LOCAL_DATA_OK:
                refreshMessageList();
                break;

            case SYNC_NET_DATA_OK:
                refreshMessageList();
                break;

            case NEED_REFRESH:
                refreshMessageList();
                break;

            case SYNC_NET_DATA_ERROR:
                showNotice(R.string.u_im_message_session_list_load_remote_error);
                break;

            case LOAD_LOCAL_DATA_ERROR:
                showNotice(R.string.u_im_message_session_list_load_local_error);
                break;
            default:
                break;
        }
    }

    /**
     * 根据用户身份初始化点击事件相关数据
     */
    private void initParams() {
        // Identity 1 reads links from the hot profile and 2 from the merchant profile. Any other
        // identity leaves notifyLink and friendsRequestLink null.
        if (UniUserManager.getInstance().getIdentity() == 1) {
            notifyLink = ProfileManager.getInstance().getHotProfile().getUser().getNotifyLink();
            friendsRequestLink = ProfileManager.getInstance().getHotProfile().getUser()
                    .getFriendsRequestLink();
        } else if (UniUserManager.getInstance().getIdentity() == 2) {
            notifyLink = ProfileManager.getInstance().getMerchantProfile().getResult().getUser()
                    .getNotifyLink();
            friendsRequestLink = ProfileManager.getInstance().getMerchantProfile().getResult()
                    .getUser().getFriendsRequestLink();
        }

        // Registered before messageLoginEventUtil exists, which is why onDestroy uses that field
        // being non-null as its sign of registration.
        MGEvent.getBus().register(this);

        messageLoginEventUtil = new MessageLoginEventUtil(getActivity(), this);

        messageSessionListUtil = new MessageSessionListUtil(getActivity());

        // initMessageList
        initMessageList();
    }

    @Override
    public void initData() {
        super.initData();
        // First load, done only for a freshly inflated view, matching the setup in initView.
        if (mbNeedReq) {
            // request data
            refreshMessageList();
        }
    }

    private void initViews() {

        // 获取展示消息列表的相关控件
        swipeRefreshLayout =
                (SwipeRefreshLayout) mContentView.findViewById(R.id.u_im_message_list_refresh_layout);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.u_im_message_recycler_view);

        // 初始化消息列表
        initRecyclerView();

        //表示消息正在获取的样式
        initSwipeRefreshLayout();

        // Sets the title from the current network state through the login-event helper created in
        // initParams.
        updateLoginEvent();
    }

    private void initRecyclerView() {
        // RecyclerView的布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // RecyclerView初始化Adapter
        messageListAdapter = new MessageSessionListAdapter(messageList, getActivity(),
                new MessageSessionListAdapter.OnMessageItemClickListener() {

                    @Override
                    public boolean onMessageLongClick(View item, int position) {
                        // Positions 0 to 2 are fixed rows, so only a position above 2 offers
                        // deletion. Returning true consumes the long press either way.
                        selectedSessionPosition = position;

                        // 前面的固定条目不可删除
                        if (2 < selectedSessionPosition) {
                            showSessionDeleteDialog();
                        }

                        return true;
                    }

                    @Override
                    public void onMessageClick(View item, int position) {
                        // Position 1 is the notice row inserted by refreshMessageList and opens
                        // notifyLink. Position 0 opens its own row's link, and any other position
                        // opens a chat by user id.
                        if (position == 1) {
                            MGVegetaGlass.instance().event("8220003");
                            Uni2Act.toUriAct(getActivity(), notifyLink);
                            mbNeedReqCount = true;
                        } else {
                            selectedSessionPosition = position;
                            if (position == 0) {
                                MGVegetaGlass.instance().event("8220002");
                                MessageSessionShowData sessionData = messageList.get
                                        (selectedSessionPosition);
                                Uni2Act.toUriAct((Activity) getContext(), sessionData.getLink());
                            } else {
                                //进入聊天页面
                                MGVegetaGlass.instance().event("8220006");
                                showMessageAct();
                            }
                        }
                    }
                });

        // The header is shown once per app version. If the stored value matches the current
        // version code, the plain adapter is used. Otherwise the version is stored and the adapter
        // is wrapped with a header. For example, stored "5" with current 6 shows the header and
        // stores "6", and the next launch on 6 shows none.
        int currentVersionCode = MGInfo.getVersionCode();
        String currentSessionValue = MGPreferenceManager.instance().getString
                ("im_session_list_agent_tip_key");

        int targetPosition = 0;
        if (currentSessionValue.equals(String.valueOf(currentVersionCode))) {
            recyclerView.setAdapter(messageListAdapter);
        } else {
            MGPreferenceManager.instance().setString("im_session_list_agent_tip_key", String
                    .valueOf(currentVersionCode));
            HeaderAndFooterRecyclerViewAdapter recyclerViewHeader =
                    new HeaderAndFooterRecyclerViewAdapter(messageListAdapter);

            recyclerView.setAdapter(recyclerViewHeader);

            MessageSessionListHeaderView messageSessionListHeaderView = new
                    MessageSessionListHeaderView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageSessionListHeaderView.setLayoutParams(layoutParams);
            RecyclerViewUtils.addHeaderView(recyclerView, messageSessionListHeaderView);

            // With a header present, the item decoration is given 1 instead of 0 as its target
            // position.
            targetPosition = 1;
        }

        recyclerView.addItemDecoration(new MessageSessionListItemDecoration(ScreenTools.instance()
                .dip2px(15.0F), targetPosition));

        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks for a network refresh and stops the spinner at once. Any new data reaches
                // the list through the other refresh paths, not here.
                messageSessionListUtil.refreshMessageInfoListByNet();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color
                .u_base_biz_tiffany_color));
    }

    private void updateLoginEvent() {
        if (messageLoginEventUtil != null) {
            messageLoginEventUtil.setTileByNetState();
        }
    }

    private void initMessageList() {
        // Initial fill without the notice row. Only refreshMessageList inserts that row.
        messageList = messageSessionListUtil.getMessageInfoList();
        if (messageListAdapter != null) {
            messageListAdapter.reloadData(messageList);
        }
    }

    private void refreshMessageList() {
        // Rebuilds the list and inserts the notice row at index 1. ArrayList.add(1, …) needs the
        // fetched list to hold at least one entry already, otherwise it throws
        // IndexOutOfBoundsException.
        messageList = messageSessionListUtil.getAndRefreshMessageInfoList();
        MessageSessionShowData noticeData = new MessageSessionShowData();
        noticeData.setName("通知");

        int noticeCount;
        // The count is read while holding the manager's monitor, pairing with any code that also
        // synchronizes on that instance.
        synchronized (CinfoCountManager.getInstance()) {
            noticeCount = CinfoCountManager.getInstance().getNoticeCount();
        }

        noticeData.setUnreadCount(noticeCount);
        messageList.add(1,
                noticeData);

        if (messageListAdapter != null) {
            messageListAdapter.reloadData(messageList);
        }
    }

    private void showMessageAct() {
        // The size check guards against the list having been replaced since the click. A chat
        // opens only for a row with a non-empty user id.
        if (null != messageList && messageList.size() > selectedSessionPosition) {
            MessageSessionShowData sessionInfo = messageList.get(selectedSessionPosition);
            if (null != sessionInfo && !TextUtils.isEmpty(sessionInfo.getUserId())) {
                MessageAct.jumpToIMActivityByUserId(getActivity(), sessionInfo.getUserId(),
                        null,
                        null);
            }
        }
    }

    private void showSessionDeleteDialog() {
        // The builder is created on first use, and every show() builds a new dialog from it.
        initSessionDeleteDialog();

        if (sessionDeleteDialog != null) {
            sessionDeleteDialog.show();
        }
    }

    private void initSessionDeleteDialog() {
        // The builder is built once and reused. The positive button reads
        // selectedSessionPosition at click time, so one builder serves every row.
        if (sessionDeleteDialog == null) {
            sessionDeleteDialog = new AlertDialog.Builder(getActivity());

            sessionDeleteDialog.setTitle(getString(R.string.u_im_message_session_delete_title));
            sessionDeleteDialog.setMessage(getString(R.string
                    .u_im_message_session_delete_message));

            sessionDeleteDialog.setNegativeButton(getString(R.string
                            .u_im_message_session_delete_negative_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            sessionDeleteDialog.setPositiveButton(getString(R.string
                            .u_im_message_session_delete_positive_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                            // Bounds and session id are checked again at confirm time, because the
                            // list may have been rebuilt while the dialog was open.
                            if (null != messageList && messageList.size() > selectedSessionPosition) {
                                MessageSessionShowData sessionInfo = messageList.get
                                        (selectedSessionPosition);

                                if (null != sessionInfo && !TextUtils.isEmpty(sessionInfo
                                        .getSessionId())) {
                                    // Removal is asynchronous. Both outcomes only post a handler
                                    // message, so hiding progress and showing the toast happen in
                                    // onHandlerExc.
                                    IMSessionManager.getInstance().reqRemoveSession(sessionInfo.getSessionId(), new IMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            handler.sendEmptyMessage(MSG_SESSION_DELETE_SUCCESS);

                                        }

                                        @Override
                                        public void onFailure(int code, String failedReason) {
                                            handler.sendEmptyMessage(MSG_SESSION_DELETE_FAILED);
                                        }
                                    });
                                }
                            }
                        }
                    });

            sessionDeleteDialog.create();
        }
    }

    private void showNotice(int stringId) {
        // A toast is shown only while attached and only for a non-empty resource string.
        if ((getActivity() != null) && (!TextUtils.isEmpty(getActivity().getResources()
                .getString(stringId)))) {
            PinkToast.makeText(getActivity(), stringId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Installed in onResume. Every count change rebuilds the list, so the notice row's unread
     * count stays current.
     */
    class CinfoChange implements CinfoCountManager.CinfoChangeCallBack {
        @Override
        public void cInfoChange() {
            refreshMessageList();
        }
    }
}
