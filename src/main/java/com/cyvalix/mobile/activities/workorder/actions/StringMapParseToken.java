/*
 * Gson TypeToken for Map<String, String>, letting a JSON object be read as string keys mapped to
 * string values.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapParseToken extends TypeToken<Map<String, String>> {

    final WorkOrderOverviewFragment host;

    StringMapParseToken(WorkOrderOverviewFragment host) {
        this.host = host;
    }
}
