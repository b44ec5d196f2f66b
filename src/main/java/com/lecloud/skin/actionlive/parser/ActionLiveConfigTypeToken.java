/*
 * Subclasses Gson's TypeToken so ActionLiveConfigParser can hand the ActionLiveConfig Type to
 * fromJson. The parser reference is only stored.
 */
package com.lecloud.skin.actionlive.parser;

import com.google.gson.reflect.TypeToken;
import com.lecloud.skin.actionlive.model.ActionLiveConfig;

class ActionLiveConfigTypeToken extends TypeToken<ActionLiveConfig> {
    final ActionLiveConfigParser parser;

    ActionLiveConfigTypeToken(ActionLiveConfigParser parser) {
        this.parser = parser;
    }
}
