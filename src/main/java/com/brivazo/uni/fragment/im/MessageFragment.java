/*
 * Runs a one-to-one chat screen with the user that ContactHelper reports as the current chat
 * target, and keeps the MessageAdapter's list in step with sent, received and history messages.
 * onCreate reads the target and any card arguments, initView binds the widgets once, and initData
 * builds the adapter before checking the target's identity and requesting the first history page.
 * History results and compressed image paths go through mMessageHandler, which turns them into
 * MsgData rows held in mMsgDataList, the list the adapter shows. Outgoing text, image and order
 * card messages are added to that list as soon as they are sent or queued, and new messages from
 * the Otto bus are appended.
 */
package com.brivazo.uni.fragment.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.ScreenTools;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.im.entity.ImageMessage;
import com.brivazo.im.exception.IMCallbackException;
import com.brivazo.im.sdk.biz.ContactHelper;
import com.brivazo.im.sdk.biz.MessageHelper;
import com.brivazo.im.sdk.callback.IMBaseCallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.picker.ImagePickerImplActivity;
import com.brivazo.uni.adapter.im.MessageAdapter;
import com.brivazo.uni.api.IdentityApi;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.im.AnnounceCardMsgData;
import com.brivazo.uni.data.im.BaseCardInfo;
import com.brivazo.uni.data.im.ImageMsgData;
import com.brivazo.uni.data.im.MsgData;
import com.brivazo.uni.data.im.OrderCardInfo;
import com.brivazo.uni.data.im.OrderCardMsgData;
import com.brivazo.uni.data.im.StarCardMsgData;
import com.brivazo.uni.data.im.TextMsgData;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.data.user.IdentityData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BitmapUtil;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    /**
     * Argument keys read in onCreate: the card JSON, the card type string, and the target's
     * identity (0 when not given).
     */
    public final static String KEY_CARD_MSG_INFO = "key_card_msg_info";
    public final static String KEY_CARD_MSG_TYPE = "key_card_msg_type";
    public final static String KEY_IDENTITY = "key_identity";

    private final static String LOG_TAG = MessageFragment.class
            .getSimpleName();
    private final static int MSG_RECEIVED_HISTORY_MSG = 0x8001;
    private final static int MSG_AUTO_SEND_STAR_CARD_MSG = 0x8002;
    private final static int MSG_AUTO_SEND_ORDER_CARD_MSG = 0x8003;
    private final static int MSG_AUTO_SEND_ANNOUNCE_CARD_MSG = 0x8004;
    private final static int MSG_SHOW_AGENT_WELCOME_MSG = 0x8005;
    private final static int MSG_COMPRESS_SINGLE_IMAGE_MSG = 0x8006;

    /**
     * Root of the layout, used by the global layout listener to detect the soft keyboard from the
     * height difference.
     */
    private View rootView;

    //Top notification
    private TextView mTopNotify = null;
    private ImageView mNotifyCancel = null;
    // Message list
    private UniListView mMsgListView = null;
    private EditText mEtMessage = null;
    // Message send buttons
    private View mBtnSendMsg = null;
    private View mBtnSendMore = null;

    // Send More Options
    private View mViewSendMoreOptions = null;
    private View mBtnSendImage = null;
    /**
     * Mirrors whether the send-more panel is visible; the more button flips it and
     * showSendMoreOptions stores each new state.
     */
    private boolean mIsShowSendMoreOptions = false;

    // Message adapter
    private MessageAdapter mMsgAdapter = null;
    // History message count to request
    private int mHistoryMsgStepSize = 10;
    /**
     * Blocks overlapping history requests: requestStarted sets it, and requestCompleted clears it
     * on both success and failure.
     */
    private boolean mIsRequesting = false;
    // Card message parameters
    private String mCardMsgInfo = "";
    private String mCardMsgType = "";
    /**
     * 1 selects the hot profile and 2 the merchant profile in updateTargetUserProfileInfo; 0 makes
     * checkTargetIdentity fetch the identity first.
     */
    private int mTargetIdentity = 0;
    // Order card info data
    private OrderCardInfo mOrderCardInfo = null;
    private CommonUser mTargetUser;

    /**
     * Backing list for the adapter, oldest first: history pages are inserted at the front and new
     * or sent messages are appended at the end.
     */
    private ArrayList<MsgData> mMsgDataList = new ArrayList<MsgData>();
    /**
     * Makes the first history result replace whatever the list holds; later pages are only
     * prepended.
     */
    private boolean mbRequestedHis = false;

    /**
     * Compressed image files written by CompressImageTask on its worker thread and deleted in
     * onDestroy; both sides lock on the list itself.
     */
    private ArrayList<File> mCacheFileList = new ArrayList<File>();
    /**
     * Image messages queued one at a time as compressed paths arrive, then sent together and
     * cleared after the last image of a batch.
     */
    private ArrayList<ImageMessage> mImageCacheMessages = new ArrayList<ImageMessage>();

    /**
     * Resets the target's chat session and empties the list before loading history again; it needs
     * mMsgAdapter to be created already, which initData does.
     */
    private void clearAndRequestLatestChatMessages() {
        if (null != mTargetUser) {
            MessageHelper.getInstance().resetChatBySession(mTargetUser.getSession());
            mMsgDataList.clear();
            mMsgAdapter.setDataList(mMsgDataList);
            requestHistoryChatMessages();
        }
    }

    /**
     * mView survives view recreation; when onCreateView finds it set, mIsReuse makes initView skip
     * rebinding widgets and listeners.
     */
    private View mView;
    private View mContentView;
    private boolean mIsReuse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);

        // A null target here makes initData show an error toast and finish the activity.
        mTargetUser = (CommonUser) ContactHelper.getInstance().getChatTargetUser();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCardMsgInfo = bundle.getString(KEY_CARD_MSG_INFO);
            mCardMsgType = bundle.getString(KEY_CARD_MSG_TYPE);
            mTargetIdentity = bundle.getInt(KEY_IDENTITY, 0);

            // Only the order card type yields parsed data; the flag and info are used later by
            // autoSendCardMsgIfNeeded.
            parseCardMsg(mCardMsgType, mCardMsgInfo);
        }
    }

    /**
     * When the identity is unknown (0), fetches it from IdentityApi, pushes it to the adapter and
     * then loads the profile; otherwise it goes straight to the profile load. A failed fetch
     * leaves the identity at 0.
     */
    private void checkTargetIdentity() {
        if (mTargetIdentity == 0 && mTargetUser != null) {
            IdentityApi.getIdentity(mTargetUser.getUserId(), new UICallback<IdentityData>() {
                @Override
                public void onSuccess(IdentityData identityData) {
                    // Returns before touching any view when isNotSafe reports true.
                    if (isNotSafe()) {
                        return;
                    }
                    if (identityData != null) {
                        mTargetIdentity = identityData.getResult().getIdentity();
                        if (mMsgAdapter != null) {
                            mMsgAdapter.setTargetIdentity(mTargetIdentity);
                        }
                        updateTargetUserProfileInfo();
                    }

                    // The delayed relayout and refresh runs whether or not identity data came
                    // back, so rows are redrawn 500 ms later with whatever identity is now known.
                    mMsgListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgListView.requestLayout();
                            mMsgListView.invalidate();
                            mMsgAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        } else {
            updateTargetUserProfileInfo();
        }
    }

    /**
     * Parses the card JSON into OrderCardInfo only for type "101"; every other type leaves
     * mOrderCardInfo untouched.
     */
    private void parseCardMsg(String cardMsgType, String cardMsgInfo) {
        if (!TextUtils.isEmpty(cardMsgInfo) && "101".equals(cardMsgType)) {
            mOrderCardInfo = new Gson().fromJson(cardMsgInfo, OrderCardInfo.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // On a reused fragment the same root is returned, so the content inflated into mLayoutBody
        // is never added twice.
        if (mView != null) {
            mIsReuse = true;
        } else {
            mView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
            mContentView = layoutInflater.inflate(R.layout.fragment_im_message, viewGroup, false);
            mLayoutBody.addView(mContentView);
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        // Widgets are looked up and listeners attached only on the first creation; a reused view
        // keeps its bindings.
        if (!mIsReuse && (getView() != null)) {
            rootView = getView().findViewById(R.id.root_view);
            //Top Notification
            mTopNotify = (TextView) getView().findViewById(R.id.top_notification);
            mNotifyCancel = (ImageView) getView().findViewById(R.id.iv_im_cancel);
            mNotifyCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTopNotify.setVisibility(View.GONE);
                    mNotifyCancel.setVisibility(View.GONE);
                }
            });

            //Message List
            mMsgListView = (UniListView) getView().findViewById(R.id.im_msg_listview);
            mMsgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mMsgListView.getRefreshableView().setDivider(null);
            mMsgListView.getRefreshableView().setDividerHeight(0);
            mEtMessage = (EditText) getView().findViewById(R.id.im_msg_et_message);
            mEtMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A non-empty input shows the send button; an empty one shows the more button
                    // instead.
                    updateSendButton(!TextUtils.isEmpty(s));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            //Message Send Button
            mBtnSendMsg = getView().findViewById(R.id.im_msg_btn_send_message);
            mBtnSendMsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendTextMessage();
                }
            });

            mBtnSendMore = getView().findViewById(R.id.im_msg_btn_send_more);
            mBtnSendMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mIsShowSendMoreOptions = !mIsShowSendMoreOptions;
                    showSendMoreOptions(mIsShowSendMoreOptions);
                }
            });
            //Send More Options
            mViewSendMoreOptions = getView().findViewById(R.id.im_msg_send_more_options);
            mBtnSendImage = getView().findViewById(R.id.im_msg_send_more_image);
            mBtnSendImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectImages();
                }
            });

            // The input starts empty, so the more button is shown first.
            updateSendButton(false);

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Counts the keyboard as shown when the gap exceeds a third of the screen
                    // height. Example: screen 1920, so the threshold is 640; a root height of 1920
                    // with rootView at 1100 gives 820 > 640, so the list scrolls to its last row.
                    // isKeyboardShow limits this to once per keyboard appearance.
                    int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                    if (heightDiff > ScreenTools.instance(getActivity()).getScreenHeight()/3) {
                        if (!isKeyboardShow) {
                            ((ListView) mMsgListView.getRefreshableView()).smoothScrollToPosition(
                                    ((ListView) mMsgListView.getRefreshableView()).getCount() - 1);
                            isKeyboardShow = true;
                        }
                    } else {
                        isKeyboardShow = false;
                    }
                }
            });

        }
    }

    @Override
    public void initData() {
        super.initData();
        // Builds the target's BaseUser for the adapter from mTargetUser and the currently known
        // identity, which may still be 0.
        BaseUser targetBaseUserData = new BaseUser();
        if (mTargetUser != null) {
            targetBaseUserData.setUserId(mTargetUser.getUserId());
            targetBaseUserData.setAvatar(mTargetUser.getAvatar());
            targetBaseUserData.setUname(mTargetUser.getName());
            targetBaseUserData.setIdentity(mTargetIdentity);

            BaseUser self = null;
            // The user's own profile comes from ProfileManager by identity: 1 for hot, 2 for
            // merchant. Any other value leaves self null, which ends in the error toast and
            // finish.
            if (1 == UniUserManager.getInstance(getActivity()).getIdentity()) {
                self = ProfileManager.getInstance().getHotProfile().getResult().getUser();
            } else if (2 == UniUserManager.getInstance(getActivity()).getIdentity()) {
                self = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            }

            if (null != self && null != self.getUserId() && null != mTargetUser) {
                // Chatting with oneself shows a dialog that cannot be cancelled and finishes the
                // activity, but the setup below still runs.
                if (null != mTargetUser && (self.getUserId().equals(mTargetUser.getUserId()))) {
                    new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(
                            R.string.im_with_self_tips)).setCancelable(false).setPositiveButton(getActivity()
                            .getString(R.string.im_self_allright_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).show();
                }

                // Every method below that uses mMsgAdapter relies on this assignment having run.
                mMsgAdapter = new MessageAdapter(getActivity(), self, targetBaseUserData);
                mMsgListView.setAdapter(mMsgAdapter);

                // Pulling to refresh loads the next older page of history.
                mMsgListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> iPullToRefreshBase) {
                        requestHistoryChatMessages();
                    }
                });
                mMsgListView.hideMGFootView();

                // Starts the identity and profile lookup, then sets the global chat target, resets
                // its session and requests the first history page.
                checkTargetIdentity();
                initTargetUserInfo();
            } else {
                UniToast.makeText(getActivity(), R.string.im_error, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        } else {
            UniToast.makeText(getActivity(), R.string.im_error, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends only non-empty text, using display type 1, the same type onReceivedMessages maps to
     * TextMsgData. The row is added at once, and the empty callback means a failed send leaves it
     * in place. The input is cleared whenever sender and target are found, even if no message was
     * generated.
     */
    private void sendTextMessage() {
        String strMessage = mEtMessage.getText().toString();
        if (!TextUtils.isEmpty(strMessage)) {
            CommonUser sender = ContactHelper.getInstance().getUser(UniUserManager.getInstance(
                    UniApp.sApp).getUserId());
            if (null != sender && null != mTargetUser) {
                BaseMessage message = MessageHelper.getInstance().generateBaseMessage(mTargetUser.getUserId(),
                        strMessage, 1, false);

                if (null != message) {
                    MessageHelper.getInstance().sendBaseMessage(message, new IMBaseCallback() {
                        @Override
                        public void onStart(Object o) {
                        }

                        @Override
                        public void onStep(Object o) {
                        }

                        @Override
                        public void onSuccess(Object... objects) {
                        }

                        @Override
                        public void onFaild(IMCallbackException e, Object o) {
                        }
                    });

                    TextMsgData msgData = new TextMsgData(message);
                    mMsgDataList.add(msgData);
                    mMsgAdapter.setDataList(mMsgDataList);
                    scrollToBottom();
                }
                mEtMessage.setText("");
                mEtMessage.requestFocus();
            }
        }
    }

    /**
     * Called from onActivityResult; image compression happens off the main thread, and the results
     * return through mMessageHandler.
     */
    public void sendImageMessage(IEditor iEditor) {
        if (null != iEditor) {
            List<EditedImageData> imageList = iEditor.getEditedData();
            new CompressImageTask().execute(imageList);
        }
    }

    /**
     * Creates a display type 3 message for one image path and queues it in mImageCacheMessages;
     * nothing is sent here. The row is shown at once, the more panel is closed and the list
     * scrolls to the end.
     */
    private void sendImageMessage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (null != imageFile && imageFile.exists() && null != mTargetUser) {
                BaseMessage baseMsg = MessageHelper.getInstance().generateBaseMessage(
                        mTargetUser.getUserId(),
                        "xxx", 3, false);

                ImageMessage imageMessage = new ImageMessage(baseMsg);
                imageMessage.setSavePath(imagePath);
                mImageCacheMessages.add(imageMessage);

                Uri uri = Uri.fromFile(new File(imagePath));
                if (null != uri) {
                    ImageMsgData msgData = new ImageMsgData(imageMessage, uri);
                    mMsgDataList.add(msgData);
                    mMsgAdapter.setDataList(mMsgDataList);
                    showSendMoreOptions(false);
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * Sends every queued image message in one MessageHelper call. The queue is then cleared, so
     * the next batch does not resend them; the sender lookup only gates the call.
     */
    private void sendIMImageMessage() {
        if (null != mImageCacheMessages && mImageCacheMessages.size() > 0) {
            CommonUser sender = ContactHelper.getInstance().getUser(UniUserManager.getInstance(
                    UniApp.sApp).getUserId());
            if (null != sender && null != mTargetUser) {
                MessageHelper.getInstance().sendImageMessage(mImageCacheMessages,
                                                                new IMBaseCallback() {
                                                                    @Override
                                                                    public void onStart(Object o) {
                                                                    }

                                                                    @Override
                                                                    public void onStep(Object o) {
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Object... objects) {
                                                                    }

                                                                    @Override
                                                                    public void onFaild(IMCallbackException e,
                                                                                            Object o) {
                                                                    }
                                                                });

                mImageCacheMessages.clear();
            }
        }
    }

    /**
     * 删除文件
     */
    private void deleteFiles(ArrayList<File> fileList) {
        if (null != fileList) {
            for (File deleteFile : fileList) {
                if (null != deleteFile && deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }
    }

    /**
     * 获取压缩后的图片file
     */
    private File getCompressImageFile(String path) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(UniApp.sApp, path, null);
            if (null != bitmap && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                String fileName = EncryptUtil.instance().strToMD5(path) + "_compress.png";
                file = BitmapUtil.saveBitmapToHidePath(UniApp.sApp, bitmap, fileName);
            }
        }
        return file;
    }

    /**
     * Sends the order card as JSON with display type 6. onReceivedMessages maps type 6 back to a
     * card class by the JSON's type field, so this card shows as an order card when loaded again.
     * The row is added locally whatever the send result.
     */
    public void sendOrderCardMessage(OrderCardInfo orderCardInfo) {
        if (null != orderCardInfo && null != mTargetUser) {
            String jsonString = new Gson().toJson(orderCardInfo);
            BaseMessage orderCardMsg = MessageHelper.getInstance().generateBaseMessage(
                    mTargetUser.getUserId(),
                    jsonString, 6, false);
            MessageHelper.getInstance().sendBaseMessage(orderCardMsg, new IMBaseCallback() {
                @Override
                public void onStart(Object o) {
                }

                @Override
                public void onStep(Object o) {
                }

                @Override
                public void onSuccess(Object... objects) {
                }

                @Override
                public void onFaild(IMCallbackException e, Object o) {
                }
            });

            OrderCardMsgData orderCardMsgData = new OrderCardMsgData(orderCardMsg);
            mMsgDataList.add(orderCardMsgData);
            mMsgAdapter.setDataList(mMsgDataList);
            scrollToBottom();
        }
    }

    /**
     * Notifies first, then posts the selection so it runs in a later pass, after the adapter count
     * includes the new rows.
     */
    private void scrollToBottom() {
        mMsgAdapter.notifyDataSetChanged();
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ((ListView) mMsgListView.getRefreshableView()).setSelection(mMsgAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Ignores indexes outside the list. It sets the adapter again before selecting, so the list
     * jumps straight to the index.
     */
    private void setSelection(int index) {
        if (index >= 0 && index < mMsgDataList.size()) {
            mMsgListView.setAdapter(mMsgAdapter);
            mMsgListView.getRefreshableView().setSelection(index);
        }
    }

    private void showSendMoreOptions(boolean isShow) {
        mIsShowSendMoreOptions = isShow;
        mViewSendMoreOptions.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The picker's result comes back in onActivityResult under the same request code.
     */
    private void selectImages() {
        Intent intent = new Intent(getActivity(), ImagePickerImplActivity.class);
        intent.putExtra("transfer_goods_flag", true);
        startActivityForResult(intent, UniConst.RequestCodeID.MessageFragment);
    }

    /**
     * Exactly one of the two buttons is visible at any time.
     */
    private void updateSendButton(boolean showSendMessage) {
        if (showSendMessage) {
            mBtnSendMsg.setVisibility(View.VISIBLE);
            mBtnSendMore.setVisibility(View.GONE);
        } else {
            mBtnSendMsg.setVisibility(View.GONE);
            mBtnSendMore.setVisibility(View.VISIBLE);
        }
    }

    // Requests a page of history chat messages from the IM service
    public void requestHistoryChatMessages() {
        // A second call while a request is in flight does nothing. The result list goes through
        // mMessageHandler rather than being applied inside the callback. The order card auto-send
        // runs after both success and failure, so a failed history load still sends the card.
        if (!mIsRequesting) {
            if (null != mTargetUser) {
                requestStarted();
                CommonUser commonUser = ContactHelper.getInstance().getUser(mTargetUser.getUserId());
                MessageHelper.getInstance().requestChatMessageList(commonUser, mHistoryMsgStepSize, new IMBaseCallback() {

                    @Override
                    public void onStart(Object o) {
                    }

                    @Override
                    public void onStep(Object o) {
                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        requestCompleted();
                        if (objects.length > 0) {
                            Message message = new Message();
                            message.what = MSG_RECEIVED_HISTORY_MSG;
                            message.obj = objects[0];
                            mMessageHandler.sendMessage(message);
                        }
                        autoSendCardMsgIfNeeded();
                        if (null != mTargetUser) {
                            MessageHelper.getInstance().sendUserMessageReadAck(mTargetUser.getUserId());
                        }

                    }

                    @Override
                    public void onFaild(IMCallbackException e, Object o) {
                        requestCompleted();
                        autoSendCardMsgIfNeeded();
                    }
                });

            }
        }
    }

    // Handles the requests
    private Handler mMessageHandler = new Handler() {
        // Runs on mMessageHandler's thread and is the only place where history pages and
        // compressed image paths change mMsgDataList.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_HISTORY_MSG: {
                    if (msg.obj != null) {
                        List<BaseMessage> baseMessages = ((List<BaseMessage>) msg.obj);
                        // The first history page clears the list, dropping any rows added before
                        // it, such as a message sent while loading.
                        if (!mbRequestedHis) {
                            mMsgDataList.clear();
                            mbRequestedHis = true;
                        }
                        onReceivedMessages(baseMessages, false);
                    }
                }
                break;
                case MSG_AUTO_SEND_ORDER_CARD_MSG: {
                    OrderCardInfo orderCardInfo = (OrderCardInfo) msg.obj;
                    if (null != orderCardInfo) {
                        sendOrderCardMessage(orderCardInfo);
                    }
                }
                break;
                case MSG_COMPRESS_SINGLE_IMAGE_MSG: {
                    String imagePath = (String)msg.obj;
                    sendImageMessage(imagePath);
                    // arg1 is the image's index and arg2 the batch size. With 3 images, arg2 is 3,
                    // so the queue is sent when the message with arg1 2 arrives.
                    if ((msg.arg1) == (msg.arg2 - 1)) {
                        sendIMImageMessage();
                    }
                }
                break;
                default: {
                }
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * isNewMessage appends and always scrolls to the end. For history, an empty adapter scrolls to
     * the end; otherwise the newest row of the loaded page is selected. Example: 10 older messages
     * selects index 9, the one just above the earlier top. Only display types 1 (text), 3 (image)
     * and 6 (card, subtypes "100", "101" and "102") make rows; other types are dropped.
     */
    private void onReceivedMessages(List<BaseMessage> messageList, boolean isNewMessage) {
        if (null != messageList) {

            if (null != mTargetUser) {
                MessageHelper.getInstance().sendUserMessageReadAck(mTargetUser.getUserId());
            }

            boolean isNeedScrollToBottom = false;
            int selectIndex = -1;
            if (isNewMessage) {
                isNeedScrollToBottom = true;
            } else {
                if (mMsgAdapter.isEmpty()) {
                    isNeedScrollToBottom = true;
                } else {
                    selectIndex = messageList.size()-1;
                }
            }

            List<MsgData> msgDataList = new ArrayList<MsgData>();
            if (messageList.size() > 0) {
                for (BaseMessage message : messageList) {
                    MsgData msgData = null;
                    if (null != message) {
                        if (message.getDisplayType() == 1 || message.getDisplayType() == 3) {
                            if (message.getDisplayType() == 1) {
                                msgData = new TextMsgData(message);
                            } else {
                                msgData = new ImageMsgData((ImageMessage) message);
                            }

                            msgDataList.add(msgData);
                        } else if (message.getDisplayType() == 6) {
                            String cardMsgType = parseCardMsgType(message.getMsgContent());
                            //解析卡片类型
                            if ("100".equals(cardMsgType)) {
                                msgData = new StarCardMsgData(message);
                            } else if ("101".equals(cardMsgType)) {//下单
                                msgData = new OrderCardMsgData(message);
                            } else if ("102".equals(cardMsgType)) {//公告
                                msgData = new AnnounceCardMsgData(message);
                            }

                            if (null != msgData) {
                                msgDataList.add(msgData);
                            }
                        }
                    }
                }

                if (isNewMessage) {
                    mMsgDataList.addAll(msgDataList);
                    mMsgAdapter.setDataList(mMsgDataList);
                } else {
                    mMsgDataList.addAll(0, msgDataList);
                    mMsgAdapter.setDataList(mMsgDataList);
                }
                mMsgAdapter.notifyDataSetChanged();
                if(isNeedScrollToBottom){
                    scrollToBottom();
                }else if(selectIndex>=0){
                    setSelection(selectIndex);
                }


            }
        }
    }

    /**
     * Returns the card JSON's type field, or an empty string for empty content, a null parse
     * result or any parse exception.
     */
    private String parseCardMsgType(String msgContent) {
        if (!TextUtils.isEmpty(msgContent)) {
            String s = "";
            try {
                BaseCardInfo baseCardInfo = new Gson().fromJson(msgContent, BaseCardInfo.class);
                if (null != baseCardInfo) {
                    s = baseCardInfo.getType();
                }

                return s;
            } catch (Exception e) {
                return s;
            }
        }
        return "";
    }

    /**
     * Forwards a state change for one message id to the adapter.
     */
    private void updateMessageState(int msgId, int state) {
        mMsgAdapter.updateMessageState(msgId, state);
    }

    //////////The followings are other methods /////////////
    // Change the "request start" states
    private void requestStarted() {
        mIsRequesting = true;
    }

    // Change the "request completed" states
    private void requestCompleted() {
        mIsRequesting = false;
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMsgListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Sets this user as the global chat target before loading history; onDestroy sets it back to
     * null.
     */
    private void initTargetUserInfo() {
        if (null != mTargetUser) {
            ContactHelper.getInstance().setChatTargetUser(mTargetUser);
            MessageHelper.getInstance().resetChatBySession(mTargetUser.getSession());
        }


        requestHistoryChatMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 删除临时文件
        synchronized (mCacheFileList) {
            deleteFiles(mCacheFileList);
        }
        ContactHelper.getInstance().setChatTargetUser(null);
    }

    /**
     * Posts the order card through mMessageHandler at most once. Clearing mCardMsgType makes later
     * history pages skip it.
     */
    private void autoSendCardMsgIfNeeded() {
        // 发送下单成功卡片
        if ("101".equals(mCardMsgType) && null != mOrderCardInfo) {
            Message message = new Message();
            message.what = MSG_AUTO_SEND_ORDER_CARD_MSG;
            message.obj = mOrderCardInfo;
            mMessageHandler.sendMessage(message);

            mCardMsgType = "";
        }
    }

    // 获取对方的个人信息
    private void updateTargetUserProfileInfo() {
        // Does nothing while the identity is 0. Identity 1 loads the hot profile and 2 the
        // merchant profile; each success copies the name and avatar into mTargetUser and then
        // announces the change.
        if (null != mTargetUser && 0 != mTargetIdentity) {
            // 获取用户信息
            if (mTargetIdentity == 1) {
                MineApi.getHotProfile(mTargetUser.getUserId(),
                        new UICallback<HotMineData>() {
                            @Override
                            public void onSuccess(HotMineData hotMineData) {
                                if (null != hotMineData) {
                                    mTargetUser.setName(hotMineData.getResult().getUser().getUname());
                                    mTargetUser.setAvatar(hotMineData.getResult().getUser().getAvatar());
                                    onTargetUserProfileInfoUpdated(hotMineData.getResult().getUser());
                                }
                            }

                            @Override
                            public void onFailure(int status, String message) {
                            }
                        }, null);
            } else if (mTargetIdentity == 2) {
                // 商户
                MineApi.getMerchantProfile(mTargetUser.getUserId(),
                        new UICallback<MerchantMineData>() {
                            @Override
                            public void onSuccess(MerchantMineData merchantMineData) {
                                if (null != merchantMineData) {
                                    mTargetUser.setName(merchantMineData.getResult().getUser()
                                            .getUname());
                                    mTargetUser.setAvatar(merchantMineData.getResult().getUser()
                                            .getAvatar());
                                    onTargetUserProfileInfoUpdated(merchantMineData.getResult().getUser());
                                }
                            }

                            @Override
                            public void onFailure(int status, String message) {
                            }
                        }, null);
            }
        }
    }

    /**
     * Updates the adapter's target data when it exists and always posts the new name and avatar on
     * the bus.
     */
    private void onTargetUserProfileInfoUpdated(BaseUser baseUser) {
        if (null != baseUser) {
            if (null != mMsgAdapter) {
                mMsgAdapter.UpdateTargetUserData(baseUser);
            }
            // 发送方资料用户变更
            BusUtil.sendIMTargetUserUpdated(baseUser.getUname(),
                    baseUser.getAvatar());
        }
    }

    @Subscribe
    public void onProfileDataChanged(BusUtil.HotProfileData profileData) {
        if (null != getActivity()) {
            if (null != profileData && null != profileData.mProfileData && null != mMsgAdapter) {
                mMsgAdapter.UpdateMineUserData(profileData.mProfileData.getResult().getUser());
            }
        }
    }

    @Subscribe
    public void onReceiveNewMsg(final BaseMessage msg) {
        StaticHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (null != getActivity() && null != msg && null != mTargetUser
                        && !TextUtils.isEmpty(msg.getMsgFromId()) && msg.getMsgFromId().equals(mTargetUser.getUserId())) {
                    List<BaseMessage> baseMessages = new ArrayList<BaseMessage>();
                    baseMessages.add(msg);

                    onReceivedMessages(baseMessages, true);
                }
            }
        });
    }

    /**
     * Set by the layout listener so the list scrolls to the end only once each time the keyboard
     * appears.
     */
    private boolean isKeyboardShow = false;

    @Subscribe
    public void onAction(Integer action) {
        if (null == getActivity()) {
            return;
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UniConst.RequestCodeID.MessageFragment
                && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                IEditor iEditor = data.getParcelableExtra("transfer_edit_flag");
                sendImageMessage(iEditor);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses each picked image on a worker thread and posts one MSG_COMPRESS_SINGLE_IMAGE_MSG
     * per non-null entry, carrying its index and the list size. When compression succeeds, the new
     * file is recorded in mCacheFileList under its lock for deletion in onDestroy; otherwise the
     * original path is posted.
     */
    private class CompressImageTask extends AsyncTask<List<EditedImageData>, Void, Void> {

        @Override
        protected Void doInBackground(List<EditedImageData>... params) {
            if (null != params && params.length > 0) {
                List<EditedImageData> imageDataList = params[0];
                if (null != imageDataList) {
                    for (int i = 0; i < imageDataList.size(); i++) {
                        EditedImageData imageData = imageDataList.get(i);
                        if (null != imageData) {
                            File compressImageFile = getCompressImageFile(imageData.imagePathOriginal);
                            Message message = new Message();
                            message.what = MSG_COMPRESS_SINGLE_IMAGE_MSG;
                            if (null != compressImageFile && compressImageFile.exists()) {
                                message.obj = compressImageFile.getAbsolutePath();
                                synchronized (mCacheFileList) {
                                    mCacheFileList.add(compressImageFile);
                                }
                            }else{
                                message.obj = imageData.imagePathOriginal;
                            }
                            message.arg1 = i;
                            message.arg2 = imageDataList.size();
                            mMessageHandler.sendMessage(message);
                        }
                    }
                }
            }
            return null;
        }
    }
}
