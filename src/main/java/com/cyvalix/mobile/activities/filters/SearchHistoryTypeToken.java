/*
 * Gson TypeToken that captures List<String>, so Gson can read a JSON array back as a typed list of
 * strings.
 */
package com.cyvalix.mobile.activities.filters;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SearchHistoryTypeToken extends TypeToken<List<String>> {
    final FilterActivity activity;

    SearchHistoryTypeToken(FilterActivity activity) {
        this.activity = activity;
    }
}
