/*
 * Shows one chat session as a scrolling message list, loads its history, and sends text,
 * order-card and image messages into it. History is loaded from the local database first and then
 * from the server. Pull-to-refresh pages older messages from the server, anchored on
 * mListTopMessage. Each batch of entities is put into ascending order, turned into MsgData rows by
 * display type, and appended or prepended to mMsgDataList before that list is handed to the
 * adapter. List and flag changes run in runnables posted through StaticHandler. The fragment
 * registers on two event buses in onCreate and unregisters in onDestroy, which brings in incoming
 * messages, send results, connection state changes and scroll requests. initData uses views built
 * in onCreateView, so the view must exist before it runs.
 */
package com.brivazo.uni.im.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imsdk.callback.IMImageCallback;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.domain.IMImageMessage;
import com.brivazo.imsdk.data.entity.ContactEntity;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.event.MessageEvent;
import com.brivazo.imsdk.manager.IMMessageManager;
import com.brivazo.imsdk.manager.IMUserManager;
import com.brivazo.imutils.otto.IMMGEvent;
import com.brivazo.poster.Envelope;
import com.brivazo.poster.Poster;
import com.brivazo.poster.annotation.Receiver;
import com.brivazo.poster.strategy.Priority;
import com.brivazo.poster.strategy.ThreadModel;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.base.utils.UniConst;
import com.brivazo.uni.basebiz.api.IdentityApi;
import com.brivazo.uni.basebiz.common.utils.CompressUtil;
import com.brivazo.uni.basebiz.common.utils.UploadUtil;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.im.Manager.IMMSGManager;
import com.brivazo.uni.im.Manager.IMUniLoginManager;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.adapter.MessageAdapter;
import com.brivazo.uni.im.config.SysConstant;
import com.brivazo.uni.im.data.AnnounceCardMsgData;
import com.brivazo.uni.im.data.DataModel;
import com.brivazo.uni.im.data.ImageMsgData;
import com.brivazo.uni.im.data.MsgData;
import com.brivazo.uni.im.data.OrderCardInfo;
import com.brivazo.uni.im.data.OrderCardMsgData;
import com.brivazo.uni.im.data.SensitiveTipMsgData;
import com.brivazo.uni.im.data.StarCardMsgData;
import com.brivazo.uni.im.data.TextMsgData;
import com.brivazo.uni.im.data.TimeLineMsgData;
import com.brivazo.uni.im.data.entity.SensitiveTipMessageEntity;
import com.brivazo.uni.im.data.entity.TimeLineMessageEntity;
import com.brivazo.uni.im.util.IMMMEntityBuilder;
import com.brivazo.uni.im.util.IMParserUtil;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.data.user.IdentityData;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the listener for four sources: content sent from the bottom panel, swipe-to-refresh,
 * picture taps in the adapter, and retry taps on failed messages.
 */
