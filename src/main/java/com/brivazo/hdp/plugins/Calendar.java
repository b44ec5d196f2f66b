/*
 * A Cordova plugin with one action, "add". It opens the system calendar's event editor, prefilled
 * from a JSON object, and reports any other action or failure as an error through the callback.
 */
package com.brivazo.hdp.plugins;

import android.content.Intent;
import android.provider.CalendarContract;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendar extends HDPBasePlugin {
    public static final String ACTION_ADD_CALENDAR_ENTRY = "add";

    public Calendar() {}

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;

        try {
            // Only "add" makes execute return true. Any other action reports "Invalid action"
            // through the callback and returns false.
            if (ACTION_ADD_CALENDAR_ENTRY.equals(action) == true) {
                // args[0] must be an object with startTime and endTime (epoch milliseconds) and
                // with title, description and subTitle. A missing key throws JSONException, which
                // the catch below reports.
                JSONObject obj = args.getJSONObject(0);

                // ACTION_EDIT on the event item type opens an editor for the user rather than
                // inserting the event directly. subTitle is used as the event location.
                Intent calIntent = new Intent(Intent.ACTION_EDIT)
                        .setType("vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, obj.getLong("startTime"))
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, obj.getLong("endTime"))
                        .putExtra(CalendarContract.Events.TITLE, obj.getString("title"))
                        .putExtra(CalendarContract.Events.DESCRIPTION, obj.getString("description"))
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, obj.getString("subTitle"));
                cordova.getActivity().startActivity(calIntent);
                // Success means the editor was launched, not that the user saved the event.
                callbackContext.success();

                result = true;
            } else {
                callbackContext.error("Invalid action");
            }
        } catch (Exception e) {
            // Any failure, such as no activity handling the intent or a bad argument, is printed
            // and sent to the callback. execute then returns false.
            System.err.println("Exception: " + e.getMessage());
            callbackContext.error(e.getMessage());
        }

        return result;
    }
}
