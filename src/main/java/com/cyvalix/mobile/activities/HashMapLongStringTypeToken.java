/*
 * Gson TypeToken that captures HashMap<Long, String> for deserialization; it also holds the
 * CreateWorkorderInAlarm it is given.
 */
package com.cyvalix.mobile.activities;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapLongStringTypeToken extends TypeToken<HashMap<Long, String>> {
    final CreateWorkorderInAlarm alarm;

    HashMapLongStringTypeToken(CreateWorkorderInAlarm alarm) {
        super();
        this.alarm = alarm;
    }
}
