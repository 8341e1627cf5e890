/*
 * Holds HashMap<Long, String> as the superclass type argument, so Gson's getType() returns the
 * full map type for reading JSON.
 */
package com.cyvalix.mobile.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapTypeTokenY extends TypeToken<HashMap<Long, String>> {
    final CustomFormView outer;

    LongStringMapTypeTokenY(CustomFormView customFormView) {
        outer = customFormView;
    }
}
