/*
 * Cordova plugin that handles only the "add" action: it reads the first JSON object in the
 * arguments and starts an edit activity for a calendar event item, prefilled with the object's
 * start and end times, title, description and subTitle (the subTitle goes into the location). The
 * callback gets success once the activity has been started. Any other action, or any exception
 * such as a missing key, reports an error and returns false.
 */
package org.apache.cordova.plugin.calendar;

import android.content.Intent;

import com.brivazo.hotpatch.BreakPreverified;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendar extends CordovaPlugin {
    public static final String ACTION_ADD_CALENDAR_ENTRY = "add";

    public Calendar() {
        try {Class c = BreakPreverified.class;}catch(Throwable ignored){}
    }

    @Override
    public boolean execute(String action, JSONArray args,
        final CallbackContext callbackContext) throws JSONException {

        try {
            if (ACTION_ADD_CALENDAR_ENTRY.equals(action)) {
                JSONObject obj = args.getJSONObject(0);
                // getLong and getString throw JSONException when a key is absent, so all five keys
                // (startTime, endTime, title, description, subTitle) are required; the catch below
                // turns that into an error callback.
                Intent calIntent = new Intent(Intent.ACTION_EDIT)
                        .setType("vnd.android.cursor.item/event")
                        .putExtra("beginTime", obj.getLong("startTime"))
                        .putExtra("endTime", obj.getLong("endTime"))
                        .putExtra("title", obj.getString("title"))
                        .putExtra("description", obj.getString("description"))
                        .putExtra("eventLocation", obj.getString("subTitle"));
                this.cordova.getActivity().startActivity(calIntent);

                callbackContext.success();

                return true;
            } else {
                callbackContext.error("Invalid action");
                return false;
            }
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
            callbackContext.error(e.getMessage());
            return false;
        }
    }
}
