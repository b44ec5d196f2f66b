/*
 * Shows pushed messages as status bar notifications. The receiver takes the raw JSON and a source
 * type from the intent and passes them to postNotification. That method parses the JSON and drops
 * unwanted or already seen pushes. It logs an event, then builds a notification that opens the biz
 * service's notification activity. IM pushes share one fixed notification id and show only when
 * the app's task is not the most recent one. Other pushes each get their own id.
 */
package com.brivazo.uni.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.R;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.bellano.notification.data.MGNotifyData;
import com.brivazo.utils.MGVegetaGlass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类主要用于通知推送后的展示，文本消息直接在状态栏显示，
 * IM消息仅在当前应用未运行时才弹出Notification通知
 */
public class NotificationReceiver extends BroadcastReceiver {

    public NotificationReceiver() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushData = "";
        try {
            // getStringExtra gives null when the extra is missing, which the null check below
            // filters; an empty string passes here and is rejected in postNotification.
            pushData = intent.getStringExtra("key_push_data");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Defaults to -1 when no source type was sent; it is only copied into the logged event.
        int fromType = intent.getIntExtra("key_push_from_type", -1);
        if (pushData != null) {
            postNotification(context, pushData, fromType);
        }
    }

    public static void postNotification(Context context, String dataString, int fromType) {
        if (TextUtils.isEmpty(dataString)) {
            return;
        }

        Gson lGson = new Gson();
        MGNotifyData data = lGson.fromJson(dataString, MGNotifyData.class);
        MGNotifyData.Data d = data.getResult().getData();

        int pushType = d.getPushType();
        if (pushType == -1) {
            // pushType为-1 不接收
            return;
        }

        // Id of the last push that passed the checks, defaulting to 1 before any push is stored.
        long old_push_id = MGPreferenceManager.instance().getLong("push_id_long", 1l);
        long new_push_id = 0;
        try {
            // A missing or non-numeric id leaves 0, which skips the ordering check and is never
            // stored.
            new_push_id = Long.parseLong(d.getPushid());
        } catch (Exception e) {
        }
        String title = d.getTitle();
        String content = d.getContent();
        // Drops stale or repeated pushes: with 42 stored, ids "17" and "42" return here, "43"
        // passes, and "abc" (0) always passes.
        if (old_push_id >= new_push_id && new_push_id != 0) {
            return;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        // The id is saved before the notification is built, so the push counts as seen even if a
        // later step fails.
        if (new_push_id != 0) {
            MGPreferenceManager.instance().setLong("push_id_long", new_push_id);
        }

        // IM消息独立处理
        boolean isIM = false;
        if (pushType == 2) {
            isIM = true;
        }

        // 处理Native信息再次调转
        String contentUrl = "uni://push?url=uni://home";
        try {
            // The target uri is URL-encoded so its own query characters stay inside the url
            // parameter, e.g. "a?b=1" becomes "a%3Fb%3D1"; the home fallback is kept only if
            // encoding throws.
            contentUrl = "uni://push?url=" + URLEncoder.encode(d.getUri(), "utf-8") + "&id=" + d.getPushid();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(contentUrl)) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("pushId", d.getPushid());
        eventData.put("pushType", pushType);
        eventData.put("pushUrl", contentUrl);
        eventData.put("pushFromType", fromType);
        // Logged for every push that got this far, including IM pushes that are not shown later.
        MGVegetaGlass.instance().event("900001", eventData);

        // The activity to open is supplied by the biz service registered under this key.
        Intent intent = new Intent(context, ((IBizService)
                UniComServiceManager.getInstance().getComService("uni_com_service_biz"))
                .getNotificationClass());
        intent.setData(Uri.parse(contentUrl));
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("push_im_type", isIM);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of the activity is brought back and
        // the activities above it are cleared, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 防止消息被覆盖
        int index = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        // The request code is the current time in seconds, so pushes in different seconds get
        // separate PendingIntents and FLAG_UPDATE_CURRENT cannot overwrite an earlier one's
        // extras; two pushes in the same second share one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                index,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);

        builder.setSmallIcon(R.drawable.notification_icon);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_icon);
        builder.setLargeIcon(icon);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setNumber(1);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(resultPendingIntent);

        // 带有声音
        if (pushType == 1) {
            // Only push type 1 plays the default notification sound.
            builder.setSound(RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        Notification notification = builder.build();
        if (isIM) {
            // 只提醒一次并且自动消失
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        } else {
            // 自动消失
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        // 系统通知处理类
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (isIM) {
            // IM消息如果当前应用不是运行中才进行通知
            if (!isAppRunning(UniApp.sApp)) {
                // The fixed id makes each new IM notification replace the previous one rather than
                // stack.
                manager.notify(1000000000, notification);
            }
        } else {
            // 文本消息直接通知
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * Looks only at the most recent task, the first of up to 100 returned. The result is true when
     * that task's top or base activity belongs to the package. A SecurityException or an empty
     * list gives false.
     */
    public static boolean isAppRunning(final Context context) {
        final String MY_PKG_NAME = "com.brivazo.uni";
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> infoList = null;
        try {
            infoList = am.getRunningTasks(100);
        } catch (SecurityException localSecurityException) {
        }
        if ((infoList != null) && (!infoList.isEmpty())) {
            final ActivityManager.RunningTaskInfo localRunningTaskInfo = infoList.get(0);
            if (localRunningTaskInfo.topActivity.getPackageName().equals(MY_PKG_NAME)
                    || localRunningTaskInfo.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
            }
        }
        return isAppRunning;
    }
}
