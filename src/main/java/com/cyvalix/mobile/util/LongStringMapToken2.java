/*
 * Gson type token capturing HashMap<Long, String>, so JSON objects deserialize with Long keys.
 */
package com.cyvalix.mobile.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapToken2 extends TypeToken<HashMap<Long, String>> {
    final CustomFormView owner;
    LongStringMapToken2(CustomFormView owner) {
        this.owner = owner;
    }
}
