/*
 * Converts the JSON and query strings that the SDK sends and keeps: it merges objects, turns them
 * into UTF-8 bytes or maps, and splits referrer query strings.
 */
package com.briritec.android.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class use for convert the data that the SDK sends and keeps
 */
public final class DataUtil {

    // later objects win where keys repeat
    public static JSONObject merge(JSONObject... objects) throws JSONException {
        // Only top-level keys are merged; a nested object under a repeated key is replaced whole,
        // not combined.
        JSONObject merged = new JSONObject();
        for (JSONObject object : objects) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                merged.put(key, object.get(key));
            }
        }
        return merged;
    }

    public static byte[] json2ByteArr(JSONObject object) {
        // Gives the UTF-8 bytes of the compact JSON text.
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    // a query string such as a=1&b=2
    public static Map<String, String> toMap(String query) {
        Map<String, String> map = new HashMap<>();
        // No URL decoding is done, so %20 stays as written. A repeated key keeps its last value,
        // and an empty query gives an empty map.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // The limit 2 keeps later equals signs in the value: "t=a=b" gives t mapped to "a=b",
            // and a pair without "=" maps to "".
            String[] parts = pair.split("=", 2);
            map.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return map;
    }

    public static Map<String, Object> json2Map(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values stay org.json types: nested JSONObject or JSONArray, and JSONObject.NULL for
            // an explicit null.
            map.put(key, object.get(key));
        }
        return map;
    }
}
