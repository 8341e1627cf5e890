/*
 * Gson type token for a map of string keys to string values; subclassing keeps the generic type
 * available at runtime.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String,String>> {

    final ApprovalDetailFragment owner;

    MapTypeToken(ApprovalDetailFragment approvalDetailFragment) {
        super();
        this.owner =  approvalDetailFragment;
    }
}
