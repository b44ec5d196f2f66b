/*
 * Shows the user's chat sessions in a RecyclerView inside a pull-to-refresh layout, with rows
 * taken from MessageSessionListUtil. The list is reloaded on each resume, after a login success
 * and on bus session events. Tapping a row opens the chat with that user. Long-pressing a row asks
 * for confirmation and then asks IMSessionManager to remove the session. The removal result comes
 * back through the WeakHandler to onHandlerExc, which hides the progress indicator. The bus
 * subscription lasts from onCreate to onDestroy, while the login listener is active only between
 * onResume and onPause.
 */
package com.brivazo.uni.im.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.brivazo.uni.base.utils.WeakHandler;
import com.brivazo.uni.base.utils.WeakHandlerInterface;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.adapter.MessageSessionListAdapter;
import com.brivazo.uni.im.data.MessageSessionShowData;
import com.brivazo.uni.im.util.MessageLoginEventUtil;
import com.brivazo.uni.im.util.MessageSessionListUtil;
import com.brivazo.uni.im.widget.im.MessageSessionListHeaderView;
import com.brivazo.uni.im.widget.im.MessageSessionListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MessageSessionListAct extends UniBaseAct implements WeakHandlerInterface, MessageLoginEventUtil.MessageLoginEventListener {


    /**
     * What-codes posted to the WeakHandler by the session-removal callback; onHandlerExc tells the
     * outcome apart only by these two values.
     */
    private static final int MSG_SESSION_DELETE_SUCCESS = 32769;
    private static final int MSG_SESSION_DELETE_FAILED = 32770;

    /**
     * Index of the last tapped or long-pressed row, despite the name, and -1 before any press. The
     * click handlers set it, and showMessageAct and the delete dialog's positive button read it
     * later.
     */
    private int currentDeleteSessionPosition;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private MessageSessionListAdapter messageListAdapter;

    private AlertDialog.Builder sessionDeleteDialog;

    /**
     * Starts empty, then initMessageList and refreshMessageList replace the reference and hand the
     * new list to the adapter.
     */
    private ArrayList<MessageSessionShowData> messageList;
    private WeakHandler handler;

    private MessageLoginEventUtil messageLoginEventUtil;
    private MessageSessionListUtil messageSessionListUtil;

    public MessageSessionListAct() {
        currentDeleteSessionPosition = -1;
        swipeRefreshLayout = null;
        recyclerView = null;

        messageListAdapter = null;

        sessionDeleteDialog = null;

        messageList = new ArrayList<MessageSessionShowData>();
        handler = new WeakHandler(this);

        messageLoginEventUtil = null;
        messageSessionListUtil = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run first: it fills messageList before initRecyclerView passes it to the
        // adapter, and it creates messageLoginEventUtil before updateLoginEvent uses it. At that
        // point the adapter is still null, so initMessageList skips reloadData.
        initParams();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initParams. The login listener is unregistered again
        // here even though onPause already did so.
        MGEvent.getBus().unregister(this);
        messageLoginEventUtil.unregister();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the front, so changes made while it was hidden
        // appear.
        refreshMessageList();
        messageLoginEventUtil.register();
        super.onResume();
    }

    @Override
    protected void onPause() {
        messageLoginEventUtil.unregister();
        super.onPause();
    }

    @Override
    public void loginSuccessEvent() {
        refreshMessageList();
    }


    @Override
    public String titleForOnLine() {
        return getString(R.string.u_im_im_msglist_header);
    }

    /**
     * Otto subscriber. Both successful loads and NEED_REFRESH reload the list, the two error
     * events only show a toast, and any other value is ignored.
     */
    @Subscribe
    public void receiveSessionEvent(SessionEvent event) {
        switch (event) {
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

    @Override
    public void onHandlerExc(Message msg) {
        // Both outcomes end the progress shown before the removal request. Only failure adds a
        // toast, and neither case reloads the list here.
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

    private void initParams() {
        // Registered in onCreate rather than onResume, so session events are still received while
        // the screen is paused.
        MGEvent.getBus().register(this);

        messageLoginEventUtil = new MessageLoginEventUtil(this, this);
        messageSessionListUtil = new MessageSessionListUtil(this);

        initMessageList();
    }
    private void initViews() {
        // Inflated without a parent and added to the base class's mBodyLayout, so the findViewById
        // calls below can find its children.
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_im_layout_message_list, null, false);
        mBodyLayout.addView(contentView);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.u_im_message_list_refresh_layout);
        recyclerView = (RecyclerView)findViewById(R.id.u_im_message_recycler_view);

        initRecyclerView();
        initSwipeRefreshLayout();
        updateLoginEvent();
    }
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        messageListAdapter = new MessageSessionListAdapter(messageList, this, new MessageSessionListAdapter.OnMessageItemClickListener() {

            @Override
            public boolean onMessageLongClick(View parent, int position) {
                // Row 0 never offers deletion, but the long-press is still consumed by returning
                // true.
                currentDeleteSessionPosition = position;
                if (currentDeleteSessionPosition != 0) {
                    showSessionDeleteDialog();
                }

                return true;
            }

            @Override
            public void onMessageClick(View parent, int position) {
                // Reuses the same field so showMessageAct knows which row was tapped.
                currentDeleteSessionPosition = position;
                showMessageAct();
            }

        });

        // The agent tip header is shown once per app version
        int currentVersionCode = MGInfo.getVersionCode();
        // The stored value is the version code as a string. If it holds "41" and the current code
        // is 42, they differ, so the header is shown. If both are 42, the plain adapter is used.
        String currentSessionValue = MGPreferenceManager.instance().getString("im_session_list_agent_tip_key");
        boolean isShowAgentTip = false;
        if (!currentSessionValue.equals(String.valueOf(currentVersionCode))) {
            isShowAgentTip = true;
        }


        int targetPosition = 0;
        if (!isShowAgentTip) {
            recyclerView.setAdapter(messageListAdapter);
        } else {
            // Stores the current version before showing the header, so later creations of this
            // screen under the same version skip it.
            MGPreferenceManager.instance().setString("im_session_list_agent_tip_key", String.valueOf(currentVersionCode));
            HeaderAndFooterRecyclerViewAdapter recyclerViewHeader = new HeaderAndFooterRecyclerViewAdapter(messageListAdapter);
            recyclerView.setAdapter(recyclerViewHeader);

            MessageSessionListHeaderView messageSessionListHeaderView = new MessageSessionListHeaderView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageSessionListHeaderView.setLayoutParams(layoutParams);
            RecyclerViewUtils.addHeaderView(recyclerView, messageSessionListHeaderView);

            // targetPosition is 0 without the header and 1 with it. It is passed to the item
            // decoration together with 15dp converted to pixels.
            targetPosition += 1;
        }

        recyclerView.addItemDecoration(new MessageSessionListItemDecoration(ScreenTools.instance().dip2px(15.0F), targetPosition));
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared immediately after starting the net refresh instead of
                // waiting for it to finish.
                messageSessionListUtil.refreshMessageInfoListByNet();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.u_base_biz_tiffany_color));
    }

    private void updateLoginEvent() {
        // Guards against being called before initParams has created the util.
        if (messageLoginEventUtil != null) {
            messageLoginEventUtil.setTileByNetState();
        }
    }

    /**
     * Used once at startup with getMessageInfoList, while later reloads go through
     * getAndRefreshMessageInfoList.
     */
    private void initMessageList() {
        messageList = messageSessionListUtil.getMessageInfoList();
        if (messageListAdapter != null) {
            messageListAdapter.reloadData(messageList);
        }
    }
    private void refreshMessageList() {
        messageList = messageSessionListUtil.getAndRefreshMessageInfoList();
        if (messageListAdapter != null) {
            messageListAdapter.reloadData(messageList);
        }
    }

    private void showMessageAct() {
        // Only the upper bound is checked; the index comes from the adapter's click callback.
        if (messageList != null && messageList.size() > currentDeleteSessionPosition) {
            MessageSessionShowData data = messageList.get(currentDeleteSessionPosition);
            if (data != null && !TextUtils.isEmpty(data.getUserId())) {
                MessageAct.jumpToIMActivityByUserId(this, data.getUserId(), null, null);
            }
        }
    }
    private void showSessionDeleteDialog() {
        initSessionDeleteDialog();
        // The builder is made once and kept. Each show() builds a new dialog from it, so its fixed
        // title and buttons are reused.
        if (sessionDeleteDialog != null) {
            sessionDeleteDialog.show();
        }
    }
    private void initSessionDeleteDialog() {
        if (sessionDeleteDialog == null) {
            sessionDeleteDialog = new AlertDialog.Builder(this);
            sessionDeleteDialog.setTitle(getString(R.string.u_im_message_session_delete_title));
            sessionDeleteDialog.setMessage(getString(R.string.u_im_message_session_delete_message));

            sessionDeleteDialog.setNegativeButton(getString(R.string.u_im_message_session_delete_negative_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            sessionDeleteDialog.setPositiveButton(getString(R.string.u_im_message_session_delete_positive_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reads the position at confirmation time, so it refers to the row that was
                    // long-pressed last.
                    if (messageList != null && messageList.size() > currentDeleteSessionPosition) {
                        MessageSessionShowData data = messageList.get(currentDeleteSessionPosition);
                        if (data != null && !TextUtils.isEmpty(data.getSessionId())) {
                            // Progress is shown only when a request is actually sent, and hidden
                            // by onHandlerExc for either outcome.
                            showProgress();
                            // The callbacks touch no views; they post a what-code to the handler
                            // and leave the UI work to onHandlerExc.
                            IMSessionManager.getInstance().reqRemoveSession(data.getSessionId(), new IMCallBack() {
                                @Override
                                public void onSuccess() {
                                    handler.sendEmptyMessage(MSG_SESSION_DELETE_SUCCESS);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    handler.sendEmptyMessage(MSG_SESSION_DELETE_FAILED);
                                }
                            });
                        }
                    }
                }
            });
            // The dialog returned here is discarded; showSessionDeleteDialog relies on show() to
            // build and display one.
            sessionDeleteDialog.create();
        }
    }

    private void showNotice(int res) {
        // Shared by the bus error events and the failed deletion, with the long toast duration.
        PinkToast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

}
