/*
 * A Gson TypeToken for HashMap<Long, String> that keeps the TaskSummary it was created with.
 */
package com.cyvalix.mobile;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LongStringMapToken extends TypeToken<HashMap<Long, String>> {
   final TaskSummary summary;

   LongStringMapToken(TaskSummary summary) {
     super();
      this.summary = summary;
   }
}
