/*
 * Gson type token for HashMap<Long, String>; the fragment parses all three id-to-name maps with
 * it.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class BaseSpacesTypeToken extends TypeToken<HashMap<Long, String>> {

    final ApprovalDetailFragment fragment;

    BaseSpacesTypeToken(ApprovalDetailFragment fragment) {
        this.fragment = fragment;
    }
}
