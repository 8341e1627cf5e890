/*
 * Gson TypeToken subclass that captures Map<String, String> as its generic type for deserializing
 * into that map.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {

    final WorkOrderOverviewFragment host;

    StringMapTypeToken(WorkOrderOverviewFragment host) {
        this.host = host;
    }
}