public class MessageFragment extends BaseFragment implements BottomViewMoreFragment.SendContentListener,
        SwipeRefreshLayout.OnRefreshListener, MessageAdapter.OnPicTouchListener, MessageAdapter.OnReTryListener {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    public static final String KEY_CARD_MSG_INFO = "key_card_msg_info";
    public static final String KEY_CARD_MSG_TYPE = "key_card_msg_type";
    public static final String KEY_IDENTITY = "key_identity";

    /**
     * Raw card JSON and its type string from the arguments. parseCardMsg only acts on type "101".
     */
    private String mCardMsgInfo;
    private String mCardMsgType;
    /**
     * Turns true once the first history load delivers results, and stays true. isLoadOver exposes
     * it.
     */
    private boolean loadOver = false;
    /**
     * Blocks overlapping history requests. requestStarted and requestOver only change it inside
     * posted runnables, so the flag flips when the runnable runs, not when the method is called.
     */
    private boolean mIsRequesting = false;

    /**
     * 键盘的弹出、收起会导致底部EditText位置的改变，
     * 此时底部试图可能遮住聊天记录RecyclerView的最下边，
     * 必须记录RecyclerView（父视图）的Bottom，在其onLayout中触发时判断该值，
     * 便知道键盘是否弹出，否则有必要滚动到底部
     */
    private int mRootBottom = Integer.MIN_VALUE;

    /**
     * 触摸消息列表时通知收起更多面板与键盘
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
    {
        // Fires on every touch event over the list, including moves, so the close request is sent
        // many times during one drag.
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            Envelope envelope = Envelope.obtain("com.brivazo.uni.action_MoreAndKeyBoard");
            Poster.getPoster().send(envelope);
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
            // handles item taps.
            return false;
        }
    };

    protected SwipeRefreshLayout mLoadLayout;
    protected RecyclerView mMessageList;
    protected MessageAdapter messageAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Kept in ascending order: index 0 is the oldest message shown and the last index is the
     * newest. Paging prepends to it and new messages append to it.
     */
    private List<MsgData> mMsgDataList;//for chat data bind
    /**
     * Rebuilt from mMsgDataList on each picture tap, so its order follows the chat order.
     */
    private ArrayList<ImageMsgData> mImageUrlList; // for largerimageviewact

    /**
     * Taken from DataModel in initData. While it is null, history loading and message events do
     * nothing.
     */
    private SessionInfo mSession;//当前会话
    private ContactEntity mTargetUser;//代表对方

    /**
     * 0 means unknown and starts a server lookup in checkTargetIdentity. The values 1 and 2 pick
     * which profile API refreshes the target's name and avatar.
     */
    private int mTargetIdentity;//对方身份

    /**
     * Set only by parseCardMsg. autoSendCard clears it after building the card message, so the
     * card is sent at most once.
     */
    private OrderCardInfo mOrderCardInfo;
    private HotUser mTargetHotUser = null;

    /**
     * 当前的list内，消息顺序最低的为第一条消息，最高的为最新消息
     */
    private IMMessageEntity mListTopMessage;

    /**
     * 列表中最新的非提示消息
     */
    private IMMessageEntity mListTopLocalMessage;

    /**
     * 对方的uni用户ID
     */
    private String mTargetUserUniUserID;

    /**
     * 需要自动发送的消息
     */
    private IMMessageEntity mAutoSendMessage;

    public MessageFragment()
    {
    }

    /**
     * An identity of 0 tells initData the target's identity is unknown. msginfo is only used when
     * type is "101".
     */
    public static MessageFragment newInstance(int identity, String msginfo, String type)
    {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CARD_MSG_INFO, msginfo);
        bundle.putString(KEY_CARD_MSG_TYPE, type);
        bundle.putInt(KEY_IDENTITY, identity);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isLoadOver()
    {
        return loadOver;
    }

    /**
     * 请求历史聊天纪录
     */
    @Override
    public void onRefresh()
    {
        if (mIsRequesting)
        {
            return;
        }

        if (!IMMSGManager.getInstance().hasMoreData())
        {
            requestOver();
            PinkToast.makeText(getActivity(), R.string.u_im_has_no_more, Toast.LENGTH_LONG).show();
            return;
        }

        if (!IMUniLoginManager.getInstance().checkAndShowLogin(getActivity()))
        {
            requestOver();
            return;
        }

        if (!IMConnApi.getInstance().isOnline())
        {
            PinkToast.makeText(getActivity(), R.string.u_im_could_not_refresh, Toast.LENGTH_LONG).show();
            requestOver();
            return;
        }
        requestStarted();
        // mListTopMessage is the paging anchor. It can be null if nothing has loaded from the
        // server yet or every loaded entry has msgType 9 or 10.
        IMMSGManager.getInstance().getMessageListFromServer(mListTopMessage, mSession,
                new IMMSGManager.HistoryHandler()
                {
                    @Override
                    public void onMessageRec(List<IMMessageEntity> messageEntityList)
                    {
                        // For paging, the local-result callback only stops the spinner. The rows
                        // come from onMessageServerRec.
                        requestOver();
                    }

                    @Override
                    public void onMessageServerRec(List<IMMessageEntity> messageEntityList, boolean isReplace)
                    {
                        // A replace result clears both lists first, so the returned page becomes
                        // the whole list instead of being added to it.
                        if (isReplace)
                        {
                            mMsgDataList.clear();
                            mImageUrlList.clear();
                        }

                        LinkedList<IMMessageEntity> msgList = reverseOrder(messageEntityList);
                        if (msgList.size() > 0)
                        {
                            // After reversal, the first entry that is not type 9 or 10 is the
                            // oldest real message of the page, and it becomes the next anchor.
                            mListTopMessage = getOkTopMessage(msgList);
                            onReceivedMessages(msgList, false, false);
                            if (null != mSession && mSession.getUnReadCnt() > 0)
                            {
                                IMMessageManager.getInstance().sendReadAck(mSession);
                            }
                        }
                        else
                        {
                            // Posted so the toast is shown from the handler's thread. The activity
                            // check skips it when the fragment has detached before the runnable
                            // runs.
                            StaticHandler.getInstance().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (getActivity() != null)
                                    {
                                        PinkToast.makeText(getActivity(), R.string.u_im_has_no_more,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                        // Runs in both the empty and non-empty cases, so the refresh spinner
                        // always stops.
                        requestOver();
                    }
                });
    }

    /**
     * Scans from the start and skips entries with msgType 9 or 10. For [type 9, type 1, type 10]
     * it returns the type 1 entry. It returns null for an empty list or a list of only skipped
     * types.
     */
    private IMMessageEntity getOkTopMessage(List<IMMessageEntity> msgList)
    {
        for (IMMessageEntity entity : msgList)
        {
            if ((entity.getMsgType() == 9)
                    || (entity.getMsgType() == 10))
            {
                continue;
            }
            return entity;
        }
        return null;
    }

    /**
     * Mirror of getOkTopMessage that scans from the end. For [type 1, type 2, type 10] it returns
     * the type 2 entry. It returns null when nothing qualifies.
     */
    private IMMessageEntity getOkBottomMessage(List<IMMessageEntity> msgList)
    {
        for (int i = msgList.size() - 1; i > -1; i--)
        {
            IMMessageEntity entity = msgList.get(i);
            if ((entity.getMsgType() == 9)
                    || (entity.getMsgType() == 10))
            {
                continue;
            }
            return entity;
        }

        return null;
    }

    //for messageadapter touching
    @Override
    public void onTouchPic(ImageMsgData msgData)
    {
        // Rebuilds the image list from the current rows so indices match what is on screen, then
        // collects every image URL in order. If the tapped item is not found by equals, index
        // stays 0 and the viewer opens at the first image.
        setImageData(mMsgDataList);
        ArrayList<String> images = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mImageUrlList.size(); i++)
        {
            ImageMsgData data = mImageUrlList.get(i);
            images.add(data.getImageUrl());
            if (data.equals(msgData))
            {
                index = i;
            }
        }
        // Looks up the business service by string key and casts it. The viewer receives the full
        // URL list plus the starting index.
        IBizService service = (IBizService) UniComServiceManager.getInstance().getComService("uni_com_service_biz");
        service.toLargeViewAct(getActivity(), images, index);
    }

    @Override
    public void onRetry(MsgData msgData)
    {

        // Resending is refused while offline. Nothing is removed from the list in that case.
        if (!checkoutNetStatus())
        {
            PinkToast.makeText(getActivity(), R.string.u_im_could_send, Toast.LENGTH_LONG).show();
            return;
        }

        // Walks the rows to find the retried item while remembering the row just before it. That
        // earlier row is removed too only when its msgType is 10. For example, in [A type 1, B
        // type 10, C retried], deleteIndex is 2 and preIndex stays 1, so both B and C go. If B had
        // type 1, preIndex would be reset to -1 and only C would go.
        int preIndex = -1;
        int deleteIndex = -1;
        MsgData preMsgData = null;
        for (int i = 0; i < mMsgDataList.size(); i++)
        {
            MsgData data = mMsgDataList.get(i);
            if (!data.equals(msgData))
            {
                preIndex = i;
                preMsgData = data;
                continue;
            }

            deleteIndex = i;
            if (null != preMsgData)
            {
                if (preMsgData.getMsgType() != 10)
                {
                    preIndex = -1;
                }
            }
            break;
        }

        // The higher index is removed first. Because preIndex is always below deleteIndex,
        // preIndex still points at the same row afterwards.
        if ((-1 != deleteIndex) && (deleteIndex < mMsgDataList.size()))
        {
            mMsgDataList.remove(deleteIndex);
            if ((-1 != preIndex) && (preIndex < mMsgDataList.size()))
            {
                mMsgDataList.remove(preIndex);
            }
        }

        // Records the resent message id in DataModel and marks the entity as sending. sendMsg then
        // persists the entity again and appends it at the bottom of the list as a fresh row.
        if (msgData.getMessageEntity() != null)
        {
            DataModel.getInstance().setSendingMsgId(msgData.getMsgId());
            DataModel.getInstance().setSendingMsgIsOk(true);
            msgData.getMessageEntity().setStatus(IMMessageConstant.State.MSG_SENDING);
            sendMsg(msgData, msgData.getMessageEntity());
        }
    }

    /**
     * The listener is told each time a first-history load finishes.
     */
    public void setMessageStatusListener(MessageStatusListener listener)
    {
        mMessageStatusListener = listener;
    }

    /**
     * The listener is notified when a hot-profile refresh replaces mTargetHotUser.
     */
    public void setTargetHotUserChangeListener(TargetHotUserChangeListener listener)
    {
        mTargetHotUserChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Registers on both buses so the @Subscribe and @Receiver methods below get events. The
        // matching unregister calls are in onDestroy.
        super.onCreate(bundle);
        IMMGEvent.getInstance().register(this);
        Poster.getPoster().register(this);
    }

    @Override
    public void onDestroy()
    {
        // Unregistering before super.onDestroy stops bus events from reaching a fragment whose
        // views are going away.
        IMMGEvent.getInstance().unregister(this);
        Poster.getPoster().unRegister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle)
    {
        // The base fragment builds the outer layout and mLayoutBody. The message layout is
        // inflated into mLayoutBody with attachToRoot true, so mainView is that container. The
        // base view, not mainView, is returned.
        View view = super.onCreateView(inflater, null, bundle);
        View mainView = LayoutInflater.from(getActivity()).inflate(
                R.layout.u_im_fragment_im_message, mLayoutBody, true);

        mLoadLayout = (SwipeRefreshLayout) mainView
                .findViewById(R.id.u_im_srl);
        mMessageList = (RecyclerView) mainView.findViewById(R.id.u_im_message_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageList.setLayoutManager(mLinearLayoutManager);
        mMessageList.setOnTouchListener(mOnTouchListener);
        mLoadLayout.setColorSchemeColors(getResources()
                .getColor(R.color.u_base_biz_tiffany_color));
        mLoadLayout.setOnRefreshListener(this);
        // Runs on every layout pass of the list. For example, the first pass records a bottom of
        // 1800. If the keyboard then shrinks the visible bottom to 1100, 1100 < 1800, so the list
        // scrolls once. The next pass at 1100 does not scroll again.
        mMessageList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        Rect r = new Rect();
                        mMessageList.getGlobalVisibleRect(r);
                        if (mRootBottom == Integer.MIN_VALUE)
                        {
                            mRootBottom = r.bottom;
                            return;
                        }
                        // A smaller bottom than at the last layout means the list was pushed up, so
                        // the newest message is scrolled back into view once.
                        if (r.bottom < mRootBottom)
                        {
                            scrollToBottom();
                        }
                        mRootBottom = r.bottom;
                    }
                });
        return view;
    }

    @Override
    public void initView()
    {
        // Both overrides only call the default implementations, so this decoration adds no drawing
        // and no item spacing.
        mMessageList.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    @Override
    public void initData()
    {
        IMMSGManager.getInstance().resetHasMore();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mCardMsgInfo = bundle.getString(KEY_CARD_MSG_INFO);
            mCardMsgType = bundle.getString(KEY_CARD_MSG_TYPE);
            parseCardMsg(mCardMsgType, mCardMsgInfo);

            mTargetIdentity = bundle.getInt(KEY_IDENTITY, 0);

            mSession = DataModel.getInstance().getTargetSession();
            if (mSession != null)
            {
                mTargetUser = IMUserManager.getInstance().findContact(mSession.getTargetId());
            }
        }

        mMsgDataList = new LinkedList<>();
        mImageUrlList = new ArrayList<>();

        BaseUser mSelf = null;
        BaseUser mTarget = new BaseUser();

        if (mTargetUser != null)
        {
            mTarget.setUserId(mTargetUser.getTargetId());
            mTarget.setAvatar(mTargetUser.getAvatar());
            mTarget.setUname(mTargetUser.getName());
            mTarget.setIdentity(mTargetIdentity);

            // The own profile comes from the cache that matches the logged-in identity: 1 reads
            // the hot profile and 2 reads the merchant profile. Any other identity leaves mSelf
            // null, which leads to the error branch below.
            if (1 == UniUserManager.getInstance().getIdentity())
            {
                mSelf = ProfileManager.getInstance().getHotProfile().getResult().getUser();
            }
            else if (2 == UniUserManager.getInstance().getIdentity())
            {
                mSelf = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            }

            /**
             * user与session为同一个user，禁止跟自己聊天
             */
            if (mSelf != null && mSelf.getUserId() != null && mSession != null)
            {
                // A session whose target is the own user id shows a non-cancelable dialog whose
                // only button finishes the activity. The adapter is still set up below while the
                // dialog is showing.
                if (mSession != null && mSelf.getUserId().equals(mSession.getTargetId()))
                {
                    new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.u_im_with_self_tips))
                            .setCancelable(false).setPositiveButton(getActivity().getString(R.string.u_im_self_allright_btn),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    getActivity().finish();
                                }
                            }).show();
                }
                messageAdapter = new MessageAdapter(getActivity(), mSelf, mTarget);
                messageAdapter.setOnPicTouchListener(this);
                messageAdapter.setOnRetryListener(this);

                mMessageList.setAdapter(messageAdapter);
                // Set up only after the adapter exists, because the identity and profile callbacks
                // push updates into messageAdapter.
                checkTargetIdentity();
            }
            else
            {
                PinkToast.makeText(getActivity(), R.string.u_im_im_error, Toast.LENGTH_LONG).show();
                getActivity().finish();
                return;
            }
        }
        else
        {
            PinkToast.makeText(getActivity(), R.string.u_im_im_error, Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }

        // Applied here only when the id is already known and non-empty. Otherwise it stays unset
        // on the adapter at this point.
        if (mTargetUserUniUserID != null && !mTargetUserUniUserID.equals(""))
        {
            messageAdapter.setTargetUniUserId(mTargetUserUniUserID);
        }
        initTargetUserInfo();
    }

    /**
     * Only starts the first history load.
     */
    private void initTargetUserInfo()
    {
        requestHistoryChatMessages();
    }

    /**
     * 自动发送传入的订单名片消息
     */
    private synchronized void autoSendCard()
    {
        if (null != mOrderCardInfo)
        {
            mAutoSendMessage = IMMMEntityBuilder.getInstance().buildIMCardMessageEntity(mSession);
            mAutoSendMessage.setMsgContent(new Gson().toJson(mOrderCardInfo));
            mOrderCardInfo = null;
            sendJsonMsg(mAutoSendMessage);
        }
    }

    /**
     * Only a non-empty payload with type "101" is parsed. Gson throws JsonSyntaxException if the
     * payload is not valid JSON for OrderCardInfo.
     */
    private void parseCardMsg(String cardMsgType, String cardMsgInfo)
    {
        if (!TextUtils.isEmpty(cardMsgInfo))
        {
            if ("101".equals(cardMsgType))
            {
                mOrderCardInfo = new Gson().fromJson(cardMsgInfo, OrderCardInfo.class);
            }
        }
    }

    /**
     * Does nothing without a session or while a request is running. The local result arrives in
     * onMessageRec and the server result in onMessageServerRec. The server result triggers a fresh
     * database query instead of using its own list.
     */
    private void requestHistoryChatMessages()
    {
        if (mIsRequesting)
        {
            return;
        }

        if (null == mSession)
        {
            return;
        }

        requestStarted();

        IMMSGManager.getInstance().syncFirstHistoryMessage(mSession,
                new IMMSGManager.HistoryHandler()
                {
                    @Override
                    public void onMessageRec(List<IMMessageEntity> messageEntityList)
                    {
                        // An empty local result keeps the spinner running until the server
                        // callback calls requestOver.
                        if (messageEntityList.size() != 0)
                        {
                            requestOver();

                            /**
                             * for local db,desc order,should be reversed
                             * onReceivedMessages we need asc order here
                             */
                            LinkedList<IMMessageEntity> msgList = reverseOrder(messageEntityList);
                            // Local rows are appended with needScroll true, so the list opens at
                            // the newest message. This path does not set mListTopMessage.
                            onReceivedMessages(msgList, false, true);
                            if (null != mSession && mSession.getUnReadCnt() > 0)
                            {
                                IMMessageManager.getInstance().sendReadAck(mSession);
                            }

                            loadOver = true;
                            if (mMessageStatusListener != null)
                            {
                                mMessageStatusListener.onLoadMessageOver();
                            }
                        }
                        // Runs whether or not local history was found, so a pending order card is
                        // sent once the local load answers.
                        autoSendCard();
                    }

                    @Override
                    public void onMessageServerRec(final List<IMMessageEntity> messageEntityList, final boolean isReplace)
                    {
                        // Everything is posted, including loadOver and the listener call. The
                        // listener can therefore fire a second time after the local path already
                        // fired it.
                        StaticHandler.getInstance().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadOver = true;
                                if (mMessageStatusListener != null)
                                {
                                    mMessageStatusListener.onLoadMessageOver();
                                }
                                requestOver();

                                // Only the size of the server list is used. The rows shown come
                                // from the database query below, reversed into ascending order.
                                if (messageEntityList.size() > 0)
                                {
                                    if (isReplace)
                                    {
                                        mMsgDataList.clear();
                                    }
                                    /**
                                     * 从本地数据库重新查询当前会话的消息
                                     */
                                    List<IMMessageEntity> data = IMMSGManager.getInstance().queryHistoryMsgFromDBLocal(mSession);
                                    LinkedList<IMMessageEntity> msgList = reverseOrder(data);

                                    /***************************************************************************
                                     * 判断是否会有消息未插入，如果有将其插入
                                     *******************************************************************************/
                                    if (null != mAutoSendMessage)
                                    {
                                        // If the auto-sent card is not in the re-queried rows
                                        // (checked by equals), parseUpdatePromptMessage rebuilds
                                        // it relative to the newest non-prompt row, and the result
                                        // is appended so the card stays visible.
                                        if (msgList.size() > 0)
                                        {
                                            IMMessageEntity lastEntity = getOkBottomMessage(msgList);
                                            if (!msgList.contains(mAutoSendMessage))
                                            {
                                                List<IMMessageEntity> list = IMMSGManager.getInstance()
                                                        .parseUpdatePromptMessage(mAutoSendMessage, lastEntity, false);
                                                msgList.addAll(list);
                                            }
                                        }
                                    }

                                    // Appended as new rows, which also refreshes
                                    // mListTopLocalMessage. The paging anchor is taken from the
                                    // oldest qualifying row.
                                    if (msgList.size() > 0)
                                    {
                                        mListTopMessage = getOkTopMessage(msgList);
                                        onReceivedMessages(msgList, true, true);
                                        if (null != mSession && mSession.getUnReadCnt() > 0)
                                        {
                                            IMMessageManager.getInstance().sendReadAck(mSession);
                                        }
                                    }
                                }

                            }
                        });

                    }
                });
    }

    /**
     * Returns a new LinkedList in reverse order and leaves the input unchanged. For example, [m3,
     * m2, m1] becomes [m1, m2, m3]. An empty input gives an empty list.
     */
    @NonNull
    private LinkedList<IMMessageEntity> reverseOrder(List<IMMessageEntity> messageEntityList)
    {
        LinkedList<IMMessageEntity> msgList = new LinkedList<>();
        for (int i = messageEntityList.size() - 1; i >= 0; i--)
        {
            IMMessageEntity dbMsg = messageEntityList.get(i);
            msgList.add(dbMsg);
        }
        return msgList;
    }

    /**
     * Wraps a single entity in a list so it goes through the same path as a batch.
     */
    private void onReceivedMessages(final IMMessageEntity message, final boolean isNewMessage, final boolean needScroll)
    {
        List<IMMessageEntity> list = new ArrayList<>();
        list.add(message);
        onReceivedMessages(list, isNewMessage, needScroll);
    }

    /**
     * Does nothing once the fragment is detached. mListTopLocalMessage is updated at call time,
     * before the post. The conversion and list update run later in the posted runnable.
     */
    private void onReceivedMessages(final List<IMMessageEntity> messageList, final boolean isNewMessage, final boolean needScroll)
    {
        if (getActivity() != null)
        {
            if (isNewMessage && messageList.size() > 0)
            {
                mListTopLocalMessage = getOkBottomMessage(messageList);
            }
            //外部可能在非主线程环境下通知
            StaticHandler.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (messageList != null)
                    {
                        // Sends a read ack for the session held in DataModel whenever it still has
                        // unread messages, each time a batch is shown.
                        SessionInfo mTargetSession = DataModel.getInstance().getTargetSession();
                        if (mTargetSession != null)
                        {
                            if (mTargetSession.getUnReadCnt() > 0)
                            {
                                IMMessageManager.getInstance().sendReadAck(mTargetSession);
                            }
                        }

                        // Scrolls when the caller asks, or when the adapter had no rows before
                        // this batch, so the first screenful always ends at the newest message.
                        boolean isNeedScrollToBottom = false;
                        if (needScroll)
                        {
                            isNeedScrollToBottom = true;
                        }
                        else
                        {
                            if (messageAdapter.isEmpty())
                            {
                                isNeedScrollToBottom = true;
                            }
                        }
                        List<MsgData> msgDataList = new ArrayList<>();

                        if (messageList.size() > 0)
                        {
                            for (IMMessageEntity message : messageList)
                            {
                                if (message != null)
                                {
                                    MsgData msgData = null;
                                    // Picks the row type from the display type. JSON messages are
                                    // further split by card type: "100" gives StarCardMsgData,
                                    // "101" OrderCardMsgData and "102" AnnounceCardMsgData.
                                    // Entities with any other display or card type produce no row
                                    // and are dropped.
                                    if (message.getDisplayType() == IMMessageConstant.MsgDisplayType.TEXT)
                                    {
                                        msgData = new TextMsgData(message);
                                    }
                                    else if (message.getDisplayType() == IMMessageConstant.MsgDisplayType.IMAGE)
                                    {
                                        msgData = new ImageMsgData((IMImageMessage) message);
                                    }
                                    else if (message.getDisplayType() == IMMessageConstant.MsgDisplayType.JSON)
                                    {
                                        /**
                                         * 解析CARD类型
                                         */
                                        String cardMsgType = IMParserUtil.parseCardMsgType(message.getMsgContent());
                                        if ("100".equals(cardMsgType))
                                        {
                                            msgData = new StarCardMsgData(message);
                                        }
                                        else if ("101".equals(cardMsgType))
                                        {
                                            msgData = new OrderCardMsgData(message);
                                        }
                                        else if ("102".equals(cardMsgType))
                                        {
                                            msgData = new AnnounceCardMsgData(message);
                                        }
                                    }
                                    else if (message.getDisplayType() == SysConstant.MessageType.CUSTOM_MSG_TYPE_SENSITIVE)
                                    {
                                        msgData = new SensitiveTipMsgData((SensitiveTipMessageEntity) message);
                                    }
                                    else if (message.getDisplayType() == SysConstant.MessageType.CUSTOM_MSG_TYPE_TIME_LINE)
                                    {
                                        msgData = new TimeLineMsgData((TimeLineMessageEntity) message);
                                    }
                                    if (null != msgData)
                                    {
                                        msgDataList.add(msgData);
                                    }
                                }
                            }

                            // New messages go to the end. Older pages go to index 0 in one insert,
                            // which keeps their ascending order ahead of the existing rows.
                            if (isNewMessage)
                            {
                                mMsgDataList.addAll(msgDataList);
                                setAdapterData(mMsgDataList);
                            }
                            else
                            {
                                mMsgDataList.addAll(0, msgDataList);
                                setAdapterData(mMsgDataList);
                            }

                            if (isNeedScrollToBottom)
                            {
                                // Posted after setAdapterData's post on the same handler, so the
                                // scroll runs after the adapter has received the new rows.
                                scrollToBottom();
                            }
                        }
                    }
                }
            });
        }
    }

    public void setSelection(int selection)
    {
        mMessageList.smoothScrollToPosition(selection);
    }

    /**
     * The position is read when the runnable runs, so it sees rows added by earlier posts.
     */
    private void scrollToBottom()
    {
        StaticHandler.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                mMessageList.scrollToPosition(mMsgDataList.size() - 1);
            }
        });
    }

    private void requestStarted()
    {
        StaticHandler.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                mIsRequesting = true;
                mLoadLayout.setRefreshing(true);
            }
        });
    }

    private void requestOver()
    {
        StaticHandler.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                mIsRequesting = false;
                mLoadLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 消息加载完成的回调
     */
    public interface MessageStatusListener
    {
        void onLoadMessageOver();
    }

    protected MessageStatusListener mMessageStatusListener;

    /**
     * An unknown identity (0) is first fetched from the server. A failed lookup is ignored, so
     * identity and profile stay unrefreshed. A known identity goes straight to the profile
     * refresh.
     */
    private void checkTargetIdentity()
    {
        SessionInfo session = DataModel.getInstance().getTargetSession();
        //身份未知时先向服务端查询
        if ((mTargetIdentity == 0) && (session != null))
        {
            IdentityApi.getIdentity(session.getTargetId(), new IUniRequestCallback<IdentityData>()
            {
                @Override
                public void onSuccess(IdentityData identityData)
                {
                    // Drops the result if the fragment can no longer update its UI.
                    if (isNotSafe())
                    {
                        return;
                    }

                    if (null != identityData)
                    {
                        mTargetIdentity = identityData.getResult().getIdentity();
                        if (null != messageAdapter)
                        {
                            messageAdapter.setTargetIdentity(mTargetIdentity);
                        }
                        updateTargetUserProfileInfo();
                    }
                }

                @Override
                public void onFailure(int i, String s)
                {

                }
            });
        }
        else
        {
            updateTargetUserProfileInfo();
        }
    }

    /**
     * 展示之前需要先更新对方user的info
     * 也就是说在收到消息后有可能对方已经变更了头像、名字
     * 从servce上同步一次
     */
    private void updateTargetUserProfileInfo()
    {
        if (null == mTargetUser)
        {
            return;
        }

        if (0 == mTargetIdentity)
        {
            return;
        }

        if (1 == mTargetIdentity)
        {
            MineApi.getHotProfile(mTargetUser.getTargetId(), new UICallback<HotMineData>()
            {
                @Override
                public void onSuccess(HotMineData hotMineData)
                {
                    if (hotMineData != null)
                    {
                        mTargetUser.setName(hotMineData.getResult().getUser().getUname());
                        mTargetUser.setAvatar(hotMineData.getResult().getUser().getAvatar());
                        // Only the hot-profile path stores a HotUser and notifies the change
                        // listener.
                        mTargetHotUser = hotMineData.getResult().getUser();
                        if (mTargetHotUserChangeListener != null)
                        {
                            mTargetHotUserChangeListener.targetHotUserChange();
                        }
                        mTargetUserUniUserID = hotMineData.getResult().getUser().getUserId();
                        onTargetUserProfileInfoUpdated(hotMineData.getResult().getUser());
                    }
                }

                @Override
                public void onFailure(int i, String s)
                {
                }
            });
        }
        else if (2 == mTargetIdentity)
        {
            MineApi.getMerchantProfile(mTargetUser.getTargetId(), new UICallback<MerchantMineData>()
            {
                @Override
                public void onSuccess(MerchantMineData merchantMineData)
                {
                    if (merchantMineData != null)
                    {
                        mTargetUser.setName(merchantMineData.getResult().getUser().getUname());
                        mTargetUser.setAvatar(merchantMineData.getResult().getUser().getAvatar());
                        mTargetUserUniUserID = merchantMineData.getResult().getUser().getUserId();
                        // The merchant path clears the stored HotUser but does not notify the
                        // change listener.
                        mTargetHotUser = null;
                        onTargetUserProfileInfoUpdated(merchantMineData.getResult().getUser());
                    }
                }

                @Override
                public void onFailure(int i, String s)
                {
                }
            });
        }
    }

    public HotUser getTargetHotUser()
    {
        return mTargetHotUser;
    }

    /**
     * Never returns null. StringUtil.getNonNullString replaces a missing id.
     */
    public String getmTargetUserUniUserID()
    {
        return StringUtil.getNonNullString(mTargetUserUniUserID);
    }

    public interface TargetHotUserChangeListener
    {
        void targetHotUserChange();
    }

    protected TargetHotUserChangeListener mTargetHotUserChangeListener;

    /**
     * Ignores a null user. Adapter updates are skipped until the adapter exists.
     */
    private void onTargetUserProfileInfoUpdated(BaseUser baseUser)
    {
        if (null != baseUser)
        {
            if (null != messageAdapter)
            {
                messageAdapter.UpdateTargetUserData(baseUser);
            }

        }
    }

    /**
     * Sends the more-panel visibility flag through Poster. The image flow passes false to close
     * the panel after picking.
     */
    private void showSendMoreOptions(boolean isShow)
    {
        //用于调起通知
        Envelope envelope = Envelope.obtain("com.brivazo.uni.action_showMoreAction");
        envelope.writeObject(SysConstant.MessageEvent.Param.moreIsShow, isShow);
        Poster.getPoster().send(envelope);
    }

    /**
     * 用于基础的UI更新
     *
     * @param data Adapter需要绑定的数据
     */
    private void setAdapterData(final List<MsgData> data)
    {
        StaticHandler.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                messageAdapter.setData(data);
            }
        });
    }

    /**
     * Adds only items whose isPic is true, and casts them to ImageMsgData.
     */
    public void addImageData(List<MsgData> data)
    {
        for (MsgData item : data)
        {
            if (item.isPic())
            {
                mImageUrlList.add((ImageMsgData) item);
            }
        }
    }

    /**
     * Clears first, so repeated calls do not collect duplicate images.
     */
    public void setImageData(List<MsgData> data)
    {
        mImageUrlList.clear();
        addImageData(data);
    }

    private boolean checkoutNetStatus()
    {
        return IMConnApi.getInstance().isOnline();
    }

    /**
     * 用于消息包装完毕的插入
     *
     * @param message
     */
    private void updateMessage(IMMessageEntity message)
    {
        IMDBApi.getInstance().insertOrUpdateMessage(message);
    }

    /**
     * 以下内容包含发送消息功能
     */
    @Override
    public void onSendText(String content)
    {
        IMMessageEntity msg = new IMMessageEntity();
        msg = IMMMEntityBuilder.getInstance().buildIMMessageEntity(mSession, msg);
        msg.setMsgContent(content);
        sendTextMsg(msg);
    }

    /**
     * Always wraps the entity as an order card. autoSendCard is its only caller.
     */
    private void sendJsonMsg(IMMessageEntity msg)
    {
        MsgData msgData = new OrderCardMsgData(msg);
        sendMsg(msgData, msg);
    }

    /**
     * Linear search for the first row that equals the entity. It copies the entity's status into
     * that row and returns it, or returns null when no row matches.
     */
    private MsgData changeStatus(IMMessageEntity messageEntity)
    {
        for (MsgData data : mMsgDataList)
        {
            if (data.equals(messageEntity))
            {
                data.setMsgSendState(messageEntity.getStatus());
                return data;
            }
        }
        return null;
    }

    /**
     * general method after constructing msgData
     *
     * @param msgData
     * @param msg
     */
    private void sendMsg(MsgData msgData, final IMMessageEntity msg)
    {
        updateMessage(msg);
        msgData.setId(msg.getId());

        DataModel.getInstance().setSendingMsgIsOk(false);
        addNewMessage(msgData);
        IMMessageManager.getInstance().sendMessage(msg, new IMValueCallback<IMMessageEntity>()
        {
            @Override
            public void onSuccess(final IMMessageEntity messageEntity)
            {
                StaticHandler.getInstance().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changeStatus(messageEntity);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s)
            {
                StaticHandler.getInstance().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changeStatus(msg);
                        messageAdapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }

    private void sendTextMsg(IMMessageEntity msg)
    {
        MsgData msgData = new TextMsgData(msg);
        sendMsg(msgData, msg);
    }

    /**
     * parseUpdatePromptMessage builds the list to show from the outgoing entity and the newest
     * non-prompt row. The result is appended with scrolling, which also moves mListTopLocalMessage
     * forward.
     */
    private void addNewMessage(MsgData msgData)
    {
        List<IMMessageEntity> list = IMMSGManager.getInstance().parseUpdatePromptMessage(msgData.getMessageEntity(),
                mListTopLocalMessage, false);
        onReceivedMessages(list, true, true);
    }

    @Override
    public void onSendImage()
    {
        // The request code must match the one checked in onActivityResult.
        ImagePickerImplActivity.toPickForFragment(this, UniConst.RequestCodeID.MessageFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == UniConst.RequestCodeID.MessageFragment && resultCode == Activity.RESULT_OK && data != null)
        {
            IEditor iEditor = data.getParcelableExtra("transfer_edit_flag");
            sendImageMessage(iEditor);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires a connection. Only the first edited image is used. The entity is persisted and
     * shown as sending, and the more panel is closed. The actual send waits until compression
     * finishes.
     */
    private void sendImageMessage(final IEditor iEditor)
    {

        if (!checkoutNetStatus())
        {
            PinkToast.makeText(getActivity(), R.string.u_im_could_send, Toast.LENGTH_LONG).show();
            return;
        }

        final IMImageMessage imageMessage = IMMMEntityBuilder.getInstance().buildImageMessageEntity(
                mSession, iEditor.getEditedData().get(0).imagePathEdited,
                iEditor.getEditedData().get(0).imageLinkUpload);
        updateMessage(imageMessage);

        DataModel.getInstance().setSendingMsgIsOk(false);

        imageMessage.setStatus(IMMessageConstant.State.MSG_SENDING);
        ImageMsgData msgData = new ImageMsgData(imageMessage, null);
        addNewMessage(msgData);
        showSendMoreOptions(false);

        if (iEditor != null && iEditor.getEditedData() != null && iEditor.getEditedData().size() > 0)
        {
            CompressUtil.compressPickImage(getActivity(), iEditor.getEditedData(), new CompressUtil.OnProcessUriListener()
            {
                @Override
                public void doAddImageProcess(EditedImageData editedImageData)
                {

                }

                @Override
                public void processFinish()
                {
                    // After compression, the path and upload link are copied into the entity and
                    // the row is refreshed before the send starts.
                    imageMessage.setPath(iEditor.getEditedData().get(0).imagePathEdited);
                    imageMessage.setUrl(iEditor.getEditedData().get(0).imageLinkUpload);
                    changeStatusAndUpdate(imageMessage);
                    messageAdapter.notifyDataSetChanged();
                    sendIMImageMessage(imageMessage, iEditor.getEditedData().get(0));
                }

            });
            // Scrolls right away so the sending placeholder is visible while compression runs.
            scrollToBottom();
        }

    }

    /**
     * Updates the row's send state, and for image rows also replaces the row's entity so it shows
     * the new path or URL.
     */
    private void changeStatusAndUpdate(IMImageMessage imageMessage)
    {
        MsgData data = changeStatus(imageMessage);
        if ((data != null) && (data instanceof ImageMsgData))
        {
            ((ImageMsgData) data).setMsg(imageMessage);
        }
    }

    /**
     * The manager calls onUpLoadImage when it needs the file uploaded. On upload success the URL
     * is stored and this method runs again with the uploaded data to finish the send.
     */
    private void sendIMImageMessage(final IMImageMessage imageMessage, final EditedImageData image)
    {
        IMMessageManager.getInstance().sendImage(imageMessage, new IMImageCallback()
        {
            @Override
            public void onUpLoadImage()
            {
                UploadUtil.upload(getActivity(), image, new UploadUtil.UploadCallback<EditedImageData>()
                {
                    @Override
                    public void onSucceed(final EditedImageData data)
                    {
                        StaticHandler.getInstance().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                imageMessage.setUrl(data.imageLinkUpload);
                                changeStatusAndUpdate(imageMessage);
                                messageAdapter.notifyDataSetChanged();
                                sendIMImageMessage(imageMessage, data);
                            }
                        });

                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        StaticHandler.getInstance().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // An upload failure marks the entity as failed before the row is
                                // updated, so the retry option can be offered.
                                imageMessage.setStatus(IMMessageConstant.State.MSG_FAILURE);
                                changeStatus(imageMessage);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, true);
            }

            @Override
            public void onSuccess(final Object o)
            {
                // Only an IMImageMessage result updates a row. Any other result object is ignored.
                if (o instanceof IMImageMessage)
                {
                    StaticHandler.getInstance().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            changeStatus((IMMessageEntity) o);
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s)
            {
                StaticHandler.getInstance().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changeStatus(imageMessage);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Subscribe
    public void recvNetEvent(LoginEvent event)
    {
        switch (event)
        {
            case REQ_IMSERVER_METAINFO_START:

            case REQ_IMSERVER_METAINFO_FAILED:

            case REQ_IMSERVER_METAINFO_SUCCESS:

            case CONN_MSG_SERVER_START:

            case CONN_MSG_SERVER_SUCCESS:

            case CONN_MSG_SERVER_FAILED:
            case LOGIN_MSG_SERVER_START:
            case LOGIN_REQUEST_FAILED:
            case LOGIN_INNER_FAILED:
            case LOGIN_AUTH_FAILED:

            case LOGIN_CONN_DISCONNECTED:
            case NET_DISBALE:

            case LOGIN_OUT:
            case LOGIN_KICK_OUT:
            case NET_CONNECTED:
            {
                requestOver();
            }
            break;

            default:
                break;
        }
    }

    //监听与当前session相关的消息通知
    @Subscribe
    public void recvMessageEvent(MessageEvent event)
    {
        if (null != mSession)
        {
            switch (event.getEvent())
            {
                case RECEIVE_MSG:
                {
                    IMMessageEntity recvMsg = event.getMsgEntity();
                    if ((null != recvMsg) && (recvMsg.getSessionId().equals(mSession.getSessionId())))
                    {
                        onReceivedMessages(recvMsg, true, true);
                        IMMessageManager.getInstance().sendReadAck(mSession);
                    }
                }
                break;

                case SEND_MSG_SUCCESS:
                {
                    IMMessageEntity successMsg=event.getMsgEntity();
                    if ((null != successMsg) && (mSession.getSessionId().equals(successMsg.getSessionId())))
                    {
                        // A success event updates the row only when the entity's status is
                        // MSG_SUCCESS.
                        if (successMsg.getStatus() == IMMessageConstant.State.MSG_SUCCESS)
                        {
                            messageAdapter.updateMessageState(successMsg);
                        }
                    }
                }
                break;

                case SEND_MSG_FAILURE:
                {
                    IMMessageEntity failEntity = event.getMsgEntity();
                    // Failure events have no session-id check. Any non-null failed entity is
                    // passed to the adapter.
                    if (null != failEntity)
                    {
                        messageAdapter.updateMessageState(failEntity);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Poster calls this on the main thread for the scroll-to-end action.
     */
    @Receiver(action = "com.brivazo.uni.action_scrollToEnd", priority = Priority.Normal, thread = ThreadModel.Main)
    private void scrollToEnd(Envelope envelope)
    {
        scrollToBottom();
    }

}
