/*
 * Turns a JSON string into a LinePeople wrapped in a ResultJson by using Gson. The method returns
 * null for empty input or a parse failure and logs nothing.
 */
package com.lecloud.skin.actionlive.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.skin.actionlive.model.LinePeople;

public class LinePeopleParser extends BaseJsonParser<LinePeople> {
    private Gson gson;

    @Override
    protected ResultJson<LinePeople> parseModel(String json) {
        ResultJson<LinePeople> resultJson = null;
        if (TextUtils.isEmpty(json)) {
            return resultJson;
        }
        try {
            gson = new Gson();
            LinePeople linePeople = gson.fromJson(json, new LinePeopleTypeToken(this).getType());
            resultJson = new ResultJson<LinePeople>();
            resultJson.setData(linePeople);

        } catch (Exception e) {
            // The exception is dropped without a trace, so a malformed payload looks the same to
            // the caller as an empty one.
            resultJson = null;
        }
        return resultJson;
    }
}
