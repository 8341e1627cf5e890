/*
 * Loads statuses for a key and posts work order status changes. loadStatuses opens the offline
 * database into a shared static field before sending the GET, because StatusSyncCallback reads
 * that field to replace the stored statuses for the key. postWoStatus sends a JSON body and gets
 * back the parsed WOStates.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Status;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class StatusApi {
  static ApiUrls urlBuilder = ApiUrls.INSTANCE;
  static JsonParser utils = JsonParser.INSTANCE;
  static OfflineDatabase database;


  public static void loadStatuses(
          Context context,
          String key,
          ResponseCallback<List<Status>> callback
  ) {
    String statusPath = urlBuilder.getStatusUrl(key);
    String url = HttpApiClient.getBaseUrl() + statusPath;
    // This must run before the request is sent, because the callback uses database when the reply
    // arrives. A later loadStatuses call replaces the field for every pending callback.
    database = OfflineDbInteraction.getDbInstance(context);
    ApiRequests.get(url, new StatusSyncCallback(key, callback));
  }

  public static void postWoStatus(
          String param,
          ResponseCallback<WOStates> callback
  ) {
    String woStatusPath = urlBuilder.postURLForWOStatus();
    String url = HttpApiClient.getBaseUrl() + woStatusPath;
    ApiRequests.post(url, ApiRequests.jsonMediaType, param, new WoStatesCallback(callback));
  }

}
