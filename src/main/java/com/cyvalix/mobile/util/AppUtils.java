/*
 * Acts as the app's shared service layer, reached through the single INSTANCE. Most methods build
 * an endpoint with ApiUrls, fetch or post with HttpApiClient, turn the body into model objects
 * with JsonParser and, for list and summary screens, write the result through DbHelper so the
 * CursorLoader methods here can show it. Most methods catch errors and print them, so callers
 * usually get null, an empty object, an empty list or a default string; several posts and
 * summaries let exceptions through instead. Bit flags read from the stored license pick endpoints,
 * parsers and workflow ids. getCustomFields caches per-module enum maps that both getKeyValue
 * methods later read to turn raw record values into display text.
 */
package com.cyvalix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.cache.CachedUrl;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.Attendance;
import com.cyvalix.mobile.modelClasses.AttendanceButtonState;
import com.cyvalix.mobile.modelClasses.AttendanceTransaction;
import com.cyvalix.mobile.modelClasses.BreakTransaction;
import com.cyvalix.mobile.modelClasses.BusinessHourType;
import com.cyvalix.mobile.modelClasses.CalendarEvents;
import com.cyvalix.mobile.modelClasses.CommonAlarm;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomEnumMap;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.modelClasses.DowntimeMetrics;
import com.cyvalix.mobile.modelClasses.ErrorData;
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Field;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.GeoLocationActivity;
import com.cyvalix.mobile.modelClasses.Item;
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.modelClasses.ModuleData;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.modelClasses.Operators;
import com.cyvalix.mobile.modelClasses.PMResource;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;
import com.cyvalix.mobile.modelClasses.PortalUser;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.modelClasses.ReportCard;
import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.modelClasses.ResAssets;
import com.cyvalix.mobile.modelClasses.ResSpace;
import com.cyvalix.mobile.modelClasses.StoreRoom;
import com.cyvalix.mobile.modelClasses.Tenant;
import com.cyvalix.mobile.modelClasses.Tool;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.modelClasses.WOItem;
import com.cyvalix.mobile.modelClasses.WOLabour;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.WOTool;
import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.requests.Attachment2;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A one-constant enum, so INSTANCE is the only object and is built once on first use; the static
 * helpers reach instance state such as isEmptyString or string resources through INSTANCE.
 */
public enum AppUtils {

    INSTANCE;

    /**
     * Collaborators read when INSTANCE is built: urlUtil builds every endpoint, jsonUtil parses
     * response bodies into models, dbUtil reads and writes the local cache, and alertUtil shows
     * the snack bar in showNoNetworkMessage.
     */
    AppDelegate appDelegate = AppDelegate.instance;
    ApiUrls urlUtil = ApiUrls.INSTANCE;
    ProgressDialogHelper alertUtil = ProgressDialogHelper.INSTANCE;
    JsonParser jsonUtil = JsonParser.INSTANCE;
    DbHelper dbUtil = DbHelper.INSTANCE;

    private String TAG = AppUtils.class.getSimpleName();
    /**
     * Left null until getOkHttpClientWithAuthentication first runs; after that the same client is
     * returned for the rest of the process.
     */
    OkHttpClient okHttpClient;

    // Logs a long message in chunks of 2000 characters
    public static void d(String tag, String message) {
        // Logs the message in slices of at most 2000 characters. For example, 4500 characters
        // gives 4500 / 2000 = 2, so index runs 0, 1, 2 and logs characters 0-2000, 2000-4000 and
        // 4000-4500. Slicing keeps a long body, such as a server response, from being cut off by
        // logcat's per-entry size limit.
        int max = 2000;
        int index = 0;
        // The integer quotient plus one is the number of slices; Math.min below caps the last
        // slice at the string's end.
        while (index <= message.length() / max) {
            Log.d(tag, message.substring(index * max, Math.min((index + 1) * max, message.length())));
            index++;
        }
    }

    /**
     * The URL ends with an empty serviceurl parameter, so the caller appends the service path. The
     * token, org domain and site are read from AppDelegate on every call, so values changed after
     * login appear in the next URL built.
     */
    public static String getBaseURLForAnalytics() {
        String base = HttpApiClient.getBaseUrl();
        StringBuilder builder = new StringBuilder(base)
                .append("/api/integ/loadWebView?authtoken=")
                .append(AppDelegate.instance.getAuthToken())
                .append("&currentOrg=")
                .append(AppDelegate.instance.getDomainName())
                .append("&currentSite=")
                .append(AppDelegate.instance.getCurrentSite())
                .append("&serviceurl=");
        return builder.toString();
    }

