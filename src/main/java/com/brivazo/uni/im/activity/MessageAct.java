package com.brivazo.uni.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.view.PinkToast;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.entity.UserContact;
import com.brivazo.imsdk.manager.IMMessageManager;
import com.brivazo.imsdk.manager.IMSessionManager;
import com.brivazo.imsdk.manager.IMUserManager;
import com.brivazo.improtocol.entity.support.EntityType;
import com.brivazo.imutils.otto.IMMGEvent;
import com.brivazo.poster.Envelope;
import com.brivazo.poster.Poster;
import com.brivazo.poster.annotation.Receiver;
import com.brivazo.poster.strategy.Priority;
import com.brivazo.poster.strategy.ThreadModel;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.config.SysConstant;
import com.brivazo.uni.im.data.DataModel;
import com.brivazo.uni.im.fragment.BottomViewMoreFragment;
import com.brivazo.uni.im.fragment.MessageFragment;
import com.brivazo.uni.im.util.MessageLoginEventUtil;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

public class MessageAct extends UniBaseAct implements MessageFragment.MessageStatusListener, MessageFragment.TargetHotUserChangeListener, MessageLoginEventUtil.MessageLoginEventListener {

    private MessageFragment mMessageFragment;
    /**
     * Contact of the chat target, set once the session is resolved or user info arrives; null
     * until then, which makes the title show "..." as the name.
     */
    private UserContact targetContact;
    private static final String TIPS_TICK = "tips_tick";
    /**
     * Fifteen days in seconds (15 * 24 * 3600 = 1,296,000), compared with second-based timestamps
     * in initView.
     */
    private static final long TIPS_PERIOD = 15 * 24 * 3600L;
    private BottomViewMoreFragment mBottomViewMoreFragment;
    private SessionInfo mTargetSessionInfo;
    /**
     * Set from the link's userId parameter; every session lookup, report and contact search keys
     * on it.
     */
    private String mTargetIMUserId = "";
    private String mNotifyJson = "";
    private String mNotifyType = "";
    /**
     * Falls back to mTargetIMUserId when the realId parameter is absent or empty.
     */
    private String mTargetUniUserId = "";
    /**
     * Passed to MessageFragment; it stays 0 or keeps its previous value when the link has no
     * identity parameter.
     */
    private int mIdentity = 0;
    /**
     * Supplied by MessageFragment through targetHotUserChange; while null, the menu has no item 3.
     */
    private HotUser mTargetHotUser = null;

    public static final String URI_PARAM_USER_ID = "userId";
    public static final String URI_PARAM_NOTIFY = "notify";
    public static final String URI_PARAM_NOTIFY_TYPE = "notify_type";
    public static final String URI_PARAM_IDENTITY = "identity";
    public static final String URL_PARAM_UNI_USER_ID = "realId";


    private static final String SCHEME = "uni";
    private static final String HOST = "talk";
    public static final String JUMP_URL = SCHEME + "://" + HOST;

    private MessageLoginEventUtil messageLoginEventUtil = null;

    private View content;

