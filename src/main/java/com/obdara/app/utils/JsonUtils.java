/*
 * Wraps Gson's JsonParser so that null or empty text returns null without parsing.
 */
package com.obdara.app.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtils {

    /**
     * The Gson tree of the text; null for null or empty text. Malformed text throws
     * JsonSyntaxException.
     */
    public static JsonElement parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Whitespace-only text passes the check above and reaches the parser.
        return JsonParser.parseString(json);
    }
}
