/*
 * Takes push payloads from two sources, PUSH_FROM_GT and PUSH_FROM_MI. It either rebroadcasts them
 * to the app's own receiver or checks them and shows them as system notifications. The display
 * path runs from push or miPush into handlePushContent and then postNotification, which validates
 * the payload, orders it by push id, checks permission and fetches the small icon. Next comes
 * loadBigContentImage for the big picture and click intent, and finally showNotification and
 * showNotifyData on the main thread. The static isBigPic and mShow fields carry per-push state
 * from the first step to the last. registerPushService must run first, and handleClientId reports
 * registration ids at most every six hours unless they change.
 */
package com.bellano.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.bellano.notification.access.PushConfigSwitch;
import com.bellano.notification.data.MGBaseData;
import com.bellano.notification.data.MGNotifyData;
import com.bellano.notification.log.Logger;
import com.bellano.notification.monitor.MonitorContants;
import com.bellano.notification.monitor.PushMonitorManager;
import com.bellano.notification.util.BadgerUtil;
import com.bellano.notification.util.NotificationsUtils;
import com.bellano.notification.util.TimeHelper;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGPushManager {
    private static final String TAG = MGPushManager.class.getSimpleName();

    /**
     * Intent extra that carries the push as Gson JSON when handlePushContent rebroadcasts it
     * instead of showing it.
     */
    public static final String KEY_PUSH_DATA = "key_push_data";
    public static final String KEY_UNREAD_COUNT = "key_unread_count";
    public static final String KEY_CLIENT_ID = "key_client_id";
    public static final String KEY_XIAOMI_REG_ID = "key_xiaomi_regid";
    /**
     * Preference keys holding the last time handleClientId reported each source's id; each is
     * compared against SIX_HOUR.
     */
    public static final String KEY_LAST_SEND_GT = "key_last_send_cid_time";
    public static final String KEY_LAST_SEND_MI = "key_last_send_reg_id_time";
    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms, the minimum gap before handleClientId reports
     * an unchanged id again.
     */
    public static final int SIX_HOUR = 21600000;
    /**
     * Read by isNeedPush; an absent key counts as true.
     */
    public static final String KEY_NEED_PUSH = "key_need_push";
    /**
     * SharedPreferences file used by the id, throttle and need-push methods below; the push-id
     * watermark is kept in MGPreferenceManager instead.
     */
    private static final String APP_PREFERENCE_NAME = "app_preference";
    /**
     * Source tags passed through handleClientId, handlePushContent and the monitor calls so the
     * two channels can be told apart.
     */
    public static final int PUSH_FROM_GT = 1;
    public static final int PUSH_FROM_MI = 2;

    public static final String KEY_PUSH_FROM_TYPE = "key_push_from_type";

    /**
     * Key of the highest push id accepted so far; postNotification drops any push whose id is not
     * above it.
     */
    private static final String KEY_PUSH_ID = "push_id_long";
    public static final String BIG_PIC = "pic";
    public static final String KEY_TASKID = "taskid";// 个推消息推送id
    public static final String KEY_MESSAGEID = "messageid";//个推序列
    /**
     * Fixed notification ids: each operations push reuses 1439311252 and each system push reuses
     * 1439311314, so a new one replaces the one already shown of the same kind.
     */
    public static final int OPERATIONS_TYPE_ID = 1439311252; //运营push类型id
    public static final int SYSTEM_TYPE_ID = 1439311314;// 系统push类型id
    // 大图加载状态：1 初始，2 大图加载成功，3 使用小图
    private static int isBigPic = 0;
    public static final String KEY_URL = "url";
    public static final String KEY_ID = "id";
    // push是否展示的
    private static int mShow = 0;
    /**
     * Handler bound to the looper it is given; loadBigContentImage builds one on the main looper
     * and only posts Runnables to it, so handleMessage adds no behaviour of its own.
     */
    public class NotifyHandler extends Handler {

        public NotifyHandler(Looper looper) {
            super(looper);
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Lazily built singleton; volatile lets the double-checked lock in getInstance publish a fully
     * constructed object to other threads.
     */
    private static volatile MGPushManager sInstance = null;

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument. push and miPush pass the application context here.
     */
    public static MGPushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MGPushManager.class) {
                if (sInstance == null) {
                    sInstance = new MGPushManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Context from the first getInstance call, used for preferences, broadcasts and the default
     * notification path.
     */
    private Context mContext = null;

    private MGPushManager(Context context) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mContext = context;
    }

    /**
     * Receives reported ids; while it is null, saveClientId does nothing and handleClientId still
     * updates its throttle times.
     */
    private SaveClientIdListener mSaveClientIdListener = null;

    /**
     * Service class handed to the push SDK's initialize call in registerPushService.
     */
    private Class userPushService = MLPushService.class;

    /**
     * Action set by registerPushService; while it is empty, handlePushContent shows notifications
     * itself instead of rebroadcasting.
     */
    private String mPushRecAction;

    /**
     * Must run before pushes arrive so that the rebroadcast action is known. The minute-tick
     * receiver goes on the application context because ACTION_TIME_TICK is delivered only to
     * receivers registered at runtime. The tick receiver and lifecycle callback are set up in
     * whatever process calls this, but SDK initialisation happens only when shouldInit finds the
     * main process.
     */
    public void registerPushService(final String broadcastActionPushClick, final String miXiaomiAppId, final String miXiaomiAppKey) {
        Logger.d(TAG, "register");
        mPushRecAction = broadcastActionPushClick;

        final Context appContext = mContext.getApplicationContext();
        /**
         * 监听屏幕时间事件
         */
        IntentFilter tickFilter = new IntentFilter();
        tickFilter.addAction(Intent.ACTION_TIME_TICK);
        appContext.registerReceiver(receiver, tickFilter);

        // Feeds MGAppStateListener.isBackground, which showNotification consults before showing
        // IM-type pushes.
        MGAppStateListener.getInstance().registerApplicationLifecycleCallback(appContext);
        if (shouldInit(appContext)) {
            PushManager.getInstance().initialize(appContext, userPushService);

            PushManager.getInstance().registerPushIntentService(appContext,
                    MLPushIntentService.class);
        }

    }
    /**
     * Returns true when this process's pid matches an entry whose name equals the package name,
     * that is, the main process. A secondary process named, for example, package + ":push" gets
     * false, so the SDK is not initialised there.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // 取不到进程列表时默认初始化
        if (processInfos == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void setOnSaveClientIdListener(SaveClientIdListener saveClientIdListener) {
        mSaveClientIdListener = saveClientIdListener;
    }

    /**
     * Forwards both stored ids to the listener without the six-hour throttle of handleClientId; a
     * missing or empty id, or a missing listener, skips that callback.
     */
    public void saveClientId() {
        SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String clientid = sp.getString(KEY_CLIENT_ID, "");
        if (!TextUtils.isEmpty(clientid)) {
            if (mSaveClientIdListener != null) {
                mSaveClientIdListener.onSaveClientId(clientid);
            }
        }
        String xiaomiRegId = sp.getString(KEY_XIAOMI_REG_ID, "");
        if (!TextUtils.isEmpty(xiaomiRegId)) {
            if (mSaveClientIdListener != null) {
                mSaveClientIdListener.onSaveXiaoMiRegId(xiaomiRegId);
            }
        }
    }

    /**
     * commit writes synchronously, so the id is on disk before this returns; within this class it
     * is the only writer of KEY_CLIENT_ID, which handleClientId compares against.
     */
    public void saveGetuiClientIdToSharedPreferences(String clientId) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(KEY_CLIENT_ID, clientId).commit();
    }

    public void saveXiaomiRegIdToSharedPreferences(String xiaomiRegId) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(KEY_XIAOMI_REG_ID, xiaomiRegId).commit();
    }

    /**
     * Default true means pushes count as wanted until setNeedPush(false) is stored.
     */
    public boolean isNeedPush() {
        SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_NEED_PUSH, true);
    }

    public void setNeedPush(boolean isNeed) {
        SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_NEED_PUSH, isNeed).commit();
    }

    /**
     * Compares the incoming id with the stored one and reports it only if it differs or six hours
     * have passed since the last report; an empty incoming id is never reported. For example, with
     * the same id last sent 5 hours ago, 18,000,000 < 21,600,000 and nothing happens; after 6
     * hours it is reported again. A send time of 0 on first use makes the gap huge, so the first
     * non-empty id is always reported.
     */
    void handleClientId(int pushFromType, String clientId) {
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            String oldId = sp.getString(KEY_CLIENT_ID, "");
            long lastSendTime = sp.getLong(KEY_LAST_SEND_GT, 0);
            if (oldId == null) {
                oldId = "";
            }
            if (!oldId.equals(clientId) || System.currentTimeMillis() - lastSendTime >= SIX_HOUR) {
                if (!TextUtils.isEmpty(clientId)) {
                    // The send time is stored before the listener runs, so the throttle starts
                    // even if the listener then fails.
                    sp.edit().putLong(KEY_LAST_SEND_GT, System.currentTimeMillis()).apply();
                    if (mSaveClientIdListener != null) {
                        mSaveClientIdListener.onSaveClientId(clientId);
                    }
                }
            }
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            SharedPreferences sp = mContext.getSharedPreferences(APP_PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            String oldId = sp.getString(KEY_XIAOMI_REG_ID, "");
            long lastSendTime = sp.getLong(KEY_LAST_SEND_MI, 0);
            if (oldId == null) {
                oldId = "";
            }
            // Same rule as the GT branch, using the MI id and MI time keys.
            if (!oldId.equals(clientId) || System.currentTimeMillis() - lastSendTime >= SIX_HOUR) {
                if (!TextUtils.isEmpty(clientId)) {
                    sp.edit().putLong(KEY_LAST_SEND_MI, System.currentTimeMillis()).apply();
                    if (mSaveClientIdListener != null) {
                        mSaveClientIdListener.onSaveXiaoMiRegId(clientId);
                    }
                }
            }
        }
    }

    /**
     * Resets the image state to 1 before each push. Also records show, which is 0 for push() and 1
     * for miPush, for the show monitors. With an action given to registerPushService the push goes
     * to the app's receiver of it, as JSON under KEY_PUSH_DATA with its source under
     * KEY_PUSH_FROM_TYPE; without one it is posted here.
     */
    void handlePushContent(int pushFromType, MGNotifyData content, String taskid, String messageid, int show) {
        mShow=show;
        isBigPic = 1;
        if (TextUtils.isEmpty(mPushRecAction)) {
            postNotification(mContext, content, taskid, messageid, pushFromType);
            return;
        }
        // setPackage keeps the broadcast inside this app; the receiver gets JSON in KEY_PUSH_DATA,
        // not the MGNotifyData object.
        mContext.sendBroadcast(new Intent(mPushRecAction).setPackage(mContext.getPackageName())
                .putExtra(KEY_PUSH_DATA, mGson.toJson(content)).putExtra(KEY_PUSH_FROM_TYPE, pushFromType));
    }

    /**
     * Shared Gson used for rebroadcast serialisation and for replaying stored payloads in the tick
     * receiver.
     */
    private Gson mGson = new Gson();

    /**
     * 校验push数据，准备图片和跳转协议后展示通知
     */
    public void postNotification(Context ctx, MGNotifyData pushContent, final String taskid, final String messageid, final int pushFromType) {
        // Runs on the calling thread and ends in loadBigContentImage. Both this method and that
        // one load images with Picasso's blocking get(), which Picasso refuses on the main thread,
        // so callers must be on a background thread. Each rejection is sent to an error monitor
        // and returns without showing anything.
        String imageUrl = null; // push展开后显示的大图
        String picUrl = null; // push显示的图片小图
        String url;
        String title;
        String content;
        Bitmap picBitmap = null; // push显示的图片小图
        String mgProtocolUri = null;//push的跳转协议
        String bgColor = null;
        URL finalImageUri = null;
        URL picUri = null;
        String status;
        // Only status code 1001 passes checkData; any other outcome goes to the else branch at the
        // end.
        if (checkData(pushContent)) {
            MGNotifyData.Data data = pushContent.getResult().getData();
            int pushType = data.getPushType();
            // An invalid type is reported with the data's text and ends processing before the push
            // id is read.
            if (pushType == MGNotifyData.INVALID_TYPE) {//无效类型
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType,
                        MonitorContants.EXCEPTION_VALUE.PUSH_TYPE_INVALID_EX.INDEX, pushContent.getResult().getData().toString(), "pushType is INVALID TYPE:" + pushType);
                return;
            }
            // The buoy type is not a notification: its show flag, uri and image URL go out in an
            // INTNET_ACTION_FLOAT broadcast, and an error monitor also records that the
            // notification path was skipped.
            if (pushType == MGNotifyData.BUOY_TYPE) {//主客浮动图标
                Intent intent = new Intent();
                intent.putExtra("show", data.getShow());
                intent.putExtra("url", data.getUri());
                intent.putExtra("imageUrl", data.getImageUrl());
                intent.setAction("INTNET_ACTION_FLOAT");
                ctx.sendBroadcast(intent);
                PushMonitorManager.getInstance().sendMainAppFloatIconMonitor(pushFromType, taskid, data.getShow(),data.getImageUrl(),data.getUri());
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType
                        ,MonitorContants.EXCEPTION_VALUE.MAIN_APP_FLOAT_ICON.INDEX,pushContent.getResult().getData().toString(), "pushType is 3，主客浮动图标，不进行推送流程:" + pushType);
                return;
            }
            // The stored watermark defaults to 1 when nothing is saved yet, so an incoming id of 1
            // is then dropped.
            long pushIdLong = MGPreferenceManager.instance().getLong(KEY_PUSH_ID, 1);
            long newPushId = 0;
            // A missing or non-numeric pushid makes parseLong throw and drops the push; the id "0"
            // parses and skips the ordering test.
            try {
                newPushId = Long.parseLong(data.getPushid());
            } catch (Exception e) {
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType
                        ,MonitorContants.EXCEPTION_VALUE.PUSHID_PARSE_LONG_EX.INDEX,pushContent.getResult().getData().toString(), "exMessage:" + "Long.parseLong(d.getPushid()) Exception , pushId" + data.getPushid() +"; "+e.getMessage());
                return;
            }
            title = data.getTitle();
            content = data.getContent();
            // Worked case: with a watermark of 5, ids 3 and 5 are dropped and 6 passes; id 0
            // always passes and never moves the watermark.
            if (pushIdLong >= newPushId && newPushId != 0) {
                // 丢弃所有push,设置的新pushId小于或等于已经收到的pushId
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType
                        , MonitorContants.EXCEPTION_VALUE.NEW_PUSH_ID_VALID_EX.INDEX,pushContent.getResult().getData().toString(), "pushId 检测异常, (满足if (pushId >= newPushId && newPushId != 0)）导致, pushId :" + pushIdLong + ", newPushId:" + newPushId);
                return;
            }
            // This check follows the order test, so a push dropped here has not moved the
            // watermark.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType
                        ,MonitorContants.EXCEPTION_VALUE.PUSH_TITLE_CONTENT_IS_NULL.INDEX, pushContent.getResult().getData().toString(), "title is null || content is null . title:" + (title == null ? "null" : title) + ", content:" + (content == null ? "null" : content));
                return;
            }

            // The watermark advances before the permission check, so a push suppressed because
            // notifications are off still blocks the same id later.
            if (newPushId != 0) {
                MGPreferenceManager.instance().setLong(KEY_PUSH_ID, newPushId);
            }
            PushMonitorManager.getInstance().sendPushArrivedMidMonitor(taskid, pushFromType, "uri:" + data.getUri());

            /*判断推送开关*/
            if (checkPushPermissionIsClose(ctx, taskid, pushContent)) {
                /*关闭了推送*/
                return;
            }

            // url stays raw and is URL-encoded into the click uri below; pic and imageUrl arrive
            // URL-encoded and are decoded once.
            url = data.getUri();
            try {
                if (!TextUtils.isEmpty(data.getPic())) {
                    picUrl = URLDecoder.decode(data.getPic(), "utf-8");
                }
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    imageUrl = URLDecoder.decode(data.getImageUrl(), "utf-8");
                }
            } catch (Exception e) {
                // A decode failure is reported but not fatal: whichever of picUrl or imageUrl was
                // not yet set stays null, and that picture is skipped.
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.PIC_IMAGEURL_DECODE_EX.INDEX,
                        "pic:" + data.getPic() + ", imageUrl:" + data.getImageUrl(), e.getMessage());
                e.printStackTrace();
            }
            // This default survives only if building the uri below throws, for example when the
            // push carries no uri.
            mgProtocolUri = PushConfigSwitch.getInstance().getPushDefaultJumpUri();
            try {
                mgProtocolUri = PushConfigSwitch.getInstance().getPushUriScheme() + "://push?url=" + URLEncoder.encode(url, "utf-8") + "&id=" + data.getPushid();
            } catch (Exception e) {
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, 14, "pushType:" + pushType + ", uri:" + data.getUri(), e.getMessage());
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    // new URL rejects a string without a known protocol. finalImageUri then stays
                    // null, which loadBigContentImage treats as having no big picture, and bgColor
                    // is only set when the URL parses.
                    finalImageUri = new URL(imageUrl);
                    Uri parse = Uri.parse(imageUrl);
                    // 背景色取大图链接的参数c，缺省为白色
                    bgColor = parse.getQueryParameter("c");
                    // An absent or empty c becomes opaque white; otherwise the value is used as
                    // is, for example c=ff336699 later becomes Color.parseColor("#ff336699").
                    if (TextUtils.isEmpty(bgColor)) {
                        bgColor = "ffffffff";
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.IMAGEURL_MALFORM_URL_EX.INDEX, "imageUrl:" + imageUrl, e.getMessage());
                    finalImageUri = null;
                }
            }
            if (!TextUtils.isEmpty(picUrl)) {
                try {
                    picUri = new URL(picUrl);
                } catch (MalformedURLException e) {
                    PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.PIC_MALFORM_URL_EX.INDEX, "picUrl:" + picUrl, e.getMessage());
                    picUri = null;
                    e.printStackTrace();
                }
            }

            // If fetching the small picture fails, picBitmap stays null and showNotification falls
            // back to the configured bar icon.
            if (!TextUtils.isEmpty(picUrl) && picUri != null) {
                try {
                    /**
                     * 加载状态图标
                     */
                    int picWidth = dp2px(ctx, 64);
                    int picheight = dp2px(ctx, 64);
                    picBitmap = Picasso.with(ctx)
                            .load(picUrl)
                            .resize(picWidth, picheight)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();

                    PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, 17,
                            "picUrl:" + picUrl, e.getMessage());
                }
            }
            // From here on, everything happens in loadBigContentImage, which still blocks while
            // fetching the big picture.
            loadBigContentImage(taskid, messageid, pushFromType, url, ctx, imageUrl, finalImageUri, bgColor, picBitmap, pushType, title, content, mgProtocolUri);
        } else {
            // Sends the data's text when a payload exists but its status failed, and a fixed
            // message when there is no payload.
            if (pushContent != null && pushContent.getResult() != null && pushContent.getResult().getData() != null) {
                status = pushContent.getResult().getData().toString();
            } else {
                status = "MGNotifyData is null";
            }
            PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.CHECK_DATA_STATUS_EX.INDEX,
                    status, status);
        }
    }

    /**
     * Returns true only when the check ran and found notifications disabled; below KitKat, or if
     * the check throws, the push goes ahead.
     */
    private boolean checkPushPermissionIsClose(Context ctx, String taskid, MGNotifyData data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(ctx.getApplicationContext());
                Logger.d(TAG, "notificationEnabled:" + notificationEnabled);
                if (!notificationEnabled) {
                    PushMonitorManager.getInstance().sendNotPushShowPermissionMonitor(taskid, PUSH_FROM_GT, data.toString());
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, PUSH_FROM_GT, MonitorContants.EXCEPTION_VALUE.SHOW_NOTIFICATION_PERMISSION_EX.INDEX, "data:" + data.toString(), e.getMessage());
            }
        }
        return false;
    }

    /**
     * Chooses between the small and big layouts, builds the click intent and posts
     * showNotification to the main looper. The pic value added to the click uri records the
     * outcome: small when there is no usable big image or the API is below 16, true when the big
     * bitmap loaded, and false when it came back null or loading threw. The big-picture branches
     * also set isBigPic to 2 or 3 for showNotifyData.
     */
    private void loadBigContentImage(final String taskid, final String messageid, final int pushFromType, final String url,
                                     final Context ctx, final String finalImageUrl, final URL finalImageUri1,
                                     final String finalBgColor, final Bitmap finalPicBitmap, final int pushType,
                                     final String title, final String content, final String mgProtocolUri) {
        try {
            // Handler on the main looper so notification building runs there, while the blocking
            // Picasso load below stays on the caller's thread.
            final NotifyHandler notifyHandler = new NotifyHandler(Looper.getMainLooper());
            // JELLY_BEAN is API 16, the first level with Notification.bigContentView, which
            // showNotification sets for the big layout.
            if (TextUtils.isEmpty(finalImageUrl) || finalImageUri1 == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                final Intent intent = new Intent();
                intent.setData(Uri.parse((mgProtocolUri + "&pic=small&taskid=" + taskid + "&messageid=" + messageid)));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code is the current epoch second cast to int; FLAG_UPDATE_CURRENT
                // makes a matching existing PendingIntent take the new extras instead of a second
                // one being created.
                final PendingIntent contentIntent = PendingIntent.getActivity(
                        ctx,
                        (int) (Calendar.getInstance().getTimeInMillis() / 1000),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                //显示小图
                notifyHandler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void run() {
                        showNotification(taskid, messageid, pushFromType, url, ctx, pushType, finalPicBitmap, null, finalBgColor, title, content, contentIntent);
                    }
                });
                return;
            }
            try { // load big picture

                PushMonitorManager.getInstance().sendBigImageMonitor(pushFromType, taskid, "025080011", finalImageUrl);

                // 430 × 310 dp, for example 1290 × 930 px at density 3.0; get() blocks and throws
                // on failure, which lands in the catch below.
                final Bitmap bitmap = Picasso.with(ctx).load(Uri.parse(finalImageUrl))
                        .resize(dp2px(ctx, 430), dp2px(ctx, 310)).get();
                // A null bitmap is handled like a failed load: small layout with pic=false.
                if (bitmap != null) {
                    final Intent intent = new Intent();
                    String puri = mgProtocolUri + "&pic=true&taskid=" + taskid + "&messageid=" + messageid;
                    intent.setData(Uri.parse(puri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    final PendingIntent contentIntent = PendingIntent.getActivity(
                            ctx,
                            (int) (Calendar.getInstance().getTimeInMillis() / 1000),
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Read later by showNotifyData to send the matching big-image result monitor.
                    isBigPic = 2;
                    PushMonitorManager.getInstance().sendBigImageMonitor(pushFromType, taskid, "025080012", puri);
                    //显示大图
                    notifyHandler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable e) {}
                            }
                        }

                        @Override
                        public void run() {
                            showNotification(taskid, messageid, pushFromType, url, ctx, pushType, finalPicBitmap, bitmap, finalBgColor, title, content, contentIntent);
                        }
                    });
                } else {
                    final Intent intent = new Intent();
                    String puri = mgProtocolUri + "&pic=false&taskid=" + taskid + "&messageid=" + messageid;
                    intent.setData(Uri.parse(puri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    final PendingIntent contentIntent = PendingIntent.getActivity(
                            ctx,
                            (int) (Calendar.getInstance().getTimeInMillis() / 1000),
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // 3 marks the small-layout fallback after a big picture was attempted.
                    isBigPic = 3;
                    PushMonitorManager.getInstance().sendBigImageMonitor(pushFromType, taskid, "025080013", puri);
                    //显示小图
                    notifyHandler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable e) {}
                            }
                        }

                        @Override
                        public void run() {
                            showNotification(taskid, messageid, pushFromType, url, ctx, pushType, finalPicBitmap, null, finalBgColor, title, content, contentIntent);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while loading the big picture falls back to the small layout with
                // pic=false, matching the null-bitmap branch.
                final Intent intent = new Intent();
                String puri = mgProtocolUri + "&pic=false&taskid=" + taskid + "&messageid=" + messageid;
                intent.setData(Uri.parse(puri));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                final PendingIntent contentIntent = PendingIntent.getActivity(
                        ctx,
                        (int) (Calendar.getInstance().getTimeInMillis() / 1000),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                isBigPic = 3;
                PushMonitorManager.getInstance().sendBigImageMonitor(pushFromType, taskid, "025080013", puri);
                e.printStackTrace();
                //显示小图
                notifyHandler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void run() {
                        showNotification(taskid, messageid, pushFromType, url, ctx, pushType, finalPicBitmap, null, finalBgColor, title, content, contentIntent);
                    }
                });
            }

        } catch (Exception e) {
            // This outer catch covers failures while building the handler or intents; nothing is
            // shown then.
            e.printStackTrace();
            PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.LOAD_BIG_PROCESS_UNCATCH_EX.INDEX,
                    "url:" + url, "loadBigContentImage 最外围异常,"+e.getMessage());
        }
    }


    /**
     * Runs on the main thread via the posted Runnable. The parameter named finalImageUri is the
     * big bitmap, which is null on the small-layout paths.
     */
    private void showNotification(String taskid, String messageid, int pushFromType, String url, Context ctx, int pushType, Bitmap picBitmap, Bitmap finalImageUri, String bgColor, String title, String content, PendingIntent contentIntent) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
            // API 21 and 22 get their own small icon from config; all other levels use the normal
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                builder.setSmallIcon(PushConfigSwitch.getInstance().getNotifyTitleLollipopUpIcon());
            } else {
                builder.setSmallIcon(PushConfigSwitch.getInstance().getNotifyTitleNormalIcon());
            }
            // Without a downloaded small picture, the configured bar icon resource is decoded as
            // the large icon.
            if (picBitmap == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), PushConfigSwitch.getInstance().getNotifyBarIcon());
                builder.setLargeIcon(bitmap);
            } else {
                builder.setLargeIcon(picBitmap);
            }
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            // isNotifyOnce decides whether an update to an already shown id alerts again, which
            // matters for the fixed ids chosen below.
            builder.setOnlyAlertOnce(PushConfigSwitch.getInstance().isNotifyOnce());
            Notification notification = builder.build();
            // Sound and vibration are ORed into defaults after build, so each can be enabled
            // independently of the other.
            if (PushConfigSwitch.getInstance().isOpenSound()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (PushConfigSwitch.getInstance().isOpenVibrate()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            // The custom expanded view needs API 16+, a big bitmap and a colour. bgColor is eight
            // hex digits read as ARGB, and a value parseColor rejects throws into the catch below,
            // so nothing is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && finalImageUri != null && !TextUtils.isEmpty(bgColor)) {
                RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.push_image_custom_notification);
                views.setImageViewBitmap(R.id.notification_big_picture, finalImageUri);
                views.setInt(R.id.image_custom_notification_ll, "setBackgroundColor", Color.parseColor("#" + bgColor));
                notification.bigContentView = views;
            }
            // Badges are applied only for IM pushes and only when the config enables them.
            if (PushConfigSwitch.getInstance().isShowBadger()) {
                if (pushType == MGNotifyData.IM_TYPE) {
                    sendBadger(ctx, notification, getUnreadMessageCount());
                }
            }
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            int notifyId;
            // Operations, system and IM pushes each reuse one id, so a newer one replaces the old.
            // Other types take the low 32 bits of the current time and normally stack as separate
            // notifications.
            if (pushType == MGNotifyData.OPERATIONS_TYPE) {
                notifyId = MGPushManager.OPERATIONS_TYPE_ID;
            } else if (pushType == MGNotifyData.SYSTEM_TYPE) {
                notifyId = MGPushManager.SYSTEM_TYPE_ID;
            } else if (pushType == MGNotifyData.IM_TYPE) {
                notifyId = 1000000000;
            } else {
                notifyId = (int) System.currentTimeMillis();
            }
            // pushType为2的消息，前台不显示
            if (pushType == MGNotifyData.IM_TYPE) {
                // isBackground relies on the lifecycle callback registered in registerPushService;
                // in the foreground, IM pushes are only reported and never shown.
                if (MGAppStateListener.getInstance().isBackground()) {
                    showNotifyData(taskid,messageid,pushFromType, url, ctx, pushType, notification, notificationManager, notifyId);
                } else {
                    PushMonitorManager.getInstance().sendForegroundNotShowMonitor(pushFromType, taskid, url);
                }
            } else {
                showNotifyData(taskid, messageid,pushFromType, url, ctx, pushType, notification, notificationManager, notifyId);
            }
        } catch (Exception e) {
            PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.SHOW_NOTIFICATION_UNCATCH_EX.INDEX,
                    "url:" + url + ",pushType:" + pushType, e.getMessage());
            e.printStackTrace();
        }
    }

    private int getUnreadMessageCount() {
        // The count is read from config at display time, not passed in with the push.
        return PushConfigSwitch.getInstance().getUnReadMessageCount();
    }

    /**
     * Only two manufacturers, matched case-insensitively on Build.MANUFACTURER, get a badge; on
     * any other device the count is ignored. One branch alters the notification before it is
     * posted, the other works through the context.
     */
    private void sendBadger(Context context, Notification notification, int unreadCount) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgerUtil.applyToXiaomi(notification, unreadCount);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            BadgerUtil.applyToSamsung(context, unreadCount);
        }
    }

    /**
     * The before and after monitors bracket notify and carry mShow; the display feedback goes out
     * only if notify did not throw. The big-image result monitors then read the static isBigPic,
     * which is 1 on the small-only path, so neither of them fires there.
     */
    private void showNotifyData(String taskid, String messageid, int pushFromType, String url,
                                Context ctx, int pushType, Notification notification, NotificationManager notificationManager,
                                int notifyId) {
        try {
            PushMonitorManager.getInstance().sendPushShowBeforeMonitor(taskid, pushFromType, url, mShow);
            notificationManager.notify(notifyId, notification);
            PushMonitorManager.getInstance().sendPushShowAfterMonitor(taskid, pushFromType, url, mShow);
            PushManager.getInstance().sendFeedbackMessage(ctx.getApplicationContext(), taskid, messageid, 90999);

        } catch (Exception e) {
            PushMonitorManager.getInstance().sendPushErrorMonitor(taskid, pushFromType, MonitorContants.EXCEPTION_VALUE.SHOW_NOTIFICATION_CATCH_EX.INDEX,
                    "url:" + url + ",notify_id:" + notifyId, e.getMessage());
            e.printStackTrace();
        }
        if (isBigPic == 2) {
            PushMonitorManager.getInstance().sendBigImageMonitor(pushFromType, taskid, "025080014", url);
        }
        if (isBigPic == 3) {
            PushMonitorManager.getInstance().sendBigImageMonitor(pushFromType, taskid, "025080015", url);
        }
    }

    /**
     * Accepts only a non-null payload with a non-null status whose code is exactly 1001.
     */
    public boolean checkData(MGBaseData data) {
        return data != null &&
            data.status != null && data.status.code == 1001;
    }

    /**
     * desc:将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context
     * @param dipValue dp值
     * @return px值，计算失败时返回原值
     */
    public int dp2px(Context context, final int dipValue) {
        // Starts from the input, so if reading the density fails the dp value is returned
        // unchanged.
        int px = dipValue;
        try {
            float scale = getDensity(context);
            // Adding 0.5 before truncation rounds to the nearest pixel: 7 dp at density 1.5 is
            // 10.5 + 0.5 = 11.0, giving 11.
            px = (int) (dipValue * scale + 0.5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * desc: 屏幕密度
     */
    private float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Writes the full stack trace into a string and sends it as the value of the given event and
     * code; flush is needed because PrintWriter buffers its output before it reaches the byte
     * stream.
     */
    public static void printException(Throwable th, String event, String errorCode) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintWriter ps = new PrintWriter(bos);
        th.printStackTrace(ps);
        ps.flush();
        MGVegetaGlass.instance().event(event, errorCode, bos.toString());
    }

    /**
     * 收到个推的展示Push消息
     *
     * @param taskid 消息id
     * @param messageid 消息序列
     * @param mgNotifyData  push携带的信息
     */
    public void push(String taskid, String messageid, MGNotifyData mgNotifyData) {
        // mgNotifyData, its result and its data must all be non-null: they are read before the
        // try, so a null here throws to the caller.
        MGNotifyData.Data d = mgNotifyData.getResult().getData();
        final String uri = d.getUri();
        PushMonitorManager.getInstance().sendGTPushArrivedMonitor(taskid, uri);

        // 个推消息反馈
        PushManager.getInstance().sendFeedbackMessage(mContext.getApplicationContext(), taskid, messageid, 90888);

        // The arrival feedback above is sent before any validation, so it is reported even for
        // pushes dropped later. Any Throwable from handling is caught and logged, not rethrown.
        try {
            MGPushManager.getInstance(mContext.getApplicationContext()).handlePushContent(MGPushManager.PUSH_FROM_GT, mgNotifyData, taskid, messageid, 0);
        } catch (Throwable g) {
            PushMonitorManager.getInstance().sendGTPushErrorMonitor(taskid, MonitorContants.EXCEPTION_VALUE.HANDLE_PUSH_UNCATCH_EX.INDEX, d.toString(), g.getMessage());
            printException(g, "90005", "handlePushContent");
        }
    }

    /**
     * 小米Push展示通知栏
     * @param data push携带的信息
     * @param context  context
     */
    private void miPush(String data, Context context) {
        // Parses raw JSON from the caller. Only JSON syntax errors are caught, and they are
        // reported with a fixed parameter map; task and message ids are empty for this source.
        Map<String, Object> mParams = new HashMap<>();
        try {
            MGNotifyData mgNotifyData = new Gson().fromJson(data, MGNotifyData.class);
            MGPushManager.getInstance(context.getApplicationContext()).handlePushContent(MGPushManager.PUSH_FROM_MI, mgNotifyData, "", "", 1);
        } catch (JsonSyntaxException e) {
            mParams.put("push_from_type", PUSH_FROM_MI);
            mParams.put("push_data_exception", 6);
            mParams.put("push_error", "onReceive65");
            MGCollectionPipe.instance().event("90005", mParams, true);
            e.printStackTrace();
        }
    }

    /**
     * Receives a tick each minute once registerPushService has registered it. Inside the
     * configured hour window it replays the one stored payload per source, if present, and clears
     * it so that each is handled once.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // With a window of, say, 8 and 22, hours 8 through 21 replay and 22 does not; a
                // start above the end leaves the window empty.
                int hour = TimeHelper.getInstance().getHourBy24();
                if (hour >= PushConfigSwitch.pushScreenStartTime &&
                    hour < PushConfigSwitch.pushScreenEndTime) {
                    String getuiData = SharedPreferenceUtils.getGetuiData(context, "payload");
                    if (!TextUtils.isEmpty(getuiData)) {
                        String taskid = SharedPreferenceUtils.getGetuiData(context, "taskid");
                        String messageid = SharedPreferenceUtils.getGetuiData(context, "messageid");
                        try {
                            MGNotifyData mgNotifyData = mGson.fromJson(getuiData, MGNotifyData.class);
                            PushMonitorManager.getInstance().sendScreenNightDisturbSendMonitor(taskid, getuiData);
                            push(taskid, messageid, mgNotifyData);
                        } catch (JsonSyntaxException e) {
                            PushMonitorManager.getInstance().sendGTPushErrorMonitor(taskid, MonitorContants.EXCEPTION_VALUE.SCREEN_JSON_SYNTAX_EX.INDEX, getuiData, "MGPushManager BroadcastReceive inner "+e.getMessage());
                        } finally {
                            // Cleared in finally, so a malformed payload is not retried on every
                            // tick.
                            SharedPreferenceUtils.clearGetuiData(context);
                        }
                    }

                    String xiaomiData = SharedPreferenceUtils.getMiData(context, "data");
                    if (!TextUtils.isEmpty(xiaomiData)) {
                        miPush(xiaomiData, context);
                        // Cleared after miPush returns, so the stored MI payload is replayed only
                        // once.
                        SharedPreferenceUtils.clearMiData(context);
                    }
                }
            }
        }
    };
}
