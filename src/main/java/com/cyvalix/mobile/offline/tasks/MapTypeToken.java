/*
 * Captures Map<String,String> as a runtime type so Gson can parse a JSON object into a string map.
 */
package com.cyvalix.mobile.offline.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String,String>>{}
