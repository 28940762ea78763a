/*
 * Flattens a JSON object string into a map of its top-level keys, keeping only Integer, Float,
 * Double and String values. On a parse failure it prints the error and returns whatever was
 * collected, possibly an empty map.
 */
package com.jp.commonsdk.base.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    public static Map<String, Object> json2Map(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key   = keys.next();
                Object value = jsonObject.get(key);
                // Other value types are silently dropped. For example,
                // {"a":1,"b":true,"c":"x","d":3000000000} yields {a=1, c=x}: true is a Boolean and
                // 3000000000 parses as a Long. Nested objects, arrays and JSON null are dropped
                // the same way.
                if (value instanceof Integer || value instanceof Float || value instanceof Double) {
                    map.put(key, value);
                } else if (value instanceof String) {
                    map.put(key, value.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }
}
