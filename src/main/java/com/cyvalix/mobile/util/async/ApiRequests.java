/*
 * Entry points for the app's HTTP calls. get, post, upload and sendBody each check the
 * unauthorized flag, wrap the request in a listener and hand it to NetworkUtil.checkConnectivity,
 * which calls the listener at once on the calling thread. Each listener builds its request from
 * buildHeaders and passes it to enqueue. The ResponseHandler there turns the outcome into callback
 * calls, or into forceLogout or showUnderMaintenance on a 401 or 503.
 */
package com.cyvalix.mobile.util.async;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ForcedLogoutActivity;
import com.cyvalix.mobile.activities.UnderMaintenanceActivity;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.List;

public class ApiRequests {

    /**
     * This is read when the class loads, so AppDelegate.instance must already be set by then.
     * buildHeaders reads some values through this field and some through AppDelegate.instance
     * directly.
     */
    static AppDelegate appDelegate = AppDelegate.instance;
    static String tag = ApiRequests.class.getSimpleName();

    /**
     * ResponseHandler and HttpApiClient set this on a 401; HttpApiClient.setUnauthorized resets it
     * (new login). While it is set, post, upload and sendBody drop requests silently without
     * calling the callback.
     */
    public static boolean unauthorized = false;

    public static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static MediaType jpegMediaType = MediaType.parse("image/jpeg");
    public static MediaType pngMediaType = MediaType.parse("image/png");

    /**
     * Returns a new builder carrying the authentication and device headers, and callers add the
     * URL and method. Every request in this package starts here, so a header added here goes on
     * all of them.
     */
    public static Request.Builder buildHeaders() {
        Request.Builder builder = new Request.Builder();

        // With a token "abc" the header reads "Bearer cyvalix abc".
        builder.addHeader("Authorization", "Bearer cyvalix "+AppDelegate.instance.getAuthToken());
        builder.addHeader("X-Device-Type", "android");
        builder.addHeader("X-App-Version", AppUtils.INSTANCE.getAppVersion());

        //Check if this is needed
        builder.addHeader("X-Device-Type", "android");
        builder.addHeader("X-Org-Id", appDelegate.getOrganizationId());
        builder.addHeader("X-current-site",AppDelegate.instance.getCurrentSite());

        // X-Current-Org is added only when the domain name is not empty.
        if (!AppUtils.INSTANCE.isEmptyString(appDelegate.getDomainName())) {
            builder.addHeader("X-Current-Org", appDelegate.getDomainName());
        }
        return builder;
    }

    /**
     * Opens ForcedLogoutActivity only while an auth token is still stored, and does nothing when
     * the token is empty. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
     * the application context, not from an activity.
     */
    public static void forceLogout() {
        String authToken = AppDelegate.instance.getAuthToken();
        if (!AppUtils.INSTANCE.isEmptyString(authToken)) {
            Context context  = AppDelegate.instance.getApplicationContext();
            Intent intent = new Intent(context, ForcedLogoutActivity.class);
            intent.putExtra("message", context.getResources().getString(R.string.unAuth_access));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    public static void get(String url, ResponseCallback callback) {
        // While unauthorized, only URLs containing "checkminversion" are still sent. Other GETs
        // are dropped with a log line, and their callback is never called.
        if(unauthorized && url != null && !url.contains("checkminversion")) {
            Log.e(tag, "User unauth state, no request sent.");
        }
        else {
            NetworkUtil.checkConnectivity(appDelegate,new GetRequestListener(callback, url));
        }
    }

    /**
     * ResponseHandler calls this on a 503. It logs the running tasks, then opens
     * UnderMaintenanceActivity with the raw response body as the "response" extra.
     */
    public static void showUnderMaintenance(String response) {
        Context context  = AppDelegate.instance.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

        Log.d("topActivity", "CURRENT Activity ::"
                + taskInfo.get(0).topActivity.getClassName());

        ComponentName componentInfo = taskInfo.get(0).topActivity;
        Log.d("taskCount",""+taskInfo.size());
        Log.e("packageName",componentInfo.getPackageName());
        for (ActivityManager.RunningTaskInfo task : taskInfo) {
            int taskId = task.id;
            CharSequence taskDescription = task.description;
            int numOfActivities = task.numActivities;

            String taskName = task.topActivity.getShortClassName();

            Log.d("taskName",taskName);
            Log.d("numOfActivities",""+numOfActivities);
        }
        Intent intent = new Intent(context, UnderMaintenanceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("response", response);
        context.startActivity(intent);
    }

    /**
     * Builds the body from the string with the given media type and sends it as a POST.
     */
    public static void post(String url, MediaType mediaType, String body,
                            ResponseCallback callback) {
        if(unauthorized) {
            return;
        }
        else {
            RequestBody requestBody = RequestBody.create(mediaType, body);
            NetworkUtil.checkConnectivity(appDelegate,new PostRequestListener(callback, url, requestBody));
        }
    }

    /**
     * Each call gets a new client from ApiClient and runs asynchronously, so this returns before
     * any response arrives.
     */
    static void enqueue(String url, Request request, ResponseCallback callback) {
        ApiClient.getInstance().getClient().newCall(request)
                .enqueue(new ResponseHandler(callback));
    }

    public static void upload(String url, MediaType mediaType,
                              String body, ResponseCallback<String> callback) {
        if(unauthorized) {
            return;
        }
        else {
            RequestBody requestBody = RequestBody.create(mediaType, body);

            // body is passed as the requestType, so its text decides what is sent: "notification"
            // sends emptyFormBody, "notificationRead" sends a fixed JSON, and anything else sends
            // requestBody.
            FormBody emptyFormBody = new FormBody.Builder()
                    .build();

            NetworkUtil.checkConnectivity(appDelegate,new ActionRequestListener(callback,body,url, emptyFormBody,requestBody));
        }
    }

    /**
     * Sends the caller's prebuilt RequestBody unchanged as a POST, and drops the request silently
     * while unauthorized.
     */
    public static void sendBody(String url, MediaType mediaType,
                              RequestBody body, ResponseCallback callback) {
        if(unauthorized) {
            return;
        }
        else {
            NetworkUtil.checkConnectivity(appDelegate,new BodyRequestListener(callback, url, body));
        }
    }
}
