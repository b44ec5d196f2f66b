/*
 * Relays messages from JS onto the native event bus. Each accepted action builds an Intent, posts
 * it through BusUtil's bus on the UI thread, and reports success to JS. "sendNotification" uses
 * the first argument as the intent action and carries the second under a key prefixed with that
 * name. "registerNotification" posts a fixed action carrying the event name. An unknown action, or
 * too few arguments, makes execute return false without any callback.
 */
package com.brivazo.uni.hdp.plugins4uni.globalnotification;

import android.content.Intent;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.base.utils.BusUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 与Web的H5的GlobalNotificationPlugin可以做相互通信（Native与JS互相注册消息监听）
 */
public class GlobalNotificationPlugin extends HDPBasePlugin {

    /**
     * Concatenated with the event name, so the event "login" stores its payload under
     * "event_from_web_prefixlogin".
     */
    public static final String EVENT_FROM_WEB_PREFIX = "event_from_web_prefix";
    public static final String EVENT_REGISTER_WEB_EVENT = "event_register_web_event";
    public static final String KEY_WEB_EVENT_NAME = "key_web_event_name";

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isValidAction = false;
        // Checked before the action name, so while the page is finishing every action, even an
        // unknown one, returns true and nothing is posted or answered.
        if (cordova.getActivity().isFinishing()) {
            // 页面正在关闭时直接视为已处理
            return true;
        }

        if (action.equals("sendNotification")) {
            // Needs both the event name and the payload; with fewer, execute returns false.
            if (args.length() > 1) {
                isValidAction = true;
                final Intent intent = new Intent();
                intent.setAction(args.getString(0));
                // toString turns a JSON object or array payload into its JSON text, so listeners
                // always get a String.
                intent.putExtra(EVENT_FROM_WEB_PREFIX + args.getString(0), args.get(1).toString());
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BusUtil.getBus().post(intent);
                    }
                });
                // Success is sent right away, before the queued post has run on the UI thread.
                sendCallbackContextSuccess(callbackContext);
            }
        } else if (action.equals("registerNotification")) {
            if (args.length() > 0) {
                isValidAction = true;
                final Intent intent = new Intent();
                intent.setAction(EVENT_REGISTER_WEB_EVENT);
                intent.putExtra(KEY_WEB_EVENT_NAME, args.getString(0));
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BusUtil.getBus().post(intent);
                    }
                });
                sendCallbackContextSuccess(callbackContext);
            }
        }
        return isValidAction;
    }
}
