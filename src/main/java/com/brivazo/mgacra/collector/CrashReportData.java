package com.brivazo.mgacra.collector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The fields of one crash report, by name; kept as JSON when it has to wait for a later send.
 */
public class CrashReportData extends HashMap<String, String> {

    public String toJson() {
        return new JSONObject((Map) this).toString();
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static CrashReportData fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            CrashReportData data = new CrashReportData();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, object.optString(key));
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
