package com.cyvalix.mobile.activities.workorder.actions;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

// Gson type token for a map from ids to names.
class LongStringMapToken extends TypeToken<HashMap<Long, String>> {
    final WorkOrderOverviewFragment activity;

    /**
     * Gson reads HashMap<Long, String> from the generic superclass, whatever fragment is passed.
     */
    LongStringMapToken (WorkOrderOverviewFragment activity) {
        this.activity = activity;
    }
}
