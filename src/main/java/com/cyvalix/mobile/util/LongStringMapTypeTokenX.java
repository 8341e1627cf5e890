/*
 * Records HashMap<Long, String> through its superclass, so Gson's getType() gives the complete map
 * type needed to deserialize JSON.
 */
package com.cyvalix.mobile.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapTypeTokenX extends TypeToken<HashMap<Long, String>> {
    final CustomFormView outer;

    LongStringMapTypeTokenX(CustomFormView customFormView) {
        outer = customFormView;
    }
}
