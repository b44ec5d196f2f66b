/*
 * Relays a result from the web page to native screens. A "postResult" action, matched
 * case-insensitively, becomes a UniWebEvent holding a key and a value, which is posted on the app
 * event bus for native subscribers. This method itself sends nothing to the callback context.
 */
package com.brivazo.uni.hdp.plugins4uni.resultnotification;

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
 * 用于h5页面上操作成功后，原生页面刷新界面数据
 */
public class UniResultNotification extends HDPBasePlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        super.execute(action, args, callbackContext);

        // Every path returns true except a postResult with missing arguments, and that includes
        // unknown actions.
        final boolean flag = true;
        if (action.equalsIgnoreCase("postResult")) {
            if (null == args || args.length() == 0) {
                return false;
            }

            final UniWebEvent uniWebEvent = new UniWebEvent();
            uniWebEvent.setKey(args.get(0).toString());

            // The value is optional: with only a key, such as ["orderPaid"], the event carries an
            // empty string rather than null.
            if (args.length() >= 2 && null != args.get(1)) {
                uniWebEvent.setValue(args.get(1).toString());
            }else {
                uniWebEvent.setValue("");
            }

            // Handed to StaticHandler, so the bus post runs later from that handler rather than
            // inside execute on Cordova's calling thread.
            StaticHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    BusUtil.getBus().post(uniWebEvent);
                }
            });
        }
        return flag;
    }
}
