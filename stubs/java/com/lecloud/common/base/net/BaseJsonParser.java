// Stand-in for the LeCloud SDK's network layer (served by no registry): parses an answer's JSON
// into its model through the subclass.
package com.lecloud.common.base.net;

import com.lecloud.common.base.net.json.ResultJson;

public abstract class BaseJsonParser<T> {

    public ResultJson<T> parse(String json) {
        return parseModel(json);
    }

    protected abstract ResultJson<T> parseModel(String json);
}
