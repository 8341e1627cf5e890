/*
 * Parses the notifications-list body with the parser held by NotificationsApi and hands the list
 * to the caller; a JSONException becomes parser_error, while onStart and upstream errors are
 * forwarded unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class NotificationsListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;


    NotificationsListCallback (ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        // The initial empty list is never delivered: success passes the parser's result, and
        // failure passes only parser_error.
        List notificationsList = new ArrayList();
        try {
            notificationsList = NotificationsApi.helper.parseNotificationsList(respone);
            callback.onSuccess(notificationsList);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);

        }


    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
