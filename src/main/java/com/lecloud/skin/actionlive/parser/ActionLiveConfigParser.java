/*
 * Turns a JSON string into an ActionLiveConfig wrapped in a ResultJson by using Gson. The method
 * returns null for empty input and for any parse failure.
 */
package com.lecloud.skin.actionlive.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.skin.actionlive.model.ActionLiveConfig;

public class ActionLiveConfigParser extends BaseJsonParser<ActionLiveConfig> {
    private Gson gson;

    @Override
    protected ResultJson<ActionLiveConfig> parseModel(String json) {
        ResultJson<ActionLiveConfig> resultJson = null;
        if (TextUtils.isEmpty(json)) {
            // Empty or null input returns null without writing any log, unlike ActionInfoParser.
            return resultJson;
        }
        try {
            gson = new Gson();
            ActionLiveConfig actionLiveConfig = gson.fromJson(json, new ActionLiveConfigTypeToken(this).getType());
            resultJson = new ResultJson<ActionLiveConfig>();
            resultJson.setData(actionLiveConfig);

        } catch (Exception e) {
            // A failure is logged as a warning that carries the exception message, and the method
            // then falls through to return null.
            LeLog.w("ActionConfigParser", "ActionConfigParser:" + e.getMessage());
            resultJson = null;
        }
        return resultJson;
    }
}
