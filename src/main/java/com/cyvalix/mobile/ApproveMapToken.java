/*
 * Captures the generic type HashMap<Long, String> as a Gson TypeToken, so JSON can be read back
 * into that map type.
 */
package com.cyvalix.mobile;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ApproveMapToken extends TypeToken<HashMap<Long, String>> {
   final ApproveWorkrequestActivity activity;

   ApproveMapToken(ApproveWorkrequestActivity activity) {
     super();
      this.activity = activity;
   }
}
