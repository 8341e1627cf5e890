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

import h.F;
import h.J;
import h.M;
import h.x;

import java.util.List;

public class ApiRequests {

    static AppDelegate appDelegate = AppDelegate.instance;
    static String tag = ApiRequests.class.getSimpleName();

    /**
     * ResponseHandler sets this on a 401, and this class never resets it. Once it is set, post,
     * upload and sendBody drop requests silently without calling the callback.
     */
    static boolean unauthorized = false;

    public  static F jsonMediaType = F.b("application/json; charset=utf-8");
    public static F jpegMediaType = F.b("image/jpeg");
    public static F pngMediaType = F.b("image/png");

    /**
     * Each call returns a new builder, so header values reflect the token, org and site current at
     * request time. X-Current-Org is added only for a non-empty domain name.
     */
    public static J.a_2 buildHeaders() {
        J.a_2 builder = new J.a_2();

        builder.a("Authorization", "Bearer cyvalix "+AppDelegate.instance.getAuthToken());
        builder.a("X-Device-Type", "android");
        builder.a("X-App-Version", AppUtils.INSTANCE.getAppVersion());

        //Check if this is needed
        builder.a("X-Device-Type", "android");
        builder.a("X-Org-Id", appDelegate.getOrganizationId());
        builder.a("X-current-site",AppDelegate.instance.getCurrentSite());

        if (!AppUtils.INSTANCE.isEmptyString(appDelegate.getDomainName())) {
            builder.a("X-Current-Org", appDelegate.getDomainName());
        }
        return builder;
    }

    /**
     * Does nothing when the stored token is empty, so no logout screen opens without a session.
     * NEW_TASK is needed because the intent is started from the application context, not an
     * activity.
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
        // checkminversion requests still go out while unauthorized, and a null url also bypasses
        // the block.
        if(unauthorized && url != null && !url.contains("checkminversion")) {
            Log.e(tag, "User unauth state, no request sent.");
        }
        else {
            NetworkUtil.checkConnectivity(appDelegate,new GetRequestListener(callback, url));
        }
    }

    public static void showUnderMaintenance(String response) {
        Context context  = AppDelegate.instance.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Expects at least one running task, since get(0) is read before the loop. The loop only
        // logs.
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

    public static void post(String url, F mediaType, String body,
                            ResponseCallback callback) {
        if(unauthorized) {
            return;
        }
        else {
            M requestBody = M.a(mediaType, body);
            NetworkUtil.checkConnectivity(appDelegate,new PostRequestListener(callback, url, requestBody));
        }
    }

    static void enqueue(String url, J request, ResponseCallback callback) {
        ApiClient.getInstance().getClient().a(request)
                .a(new ResponseHandler(callback));
    }

    public static void upload(String url, F mediaType,
                              String body, ResponseCallback<String> callback) {
        if(unauthorized) {
            return;
        }
        else {
            M requestBody = M.a(mediaType, body);

            // body is passed as the requestType, so its text decides what is sent: "notification"
            // sends multipartBody, "notificationRead" sends a fixed JSON, and anything else sends
            // requestBody.
            x multipartBody = new x.a_2()
                    .a();

            NetworkUtil.checkConnectivity(appDelegate,new ActionRequestListener(callback,body,url, multipartBody,requestBody));
        }
    }

    public static void sendBody(String url, F mediaType,
                              M body, ResponseCallback callback) {
        if(unauthorized) {
            return;
        }
        else {
            NetworkUtil.checkConnectivity(appDelegate,new BodyRequestListener(callback, url, body));
        }
    }
}
