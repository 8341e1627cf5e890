/*
 * Static entry points that build alarm, occurrence, event and workflow request URLs and send them
 * through ApiRequests, each paired with a callback that parses the reply for the caller. The GET
 * calls carry filter, sort and paging in a path that ApiUrls builds from JsonParser output. The
 * summary, status and workflow calls POST a JSON string the caller supplies. The shared utils and
 * alarmDetails fields are read by the alarm callbacks in this package, which parse and cache
 * results through them.
 */
package com.cyvalix.mobile.api;

import android.content.Context;
import android.util.Log;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class AlarmApi {

  /**
   * utils and alarmDetails are package-visible because AlarmListCallback and AlarmCallback parse
   * and store results through them.
   */
  static JsonParser utils = JsonParser.INSTANCE;
  static DbHelper alarmDetails = DbHelper.INSTANCE;
  private static ApiUrls urlBuilder = ApiUrls.INSTANCE;
  private static AppUtils appUtils = AppUtils.INSTANCE;

  public static void loadAlarms(
          Context context,
          Constants.LoadMode moduleType,
          int pageNo,
          String key,
          String search,
          Filter filter,
          String filters,
          String sort,
          ResponseCallback<List<Alarm>> callback
  ) {

    String params = "";
    String sort_param = "";

    try {

      // Sort is encoded only when it is non-empty, so an empty sort adds nothing to the URL.
      sort_param = (!appUtils.isEmptyString(sort)) ? utils.constructListParams(sort) : "";
      params = utils.constructListParams(filter, true);

      // A non-empty filters string replaces the params built from the Filter object, so it takes
      // precedence over filter.
      if (!appUtils.isEmptyString(filters)) {
        params = utils.constructListParams(filters, true);
      }

    } catch (Exception e) {

      // Any failure while encoding is printed and ignored. The request still goes out with
      // whatever params held at that point, either the empty string or the value built from the
      // Filter.
      e.printStackTrace();

    }

    String baseUrl = HttpApiClient.getBaseUrl();
    params = urlBuilder.getAlarmsList(key, pageNo, search, sort_param, params);
    String url = baseUrl + params;
    Log.e("AlarmApi", "url: " + url);
    // key and moduleType travel with the callback so the parsed list is stored under that key and
    // load mode.
    ApiRequests.get(url, new AlarmListCallback(callback, key, moduleType));

  }

  public static void loadAlarmOccurrences(
          Context context,
          int count,
          int offset,
          Filter filter,
          ResponseCallback<List<AlarmOccurrence>> callback
  ) {

    String params = "";

    try {

      params = utils.constructListParams(filter, true);

    } catch (Exception e) {

      e.printStackTrace();

    }

    String alarmOccurencesURL = urlBuilder.getAlarmOccurencesURL(count, offset, params);
    String url = HttpApiClient.getBaseUrl() + alarmOccurencesURL;
    // Occurrences are only parsed and are not cached, unlike the list from loadAlarms.
    ApiRequests.get(url, new AlarmOccurrenceListCallback(callback));


  }

  public static void loadAlarmOccurrenceCount(
          Context context,
          Filter filter,
          ResponseCallback<Long> callback
  ) {

    String params = "";

    try {

      params = utils.constructListParams(filter, true);

    } catch (Exception e) {

      e.printStackTrace();

    }

    // The count request uses the same filter encoding as loadAlarmOccurrences, so both can be
    // built from one Filter.
    String alarmOccurencesCountURL = urlBuilder.getAlarmOccurencesCountURL(params);
    String url = HttpApiClient.getBaseUrl() + alarmOccurencesCountURL;
    ApiRequests.get(url, new AlarmOccurrenceCountCallback(callback));

  }

  public static void loadAlarmSummary(
          Context context,
          String param,
          String alarm_id,
          ResponseCallback<Alarm> callback
  ) {

    String alarmSummary = urlBuilder.getAlarmSummary(param);
    String url = HttpApiClient.getBaseUrl() + alarmSummary;
    // param is used twice, to build the summary path and as the POST body. alarm_id is kept for
    // AlarmCallback, which stores the parsed Alarm under it.
    ApiRequests.post(url, ApiRequests.jsonMediaType, param, new AlarmCallback(callback, alarm_id));

  }

  public static void updateAlarmStatus(
          Context context,
          String param,
          ResponseCallback<String> callback
  ) {

    String alarmStatusUpdateURL = urlBuilder.getAlarmStatusUpdateURL();
    String url = HttpApiClient.getBaseUrl() + alarmStatusUpdateURL;
    // The server reply goes back to the caller as the raw string, with no parsing.
    ApiRequests.post(url, ApiRequests.jsonMediaType, param, new PassThroughCallback(callback));

  }

  public static void loadAlarmEvents(
          Context context,
          int count,
          int offset,
          Filter filter,
          ResponseCallback<List<Events>> callback
  ) {

    String params = "";

    try {

      params = utils.constructListParams(filter, true);

    } catch (Exception e) {

      e.printStackTrace();

    }

    // Events follow the same paged list and separate count pattern as occurrences.
    String alarmsEventsListURL = urlBuilder.getAlarmsEventsListURL(count, offset, params);
    String url = HttpApiClient.getBaseUrl() + alarmsEventsListURL;
    ApiRequests.get(url, new AlarmEventsCallback(callback));

  }

  public static void loadAlarmEventsCount(
          Context context,
          Filter filter,
          ResponseCallback<Long> callback
  ) {

    String params = "";

    try {

      params = utils.constructListParams(filter, true);

    } catch (Exception e) {
      e.printStackTrace();
    }

    String alarmsEventsCountURL = urlBuilder.getAlarmsEventsCountURL(params);
    String url = HttpApiClient.getBaseUrl() + alarmsEventsCountURL;
    ApiRequests.get(url, new AlarmEventsCountCallback(callback));

  }

  public static void loadAlarmWorkflow(
          Context context,
          String params,
          ResponseCallback<HashMap<String, Long>> callback
  ) {

    String commonAlarmWorkflowUrl = urlBuilder.getCommonAlarmWorkflowUrl();
    String url = HttpApiClient.getBaseUrl() + commonAlarmWorkflowUrl;
    // params is sent as the JSON body, and the reply is parsed into a String-to-Long map.
    ApiRequests.post(url, ApiRequests.jsonMediaType, params, new AlarmWorkflowCallback(callback));

  }
}
