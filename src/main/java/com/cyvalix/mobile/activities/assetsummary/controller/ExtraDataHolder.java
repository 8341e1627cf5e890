/*
 * Lets tabs read and write a shared key-value map held by the activity.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import java.util.HashMap;

public interface ExtraDataHolder {
    HashMap<String,Object> getExtraData();

    void putExtra(String key, Object data);
}
