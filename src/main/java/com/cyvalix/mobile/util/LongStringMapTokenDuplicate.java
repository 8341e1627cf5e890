/*
 * Gson type token for HashMap<Long, String>, letting stored JSON maps deserialize with numeric
 * Long keys.
 */
package com.cyvalix.mobile.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapTokenDuplicate extends TypeToken<HashMap<Long, String>> {
    final CustomFormView owner;
    LongStringMapTokenDuplicate(CustomFormView owner) {
        this.owner = owner;
    }
}