    public static void jumpToIMActivityByImLink(Context context, String imLink, String notifyMsg, String notifyType) {
       if (!isJumpURIValid(imLink)) {
           PinkToast.makeText(context, context.getResources().getString(R.string.u_im_agent_unavailable), Toast.LENGTH_SHORT).show();
           return;
       }
       // Both values must be non-empty or neither is added. The '&' joiner is correct because a
       // valid link already has a userId query.
       if (!TextUtils.isEmpty(notifyMsg) && !TextUtils.isEmpty(notifyType)) {
           imLink += "&" + URI_PARAM_NOTIFY + "=" + Uri.encode(notifyMsg);
           imLink += "&" + URI_PARAM_NOTIFY_TYPE + "=" + Uri.encode(notifyType);
       }
        if (!TextUtils.isEmpty(imLink)) {
            Uri uri = Uri.parse(imLink);
            String targetUserId = uri.getQueryParameter(URI_PARAM_USER_ID);
            if (targetUserId != null) {
                Uni2Act.toUriAct((Activity) context, imLink, true);
            } else {
                PinkToast.makeText(context, context.getResources().getString(R.string.u_im_agent_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void jumpToIMActivityByUserId(Context context, String userId, String notifyMsg, String notifyType) {
        if (!TextUtils.isEmpty(userId)) {
            String jumpLink = JUMP_URL + "?" + URI_PARAM_USER_ID + "=" + userId;
            jumpToIMActivityByImLink(context, jumpLink, notifyMsg, notifyType);
        }
    }

    public static boolean isJumpURIValid(String strJumpUri) {
        if (strJumpUri != null) {
            String schema, host, userId;
            Uri uri = Uri.parse(strJumpUri);
            if (uri != null) {
                schema = uri.getScheme();
                if (schema != null && schema.equals(SCHEME)) {
                    host = uri.getHost();
                    if (host != null && host.equals(HOST)) {
                        userId = uri.getQueryParameter(URI_PARAM_USER_ID);
                        if (!TextUtils.isEmpty(userId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Receivers are registered before the views and session exist, so bus events can arrive
        // before initView has run.
        initEvent();
        // The layout must be inflated before getParameter, because its follow-up initView searches
        // content for the tip views.
        content = LayoutInflater.from(this).inflate(R.layout.u_im_act_im_message, mBodyLayout, true);
        getParameter(intent);
        pageEvent();
    }

      @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.u_im_report).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        if (UniUserManager.getInstance().getIdentity() == 2 && mTargetHotUser != null && mTargetHotUser.getIdentity() == 1) {
            menu.add(Menu.NONE, 3, 1, R.string.u_im_coop).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Item ids match those added in onCreateOptionsMenu; other ids fall through and are still
        // reported handled.
        switch (item.getItemId()) {
            case 2:
                showReportDialog();
                break;
            case 3:
                clickQuote();
                break;
        }
        return true;
    }

    private void showReportDialog() {
        // The service is fetched by its registry key and cast; the report is filed against the IM
        // user id, not the realId.
        IBizService bizService = (IBizService) UniComServiceManager.getInstance().getComService("uni_com_service_biz");
        bizService.showReportDialog(this, mTargetIMUserId, IBizService.ReportType.IM);
    }

    private void clickQuote() {
        // Only reachable through menu item 3, which exists only while mTargetHotUser is non-null.
        Uri uri = Uri.parse("uni://checkRedsQueto?userId=" + mTargetHotUser.getUserId());
        Uni2Act.toUriAct(this, uri.toString());
    }

    private void initEvent() {
        Poster poster = Poster.getPoster();
        poster.register(this);
        IMMGEvent.getInstance().register(this);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Otto subscriber; any Integer posted on the bus arrives here, and only the two listed codes
     * close the screen.
     */
    @Subscribe
    public void onAction(Integer action) {
        if (action == 4098 || action == 4110) {
            finish();
        }
    }

    /**
     * Undoes initEvent and also releases the login helper created by initViewData, if one exists.
     */
    private void destroyEvent() {
        Poster poster = Poster.getPoster();
        poster.unRegister(this);
        IMMGEvent.getInstance().unregister(this);
        if (messageLoginEventUtil != null) {
            messageLoginEventUtil.unregister();
        }
    }

    @Override
    public void onDestroy() {
        destroyEvent();
        super.onDestroy();
    }

    /**
     * Reads the link from the intent into the fields and starts the session check. An intent
     * without data leaves all fields unchanged and starts nothing. A missing or empty userId
     * closes the screen.
     */
    private void getParameter(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            mTargetIMUserId = uri.getQueryParameter(URI_PARAM_USER_ID);
            mNotifyJson = uri.getQueryParameter(URI_PARAM_NOTIFY);
            mNotifyType = uri.getQueryParameter(URI_PARAM_NOTIFY_TYPE);
            mTargetUniUserId = uri.getQueryParameter(URL_PARAM_UNI_USER_ID);
            if (mTargetUniUserId == null || mTargetUniUserId.equals("")) {
                mTargetUniUserId = mTargetIMUserId;
            }
            String identity = uri.getQueryParameter(URI_PARAM_IDENTITY);
            if (!TextUtils.isEmpty(identity)) {
                try {
                    // A non-numeric value such as "abc" resets mIdentity to 0 rather than keeping
                    // an older value.
                    mIdentity = Integer.parseInt(identity);
                } catch(Exception e) {
                    mIdentity = 0;
                }
            }
            if (!TextUtils.isEmpty(mTargetIMUserId)) {
                // initView runs only after the session is resolved, so the tip and fragments never
                // appear without a session.
                checkSession(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * The progress indicator stays up until SessionRunnable resolves or fails; the follow-up is
     * stored on the single shared runnable, so a later call replaces an earlier pending one.
     */
    private void checkSession(Runnable runnable) {
        showProgress();
        createSessionRunnable.setRunnable(runnable);
        StaticHandler.getInstance().post(createSessionRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getParameter has just posted the shared runnable with initView as its follow-up.
        // Replacing the follow-up before that post runs makes a new intent rebuild only the
        // fragments, skipping the tip logic.
        getParameter(intent);
        pageEvent();
        createSessionRunnable.setRunnable(new Runnable() {
            @Override
            public void run() {
                initViewData();
            }
        });
        super.onNewIntent(intent);
    }

    /**
     * Shows the tip at most once per TIPS_PERIOD. On first use the stored time defaults to 0, so
     * it shows. With last = 1,000,000 and now = 2,296,001 the gap is 1,296,001 > 1,296,000, so it
     * shows and now is saved.
     */
    private void initView() {
        long lastTime = MGPreferenceManager.instance().getLong(TIPS_TICK, 0);
        long nowTime = System.currentTimeMillis() / 1000;
        final View tip = content.findViewById(R.id.tips);
        if ((nowTime - lastTime) > TIPS_PERIOD) {
            // The time is saved when the tip is shown, not when it is closed, so the period counts
            // from display.
            MGPreferenceManager.instance().setLong(TIPS_TICK, nowTime);
            ImageView imageView = (ImageView)content.findViewById(R.id.u_im_tip_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tip.setVisibility(View.GONE);
                }
            });
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
        initViewData();
    }

    @Override
    public void loginSuccessEvent() {
        // Before the session is resolved there is nothing to acknowledge, so a login at that point
        // sends no read receipt.
        if (mTargetSessionInfo != null) {
            IMMessageManager.getInstance().sendReadAck(mTargetSessionInfo);
        }
    }

    @Override
    public String titleForOnLine() {
        // Relies on mMessageFragment already being created by initViewData; a status suffix is
        // shown until the fragment reports its load is over.
        if (mMessageFragment.isLoadOver()) {
            return getMsgTitle("");
        } else {
            return getMsgTitle(getString(R.string.u_im_requesting));
        }
    }

    /**
     * Example: prefix "[", postfix "]", name "Ann" and status "loading" give "[Ann](loading)". An
     * empty status drops the parentheses, and a null target id yields "".
     */
    private String getMsgTitle(String status) {
        String result = "";
        String strPrefix = getResources().getString(R.string.u_im_im_msg_header_prefix);
        String strPostfix = getResources().getString(R.string.u_im_im_msg_header_postfix);
        if (mTargetIMUserId != null) {
            String userName = "";
            if (targetContact != null) {
                userName = targetContact.getName();
            }
            if (TextUtils.isEmpty(userName)) {
                userName = "...";
            }
            String statusContent = getStatusStr(status);

            result = strPrefix + userName + strPostfix + statusContent;
        }
        return result;
    }

    private String getStatusStr(String status) {
        return TextUtils.isEmpty(status) ? "" : String.format("(%s)", status);
    }

    private void updateLoginEvent() {
        if (messageLoginEventUtil != null) {
            messageLoginEventUtil.setTileByNetState();
        }
    }

    /**
     * Each call creates fresh fragments and a fresh login helper, replacing whatever sat in the
     * two containers. The bottom fragment sends through the message fragment, so both must exist
     * before the replace.
     */
    private void initViewData() {
        mMessageFragment = MessageFragment.newInstance(mIdentity, mNotifyJson, mNotifyType);
        mMessageFragment.setMessageStatusListener(MessageAct.this);
        mMessageFragment.setTargetHotUserChangeListener(this);
        mBottomViewMoreFragment = BottomViewMoreFragment.newInstance();
        mBottomViewMoreFragment.setSendListener(mMessageFragment);
        // The session reply can arrive after the activity state is saved, so the transactions
        // are committed allowing state loss.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.messageList,
                    mMessageFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container,
                    mBottomViewMoreFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageLoginEventUtil = new MessageLoginEventUtil(this, this);
    }

    @Override
    public void onLoadMessageOver() {
        // Posted rather than run inline, so the title update happens on the handler after the
        // fragment's callback returns.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateLoginEvent();
            }
        });
    }

    @Override
    public void targetHotUserChange() {
        if (mMessageFragment != null) {
            // The menu is invalidated so onCreateOptionsMenu can add or drop item 3 for the new
            // target.
            mTargetHotUser = mMessageFragment.getTargetHotUser();
            invalidateOptionsMenu();
        }
    }

    /**
     * The payload's boolean says whether the more panel is shown; the keyboard is hidden only when
     * it is.
     */
    @Receiver(action = "com.brivazo.uni.action_showMoreAction", priority = Priority.Normal, thread = ThreadModel.Main)
      private void showMore(Envelope envelope) {
        if ((Boolean)envelope.readObject(SysConstant.MessageEvent.Param.moreIsShow)) {
            hideKeyboard();
        }
    }

    @Receiver(action = "com.brivazo.uni.action_MoreAndKeyBoard", priority = Priority.Normal, thread = ThreadModel.Main)
    private void hideKeyboard(Envelope e) {
        hideKeyboard();
    }

    @Receiver(action ="com.brivazo.uni.action_hideKeyBoard", priority = Priority.Normal, thread = ThreadModel.Main)
    private void hideKeyboardOnly(Envelope e) {
        hideKeyboard();
    }

      /**
       * One instance serves every session check, so its follow-up is shared state changed by
       * checkSession and onNewIntent.
       */
      private SessionRunnable createSessionRunnable = new SessionRunnable();

      /**
       * Resolves the target user's session. An existing session is used at once; otherwise one is
       * requested, and success or failure is handed back to StaticHandler. Afterwards
       * mTargetSessionInfo holds what DataModel reports, not the raw argument.
       */
      class SessionRunnable implements Runnable {
        private Runnable runnable;
        @Override
        public void run() {
            IMSessionManager m = IMSessionManager.getInstance();
            SessionInfo sessionInfo = m.findSessionByTargetId(mTargetIMUserId, EntityType.SESSION_TYPE_USER);

            if (sessionInfo == null) {
                m.reqCreateSession(mTargetIMUserId,
                        EntityType.SESSION_TYPE_USER,
                        new IMValueCallback<SessionInfo>() {
                            @Override
                            public void onSuccess(SessionInfo sessionInfo) {
                                // Callbacks arriving after isNotSafe reports true are dropped, so
                                // no UI work follows a finished screen.
                                if (!isNotSafe()) {
                                    final SessionInfo session = sessionInfo;
                                    StaticHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DataModel.getInstance().setTargetSession(session);
                                            mTargetSessionInfo = DataModel.getInstance().getTargetSession();
                                            targetContact = IMUserManager.getInstance().findContact(mTargetIMUserId);
                                            // On this path the progress is hidden only when a
                                            // follow-up exists.
                                            if (runnable != null) {
                                                hideProgress();
                                                runnable.run();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int code, String errMsg) {
                                if (!isNotSafe()) {
                                    StaticHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            // Cancel closes the screen. Retry runs checkSession
                                            // again with the same follow-up, so a later success
                                            // still builds the views.
                                            new AlertDialog.Builder(MessageAct.this)
                                                    .setTitle(getString(R.string.u_im_tips))
                                                    .setMessage(getString(R.string.u_im_session_failed))
                                                    .setNegativeButton(getString(R.string.u_im_cancel), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    })
                                                    .setPositiveButton(getString(R.string.u_im_retry), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showProgress();
                                                            checkSession(runnable);
                                                        }
                                                    })
                                                    .create()
                                                    .show();
                                        }
                                    });
                                }
                            }
                        });
            } else {
                // An existing session needs no network round trip, so the follow-up runs within
                // this same posted task.
                DataModel.getInstance().setTargetSession(sessionInfo);
                mTargetSessionInfo = DataModel.getInstance().getTargetSession();
                targetContact = IMUserManager.getInstance().findContact(mTargetIMUserId);
                hideProgress();

                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    /**
     * On success it stores the contact and reposts the shared session check with its current
     * follow-up. On failure it offers the same cancel or retry dialog. Retry requests the user
     * info again with this callback, so retries can repeat without limit.
     */
    private IMValueCallback<UserContact> userContactCallback = new IMValueCallback<UserContact>() {
        @Override
        public void onSuccess(UserContact userContact) {
            targetContact = userContact;
            StaticHandler.getInstance().post(createSessionRunnable);
        }

        @Override
        public void onFailure(int i, String s) {
            StaticHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    new AlertDialog.Builder(MessageAct.this)
                            .setTitle(getString(R.string.u_im_tips))
                            .setMessage(getString(R.string.u_im_session_failed))
                            .setNegativeButton(getString(R.string.u_im_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setPositiveButton(getString(R.string.u_im_retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgress();
                                    IMUserManager.getInstance().reqUserInfo(mTargetIMUserId, userContactCallback);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    };

}
