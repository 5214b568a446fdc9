/*
 * Process-wide holder of the parsed replace preference; init keeps it on malformed JSON.
 */
package com.obdara.app.replace;

import com.google.gson.JsonElement;

public class ReplaceConfig {

    public static JsonElement replaceData;
}
