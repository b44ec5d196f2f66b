/*
 * Turns JSON text into nested `HashMap`s. It takes the object under a given key (default "result")
 * and converts each member by checking its text. An array whose text contains ':' becomes a map
 * from index to recursively converted elements. Any other array becomes a map from index to
 * element text. An object becomes a nested map, and everything else becomes its string form.
 * Parsing errors print a stack trace and leave the map empty.
 */
package com.brivazo.configcenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToMapUtils {

    static JsonToMapUtils sJsonToMapUtils;

    public static JsonToMapUtils getInstance() {
        if (sJsonToMapUtils == null) {
            sJsonToMapUtils = new JsonToMapUtils();
        }
        return sJsonToMapUtils;
    }

    public Map<String, Object> transform(String jsonString) {
        return transform("result", jsonString);
    }

    public Map<String, Object> transform(String keyIndex, String jsonString) {
        Map<String, Object> map = new HashMap<String, Object>();

        if (jsonString != null) {
            try {
                // Invalid text, a missing key or a non-object value throws here, before anything
                // is added, so the returned map is empty.
                JSONObject result = new JSONObject(jsonString).getJSONObject(keyIndex);
                Iterator<String> iter = result.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    deal(result.get(key), map, key);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void deal(Object value, Map map, String key) {
        if (value != null) {
            // The type comes from the value's text, but a `String` is always treated as type 3, so
            // the string "[a:b]" stays a string; numbers, booleans and `JSONObject.NULL` also fall
            // to type 3 and are stored as text such as "1", "true" or "null".
            int type = getJsonType(value.toString());
            if (value instanceof String) {
                type = 3;
            }
            switch (type) {
                case 0://表示是josn数组
                    HashMap<String, Object> arrayMap = new HashMap<String, Object>();
                    // The casts rely on a non-String value whose text starts with "[" being a
                    // `JSONArray` and one starting with "{" being a `JSONObject`.
                    dealWithJsonArray((JSONArray) value, arrayMap);
                    map.put(key, arrayMap);
                    break;
                case 1:
                    HashMap<String, Object> listMap = new HashMap<String, Object>();
                    dealWithList((JSONArray) value, listMap);
                    map.put(key, listMap);
                    break;
                case 2:
                    HashMap<String, Object> objectMap = new HashMap<String, Object>();
                    dealWithJsonObject((JSONObject) value, objectMap);
                    map.put(key, objectMap);
                    break;
                case 3:
                    map.put(key, value.toString());
                    break;
            }
        }
    }

    private int getJsonType(String str) {
        str.trim();
        if (str.startsWith("[")) {
            // The ':' check covers the whole array text, including nested strings: `[{"k":1}]`
            // gives {"0": {"k": "1"}}, and `["a:b"]` also takes this branch, giving {"0": "a:b"}.
            if (str.contains(":")) {
                //是json数组
                return 0;
            } else {
                //是list
                return 1;
            }
        } else if (str.startsWith("{")) {
            //是JsonObject
            return 2;
        } else {
            //是String
            return 3;
        }
    }

    private void dealWithJsonObject(JSONObject jsonObject, Map map) {
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                deal(jsonObject.get(key), map, key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void dealWithJsonArray(JSONArray jsonArray, Map map) {
        for (int i = 0; i < jsonArray.length(); i++) {
            // 数组元素不一定都是JSONObject（例如含有":"的字符串）
            Object element = jsonArray.opt(i);
            // Keys are the element indexes as strings; `opt` yields null only out of range, and
            // `deal` skips null.
            deal(element, map, i + "");
        }
    }

    private void dealWithList(JSONArray jsonArray, Map map) {
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is turned into text first, so nested structures are kept as strings:
            // `[1,[2,3]]` has no ':' and becomes {"0": "1", "1": "[2,3]"}.
            String result = jsonArray.opt(i) + "";
            deal(result, map, i + "");
        }
    }

}
