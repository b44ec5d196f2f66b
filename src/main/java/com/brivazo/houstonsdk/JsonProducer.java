package com.brivazo.houstonsdk;

import org.json.JSONObject;

/**
 * Walks the key's path through the group's JSON; the value found is given as text ("" when
 * missing). A group key gives the whole group.
 */
class JsonProducer implements IValueProducer<JSONObject, String> {

    @Override
    public String product(HoustonKey key, JSONObject data) {
        if (key == null || data == null) {
            return "";
        }
        Object value = data;
        for (String name : key.subPath()) {
            if (!(value instanceof JSONObject)) {
                return "";
            }
            value = ((JSONObject) value).opt(name);
        }
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }
}
