/*
 * Turns a "postResult" call from an H5 page into a `UniWebEvent` posted on the app's event bus.
 * The first argument becomes the event key and the optional second becomes its value. Posting goes
 * through `StaticHandler`, so bus subscribers receive the event from that handler rather than the
 * plugin call thread. No callback result is sent, and any other action still returns true.
 */
package com.brivazo.hdp.unihdpplugin;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.data.UniWebEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通过事件总线发送一次H5结果消息
 */
public class UNIResultNotificationPlugin extends HDPBasePlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        super.execute(action, args, callbackContext);
        // The match ignores case, so "POSTRESULT" is accepted too.
        if (action.equalsIgnoreCase("postResult")) {

            // Without at least a key nothing is posted and false is returned.
            if (args == null || args.length() == 0) {
                return false;
            }

            final UniWebEvent uniWebEvent = new UniWebEvent();
            uniWebEvent.setKey(args.get(0).toString());
            // The value is never null: `["k"]` gives key "k" and value "". A JSON null second
            // argument is `JSONObject.NULL`, not Java null, so it yields the string "null".
            if (args.length() >= 2 && args.get(1) != null) {
                uniWebEvent.setValue(args.get(1).toString());
            } else {
                uniWebEvent.setValue("");
            }
            // The event object is fully built before posting, so the `Runnable` only hands it to
            // the bus.
            StaticHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    BusUtil.getBus().post(uniWebEvent);
                }
            });
        }
        return true;
    }
}
