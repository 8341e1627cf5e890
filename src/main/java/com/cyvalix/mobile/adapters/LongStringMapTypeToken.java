/*
 * Gson type token that captures HashMap<Long, String> and keeps a reference to the adapter passed
 * in.
 */
package com.cyvalix.mobile.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapTypeToken extends TypeToken<HashMap<Long, String>> {
    final PlannedMaintenanceAdapter owner;

LongStringMapTypeToken(PlannedMaintenanceAdapter adapter) {
        owner = adapter;
    }
}
