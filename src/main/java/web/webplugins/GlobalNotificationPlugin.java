/*
 * Lets the page post events onto the app's MGEvent bus. sendNotification takes an event name and a
 * payload, while registerNotification takes an event name to register. Each builds an Intent,
 * posts it from the UI thread and replies with success at once, before the post has run.
 */
package web.webplugins;

import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.hotpatch.BreakPreverified;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class GlobalNotificationPlugin extends MGBasePlugin {

    public GlobalNotificationPlugin() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    @Override
    public boolean execute(final String action, final JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("sendNotification")) {
            // Needs both a name and a payload; with fewer arguments the action falls through to
            // return false.
            if (args.length() > 1) {
                final Intent intent = new Intent();
                intent.setAction(args.getString(0));
                // The payload is stored as text under a key built from the name. For example, args
                // ["login", {"uid":1}] give action "login" and extra "event_from_web_prefixlogin"
                // holding {"uid":1}.
                intent.putExtra("event_from_web_prefix"+args.getString(0), args.get(1).toString());
                // Posting is moved to the UI thread, so the bus receives the event from there
                // rather than from the plugin's calling thread.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable throwable) {
                        }
                    }

                    @Override
                    public void run() {
                        MGEvent.getBus().post(intent);
                    }
                });
                sendCallbackContextSuccess(callbackContext);
                return true;
            }
        } else if (action.equals("registerNotification")) {
            if (args.length() > 0) {
                final Intent intent = new Intent();
                // Uses a fixed action; the event name to register travels in the
                // key_web_event_name extra.
                intent.setAction("event_register_web_event");
                intent.putExtra("key_web_event_name", args.getString(0));
                cordova.getActivity().runOnUiThread(new Runnable() {
                    {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable throwable) {
                        }
                    }

                    @Override
                    public void run() {
                        MGEvent.getBus().post(intent);
                    }
                });
                sendCallbackContextSuccess(callbackContext);
                return true;
            }
        }
        return false;
    }
}
