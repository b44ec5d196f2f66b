/*
 * Forwards web analytics events to MGVegetaGlass under a lowercased, "h5_"-prefixed name, with
 * parameters parsed from a JSON object string. No callback result is ever sent.
 */
package com.brivazo.uni.hdp.plugins4uni.tracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.utils.MGVegetaGlass;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class TrackerPlugin extends HDPBasePlugin {

    private static final String TAG = "TrackerPlugin";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        // While the activity is finishing, every call is dropped but still returns true.
        if(!cordova.getActivity().isFinishing()) {
            if (action.equals("sendEvent") && args.length() > 1) {
                // Lowercasing happens before the prefix check, so "H5_Open" becomes "h5_open" with
                // no second prefix, and "Click" becomes "h5_click".
                String event = args.getString(0).toLowerCase();
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic Map type for Gson, so args[1] must be
                // a JSON string describing an object.
                Map<String,Object> eventParam = gson.fromJson(args.getString(1), new TypeToken<Map<String,Object>>(){}.getType());
                if (event.startsWith("h5_")) {
                    MGVegetaGlass.instance().event(event, eventParam);
                } else {
                    MGVegetaGlass.instance().event("h5_" + event, eventParam);
                }
            } else {
                result = false;
            }
        }
        return result;
    }

}