    public OkHttpClient getOkHttpClientWithAuthentication() {
        // Built on the first call and cached in the field, so every caller shares one client and
        // its connection pool.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The interceptor is given this singleton, so every request sent through the returned
            // client passes through AuthHeaderInterceptor before it goes out.
            builder.addInterceptor(new AuthHeaderInterceptor(this));
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public boolean isTaskRunning(AsyncTask task) {
        // Only RUNNING counts: a null task, a PENDING one that has not started and a FINISHED one
        // all give false.
        return (task != null && task.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * Lowercases the whole string, then uppercases only its first character. For example, "hELLO
     * wORLD" becomes "Hello world"; later words are not capitalised. Null and "" are returned
     * unchanged.
     */
    public static String getCamelCasedWord(String firstWord) {
        String camelCasedWord = firstWord;
        if (firstWord != null && firstWord.length() > 0) {
            String firstWordUpperCase = firstWord.toLowerCase();
            String firstLetterUppercase = firstWordUpperCase.substring(0, 1);
            String restLowercase = firstWordUpperCase.substring(1);
            camelCasedWord = firstLetterUppercase.toUpperCase() + restLowercase;

        }
        return camelCasedWord;
    }


    /**
     * Builds the workflow request that getCommonAlarm posts, for example
     * {"defaultWorkflowId":5,"paramList":["42"]}, where the single param is the alarm id as given.
     */
    private String getCommonAlarmRequestBody(String param) {
        JSONObject body = new JSONObject();
        JSONArray paramList = new JSONArray();
        int workFlowId;
        // The workflow id depends on one license bit: 5 when license() reports the flag set, 6
        // otherwise.
        if (license(2097152L)) {
            workFlowId = 5;
        } else {
            workFlowId = 6;
        }

        try {
            paramList.put(param);
            body.put("defaultWorkflowId", workFlowId);
            body.put("paramList", paramList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("commonalarmreqbdy", body.toString());
        return body.toString();
    }

    /**
     * Case-insensitive lookup: an entry matches when both its enum name and its key equal the
     * arguments, ignoring case, and the first match wins. Returns null when the list is null,
     * empty or holds no match; callers in getKeyValue turn that null into "---".
     */
    private String getCustomEnumValue(List<CustomEnumMap> enumMapList, String enumName, String dataKey) {
        if (enumMapList != null && (enumMapList != null && enumMapList.size() != 0)) {
            for (CustomEnumMap enumMap : enumMapList) {
                if (enumMap.getEnumName().equalsIgnoreCase(enumName) && enumMap.getKey().equalsIgnoreCase(dataKey)) {
                    return enumMap.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Text to show for a value: "---" when it is null, empty or "null", else the value itself.
     */
    public static String getOutputString(String value) {
        return INSTANCE.isEmptyString(value) ? "---" : value;
    }

    /**
     * A duration in milliseconds as "HH:MM Hrs", with the whole days in front when there are any:
     * 95,400,000 ms gives "1 Day 02:30 Hrs".
     */
    public static String getTimeInDDHHMM(long millis) {
        long minutes = millis / (60 * 1000) % 60;
        long hours = millis / (60 * 60 * 1000) % 24;
        long days = millis / (24 * 60 * 60 * 1000);
        String time = String.format(Locale.ENGLISH, "%02d:%02d Hrs", hours, minutes);
        return days > 0 ? days + (days > 1 ? " Days " : " Day ") + time : time;
    }


    /**
     * Scales a byte count to the largest unit that keeps the value at or above 1 and formats it
     * with at most one decimal place.
     */
    public static String getFileSize(long size) {
        // Zero and negative sizes give "0" with no unit, because log10 is undefined there.
        if (size <= 0) return "0";

        final String[] units = new String[]{"bytes", "KB", "MB", "GB", "TB"};
        // The base-1024 exponent is found as log10(size) / log10(1024), truncated. For example,
        // 1536 bytes gives 1.06, so the exponent is 1 and the text is "1.5 KB"; 1000 bytes gives
        // 0.99, so the text is "1,000 bytes".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * Formats milliseconds as hours, minutes and seconds using the given format
     */
    public String convertMillisToHHMM(long milliSeconds, String timerFormat) {
        // The format receives three longs: whole hours, which do not wrap at 24, minutes within
        // the hour, and seconds within the minute. For example, 3,725,000 ms with "%02d:%02d:%02d"
        // gives "01:02:05".
        return String.format(timerFormat,
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % TimeUnit.MINUTES.toSeconds(1));
    }

    //Calculating Time difference from now to a specific time
    // param time should be in millis seconds
    public String DateDifferenceFromNow(long timeI) {
        // Reads the org's time zone from AppDelegate. Both the given time and the org's current
        // time are printed in that zone to second precision and parsed back, so any milliseconds
        // are dropped before the difference is taken.
        Object timezone = appDelegate.getValue("orgTimeZone");
        String timeZone = timezone.toString();
        String dateStart;
        String dateStop;
        String output = null;
        Date d1 = null;
        Date d2 = null;
        Date d3 = new Date(timeI);
        // "Now" comes from DateFilterUtil.getOrgNowMillis rather than the device clock.
        Date d4 = new Date(DateFilterUtil.getOrgNowMillis());
        //HH converts hour in 24 hours format (0-23), day calculation
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        dateStart = format.format(d3);
        dateStop = format.format(d4);

        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
            // diff is now minus the given time. A time in the future gives a negative diff, so
            // every unit is zero or negative and the final branch reports the few-seconds text.
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // Only the largest unit that is at least 1 is reported, as a count followed by a
            // string resource, or the singular resource when the count is exactly 1. For example,
            // 2 h 30 min gives "2" followed by hours_ago, and the minutes are dropped.
            if (diffDays >= 1) {
                output = (diffDays > 1) ? diffDays + getString(R.string.days_ago) : getString(R.string.a_day_ago);

            } else if (diffHours >= 1) {
                output = (diffHours > 1) ? diffHours + getString(R.string.hours_ago) : getString(R.string.an_hour_ago);

            } else if (diffMinutes >= 1) {
                output = (diffMinutes > 1) ? diffMinutes + getString(R.string.minutes_ago) : getString(R.string.a_minute_ago);

            } else {
                // Differences of 30 seconds or less read as the few-seconds text; 31 to 59 seconds
                // give the count followed by seconds_ago.
                output = (diffSeconds > 30) ? diffSeconds + getString(R.string.seconds_ago) : getString(R.string.few_seconds_ago);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null only when parsing the text just printed fails.
        return output;

    }


    /**
     * Formatting is done by DateFilterUtil.formatMillis; the pattern is passed first there, the
     * reverse of this method's argument order.
     */
    public String DateFormatter(long time, String format) {

        return DateFilterUtil.formatMillis(format, time);
    }


    /**
     * Sends a custom-module record with its attachments through AddRequestBuilder and returns the
     * raw response. Any exception is printed and "" is returned, so callers must treat an empty
     * string as failure.
     */
    public String addCustomModuleData(Map<String, String> params, List<FormAttachment> attachmentList, List<Attachment2> fileUploads, String url) {

        String response = "";
        try {
            AddRequestBuilder requestBuilder = new AddRequestBuilder();
            Log.e("SYNCPARAMS", params.toString());
            response = requestBuilder.buildAddRequest(params, attachmentList, fileUploads, url);
            Log.e("addresponse", response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    //for Approvals
    public Approvals addNewApproval(Map<String, String> params, List<FormAttachment> fileUploads) {

        // Posts the approval to the same endpoint, with the same "workOrderString" and
        // "workorders" keys, that addNewWorkorder uses. If the upload throws, a new empty
        // Approvals object is returned and nothing is written to the database.
        String response = null;
        Approvals approvals = new Approvals();
        String url = urlUtil.postAddNewWorkorder();
        FormAttachmentUploader uploader = new FormAttachmentUploader(url);
        try {
            response = uploader.submitWithAttachments(params, fileUploads, "workOrderString", "workorders");
        } catch (Exception e) {
            e.printStackTrace();
            return approvals;
        }
        // Parsing and the local insert sit outside the try; a failed upload returns the empty
        // record instead. The record is stored under the "requested" list.
        approvals = jsonUtil.parseCreateApprovals(response);
        dbUtil.insertApprovalsByid(approvals, "requested", 0);
        return approvals;
    }

    /**
     * Uploads a new work order with its attachments, parses the created record from the response
     * and caches it under "created_workorders". On any failure the result is a new, empty
     * Workorder, so callers must check its fields rather than test for null.
     */
    public Workorder addNewWorkorder(Map<String, String> params, List<FormAttachment> fileUploads) {

        String response = null;
        Workorder workorder = new Workorder();
        try {
            String url = urlUtil.postAddNewWorkorder();

            FormAttachmentUploader uploader = new FormAttachmentUploader(url);
            response = uploader.submitWithAttachments(params, fileUploads, "workOrderString", "workorders");
            Log.e("workorderresponse", response);
            // The record is parsed before the database insert; if the insert throws, the parsed
            // work order is still returned, but it is not cached.
            workorder = jsonUtil.parseCreateWorkorder(response);
            // The server's copy: not a local change, or the next sync would send it again as new.
            dbUtil.insertWorkOrderByid(workorder, "created_workorders", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workorder;
    }

    /**
     * Posts a new work request with its attachments under the "workOrderRequestString" and
     * "workorderrequests" keys. Any failure leaves a new, empty WorkRequest as the result.
     */
    public WorkRequest addNewWorkrequest(Map<String, String> params, List<FormAttachment> fileUploads) {
        String response = null;
        WorkRequest workRequest = new WorkRequest();
        try {
            // Unlike the work-order upload, this uploader is built without a URL.
            FormAttachmentUploader uploader = new FormAttachmentUploader();
            response = uploader.submitWithAttachments(params, fileUploads, "workOrderRequestString", "workorderrequests");
            workRequest = jsonUtil.parseCreateWorkrequest(response);
            // The created request is cached under the "open" list with the flag set to 0.
            dbUtil.insertWorkRequestByid(workRequest, "open", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return workRequest;
    }


    /**
     * Posts labour changes for a work order; any exception is printed and null is returned.
     */
    public String addUpdateLabour(String param) {
        String resp = null;
        try {
            String url = urlUtil.postAddUpdateLabour();
            resp = HttpApiClient.postWithAuth(url, param);
            Log.e("addUpdateLabourResp", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Same pattern as addUpdateLabour, but for a work order's items: null comes back on any
     * failure.
     */
    public String addUpdateWOItems(String param) {
        String resp = null;
        try {
            String url = urlUtil.postAddUpdateWOItems();
            resp = HttpApiClient.postWithAuth(url, param);
            Log.e("addUpdateWOItemsResp", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Same pattern for a work order's tools: null on any failure.
     */
    public String addUpdateWOTools(String param) {
        String resp = null;
        try {
            String url = urlUtil.postAddUpdateWOTools();
            resp = HttpApiClient.postWithAuth(url, param);
            Log.e("addUpdateWOToolsResp", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    public String addWOCost(final String param) {
        String costResp = null;
        try {
            // The same param string is used both to build the cost URL and as the request body.
            String url = urlUtil.addWOCost(param);
            costResp = HttpApiClient.postWithAuth(url, param);
            Log.e("addWOCOst", costResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return costResp;
    }

    /**
     * No try block here, so any exception from the HTTP client reaches the caller.
     */
    public String addWOTask(String param) {
        String url = urlUtil.getAddTaskURL();
        Log.e("getAddTaskURL", url);
        return HttpApiClient.postWithAuth(url, param);
    }

    /**
     * Posts an approve or reject action unchanged; like addWOTask, exceptions are not caught.
     */
    public String approveReject(String param) {
        String url = urlUtil.postApproveReject();
        return HttpApiClient.postWithAuth(url, param);
    }

    /**
     * Posts a bulk task update; exceptions are not caught.
     */
    public String bulkUpdateTask(String param) {
        String url = urlUtil.postUpdateAllTask();
        return HttpApiClient.postWithAuth(url, param);
    }

    //A string tool to CamalCase the first letter of the String
    public String capitalizeFirstLetter(String original) {
        // Expects a non-empty string, since substring(0, 1) needs one character. For example,
        // "pENDING" gives "Pending"; the rest of the string is always lowercased.
        return original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();
    }

    /**
     * Asks the server whether this app build still meets the minimum supported version.
     */
    public Boolean checkMinVersion() {
        String req = urlUtil.getURLForAppMinVersionCheck();
        Log.d("URLMinVersionCheck", req);
        String response = HttpApiClient.get(req);
        Log.d("URLMInVersionResponse", response);
        // Starts true, so a body that fails to parse lets the app continue as if the version were
        // allowed.
        Boolean minVersion = true;
        try {
            minVersion = jsonUtil.parseMinVersionCheckResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return minVersion;
    }

    /**
     * Sends the closing update through UpdateRequestBuilder with the work order keys and returns
     * its raw response, or "" when anything throws.
     */
    public String closeWorkorder(Map<String, String> params, List<FormAttachment> fileUploads, List<Attachment2> formFieldAttachments) {

        String response = "";
        Workorder workorder = new Workorder();
        try {
            String url = urlUtil.postAddNewWorkorder();
            UpdateRequestBuilder requestBuilder = new UpdateRequestBuilder();
            response = requestBuilder.buildUpdateRequest(params, fileUploads, formFieldAttachments, "workOrderString", "workorders");
            Log.e("workorderresponse", response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * The density ratio is fractional: at 480 dpi it is 480/160 = 3, so 300 px gives 100 dp.
     */
    public int convertPixelsToDp(int px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The (int) cast truncates: 299 px at density 3 gives 99.67, which becomes 99 dp.
        int dp = (int) (px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Builds the JSON error report that postErrorLog sends, with user, org, app version, Android
     * SDK level, stack trace and class name.
     */
    public String createErrorData(String classStr, String stack) {
        ErrorData data = new ErrorData();
        // String.valueOf turns a missing userId or organizationId into the text "null" rather than
        // throwing.
        data.setUserId(String.valueOf(appDelegate.getValue("userId")));
        data.setOrgId(String.valueOf(appDelegate.getValue("organizationId")));
        data.setAppVersion(AppUtils.INSTANCE.getAppVersion());
        // The OS is reported as the numeric SDK level, not a release name.
        data.setOs(String.valueOf(Build.VERSION.SDK_INT));
        data.setStackTrace(stack);
        data.setClassName(classStr);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", data.getUserId());
            object.put("orgId", data.getOrgId());
            object.put("message", data.getMessage());
            object.put("stacktrace", data.getStackTrace());
            object.put("os", data.getOs());
            object.put("appVersion", data.getAppVersion());
            object.put("className", data.getClassName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //creates an image file to store the image taken from camera app
    public String createImageFile() throws IOException {
        // The prefix holds a yyyyMMdd_HHmmss timestamp in the device's zone. File.createTempFile
        // adds unique characters between prefix and suffix, so two captures in the same second
        // still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file is created in the shared Pictures directory; createTempFile throws IOException
        // when it cannot create the file there, and that is passed to the caller.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image.getAbsolutePath();
    }

    // Converts Milliseconds to specified time format
    public String dateFormatter24Hrs(long time, String format) {

        // The same delegation as DateFormatter; hours come out 0-23 only when the pattern given
        // uses HH rather than hh.
        return DateFilterUtil.formatMillis(format, time);
    }


    /**
     * Posts a delete for a prerequisite photo; null is returned when the call throws.
     */
    public String deletePrereqPhoto(String param) {
        String resp = null;
        try {
            String url = urlUtil.getURLForPrereqPhotosDelete();
            resp = HttpApiClient.postWithAuth(url, param);
            Log.e("removePrereqPhoto", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Formats a duration in seconds as a readable text of its two largest units
     */
    public String durationFormatter(long diffInSeconds) {
        // Splits the seconds into days, hours within the day, minutes within the hour and seconds
        // within the minute, then prints the two largest non-zero units using string resources,
        // choosing the plural resource when a count is above 1.
        String timeString = "";
        long seconds = diffInSeconds % 60;
        long minutes = (diffInSeconds / (60)) % 60;
        long hours = (diffInSeconds / (60 * 60)) % 24;
        long days = (diffInSeconds / (60 * 60 * 24));

        // Example: 90,061 s is 1 day, 1 hour, 1 min, 1 s, so this branch gives "1" + day + " " +
        // "1" + hour; the minutes and seconds are dropped. With hours at zero, the next unit down
        // that is at least 1 fills the second slot.
        if (days >= 1) {
            timeString = timeString + ((days > 1) ? days + " " + getString(R.string.days) : days + " " + getString(R.string.day)) + " ";
            if (hours >= 1) {
                timeString = timeString + ((hours > 1) ? hours + " " + getString(R.string.hours) : hours + " " + getString(R.string.hour));
            } else if (minutes >= 1) {
                timeString = timeString + ((minutes > 1) ? minutes + " " + getString(R.string.mins) : minutes + " " + getString(R.string.min));
            } else {
                timeString = timeString + ((seconds > 1) ? seconds + " " + getString(R.string.seconds) : seconds + " " + getString(R.string.second));
            }
        } else if (hours >= 1) {
            // Example: 3,725 s is 1 hour, 2 min, 5 s, giving "1" + hour + " " + "2" + mins.
            timeString = timeString + ((hours > 1) ? hours + " " + getString(R.string.hours) : hours + " " + getString(R.string.hour)) + " ";
            if (minutes >= 1) {
                timeString = timeString + ((minutes > 1) ? minutes + " " + getString(R.string.mins) : minutes + " " + getString(R.string.min));
            } else {
                timeString = timeString + ((seconds > 1) ? seconds + " " + getString(R.string.seconds) : seconds + " " + getString(R.string.second));
            }
        } else if (minutes >= 1) {
            // In the minutes-only case a zero seconds part is left out, so 120 s gives "2" + mins
            // followed by a trailing space.
            timeString = timeString + ((minutes > 1) ? minutes + " " + getString(R.string.mins) : minutes + " " + getString(R.string.min)) + " ";
            if (seconds >= 1) {
                timeString = timeString + ((seconds > 1) ? seconds + " " + getString(R.string.seconds) : seconds + " " + getString(R.string.second));
            }
        } else {
            // Under a minute only seconds are printed, so 0 gives "0" with the singular second
            // resource.
            timeString = timeString + ((seconds > 1) ? seconds + " " + getString(R.string.seconds) : seconds + " " + getString(R.string.second));
        }
        return timeString;
    }

    /**
     * Tests the 0x400 bit of the stored license. For example, a license of 1030, which is 0x406,
     * masks to 0x400, which equals 1024, so the result is true.
     */
    public boolean featureLicense() {
        String license = (String) appDelegate.getValue("license");
        // Long.valueOf parses the stored string directly, so unlike license() a missing or
        // non-numeric value throws here instead of being caught.
        long licensenum = Long.valueOf(license);
        licensenum = licensenum & 0x400L;
        if (licensenum == 1024) {
            return true;
        }

        return false;
    }

    /**
     * Fetches the account details; JsonParser.parseAccountDetails parses them with the activity
     * passed in and returns the int result.
     */
    public int getAccountApi(Activity activity) {
        String urlInfo;
        String response;
        urlInfo = urlUtil.getAccountUrl();
        response = HttpApiClient.get(urlInfo);
        return jsonUtil.parseAccountDetails(response, activity);
    }

    // get Alarm List Cursor
    public CursorLoader getAlarmCursorLoader(String filter) {
        // Reads the cached alarm list for the filter, filled by getAlarmList.
        return dbUtil.getAlarmList(filter);
    }

    /**
     * Fetches one page of alarms and stores it in the local cache under the filter string.
     */
    public List<Alarm> getAlarmList(String filterString, int pageNo, Constants.LoadMode loadMode, String sortBy, String sortOrder, String... params) {
        String url = "";
        String response = "";
        List<Alarm> alarmList = null;
        try {
            // Only params[0] is read, so callers must pass at least one value; only JSONException
            // is caught below, so any other failure reaches the caller.
            url = urlUtil.getAlarmsList(filterString, pageNo, sortBy, sortOrder, params[0]);
            Log.e("alarmurl", url);

            response = HttpApiClient.get(url);
            alarmList = jsonUtil.parseAlarmList(response);
            Log.e("alarmrespone", String.valueOf(alarmList.size()));
            // store in database
            dbUtil.insertAlarmList(alarmList, filterString, loadMode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmList;

    }

    /**
     * Fetches one page of occurrences for an alarm; null when the body cannot be parsed.
     */
    public List<AlarmOccurrence> getAlarmOccurrences(int pageNo, int perpage, String id) {
        String url = "";
        String response = "";
        List<AlarmOccurrence> alarmOccurrenceList = null;
        try {

            url = urlUtil.getAlarmOccurencesURL(pageNo, perpage, id);
            Log.e("getAlarmOccurencesURL", url);
            response = HttpApiClient.get(url);
            alarmOccurrenceList = jsonUtil.parseAlarmOccurrenceList(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmOccurrenceList;

    }

    /**
     * Returns the raw count response body unparsed; the caller parses it.
     */
    public String getAlarmOccurrencesCount(int pageNo, int perpage, String id) {
        String url = "";
        String response = "";
        url = urlUtil.getAlarmOccurencesCountURL(id);
        Log.e("getAlarmOccCountURL", url);
        response = HttpApiClient.get(url);
        return response;
    }

    /**
     * The alarm id is both part of the URL and the posted body. The parsed alarm is cached under
     * the current tab, so the list screen for that tab sees the update.
     */
    public Alarm getAlarmSummary(String alarmId, String currentTab) {
        String url = "";
        String response = "";
        Alarm alarm = new Alarm();
        try {

            url = urlUtil.getAlarmSummary(alarmId);
            Log.e("alarmsummaryurl", url);
            response = HttpApiClient.postWithAuth(url, alarmId);
            alarm = jsonUtil.parseAlarm(response);
            dbUtil.insertAlarmByid(alarm, currentTab);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarm;

    }

    /**
     * Posts the workflow param; returns an empty map, not null, when parsing fails.
     */
    public HashMap<String, Long> getAlarmWorkFlow(String param) {
        String url = "";
        String response = "";
        HashMap<String, Long> workFlow = new HashMap<String, Long>();
        try {

            url = urlUtil.getCommonAlarmWorkflowUrl();
            Log.e("getAlarmWorkFlowURL", url);
            response = HttpApiClient.postWithAuth(url, param);
            workFlow = jsonUtil.parseAlarmWorkFlow(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workFlow;

    }

    /**
     * Returns the integer versionCode as a string, not versionName; "" if the package cannot be
     * found.
     */
    public String getAppVersion() {

        String version = "";
        try {
            PackageInfo pInfo = appDelegate.getPackageManager().getPackageInfo(appDelegate.getPackageName(), 0);
            version = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    } // End of get AppVersion

    // get Approvals List Cursor
    public CursorLoader getApprovalListCursorLoader(String formName) {
        // Reads the cached approvals for a form name, filled by getApprovalsList.
        return dbUtil.getApprovalList(formName);
    }


    /**
     * Parses the same response twice, once into the approval and once into its work-order states,
     * and returns both as a pair. The pair is null when either parse throws JSONException.
     */
    public Pair2 getApprovalSummary(String id, String modeTitle) {
        String response;
        Approvals approvals = new Approvals();
        String url = urlUtil.getApprovalSummary(id);
        response = HttpApiClient.get(url);
        Log.e("approvalSummary", response);
        Pair2 pair2 = null;
        try {
            pair2 = Pair2.of(jsonUtil.parseApprovals(response), jsonUtil.parseWOStatus(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pair2;
    }


    /**
     * Fetches a page of approvals, choosing endpoint and parser by one license bit, and caches the
     * list under formName.
     */
    public List<Approvals> getApprovalsList(String formName, int page, Constants.LoadMode loadMode, String... params) {
        String url = "";
        String response = "";
        List<Approvals> approvalsList = null;

        boolean BACKEND_CHANGE_E = false;
        // With the flag set, the request goes to the newer approvals URL for the "workorder"
        // module; BACKEND_CHANGE_E carries that choice to the parse step, because each endpoint's
        // body needs its own parser.
        if (INSTANCE.license(68719476736L)) {
            url = urlUtil.getApprovalList(formName, page, params);
            url = urlUtil.getApprovalListNewURL("workorder", page);
            BACKEND_CHANGE_E = true;
        } else {
            url = urlUtil.getApprovalList(formName, page, params);
        }

        Log.e("approvalUrl", url);

        response = HttpApiClient.get(url);
        Log.i("Approvals", "getApprovalsList: " + response);
        try {
            if (BACKEND_CHANGE_E) {
                approvalsList = jsonUtil.parseNewApprovalsList(response);
            } else {
                approvalsList = jsonUtil.parseApprovalsList(response);
            }

            // The cache insert runs only after parsing succeeds; a parse failure skips it and
            // returns null.
            dbUtil.insertApprovalList(approvalsList, formName, loadMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("approvalResponse", response);
        return approvalsList;
    }


    public CursorLoader getAssetCursorLoader(String filterType) {
        // Reads the cached asset list for a filter type, filled by getAssetList.
        return dbUtil.geAssetList(filterType);
    }

    // Asset Details
    public Asset getAssetDetails(String id) {
        // Fetches one asset's details; null on any failure.
        String response;
        Asset asset = null;
        try {
            String url = urlUtil.getAssetDetailUrl(id);
            response = HttpApiClient.get(url);
            asset = jsonUtil.parseAssetDetails(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return asset;
    }

    // Assets List
    public List<Asset> getAssetList(String filterType, int pageNo, Constants.LoadMode loadMode, String... itemCount) {

        // Starts with an empty list, so a parse failure returns an empty list rather than null,
        // and nothing is cached.
        String url = "";
        String response = "";
        List<Asset> responseList = new ArrayList<>();
        try {

            url = urlUtil.getAssetListUrl(filterType, pageNo, itemCount);
            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseAssetList(response);
            // Each fetched page is written under its filter type with the load mode.
            dbUtil.insertAssetList(responseList, filterType, loadMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseList;
    }

    /**
     * Fetches an asset's recorded locations; on failure the URL and message are logged and null is
     * returned.
     */
    public List<GeoLocationActivity> getAssetLocationHistory(String id) {
        String url = "";
        String response = "";
        List<GeoLocationActivity> responseData = null;
        try {
            url = urlUtil.getAssetLocationHistory(id);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            Log.e("response", response);
            responseData = jsonUtil.parseAssetLocationHistory(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url + "-" + e.getMessage());
            e.printStackTrace();
        }
        return responseData;
    }


    /**
     * Fetches downtime metrics for an asset; null when the body does not parse.
     */
    public DowntimeMetrics getAssetMTBF(String id) {
        String req = urlUtil.getURLForAssetMTBF(id);

        Log.d("getURLForAssetMTBF", req);
        String response = HttpApiClient.get(req);
        DowntimeMetrics downtimeMetrics = null;
        try {
            downtimeMetrics = jsonUtil.parseMTBFResult(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downtimeMetrics;

    }

    // get Asset Reading Cursor
    public CursorLoader getAssetReadingCursorLoader(long resourceId) {
        // Reads cached readings for a resource id, filled by getReadingsForAsset.
        return dbUtil.getAssetReadingById(resourceId);
    }

    /**
     * Fetches one page of readings for one field of an asset within fromTo; null on any failure.
     * Unlike getReadingsForAsset, the result is not cached.
     */
    public List<AssetReading> getAssetReadingFiltered(String assetId, int fieldId, int page, String fromTo) {
        String response;
        List<AssetReading> responseList = null;
        try {
            String url = urlUtil.getAssetReadingFilteredURL(assetId, fieldId, page, fromTo);
            Log.e("assetreadingurl", url);
            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseAssetReadingDetails(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseList;
    }

    /**
     * Returns 0 when the request or parse fails, so a failure looks the same as an asset with no
     * readings.
     */
    public Long getAssetReadingsCount(String assetId, String fromTo) {
        String response;
        long count = 0;
        try {

            String url = urlUtil.getAssetReadingCountURL(assetId, fromTo);
            Log.e("getAssetReadingCountURL", url);
            response = HttpApiClient.get(url);
            count = jsonUtil.parseAssetReadingCount(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Fetches the asset state list and caches it; null on any failure.
     */
    public List<AssetState> getAssetStates() {
        String response;
        List<AssetState> responseList = null;
        try {

            String url = urlUtil.getAssetStateUrl();
            Log.e("getAssetReadingCountURL", url);
            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseAssetStateList(response);
            dbUtil.insertAssetStateList(responseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseList;
    }

    /**
     * Only type[0] is read, so at least one type must be passed. A failure leaves the count at 0.
     */
    public long getAssetWOCount(String assetId, String... type) {
        String response;
        long count = 0;
        try {
            String url = urlUtil.getAssetWOCountURL(assetId, type[0]);
            Log.e("getAssetWOCount", url);
            response = HttpApiClient.get(url);
            count = jsonUtil.parseAssetWOCount(response);
            Log.e("count", ":" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Fetches a page of assets in a space; only itemCount[0] is used for the page size, so at
     * least one value must be passed.
     */
    public List<ResAssets> getAssetsList(int Page, Constants.LoadMode loadMode, String spaceId, String... itemCount) {

        String url = "";
        String response = "";
        List<ResAssets> responseList = null;
        try {
            url = urlUtil.getAssetsList(Page, spaceId, itemCount[0]);
            Log.e("assetsUrl", url);
            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseAssetsList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseList;
    }


    // Attachments
    public ArrayList<Attachment> getAttachments(String parentId, String moduleId) {
        // Fetches attachments of a parent record in a module; null on any failure.
        ArrayList<Attachment> attachments = null;
        try {
            String url = urlUtil.getAttachmentList(parentId, moduleId);
            String response = HttpApiClient.get(url);
            attachments = jsonUtil.parseAttachmentList(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachments;
    }

    // Get attendance records
    public Attendance getAttendance(String... param) {
        // Fetches attendance with the varargs passed through to the URL builder; failures log the
        // URL and return null.
        String url = "";
        String response = "";
        Attendance resultData = null;
        try {
            url = urlUtil.getUrlForAttendance(param);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseAttendance(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;

    }


    /**
     * The post is outside the try, so a network failure reaches the caller; only a parse failure
     * falls back to the empty list.
     */
    public List<AttendanceButtonState> getAttendanceButtonState(String param) {
        String url = urlUtil.getAttendanceButtonState();
        List<AttendanceButtonState> list = new ArrayList<>();
        String response = HttpApiClient.postWithAuth(url, param);
        try {
            list = jsonUtil.parseAttendanceButtonState(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fetches one attendance record by id; null on failure.
     */
    public Attendance getAttendanceById(String param) {
        String url = "";
        String response = "";
        Attendance resultData = null;
        try {
            url = urlUtil.getAttendanceById(param);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseAttendanceById(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;

    }

    /**
     * Uses the same URL as getAttendance, but param[0] is also handed to the parser, so at least
     * one param is required.
     */
    public List<CalendarEvents> getAttendanceEvents(String... param) {
        String url = "";
        String response = "";
        List<CalendarEvents> resultData = null;
        try {
            url = urlUtil.getUrlForAttendance(param);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseAttendanceEvent(response, param[0]);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;

    }

    /**
     * Fetches attendance transactions; null on failure.
     */
    public List<AttendanceTransaction> getAttendanceTransactions(String... param) {
        String url = "";
        String response = "";
        List<AttendanceTransaction> resultData = null;
        try {
            url = urlUtil.getUrlForAttendacneTransaction(param);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseAttendanceTransactions(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;

    }


    /**
     * Reads the cached base space record for a space id.
     */
    public CursorLoader getBaseSpace(String spaceId) {
        return dbUtil.getBaseSpace(spaceId);
    }

    /**
     * Fetches break transactions; null on failure.
     */
    public List<BreakTransaction> getBreakTransactions(String... param) {
        String url = "";
        String response = "";
        List<BreakTransaction> resultData = null;
        try {
            url = urlUtil.getUrlForBreakTransactions(param);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseBreakTransactions(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;

    }

    /**
     * Fetches business hour types; an empty list is returned when anything fails.
     */
    public List<BusinessHourType> getBusinessHours() {
        String url;
        String response;
        List<BusinessHourType> businessHourTypes = new ArrayList<BusinessHourType>();

        try {
            url = urlUtil.getBusinessHoursListURL();
            Log.e("getBusinessHoursURL", url);
            response = HttpApiClient.get(url);
            businessHourTypes = jsonUtil.parseBusinessHrs(response);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return businessHourTypes;
    }

    /**
     * Closed PM work orders are parsed with the same parser as getNextScheduledPMWorkOrder, so
     * both endpoints must return that body shape.
     */
    public List<Workorder> getClosedPMWorkOrder(String status, int page, String... itemCount) {
        String url = "";
        String response = "";
        List<Workorder> workorderList = null;
        try {
            url = urlUtil.getClosedPMWO(status, page, itemCount[0]);
            Log.e("closepmwourl", url);
            response = HttpApiClient.get(url);
            workorderList = jsonUtil.parseNextScheduledPMWO(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workorderList;

    }

    /**
     * Returns the common rule behind an alarm, or null when the server reports none or anything
     * fails.
     */
    public CommonAlarm getCommonAlarm(String id) {

        CommonAlarm commonAlarm = null;
        String url = "";
        String response = "";
        try {
            url = urlUtil.getCommonAlarmWorkflowUrl();
            Log.e("url_and_param", url + " " + id);
            // The body comes from getCommonAlarmRequestBody, so the workflow id sent depends on
            // the license.
            response = HttpApiClient.postWithAuth(url, getCommonAlarmRequestBody(id));
            Log.e("commonAlarmResp", response);
            JSONObject jsonObject = new JSONObject(response);
            // Walks responseCode 0 → result.workflow.returnValue; any other code or a missing
            // level leaves the result null. A missing "result" throws inside the try and is also
            // turned into null.
            if (jsonObject.optInt("responseCode") == 0) {
                JSONObject result = jsonObject.optJSONObject("result").optJSONObject("workflow");
                if (result != null && result.has("returnValue")) {
                    JSONObject alarm = result.optJSONObject("returnValue");
                    if (alarm != null) {
                        String name = alarm.optString("commonRule");
                        long durationInSeconds = alarm.optLong("durationInSeconds");
                        // optString gives "" for a missing commonRule, so an alarm is built only
                        // when there is a name or a positive duration.
                        if (!INSTANCE.isEmptyString(name) || durationInSeconds > 0) {
                            commonAlarm = new CommonAlarm();
                            commonAlarm.setAlarmName(name);
                            commonAlarm.setAlarmDurationInSeconds(durationInSeconds);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonAlarm;
    }

    /**
     * Fetches a module's field definitions and caches three things: the fields, the operators from
     * the same response and the enum value maps.
     */
    public List<CustomDataFields> getCustomFields(String module) {
        String url = "";
        String response = "";
        List<CustomDataFields> dataFields = null;
        try {

            url = urlUtil.getCustomFields(module);
            Log.d(TAG, "getCustomFields: " + url);
            response = HttpApiClient.get(url);
            // Logs through d() so a long definition body is written in full.
            d(TAG, response);
            dataFields = jsonUtil.parseCustomDataField(response, module);
            List<Operators> operatorsList = jsonUtil.parseOperators(response);

            dbUtil.insertCustomDataList(dataFields, module);
            dbUtil.inserOperatorsList(operatorsList);

            // Enum maps of all fields are merged into one list per module; getCustomEnumValue
            // later matches these by enum name and key when getKeyValue renders ENUM fields.
            List<CustomEnumMap> customEnumMaps = new ArrayList<>();
            for (CustomDataFields customDataFields : dataFields) {
                List<CustomEnumMap> enumMapList = customDataFields.getEnumMapList();
                if (enumMapList != null) {
                    customEnumMaps.addAll(enumMapList);
                }
            }
            dbUtil.insertCustomEnumMapsList(customEnumMaps, module);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataFields;

    }

    /**
     * Fetches one record of a custom module; null when the body does not parse.
     */
    public ModuleData getCustomModuleSummary(String id, String moduleName) {
        String url = "";
        String response = "";
        ModuleData moduleData = null;
        try {

            url = urlUtil.getCustomModuleSummaryURL(id, moduleName);
            Log.e("getCustomModulesSummary", url);
            response = HttpApiClient.get(url);
            moduleData = jsonUtil.parseModule(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleData;
    }


    /**
     * Fetches the list of custom modules; an empty list when parsing fails.
     */
    public List<com.cyvalix.mobile.modelClasses.Module> getCustomModulesList() {
        String url;
        String response;
        List<com.cyvalix.mobile.modelClasses.Module> modules = new ArrayList<>();
        try {

            url = urlUtil.getCustomModulesListURL();
            Log.e("getCustomModulesListURL", url);
            response = HttpApiClient.get(url);
            modules = jsonUtil.parseModulesList(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modules;
    }


    // DashBoard
    public List<Dashboard> getDashBoard() {
        // Fetches the dashboard list; null on any failure.
        List<Dashboard> dashboards = null;
        try {
            String url = urlUtil.getNewDashboardList();
            String response = HttpApiClient.get(url);
            Log.d("FUtil", "DashBoard response from server --->" + response);
            dashboards = jsonUtil.parseDashBoardList(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dashboards;
    }

    /**
     * Fetches a dashboard's details as a string map; null on any failure.
     */
    public HashMap<String, String> getDashBoardDetails(String id) {
        HashMap<String, String> dashBoardDetails = null;
        try {
            String url = urlUtil.getDashBoardDetails(id);
            String response = HttpApiClient.get(url);
            Log.d("FUtil", "DashBoard response from server --->" + response);
            dashBoardDetails = jsonUtil.parseDashBoardDetails(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dashBoardDetails;
    }


    /**
     * Reads the display name of an id from the local database for the given data type.
     */
    public String getDisplayName(String id, String dataTypeEnum) {

        return dbUtil.getDisplayName(id, dataTypeEnum);
    }

    /**
     * Fetches a page of events for an alarm; null when parsing fails.
     */
    public List<Events> getEventList(int pageNo, int perPage, String id) {
        String url = "";
        String response = "";
        List<Events> eventList = null;
        try {


            url = urlUtil.getAlarmsEventsListURL(pageNo, perPage, id);
            Log.e("getAlarmsEventsListURL", url);
            response = HttpApiClient.get(url);
            eventList = jsonUtil.parseAlarmEventsList(response);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventList;

    }

    /**
     * Returns the raw count body unparsed.
     */
    public String getEventListCount(int pageNo, int perPage, String id) {
        String url = "";
        String response = "";
        url = urlUtil.getAlarmsEventsCountURL(id);
        Log.e("getAlarmsEventsCountURL", url);
        response = HttpApiClient.get(url);
        return response;

    }

    /**
     * The argument is passed to getFormListApi to build the forms URL; an empty list is returned
     * when parsing fails.
     */
    public ArrayList<Form> getFormsList(String url) {
        ArrayList<Form> forms = new ArrayList<>();
        String urlWOList = urlUtil.getFormListApi(url);
        Log.e("url", urlWOList);
        String response = HttpApiClient.get(urlWOList);
        Log.e("response", response);
        try {

            forms = jsonUtil.parseFormsList(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return forms;
    }

    // Module summary image
    public CachedUrl getImageUrl(String moduleName, String... param) {
        // Only param[1] is read, so callers must pass at least two values. Returns null on any
        // failure.
        CachedUrl urls = null;
        try {
            String url = urlUtil.getModuleImageSrc(moduleName, param[1]);
            String response = HttpApiClient.get(url);
            urls = jsonUtil.parseImageUrls(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    // Item Inventory
    public List<Item> getItemInventory(String inventoryId) {
        // Fetches an inventory's items; the request is outside the try, so only a parse failure
        // becomes null.
        String req = urlUtil.getURLForInventoryItem(inventoryId);
        Log.d("getItemListURL", req);
        String response = HttpApiClient.get(req);
        List<Item> items = null;
        try {
            items = jsonUtil.parseItemInventoryList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Turns one field of a server record into a label and display text, switching on the field's
     * data type. Missing or non-positive values usually show "---". Names, users, groups and sites
     * come from the local cache, and enum texts come from the maps getCustomFields stored. A data
     * type with no case here gets only its label.
     */
    public KeyValueItem getKeyValue(JSONObject object, CustomDataFields field, String moduleName) {

        KeyValueItem item = new KeyValueItem();
        item.setName(field.getDispalyName());

        switch (field.getDataTypeName()) {
            case "STRING":
                // Any present value, even JSON null, is turned into text by optString.
                if (object.has(field.getName())) {

                    item.setValue(String.valueOf(object.optString(field.getName())));
                } else {
                    item.setValue("---");
                }
                break;
            // Times are epoch milliseconds; zero or negative values show "---" instead of a 1970
            // date.
            case "DATE_TIME":
                if (object.has(field.getName())) {
                    if (object.optLong(field.getName()) > 0) {

                        item.setValue(DateFilterUtil.formatMillis("dd MMM yyyy hh:mm a", object.optLong(field.getName())));
                    } else {
                        item.setValue("---");
                    }
                } else {
                    item.setValue("---");
                }
                break;
            case "DATE":
                if (object.has(field.getName())) {
                    if (object.optLong(field.getName()) > 0) {
                        item.setValue(DateFilterUtil.formatMillis("dd MMM yyyy", object.optLong(field.getName())));
                    } else {
                        item.setValue("---");
                    }
                } else {
                    item.setValue("---");
                }
                break;
            case "LOOKUP":
                // Custom lookups show the primaryValue of the nested object; a present key whose
                // value is not an object shows "---".
                if (field.isCustomField() && object.has(field.getName())) {

                    if (object.optJSONObject(field.getName()) != null) {

                        item.setValue(object.optJSONObject(field.getName()).optString("primaryValue"));

                    } else {
                        item.setValue("---");
                    }
                } else {
                    // For system lookups, a field absent from the record leaves the value unset.
                    if (object.has(field.getName())) {
                        // siteId is a plain number, resolved to a site name from the local cache;
                        // 0 or less shows "---".
                        if (field.getName().equalsIgnoreCase("siteId")) {
                            long siteId = object.optLong(field.getName());
                            if (siteId > 0) {
                                item.setValue(dbUtil.getSiteById(siteId));
                            } else {
                                item.setValue("---");
                            }
                        } else if (field.getName().equalsIgnoreCase("resource")) {

                            // resource also replaces the label: the space text when resourceType
                            // is SPACE in any case, the asset text for anything else.
                            JSONObject jsonObject = object.optJSONObject("resource");
                            if (jsonObject != null) {

                                if (jsonObject.optString("resourceType").equalsIgnoreCase("SPACE")) {

                                    item.setName(getString(R.string.space));
                                } else {
                                    item.setName(getString(R.string.asset_one));
                                }

                                item.setValue(jsonObject.optString("primaryValue"));
                            } else {
                                item.setValue("---");
                            }
                        } else if (field.getSpecialType().equalsIgnoreCase("users")) {
                            // User and group lookups resolve ouid and id through the local cache
                            // rather than using the name in the record.
                            if (object.has(field.getName()) && object.optJSONObject(field.getName()) != null) {
                                item.setValue(dbUtil.getUserById(object.optJSONObject(field.getName()).optLong("ouid")));
                            } else {
                                item.setValue("---");
                            }
                        } else if (field.getSpecialType().equalsIgnoreCase("groups")) {
                            if (object.has(field.getName()) && object.optJSONObject(field.getName()) != null) {
                                item.setValue(dbUtil.getGroupById(object.optJSONObject(field.getName()).optLong("id")));
                            } else {
                                item.setValue("---");
                            }
                        } else {
                            // A system urgency lookup holds a number: 3, 2 and 1 map to the
                            // emergency, urgent and not-urgent texts, and 0 or less shows the none
                            // text. A positive code outside 1-3 leaves the value unset.
                            if (field.getName().equalsIgnoreCase("urgency")) {
                                int urgency = object.optInt(field.getName());
                                if (urgency > 0) {
                                    switch (urgency) {
                                        case 3:
                                            item.setValue(getString(R.string.emergency));
                                            break;
                                        case 2:
                                            item.setValue(getString(R.string.urgent));
                                            break;
                                        case 1:
                                            item.setValue(getString(R.string.not_urgent));
                                            break;
                                    }
                                } else {
                                    item.setValue(getString(R.string.none));
                                }
                            } else if (object.optJSONObject(field.getName()) != null) {

                                // Any other system lookup shows primaryValue when the nested
                                // object has one, otherwise "---".
                                if (object.optJSONObject(field.getName()).has("primaryValue")) {
                                    item.setValue(object.optJSONObject(field.getName()).optString("primaryValue"));
                                } else {
                                    item.setValue("---");
                                }
                            } else {
                                item.setValue("---");
                            }
                        }
                    }
                }
                break;
            case "TEAMSTAFFASSIGNMENT":

                String assigned = "---";

                // isNull is true both for a missing key and for JSON null, so either gives "---".
                // The text joins user and group, such as "---/" followed by a group name when only
                // a group is assigned.
                if (!object.isNull("assignedTo")) {
                    assigned = dbUtil.getUserById(object.optJSONObject("assignedTo").optLong("ouid"));
                }
                String assignmentGroup = "---";

                if (!object.isNull("assignmentGroup")) {
                    assignmentGroup = dbUtil.getGroupById(object.optJSONObject("assignmentGroup").optLong("id"));
                }
                item.setValue(assigned + "/" + assignmentGroup);
                break;

            // A missing key reads as "false" rather than "---".
            case "BOOLEAN":
                item.setName(field.getDispalyName());
                if (object.has(field.getName())) {

                    item.setValue(String.valueOf(object.optBoolean(field.getName())));

                } else {
                    item.setValue(String.valueOf(false));
                }
                break;
            case "NUMBER":
                if (object.has(field.getName())) {
                    // The plain number is set first; each check below may replace it. Zero or less
                    // shows "---".
                    long numberVal = object.optLong(field.getName());
                    if (numberVal > 0) {
                        item.setValue(String.valueOf(numberVal));
                    } else {
                        item.setValue("---");
                    }
                    // For DURATION fields the number is seconds. For example, 9000 becomes
                    // 9,000,000 ms and "02:30 Hrs"; 0 or less shows "00:00 Hrs".
                    if (field.getDisplayTypeName().equals("DURATION")) {
                        if (numberVal > 0) {
                            // A duration is held in seconds, as the work order's details read it.
                            item.setValue(getTimeInDDHHMM(numberVal * 1000));
                        } else {
                            item.setValue("00:00 Hrs");
                        }
                    }

                    // Special names override whatever was set above.
                    if (field.getName().equals("noOfNotes")) {
                        int noOfNotes = object.optInt("noOfNotes");
                        if (noOfNotes > 0) {
                            item.setValue("" + noOfNotes);
                        } else {
                            item.setValue("---");
                        }
                    } else if (field.getName().equals("noOfTasks")) {
                        // Tasks show closed over total. For example, 3 closed of 5 gives "3/5";
                        // Math.max keeps a negative closed count at 0, and no tasks shows "---".
                        int noOfClosedTask = object.optInt("noOfClosedTasks");
                        int noOfTasks = object.optInt("noOfTasks");
                        if (noOfTasks > 0) {
                            item.setValue(Math.max(noOfClosedTask, 0) + "/" + noOfTasks);
                        } else {
                            item.setValue("---");
                        }

                    } else if (field.getName().equals("urgency")) {
                        int urgency = object.optInt(field.getName());
                        if (urgency > 0) {
                            switch (urgency) {
                                case 3:
                                    item.setValue(getString(R.string.emergency));
                                    break;
                                case 2:
                                    item.setValue(getString(R.string.urgent));
                                    break;
                                case 1:
                                    item.setValue(getString(R.string.not_urgent));
                                    break;
                            }
                        }
                    } else if (field.getName().equals("approvalState")) {
                        // Codes 1-4 map to approval state texts. Any other value keeps the text
                        // set earlier, so 0 stays "---" and 5 shows "5".
                        int approvalState = object.optInt(field.getName());
                        if (approvalState > 0) {
                            switch (approvalState) {
                                case 4:
                                    item.setValue(getString(R.string.rejected));
                                    break;
                                case 3:
                                    item.setValue(getString(R.string.approved));
                                    break;
                                case 2:
                                    item.setValue(getString(R.string.requested));
                                    break;
                                case 1:
                                    item.setValue(getString(R.string.yetToBeRequested));
                                    break;
                            }
                        }
                    } else if (field.getName().equals("preRequestStatus")) {
                        // Codes 1-4 map to prerequisite status texts; other values keep the
                        // earlier text, as with approvalState.
                        int preRequest = object.optInt(field.getName());
                        if (preRequest > 0) {
                            switch (preRequest) {
                                case 4:
                                    item.setValue(getString(R.string.notStarted));
                                    break;
                                case 3:
                                    item.setValue(getString(R.string.completed));
                                    break;
                                case 2:
                                    item.setValue(getString(R.string.completedWithNegative));
                                    break;
                                case 1:
                                    item.setValue(getString(R.string.pending));
                                    break;
                            }
                        }
                    }

                }
                break;

            // The link is read from the record key that is the field name plus "DownloadUrl", such
            // as "photoDownloadUrl" for "photo", and is prefixed with the server base URL. An
            // empty or missing link leaves "---".
            case "FILE":
                item.setValue("---");
                item.setName(field.getDispalyName());
                String downloadUrl = object.optString(field.getName() + "DownloadUrl");
                if (!TextUtils.isEmpty(downloadUrl)) {

                    item.setValue(HttpApiClient.getBaseUrl() + downloadUrl);
                }

                break;
            case "ENUM":
                if (field.isCustomField()) {
                    // The stored code is read as an int and looked up as text. A missing key reads
                    // as 0 and is looked up as "0".
                    String enumKey = String.valueOf(object.optInt(field.getName()));
                    String value = getCustomEnumValue(dbUtil.getCustomEnums(moduleName), field.getName(), enumKey);
                    item.setValue(value == null ? "---" : value);

                } else {

                    if (field.getName().equals("urgency")) {
                        int urgency = object.optInt(field.getName());
                        if (urgency > 0) {
                            switch (urgency) {
                                case 3:
                                    item.setValue(getString(R.string.emergency));
                                    break;
                                case 2:
                                    item.setValue(getString(R.string.urgent));
                                    break;
                                case 1:
                                    item.setValue(getString(R.string.not_urgent));
                                    break;
                            }
                        } else {
                            item.setValue(getString(R.string.none));
                        }
                    } else if (field.getName().equals("sourceType")) {
                        // Source codes are mapped through Constants.RequestSource; a code it does
                        // not know shows "---".
                        Constants.RequestSource source = Constants.RequestSource.getSourceType(object.optInt(field.getName()));
                        if (source == null) {
                            item.setValue("---");
                        } else {
                            item.setValue(source.getStringVal());
                        }
                    } else {
                        // Other system enums use the same cached lookup as custom ones.
                        String enumKey = String.valueOf(object.optInt(field.getName()));
                        String value = getCustomEnumValue(dbUtil.getCustomEnums(moduleName), field.getName(), enumKey);
                        item.setValue(value == null ? "---" : value);
                    }
                }

                break;


        }
        return item;
    }


    /**
     * The argument is replaced by the full labour list URL before the request; only a parse
     * failure returns null.
     */
    public List<Labour> getLabourList(String req) {
        String response = null;
        req = urlUtil.getURLForLabourList(req);
        Log.d("getLabourListURL", req);
        response = HttpApiClient.get(req);
        List<Labour> labours = null;
        try {
            labours = jsonUtil.parseLabourList(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labours;
    }

    /**
     * Fetches one page of records from a module, with view and sort field passed to the URL; an
     * empty list when parsing fails.
     */
    public List<ModuleData> getListForModule(String moduleName, int page, int resultCount,
                                             String view, String sortField) {
        String url;
        String response;
        List<ModuleData> moduleDataList = new ArrayList<>();
        try {
            url = urlUtil.getModuleListURL(moduleName, page, resultCount, view, sortField);
            Log.e("getModuleListURL", url);
            response = HttpApiClient.get(url);
            moduleDataList = jsonUtil.parseListForModule(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleDataList;
    }


    /**
     * Fetches resources of a planned maintenance; empty list on parse failure.
     */
    public List<PMResource> getMultiPMResources(long pmId) {
        String url;
        String response;
        List<PMResource> pmResources = new ArrayList<>();
        try {

            url = urlUtil.getMultiPMResourcesURL(pmId);
            Log.e("getMultiPMResourcesURL", url);
            response = HttpApiClient.get(url);
            pmResources = jsonUtil.parseMultiPMResources(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pmResources;
    }


    /**
     * Fetches upcoming PM work orders; itemCount[0] is required. Null on any failure.
     */
    public List<Workorder> getNextScheduledPMWorkOrder(String status, int page, String... itemCount) {
        String url = "";
        String response = "";
        List<Workorder> workorderList = null;
        try {
            url = urlUtil.getNextScheduledPMWorkOrderURL(status, page, itemCount[0]);
            Log.e("nextschwourl", url);
            response = HttpApiClient.get(url);
            workorderList = jsonUtil.parseNextScheduledPMWO(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workorderList;

    }


    /**
     * Returns -1 when the body does not parse; a network failure is not caught.
     */
    public Long getNextWorkoderTime(String id) {
        String url = "";
        String response = "";
        long time = -1;
        url = urlUtil.getNextWorkorderTime(id);
        response = HttpApiClient.get(url);
        try {
            time = jsonUtil.parseNextExecutionTime(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Fetches notes of a parent record; an empty list when parsing fails.
     */
    public List<Notes> getNotesList(String parentId, String moduleId) {
        String response;
        List<Notes> notes = new ArrayList<>();
        try {
            String url = urlUtil.getNotesListUrl(parentId, moduleId);
            response = HttpApiClient.get(url);
            notes = jsonUtil.parseNotesList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notes;
    }

    public String getOrgCurrency() {
        // Unlike getOrgLogo, there is no fallback: toString is called directly, so orgCurrency
        // must already be stored in AppDelegate.
        return AppDelegate.instance.getValue("orgCurrency").toString();
    }

    public String getOrgLogo() {
        // An unset logo URL gives "".
        return AppDelegate.instance.getValue("orgLogoUrl") != null ? AppDelegate.instance.getValue("orgLogoUrl").toString() : "";
    }

    /**
     * Fetches a page of planned maintenance for a status; an empty list on any failure.
     */
    public List<PlannedMaintenance> getPmList(String status, int page) {
        String response;
        List<PlannedMaintenance> pmList = new ArrayList<>();
        try {
            response = HttpApiClient.get(urlUtil.getPMList(status, page));
            pmList = jsonUtil.parsePmList(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pmList;
    }

    /**
     * Fetches portal users; null when parsing fails.
     */
    public List<PortalUser> getPortalUsers() {
        String url;
        String response;
        List<PortalUser> users = null;
        try {

            url = urlUtil.getPortalUsersURL();
            Log.e("getPortalUsersURL", url);
            response = HttpApiClient.get(url);
            users = jsonUtil.parseUsersList(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * Fetches prerequisite photos of a work order; only a parse failure becomes null.
     */
    public List<PrereqPhoto> getPrereqPhotosList(String id) {
        String url = urlUtil.getURLForPrereqPhotosList(id);
        Log.d("URLForPrereqPhotosList", url);
        List<PrereqPhoto> photos = null;
        String response = HttpApiClient.get(url);
        try {
            photos = jsonUtil.parseWOPrereqPhotosList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return photos;
    }


    /**
     * Fetches a reading field definition by id; null on parse failure.
     */
    public Field getReadingField(String id) {
        String url;
        String response;
        Field field = null;
        try {
            url = urlUtil.getReadingFieldURL(id);
            Log.e("getReadingFieldURL", url);
            response = HttpApiClient.get(url);
            field = jsonUtil.parseReadingField(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * Fetches reading units and caches them; null on any failure.
     */
    public List<ReadingUnits> getReadingUnits() {
        String url;
        String response;
        List<ReadingUnits> readingUnits = null;
        try {
            url = urlUtil.getReadingUnits();
            response = HttpApiClient.get(url);
            readingUnits = jsonUtil.parseReadingUnits(response);
            dbUtil.insertReadingUnits(readingUnits);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return readingUnits;
    }

    // Asset Readings
    public List<AssetReading> getReadingsForAsset(String assetId, String fields) {
        // Fetches readings for the requested fields of an asset and caches them, which is what
        // getAssetReadingCursorLoader reads back.
        String response;
        List<AssetReading> responseList = null;
        try {
            String url = urlUtil.getAssetReadingDetailUrl(assetId, fields);
            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseAssetReadingDetails(response);
            dbUtil.insertReadingsForAsset(responseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseList;
    }

    /**
     * Fetches report cards for a parent in a module; empty list on any failure.
     */
    public List<ReportCard> getReportCards(String parentId, String moduleId) {
        String response;
        List<ReportCard> reports = new ArrayList<>();
        try {
            String url = urlUtil.getReportCardsUrl(parentId, moduleId);
            response = HttpApiClient.get(url);
            reports = jsonUtil.parseReportCards(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reports;
    }

    /**
     * Fetches the contents of a report folder; null when parsing fails.
     */
    public List<Reports> getReports(String parentId) {
        String response;
        List<Reports> reports = null;
        String url = urlUtil.getReportsFolderDetails(parentId);
        response = HttpApiClient.get(url);
        Log.e("reportsResponse", response);
        try {
            reports = jsonUtil.parseReportsFolderList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reports;
    }

    public List<Asset> getRotatingAssets(String searchString) {
        // Rotating assets come from the unused purchased items endpoint and are parsed with the
        // asset list parser.
        String req = urlUtil.getURLForUnUsedPurchasedItemsList(searchString);
        Log.d("getRotatingAssetsURL", req);
        String response = HttpApiClient.get(req);
        List<Asset> assets = null;
        try {
            assets = jsonUtil.parseAssetList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assets;
    }


    /**
     * The scanned code is posted as the request body; null when the response does not parse.
     */
    public Asset getScannedQrAsset(String code) {

        Asset asset = null;
        String url = "";
        String response = "";
        try {
            url = urlUtil.getScanQrAsset();
            Log.e("url_and_param", url + " " + code);
            response = HttpApiClient.postWithAuth(url, code);
            Log.e("scanResponse", response);
            asset = jsonUtil.parseScannedAsset(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return asset;
    }


    /**
     * Reads the cached site list.
     */
    public CursorLoader getSites() {

        return dbUtil.getSiteList();
    }


    public List<ResSpace> getSpacesList(int Page, Constants.LoadMode loadMode, String filter, boolean canCharge, long spaceId, String... itemCount) {

        String url = "";
        String response = "";
        List<ResSpace> responseList = null;
        try {
            // Only the page, filter and itemCount[0] shape the request; the result is not cached.
            url = urlUtil.getspaceList(Page, filter, itemCount[0]);
            Log.e("spaceUrl", url);
            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseSpaceList(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseList;
    }

    /**
     * Fetches store rooms matching the search; only a parse failure becomes null.
     */
    public List<StoreRoom> getStoresList(String searchString) {
        String req = urlUtil.getURLForStoresList(searchString);
        Log.d("getStoresListURL", req);
        String response = HttpApiClient.get(req);

        List<StoreRoom> stores = null;
        try {
            stores = jsonUtil.parseStoresList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stores;
    }

    /**
     * Resolves string resources through AppDelegate, so text follows the app's current locale.
     */
    public String getString(int id) {
        return appDelegate.getString(id);
    }

    /**
     * Reads the cached tasks of a work order id, filled by getTaskList.
     */
    public CursorLoader getTaskCursorLoader(String id) {

        return dbUtil.getTaskList(id);
    }

    // Workorder Task
    public List<WorkorderTask> getTaskList(String id, boolean isSync) {
        // Fetches a work order's tasks and caches them under the work order id.
        String response = "";
        List<WorkorderTask> taskList = new ArrayList<>();
        new ArrayList<>();
        try {

            String urlWO = urlUtil.getWoTaskList(id);
            response = HttpApiClient.get(urlWO);

            taskList = jsonUtil.parseWoTaskList(response, id, isSync);
            // store in database
            dbUtil.insertTaskList(taskList, id, isSync ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskList;
    }

    /**
     * Fetches a page of tenants; an empty list when parsing fails.
     */
    public List<Tenant> getTenantsList(int pageNo, int perPage, String searchString, String sortBy) {
        String url;
        String response;
        List<Tenant> tenants = new ArrayList<>();
        try {
            url = urlUtil.getTenantsListUrl(pageNo, perPage, searchString, sortBy);
            Log.e("getTenantsListURL", url);
            response = HttpApiClient.get(url);
            tenants = jsonUtil.parseTenantsList(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tenants;
    }

    // Tool Inventory
    public List<Tool> getToolInventory(String inventoryId) {
        // Fetches an inventory's tools; an empty list when parsing fails.
        List<Tool> tools = new ArrayList<>();
        String req = "";
        req = urlUtil.getURLForInventoryTool(inventoryId);
        Log.d("getToolListURL", req);
        String response = HttpApiClient.get(req);
        try {
            tools = jsonUtil.parseToolInventoryList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tools;
    }

    /**
     * Only "Activities" and "History", in any case, pick an endpoint: the work order activity URL
     * or the asset history URL. Both are parsed by the same parser.
     */
    public List<WOActivity> getWOActivityList(String id, String mode) {
        String url = "";
        String response = "";
        List<WOActivity> activities = null;
        if (mode.equalsIgnoreCase("Activities")) {
            url = urlUtil.getURLForWOActivityList(id);
        } else if (mode.equalsIgnoreCase("History")) {
            url = urlUtil.getURLForAssetActivityList(id);
        }
        Log.d("URLForActivityList", url + " -- " + mode);
        response = HttpApiClient.get(url);
        try {
            activities = jsonUtil.parseWOActivityList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activities;
    }

    /**
     * Fetches a work order's cost lines; null when parsing fails.
     */
    public List<WorkOrderCost> getWOCostList(String workorderId) {
        String url = urlUtil.getURLForWOCostList(workorderId);
        Log.d("WOCostListURL", url);
        String response = HttpApiClient.get(url);
        List<WorkOrderCost> costs = null;
        try {
            costs = jsonUtil.parseWOCostList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return costs;
    }

    /**
     * Fetches a work order's items; null when parsing fails.
     */
    public List<WOItem> getWOItemsList(String workorderId) {
        String url = urlUtil.getURLForWOItemsSummary(workorderId);
        Log.d("URLWOItemSummary", url);
        String response = HttpApiClient.get(url);
        List<WOItem> items = null;
        try {
            items = jsonUtil.parseWOItemsList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    // WO Labour
    public List<WOLabour> getWOLabourList(String workorderId) {
        // Fetches a work order's labour; null when parsing fails.
        String url = urlUtil.getURLForWOLabourSummary(workorderId);
        Log.d("URLWOLabourSummary", url);
        String response = HttpApiClient.get(url);
        List<WOLabour> labours = null;
        try {
            labours = jsonUtil.parseWOLabourList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labours;
    }

    /**
     * Asks the server to evaluate the workflow from getWorkflowForOnTimeCompletion and returns its
     * result as a percentage. For example, 3 matching work orders out of 4 gives 75.0.
     */
    public Double getWOOnTimeCompletionPercentage(String id) throws JSONException {
        String percentageUrl = urlUtil.getCommonAlarmURL();
        Log.e("url_and_param", percentageUrl + " " + id);
        String response = HttpApiClient.postWithAuth(percentageUrl, getWorkflowForOnTimeCompletion(id));
        JSONObject jsonResponse = new JSONObject(response);
        if (jsonResponse.optInt("responseCode") == 0) {
            JSONObject resultJSON = jsonResponse.optJSONObject("result");
            // Null comes back when responseCode is not 0 or workflowResult is null; a malformed
            // body throws JSONException to the caller.
            if (!resultJSON.isNull("workflowResult")) {
                return resultJSON.optDouble("workflowResult");
            }
        }
        return null;
    }

    // WO Tools
    public List<WOTool> getWOToolsList(String workorderId) {
        // Fetches a work order's tools; null when parsing fails.
        String url = urlUtil.getURLForWOToolsSummary(workorderId);
        Log.d("URLWOToolsSummary", url);
        String response = HttpApiClient.get(url);
        List<WOTool> tools = null;
        try {
            tools = jsonUtil.parseWOToolsList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tools;
    }

    // Workorder Resource List
    public WoResource getWoResource(String woId) {

        // Fetches a work order's resources; only a parse failure becomes null.
        String url = urlUtil.getUrlForWoResource(woId);
        String response = HttpApiClient.get(url);
        WoResource resource = null;
        try {
            resource = jsonUtil.pareseWoResource(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * The argument picks the group list URL and is also passed to the parser.
     */
    public List<FView> getWorkOrderViewsList(String url) {
        String groupListUrl = urlUtil.getURLForWOGroupList(url);
        Log.d("WOViewURL", groupListUrl);
        List<FView> fViews = null;
        String response = HttpApiClient.get(groupListUrl);
        try {
            fViews = jsonUtil.parseWOGroupsList(response, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fViews;
    }

    /**
     * Fetches work order counts per period for the calendar; null on any failure.
     */
    public List<CalendarEvents> getWorkOrdersCountForPeriod(String... params) {
        String url = "";
        String response = "";
        List<CalendarEvents> resultData = null;
        try {
            url = urlUtil.getWorkOrdersCountForPeriod(params);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseWorkorderCountForPeriod(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Builds the workflow that getWOOnTimeCompletionPercentage posts. Expression a counts the
     * asset's work orders whose actualWorkEnd satisfies operator 18 against DUE_DATE; b counts all
     * of its work orders; the result is (a/b)*100.
     */
    public String getWorkflowForOnTimeCompletion(String id) {
        String searchWorkFlow = "{\"workflow\":{\"expressions\":[{\"name\":\"a\",\"fieldName\":\"dueDate\",\"moduleName\":\"workorder\",\"aggregateString\":\"count\",\"criteria\":{\"pattern\":\"(1 and 2)\",\"conditions\":{\"1\":{\"fieldName\":\"resource\",\"operatorId\":36,\"sequence\":\"1\",\"value\":$assetId},\"2\":{\"fieldName\":\"actualWorkEnd\",\"operatorId\":18,\"sequence\":\"2\",\"value\":\"DUE_DATE\"}}}},{\"name\":\"b\",\"fieldName\":\"id\",\"moduleName\":\"workorder\",\"aggregateString\":\"count\",\"criteria\":{\"pattern\":\"(1)\",\"conditions\":{\"1\":{\"fieldName\":\"resource\",\"operatorId\":36,\"sequence\":\"1\",\"value\":$assetId}}}}],\"resultEvaluator\":\"(a/b)*100\"}}";
        // Replaces both $assetId placeholders. The id goes in unquoted, so it must be numeric for
        // the result to stay valid JSON.
        searchWorkFlow = searchWorkFlow.replace("$assetId", id);
        return searchWorkFlow;
    }


    public Form getWorkorderForm(String param, long formId) {
        // A formId of -1 means "look the form up by param"; any other id fetches that form
        // directly.
        String url = formId == -1 ? urlUtil.getUrlForWorkorderForm(param) : urlUtil.getUrlForWorkorderFormForId(String.valueOf(formId));
        String response = HttpApiClient.get(url);
        Form form = null;
        try {
            form = jsonUtil.parseForm(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return form;

    }

    /**
     * Fetches a page of work orders for a module and caches them under param with the load mode;
     * null on any failure. itemCount[0] must be passed.
     */
    public List<Workorder> getWorkorderList(String param, int pageNo, Constants.LoadMode loadMode, String moduleName, String... itemCount) {
        String url = "";
        String response = "";
        List<Workorder> responseList = null;
        try {

            url = urlUtil.getWorkOrderListNew(param, pageNo, moduleName, itemCount[0]);
            Log.e("workorderurl", url);

            response = HttpApiClient.get(url);
            responseList = jsonUtil.parseWorkOrderList(response);
            Log.d(TAG, "getWorkorderList: item count " + responseList.size());
            dbUtil.insertWorkorderList(responseList, param, loadMode, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseList;
    }

    // Workorder for Calendar
    public List<Workorder> getWorkorderListForPeriod(String... params) {
        // Fetches work orders for a calendar period; null on any failure.
        String url = "";
        String response = "";
        List<Workorder> resultData = null;
        try {
            url = urlUtil.getWorkOrderListForPeriod(params);
            Log.d(TAG, url);
            response = HttpApiClient.get(url);
            resultData = jsonUtil.parseWorkOrderListForCalendar(response);

        } catch (Exception e) {
            Log.e(TAG, "Error in URL response for url " + url);
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Posts the request body and parses the work-order states; only a parse failure becomes null.
     */
    public WOStates getWorkorderStatus(String requestBody) {
        WOStates woStates = null;
        String url = urlUtil.postURLForWOStatus();
        Log.d("URLWOStatus", url);
        String response = HttpApiClient.postWithAuth(url, requestBody);

        try {
            woStates = jsonUtil.parseWOStatus(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return woStates;
    }

    /**
     * No try block: network, parse and database errors all reach the caller.
     */
    public Workorder getWorkorderSummary(String id, String currentTab) {

        String url = "";
        String response = "";
        Workorder workorder = new Workorder();
        url = urlUtil.getWoSummary(id);
        response = HttpApiClient.get(url);
        workorder = jsonUtil.parseCreateWorkorder(response);
        // store in db
        if (currentTab != null) {
            dbUtil.insertWorkOrderByid(workorder, currentTab, 0);
        } else {
            dbUtil.insertWorkOrderByid(workorder, "myopen", 0);
        }
        return workorder;
    }

    /**
     * Reads cached work requests for a filter, filled by getWorkrequestList.
     */
    public CursorLoader getWorkrequestCursorLoader(String filter) {
        return dbUtil.getWorkrequestList(filter);
    }

    /**
     * Fetches a page of work requests and caches it under the filter; an empty list when parsing
     * fails.
     */
    public List<WorkRequest> getWorkrequestList(String filter, int pageNo, String... itemCount) {
        String response = "";
        List<WorkRequest> requestList = new ArrayList<>();
        try {
            String url = urlUtil.getWorkrequestListUrl(filter, pageNo, itemCount);
            response = HttpApiClient.get(url);
            requestList = jsonUtil.parseWorkrequestList(response);
            dbUtil.insertWorkrequestList(requestList, filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestList;
    }

    public WorkRequest getWorkrequestSummary(String id) {
        String response;
        WorkRequest workRequest = new WorkRequest();
        try {
            String url = urlUtil.getWrSummary(id);
            response = HttpApiClient.get(url);
            workRequest = jsonUtil.parseWorkrequest(response);
            // Cached under its own status value lowercased, so the request appears in the list
            // matching its status.
            dbUtil.insertWorkRequestByid(workRequest, workRequest.getRequest_status_val().toLowerCase(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workRequest;
    }

    public boolean isEmptyString(String message) {
        // The text "null" in any case counts as empty, since server values sometimes arrive that
        // way; whitespace such as " " does not.
        return (message == null || message.isEmpty() || message.equalsIgnoreCase("null") || message.equals(""));
    }

    //A quick tool to check Network connection
    public boolean isNetworkAvailable() {
        // True only when there is an active network and it reports connected; a network that is
        // still connecting gives false.
        ConnectivityManager conMgr = (ConnectivityManager) appDelegate
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        } // end of if..else
    }

    // License Check
    public boolean license(long flag) {
        // Tests whether every bit of flag is set in the stored license number. For example, a
        // license of 1030, which is 0x406, passes 0x402 because 0x406 & 0x402 = 0x402, but fails
        // 0x401, since the mask gives only 0x400.
        long licenseNumber = -1;
        try {
            // A missing or non-numeric license leaves -1, whose bits are all set, so every flag
            // then tests true.
            licenseNumber = Long.parseLong((String) appDelegate.getValue("license"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long id = flag;

        id = licenseNumber & id;
        // A flag of 0 always tests true, since the mask gives 0.
        return (id == flag ? true : false);
    }

    /**
     * Calls the logout endpoint and returns the server's message. "Failed" remains when the body
     * does not parse or the response code is not 0.
     */
    public String logoutUser(String param) {
        String response;
        String msg = "Failed";
        try {
            String url = urlUtil.getLogoutURL(param);
            response = HttpApiClient.get(url);
            Log.d("FUtil", "logoutUser got response  ---> " + response);
            JSONObject jsonObject = new JSONObject(response);

            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject resultData = jsonObject.optJSONObject("result");
                msg = resultData.optString("message");
                // Only a "success" message, in any case, flags the HTTP client as unauthorized and
                // its API as disabled, which affects later calls made through it.
                if (msg.equalsIgnoreCase("success")) {
                    HttpApiClient.setUnauthorized(true);
                    HttpApiClient.setApiDisabled(true);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;

    }

    // Post Alarm Status Update
    public String postAlarmStatusUpdate(String param) {
        // Posts an alarm status change unchanged; exceptions reach the caller.
        String url = urlUtil.getAlarmStatusUpdateURL();
        Log.e("postAlarmStatusUpdate", url);
        return HttpApiClient.postWithAuth(url, param);
    }

    /**
     * Posts an attendance transaction; exceptions reach the caller.
     */
    public String postAttendanceTransaction(String param) {
        String url = urlUtil.postAddAttendanceTransaction();
        return HttpApiClient.postWithAuth(url, param);
    }

    // All Tasks Close Post
    public String postCloseAllTasks(String param, long workorderId, long siteId, long resourceId, boolean flagOnline, long localId, String localIdName, boolean isPM) {
        // Posts the close, then hands the raw response with the server and local ids to
        // JsonParser.closeAllTask, which applies the result. flagOnline, localId and localIdName
        // let it match the right local record.
        String url = urlUtil.postCloseAllTask();
        String response = HttpApiClient.postWithAuth(url, param);
        try {
            jsonUtil.closeAllTask(workorderId, siteId, resourceId, flagOnline, localId, response, localIdName, isPM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * The sync version only posts and logs; nothing is applied locally.
     */
    public String postCloseAllTasksSync(String param) {
        String url = urlUtil.postCloseAllTask();
        String response = HttpApiClient.postWithAuth(url, param);
        Log.e("SYNC URL", url);
        Log.e("SYNC OBJECT", param);
        Log.e("SYNC RESPONSE", response);
        return response;
    }


    /**
     * Posts a work order creation from an alarm; the id argument is not sent, only param.
     */
    public String postCreateWorkorderInAlarm(long id, String param) {
        String url = urlUtil.postCreateWoInAlarm();
        return HttpApiClient.postWithAuth(url, param);
    }

    /**
     * Posts an error report such as one from createErrorData; null when anything throws.
     */
    public String postErrorLog(String param) {
        String url;
        String response = null;
        try {
            url = urlUtil.getUrlForErrorLog();
            response = HttpApiClient.postWithAuth(url, param);
            Log.e("errorDataResp", response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    // For executing PM
    public String postExecuteNow(String param) {
        // Posts a request to run a planned maintenance now.
        String url = urlUtil.postExecutePM();
        return HttpApiClient.postWithAuth(url, param);
    }

    // Post Note Updation
    public String postNote(String param) {
        // Posts a note; exceptions reach the caller.
        String url = urlUtil.postNoteUrl();
        return HttpApiClient.postWithAuth(url, param);
    }

    public String postTaskInputValue(String param, boolean noValidation) {

        // The skipValidation flag travels as a URL suffix handed to the URL builder.
        String postSuffix = noValidation ? "null&skipValidation=true" : "null&skipValidation=false";
        String response;
        String url = urlUtil.postUpdateTaskInput(postSuffix);
        response = HttpApiClient.postWithAuth(url, param);
        String taskResponseTime = null;
        try {
            // Returns the time parsed from the response, or null when parsing fails; the raw
            // response is only logged.
            taskResponseTime = jsonUtil.parseTaskUpdateValue(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("SYNC URL", url);
        Log.e("SYNC OBJECT", param);
        Log.e("SYNC RESPONSE", response);
        return taskResponseTime;
    }

    // Post Single Task Status Update
    public String postTaskStatusUpdate(String param) {
        // The response is parsed for its side effects, but the raw body is what is returned.
        String response;
        String url = urlUtil.postUpdateTaskStatus();
        response = HttpApiClient.postWithAuth(url, param);
        jsonUtil.parseTaskUpdateStatusResponse(response);
        Log.e("SYNC URL", url);
        Log.e("SYNC OBJECT", param);
        Log.e("SYNC RESPONSE", response);
        return response;
    }

    public String removeWOCost(String param) {
        String costResp = null;
        try {
            // As in addWOCost, param builds the URL and is also the body; null on failure.
            String url = urlUtil.removeWOCost(param);
            costResp = HttpApiClient.postWithAuth(url, param);
            Log.e("removeWOCost", costResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return costResp;
    }

    public String removeWOInventory(String lookUpName, String param) {
        String removeInventoryResp = null;
        try {
            // The lookup name picks the inventory endpoint; null on failure.
            String url = urlUtil.removeWOInventory(lookUpName);
            removeInventoryResp = HttpApiClient.postWithAuth(url, param);
            Log.e("removeInventoryResponse", removeInventoryResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removeInventoryResp;
    }

    // Asset Command
    public String setAssetCommand(String param) {
        // Posts a command to an asset; "" on failure.
        String url = "";
        String response = "";
        try {

            url = urlUtil.getAssetSetCmdURL();
            Log.e("setAssetSetCmdURL", url);
            response = HttpApiClient.postWithAuth(url, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void showNoNetworkMessage(Activity activity) {
        // Does nothing when the activity is null, such as after a screen has gone away.
        if (activity != null) {
            alertUtil.showSnackBar(activity, getString(R.string.no_network));
        }
    }


    // Workorder Task offline sync
    public String taskOfflineSync(String param) {

        // The sync endpoint comes from a string resource rather than ApiUrls.
        String url = getString(R.string.url_task_offline_sync);
        String response = HttpApiClient.postWithAuth(url, param);


        Log.e("SYNC OBJECT", param);
        Log.e("SYNC RESPONSE", response);
        return response;
    }

    //A string tool to precision up to 2 decimal point of the given Double param
    public String twoDecimalPrecision(double value) {
        // Always two decimal places: 2 gives "2.00" and 3.14159 gives "3.14". DecimalFormat uses
        // the default locale's symbols, so the separator may be a comma.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }


    /**
     * Marks an alarm acknowledged in the local cache with the user and time; no request is sent.
     */
    public void updateAlarmAcknowledgeStatus(long id, long userId, long time) {

        dbUtil.updateAlarmAcknowledgeStatus(id, userId, time);
    }

    /**
     * Changes an alarm's severity in the local cache only.
     */
    public void updateAlarmSeverity(long id, long severityId) {

        dbUtil.updateAlarmSeverity(id, severityId);
    }

    /**
     * Writes server ids and times back to a locally cached approval; offline is passed through as
     * the record's flag.
     */
    public void updateApprovalFields(long id, long beforeId, long beforeModuleId, long parentId, long parentModuleId, long modifiedTime, String loaclId, int offline) {

        dbUtil.updateApprovalFields(id, beforeId, beforeModuleId, parentId, parentModuleId, modifiedTime, loaclId, offline);
    }

    /**
     * Sets a cached approval's status within the given tab.
     */
    public void updateApprovalStatusVal(long statusVal, long id, String currentTab) {

        dbUtil.updateApprovalStatus(statusVal, id, currentTab);
    }

    /**
     * The request string builds the URL and is also posted as the body; null on failure.
     */
    public String updateAsset(String req) {
        String response = null;
        try {
            String url = urlUtil.getUpdateAssetURL(req);
            response = HttpApiClient.postWithAuth(url, req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Records a work order closure in the local cache with its remarks and offline flag.
     */
    public void updateCloseWorkorderStatus(long id, long siteId, String localId, int offline, String remarks) {
        dbUtil.updateCloseWorkorder(id, siteId, localId, offline, remarks);
    }

    /**
     * Updates the note count of a record in the given table; serverId and flag are passed through
     * to DbHelper.
     */
    public void updateNotesCount(long id, int size, Uri table, String serverId, String flag) {
        dbUtil.updateNotesCount(id, size, table, serverId, flag);
    }

    /**
     * Clears or sets the offline column for a local id in the cache; DbHelper decides which.
     */
    public void updateOfflineColumn(String localId) {
        dbUtil.updateOfflineColumn(localId);
    }

    /**
     * Stores a task's attachment count locally.
     */
    public void updateTaskAttachmentCount(long id, long size) {
        dbUtil.updateTaskAttachmentCount(id, size);
    }

    //for Tasks
    public String updateTaskData(Map<String, String> params, List<FormAttachment> fileUploads) {

        // Sends task updates with attachments through UpdateAllTaskRequest; "" when anything
        // throws.
        String response = "";
        try {
            UpdateAllTaskRequest requestBuilder = new UpdateAllTaskRequest();
            response = requestBuilder.buildRequest(params, fileUploads);
            Log.e("taskupdateresponse", response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Saves a task's input time locally with its offline flag.
     */
    public void updateTaskInputTime(long id, long time, int offline) {
        dbUtil.updateTaskInputTime(id, time, offline);
    }

    /**
     * Saves a task's remarks locally with its offline flag.
     */
    public void updateTaskRemarks(long id, String remarks, int offline) {
        dbUtil.updateTaskRemarks(id, remarks, offline);
    }

    /**
     * Saves a task's status name and time locally.
     */
    public void updateTaskStatus(long id, String statusName, long timeStamp, int offline) {

        dbUtil.updateTaskStatus(id, statusName, timeStamp, offline);
    }

    /**
     * Saves a task's input value locally; woId and taskId tie it to its work order.
     */
    public void updateTaskValues(long id, String value, int offline, long woId, long taskId) {
        dbUtil.updateTaskValue(id, value, offline, woId, taskId);
    }

    /**
     * Like updateTaskValues, but also stores remarks, for edits made from the summary screen.
     */
    public void updateTaskvaluesFromSummary(long id, String inputValue, int offline, String remarks, long woId, long taskId) {

        dbUtil.updateTaskValueFromSummary(id, inputValue, offline, remarks, woId, taskId);
    }

    //for workOrders
    public String updateWorkorder(Map<String, String> params, List<FormAttachment> fileUploads, List<Attachment2> formFieldAttachments) {
        // Sends the work order update through WorkOrderUpdateRequest with the work order keys; ""
        // when anything throws.
        String url = "";
        Workorder workorder = new Workorder();
        String response = "";
        try {
            url = urlUtil.postAddNewWorkorder();
            WorkOrderUpdateRequest requestBuilder = new WorkOrderUpdateRequest();
            Log.e("SYNCURL", url);
            Log.e("SYNCPARAMS", params.toString());
            response = requestBuilder.buildRequest(params, fileUploads, formFieldAttachments, "workOrderString", "workorders");
            Log.e("workorderresponse", response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    //Offline update
    public void updateWorkorderNoOfClosedTask(long id, long time) {

        // Records in the local cache a task closed at the given time for the work order.
        dbUtil.updateWorkorderNoOfClosedTask(id, time);
    }

    public void updateWorkorderStatus(long id, long siteId, long statusVal, String statusName,
                                      int offline, boolean completion, boolean status) {
        // Writes status id, name and flags to the cached work order.
        dbUtil.updateWorkorderStatus(id, siteId, statusVal, statusName, offline, completion, status);
    }

    public void updateWorkorderTotalCost(long id, double totalCostValue) {


        // Stores the work order's total cost locally.
        dbUtil.updateWorkorderTotalCost(id, totalCostValue);
    }

    public void updateWorkrequestFields(long sitId, long resourceId, long parentId, long beforeId, long localId, String serverId) {

        // Writes server-assigned ids back to a locally created work request.
        dbUtil.updateworkrequestFields(sitId, resourceId, parentId, beforeId, localId, serverId);
    }


    public void updateWorkrequestStatusVal(long statusVal, String id, String currentTab) {
        // Sets a cached work request's status within the given tab.
        dbUtil.updateWorkrequestStatus(statusVal, id, currentTab);
    }

    //For upload files and images
    public Attachment uploadFile(String... params) {
        // Six params are required, read in order by AttachmentUploader.uploadAttachment; null on
        // any failure.
        String response = "";
        Attachment attachment = null;
        try {
            response = AttachmentUploader.uploadAttachment(params[0], params[1], params[2], params[3], params[4], params[5]);
            Log.e("response", response);
            attachment = jsonUtil.parseAttachment(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    // Work Order Posts
    public String workorderChangeOwnership(String param) {
        // Posts an ownership change; exceptions reach the caller.
        String url = urlUtil.postChangeOwnership();
        return HttpApiClient.postWithAuth(url, param);
    }


    // Workorder offline sync
    public String workorderOfflineSync(String param) {

        // Like taskOfflineSync, the endpoint is a string resource.
        String url = getString(R.string.url_workorder_offline_sync);
        String response = HttpApiClient.postWithAuth(url, param);
        Log.e("SYNC OBJECT", param);
        Log.e("SYNC RESPONSE", response);
        return response;
    }

    public String workorderSpaceAssetUpdate(String param) {
        // Posts a change of the space or asset on a work order.
        String url = urlUtil.postWOSpaceAssetUpdate();
        return HttpApiClient.postWithAuth(url, param);
    }

    /**
     * The form-field counterpart of the CustomDataFields version: non-default fields play the role
     * of custom ones. It has no FILE case, and NUMBER shows the raw number.
     */
    public KeyValueItem getKeyValue(JSONObject object, CustomFormFields field, String moduleName) {
        KeyValueItem item = new KeyValueItem();
        item.setName(field.getDisplayName());

        switch (field.getDataTypeEnum()) {
            case "STRING":
                if (object.has(field.getName())) {

                    item.setValue(String.valueOf(object.optString(field.getName())));
                } else {
                    item.setValue("---");
                }
                break;
            case "DATE_TIME":
                if (object.has(field.getName())) {
                    if (object.optLong(field.getName()) > 0) {

                        item.setValue(DateFilterUtil.formatMillis("dd MMM yyyy hh:mm a", object.optLong(field.getName())));
                    } else {
                        item.setValue("---");
                    }
                } else {
                    item.setValue("---");
                }
                break;
            case "DATE":
                if (object.has(field.getName())) {
                    if (object.optLong(field.getName()) > 0) {
                        item.setValue(DateFilterUtil.formatMillis("dd MMM yyyy", object.optLong(field.getName())));
                    } else {
                        item.setValue("---");
                    }
                } else {
                    item.setValue("---");
                }
                break;
            case "LOOKUP":
                // Non-default lookups show the nested primaryValue, or "---" when the value is not
                // an object.
                if (!field.isDefaultField() && object.has(field.getName())) {

                    if (object.optJSONObject(field.getName()) != null) {

                        item.setValue(object.optJSONObject(field.getName()).optString("primaryValue"));

                    } else {
                        item.setValue("---");
                    }
                } else {
                    // A default lookup missing from the record leaves the value unset.
                    if (object.has(field.getName())) {
                        if (field.getName().equalsIgnoreCase("siteId")) {
                            long siteId = object.optLong(field.getName());
                            if (siteId > 0) {
                                item.setValue(dbUtil.getSiteById(siteId));
                            } else {
                                item.setValue("---");
                            }
                        } else if (field.getName().equalsIgnoreCase("resource")) {

                            JSONObject jsonObject = object.optJSONObject("resource");
                            if (jsonObject != null) {

                                if (jsonObject.optString("resourceType").equalsIgnoreCase("SPACE")) {

                                    item.setName(getString(R.string.space));
                                } else {
                                    item.setName(getString(R.string.asset_one));
                                }

                                item.setValue(jsonObject.optString("primaryValue"));
                            } else {
                                item.setValue("---");
                            }
                        } else {
                            // Unlike the CustomDataFields version, urgency gets no special case
                            // here, so a numeric urgency falls to the primaryValue branch and
                            // shows "---".
                            if (field.getSpecialType().equalsIgnoreCase("users")) {
                                if (object.has(field.getName()) && object.optJSONObject(field.getName()) != null) {
                                    item.setValue(dbUtil.getUserById(object.optJSONObject(field.getName()).optLong("ouid")));
                                } else {
                                    item.setValue("---");
                                }
                            } else if (field.getSpecialType().equalsIgnoreCase("groups")) {
                                if (object.has(field.getName()) && object.optJSONObject(field.getName()) != null) {
                                    item.setValue(dbUtil.getGroupById(object.optJSONObject(field.getName()).optLong("id")));
                                } else {
                                    item.setValue("---");
                                }
                            } else {
                                if (object.optJSONObject(field.getName()) != null) {
                                    if (object.optJSONObject(field.getName()).has("primaryValue")) {
                                        item.setValue(object.optJSONObject(field.getName()).optString("primaryValue"));
                                    } else {
                                        item.setValue("---");
                                    }
                                } else {
                                    item.setValue("---");
                                }
                            }
                        }
                    }
                }
                break;
            case "TEAMSTAFFASSIGNMENT":

                String assigned = "---";

                if (!object.isNull("assignedTo")) {
                    assigned = dbUtil.getUserById(object.optJSONObject("assignedTo").optLong("ouid"));
                }
                String assignmentGroup = "---";

                if (!object.isNull("assignmentGroup")) {
                    assignmentGroup = dbUtil.getGroupById(object.optJSONObject("assignmentGroup").optLong("id"));
                }
                item.setValue(assigned + "/" + assignmentGroup);
                break;

            case "BOOLEAN":
                item.setName(field.getDisplayName());
                if (object.has(field.getName())) {

                    item.setValue(String.valueOf(object.optBoolean(field.getName())));

                } else {
                    item.setValue(String.valueOf(false));
                }
                break;
            // Any present number is shown as is, so 0 shows "0" rather than "---".
            case "NUMBER":
                if (object.has(field.getName())) {
                    item.setValue(String.valueOf(object.optLong(field.getName())));
                } else {
                    item.setValue("---");
                }
                break;


            case "ENUM":
                // Non-default enums are resolved through the cached enum maps, as in the other
                // overload.
                if (!field.isDefaultField()) {
                    String enumKey = String.valueOf(object.optInt(field.getName()));
                    String value = getCustomEnumValue(dbUtil.getCustomEnums(moduleName), field.getName(), enumKey);
                    item.setValue(value == null ? "---" : value);

                } else {

                    // Among default enums only urgency and sourceType are handled; any other
                    // default enum gets no value.
                    if (field.getName().equals("urgency")) {
                        int urgency = object.optInt(field.getName());
                        if (urgency > 0) {
                            switch (urgency) {
                                case 3:
                                    item.setValue(getString(R.string.emergency));
                                    break;
                                case 2:
                                    item.setValue(getString(R.string.urgent));
                                    break;
                                case 1:
                                    item.setValue(getString(R.string.not_urgent));
                                    break;
                            }
                        } else {
                            item.setValue(getString(R.string.none));
                        }
                    } else if (field.getName().equals("sourceType")) {
                        // A source code that RequestSource does not know shows "---".
                        Constants.RequestSource source = Constants.RequestSource.getSourceType(object.optInt(field.getName()));
                        if (source == null) {
                            item.setValue("---");
                        } else {
                            item.setValue(source.getStringVal());
                        }
                    }
                }

                break;


        }

        // Fields of a data type without a case return with only their label set.
        return item;
    }


}
