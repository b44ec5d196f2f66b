/*
 * Gson-mapped group update carrying an action, a version and a JSON payload. Its accessors hand
 * the payload out as a JSONObject or a string, and isValid checks that the action has what it
 * needs; invalid groups are sent as events through the collection pipe.
 */
package com.brivazo.houstonsdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HoustonGroupEntity {
    static final String GROUP_ACTION_MODIFY = "MODIFY";
    static final String GROUP_ACTION_DELETE = "DELETE";
    static final String GROUP_ACTION_INVALID = "no-action";

    @SerializedName("action")
    String action;

    @SerializedName("version")
    String version;

    @SerializedName("data")
    private JsonElement rawJson;

    /**
     * transient, so Gson neither fills nor serialises this parsed copy.
     */
    private transient JSONObject jsonData;

    HoustonGroupEntity() {
        action = GROUP_ACTION_INVALID;
    }

    public JSONObject jsonObj() {
        if (rawJson == null || rawJson.isJsonNull()) {
            return null;
        }

        // parsed once and kept for later calls
        if (jsonData != null) {
            return jsonData;
        }
        // A payload that is not an object, such as [1,2], fails to parse and yields null; since
        // nothing is cached then, the next call parses again.
        try {
            jsonData = new JSONObject(rawJson.toString());
            return jsonData;
        }catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public String jsonStr() {
        if (rawJson == null || rawJson.isJsonNull()) {
            return "";
        }

        return rawJson.toString();
    }

    /**
     * MODIFY needs a payload and a non-empty version; DELETE is always accepted; any other action,
     * including the default "no-action", is rejected.
     */
    public boolean isValid() {
        boolean valid = true;
        if (action.equalsIgnoreCase(GROUP_ACTION_MODIFY)) {
            if (rawJson == null || rawJson.isJsonNull() || TextUtils.isEmpty(version)) {
                valid = false;
            }
        } else if (action.equalsIgnoreCase(GROUP_ACTION_DELETE)) {
            valid = true;
        } else {
            valid = false;
        }

        if (!valid) {
            Map<String, Object> ext = new HashMap<>(2);
            ext.put("data", rawJson);
            ext.put("action", action);
            MGCollectionPipe.instance().event("024000007", ext);
        }

        return valid;
    }
}
