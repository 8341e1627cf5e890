/*
 * Gives Gson the full generic type HashMap<Long, String>, so parsed maps get Long keys.
 */
package com.cyvalix.mobile.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapToken extends TypeToken<HashMap<Long ,String>> {
    final AssetListAdapter outer;

    LongStringMapToken(AssetListAdapter outer) {
        super();
        this.outer = outer;
    }
}
