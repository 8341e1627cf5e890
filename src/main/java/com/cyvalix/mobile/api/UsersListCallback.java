/*
 * Turns a picklist response shaped as an id-to-name JSON object into Users, appends each to the
 * list given at construction, and delivers that list. An empty body or malformed JSON yields a
 * null success value rather than an error.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class UsersListCallback implements ResponseCallback<String> {
    final ResponseCallback callback;
    final List users;

    UsersListCallback(ResponseCallback callback,List users) {
        this.callback = callback;
        this.users = users;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        if(!AppUtils.INSTANCE.isEmptyString(respone)) {
            try {
                JSONObject jsonObject = new JSONObject(respone);
                // Each key is parsed as a long id and its value kept as the name; for example
                // {"12":"Admin"} adds Users(12, "Admin", null).
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = jsonObject.optString(key);
                    users.add(new Users(Long.parseLong(key), value,null));
                }
                // The same list instance receives every appended user, so one callback that
                // handled two responses would hold both sets.
                callback.onSuccess(users);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onSuccess(null);
            }

        }
        else callback.onSuccess(null);
    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
