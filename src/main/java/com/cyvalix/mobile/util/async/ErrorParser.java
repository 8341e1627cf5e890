/*
 * Maps a decoded 2xx response to an error when its responseCode field is 1, and returns null
 * otherwise; for example, {"responseCode":1,"message":"Bad"} gives invalid_data described as
 * "Bad".
 */
package com.cyvalix.mobile.util.async;

import org.json.JSONObject;

public class ErrorParser {

    public static ErrorType parse(JSONObject data) {
        ErrorType errorType = null;
        if (data.has("responseCode") && data.optInt("responseCode") == 1) {

            String errorMsg = data.has("message") ? data.optString("message") : "";

            // invalid_data is one shared enum constant, so the message set here stays on it for
            // later readers.
            errorType = ErrorType.invalid_data;
            errorType.setDescription(errorMsg);
        }
        return errorType;
    }
}
