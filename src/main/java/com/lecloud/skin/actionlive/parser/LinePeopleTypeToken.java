/*
 * Subclasses Gson's TypeToken so LinePeopleParser can hand the LinePeople Type to fromJson. The
 * parser reference is only stored.
 */
package com.lecloud.skin.actionlive.parser;

import com.google.gson.reflect.TypeToken;
import com.lecloud.skin.actionlive.model.LinePeople;

class LinePeopleTypeToken extends TypeToken<LinePeople> {
    final LinePeopleParser parser;

    LinePeopleTypeToken(LinePeopleParser parser) {
        this.parser = parser;
    }
}
