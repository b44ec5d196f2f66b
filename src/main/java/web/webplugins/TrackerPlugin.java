/*
 * Bridges page analytics to native logging: "sendEvent" with two or more arguments parses the
 * second as a JSON object map and sends it through MGVegetaGlass under a name that carries the
 * "h5_" prefix. Every action is swallowed once the activity is finishing.
 */
package web.webplugins;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class TrackerPlugin extends MGBasePlugin {

    private static final String TAG = "TrackerPlugin";

    public TrackerPlugin() {
        // Reference keeps the class from being pre-verified, so it can be hot patched
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // While finishing, every action reports handled, but nothing is logged and callbackContext
        // is never answered.
        if (cordova.getActivity().isFinishing()) {
            return true;
        } else if (action.equals("sendEvent") && args.length() > 1) {
            String eventName = args.getString(0);
            String param = args.getString(1);
            Gson gson = new Gson();
            // Gson turns JSON numbers in an Object map into Double, and malformed JSON throws an
            // unchecked JsonSyntaxException rather than JSONException.
            Map<String, Object> map = gson.fromJson(param, new TypeToken<Map<String, Object>>() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }.getType());
            // Adds the prefix only when missing: "click" becomes "h5_click", while "h5_click" is
            // kept as is.
            if (eventName.startsWith("h5_")) {
                MGVegetaGlass.instance().event(eventName, map);
            } else {
                MGVegetaGlass.instance().event("h5_" + eventName, map);
            }
            MGDebug.e(TAG, "event log done");
            // Reports success without calling callbackContext, so the page gets no reply.
            return true;
        } else {
            return false;
        }
    }
}
