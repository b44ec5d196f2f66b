/*
 * Subclasses Gson's TypeToken so ActionInfoParser can pass the ActionInfo Type to fromJson. The
 * parser reference is only stored.
 */
package com.lecloud.skin.actionlive.parser;

import com.google.gson.reflect.TypeToken;
import com.lecloud.skin.actionlive.model.ActionInfo;

class ActionInfoTypeToken extends TypeToken<ActionInfo> {
    final ActionInfoParser parser;

    ActionInfoTypeToken(ActionInfoParser parser) {
        this.parser = parser;
    }
}
