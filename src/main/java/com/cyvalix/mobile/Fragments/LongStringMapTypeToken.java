/*
 * Gson type token that captures HashMap<Long, String>, so JSON can be deserialized into a map with
 * Long keys. The fragment field is never read.
 */
package com.cyvalix.mobile.Fragments;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapTypeToken extends TypeToken<HashMap<Long, String>> {
    final ApprovalSummaryFragment fragment;

    LongStringMapTypeToken(ApprovalSummaryFragment fragment) {
        this.fragment = fragment;
    }
}
