/*
 * Gson TypeToken subclass that captures HashMap<Long, String> so the full generic type survives
 * erasure for deserialization.
 */
package com.cyvalix.mobile.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapToken3 extends TypeToken<HashMap<Long, String>> {

    final AppDelegate appDelegate;

    LongStringMapToken3(AppDelegate appDelegate) {
        this.appDelegate = appDelegate;
    }
}
