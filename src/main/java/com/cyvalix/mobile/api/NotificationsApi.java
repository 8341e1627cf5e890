/*
 * Issues notification requests against the base URL: a paged list fetch, an unseen-count fetch,
 * and two updates by id that send a status body through ApiRequests.upload. Each request gets its
 * own callback; lists and counts are parsed, but both updates discard their success body.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

public class NotificationsApi {

    /**
     * Package-visible so NotificationsListCallback parses with this instance.
     */
    static JsonParser helper = JsonParser.INSTANCE;

    private static ApiUrls urls = ApiUrls.INSTANCE;

    /**
     * status is sent unchanged as the JSON-typed body to the path built for id, using upload
     * rather than post.
     */
    public static void updateNotificationStatus(String status,String jwtToken, long id, ResponseCallback<List<Notification>> callback){
        String url = urls.patchNotificationStatus(id);
        String baseUrl = HttpApiClient.getBaseUrl();
        String urlString = baseUrl + url;
        NotificationStatusCallback fromCallback = new NotificationStatusCallback(callback);
        ApiRequests.upload(urlString,ApiRequests.jsonMediaType,status,fromCallback);
    }

    public static void getNotifications(Context context, Integer page, Integer perPage, String jwtToken, ResponseCallback<List<Notification>> callback) {
        // page, perPage and jwtToken are all handed to the ApiUrls builder, and the list returns
        // through NotificationsListCallback as parsed notifications.
        String url = urls.getNotificationsDetails(page,perPage,jwtToken);
        String baseUrl = HttpApiClient.getBaseUrl();
        String notificationUrl = baseUrl + url;
        NotificationsListCallback responseCallback = new NotificationsListCallback(callback);
        ApiRequests.get(notificationUrl,responseCallback);

    }

	/**
	 * Same request shape as updateNotificationStatus but on the read-status path; the caller never
	 * receives a success value.
	 */
	public static void markNotificationRead(String status,String jwtToken, long id, ResponseCallback<List<Notification>> callback){
        String url = urls.patchNotificationReadStatus(id);
        String baseUrl = HttpApiClient.getBaseUrl();
        String urlString = baseUrl + url;
        NotificationReadCallback fromCallback = new NotificationReadCallback(callback);
        ApiRequests.upload(urlString,ApiRequests.jsonMediaType,status,fromCallback);
    }
	
	/**
	 * Unlike the list fetch, the caller gets the response's data object as a JSONObject, which is
	 * null when data is absent.
	 */
	public static void getUnseenCount(Context context, String jwtToken, ResponseCallback<JSONObject> callback) {
        String url = urls.getNotificationsUnseenCount(jwtToken);
        String baseUrl = HttpApiClient.getBaseUrl();
        String notificationCountUrl = baseUrl + url;
        UnseenCountCallback responseCallback = new UnseenCountCallback(callback);
        ApiRequests.get(notificationCountUrl,responseCallback);

    }
}
