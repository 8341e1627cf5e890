/*
 * Gson type token for a HashMap from Long ids to String names, used to parse the stored space and
 * department maps.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SpaceMapTypeToken extends TypeToken<HashMap<Long, String>> {
    final AssetSummaryActivity activity;

    SpaceMapTypeToken(AssetSummaryActivity activity) {
        this.activity = activity;
    }
}
