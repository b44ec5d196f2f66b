/*
 * Turns a JSON string into an ActionInfo wrapped in a ResultJson by using Gson. Empty input and
 * parse failures are both written to the log file only. In both cases the method returns null, so
 * callers cannot tell the two apart.
 */
package com.lecloud.skin.actionlive.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.skin.actionlive.model.ActionInfo;

public class ActionInfoParser extends BaseJsonParser<ActionInfo> {
    private Gson gson;

    @Override
    protected ResultJson<ActionInfo> parseModel(String json) {
        ResultJson<ActionInfo> resultJson = null;
        // Null and empty strings both count as empty here.
        if (TextUtils.isEmpty(json)) {
            LeLog.e(LeLog.LeLogMode.KLogFileOnly, "ActionParser", "活动直播 ActivityID数据为空不能解析");
            return resultJson;
        }
        try {
            gson = new Gson();
            // The TypeToken subclass supplies the target Type. A new Gson is created on every call
            // and replaces the one in the field.
            ActionInfo actionInfo = gson.fromJson(json, new ActionInfoTypeToken(this).getType());
            resultJson = new ResultJson<ActionInfo>();
            resultJson.setData(actionInfo);

        } catch (Exception e) {
            LeLog.e(LeLog.LeLogMode.KLogFileOnly, "ActionParser", "活动直播 ActivityID数据解析失败");
            // Any exception thrown while parsing ends here, so the caller gets null instead of an
            // exception.
            resultJson = null;
        }
        return resultJson;
    }
}
