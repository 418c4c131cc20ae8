/*
 * Null-tolerant wrappers over org.json. The parse and lookup helpers return null or the default
 * instead of throwing, and putSafely prints a JSONException, for example for a NaN number, rather
 * than passing it on.
 */
package com.velrito.jsq.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void putSafely(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The array, or null when s is not a JSON array. */
    public static JSONArray parseArray(String s) {
        try {
            return new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getObjectAt(JSONArray a, int i) {
        // optJSONObject gives null for an out-of-range index or an element that is not an object.
        return a == null ? null : a.optJSONObject(i);
    }

    public static int optInt(JSONObject o, String key, int def) {
        return o == null ? def : o.optInt(key, def);
    }
}
