/*
 * Turns the response to a multi-file upload into a map from server-assigned id to the Attachment2
 * that was sent. The name-to-attachment map built by V3Api.uploadAttachments is the join key: each
 * name under data.attachments in the response is looked up in it. The result, or any error, goes
 * to the wrapped callback.
 */
package com.cyvalix.mobile.v3.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorParser;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;
import com.cyvalix.mobile.requests.Attachment2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class AttachmentsCallback implements ResponseCallback<String> {

    /**
     * Keyed by multipart file name; a response name missing from it puts a null attachment into
     * the result.
     */
    final HashMap attachmentsByName;
    final ResponseCallback callback;

    AttachmentsCallback(HashMap attachmentsByName, ResponseCallback callback) {
        this.attachmentsByName = attachmentsByName;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        Log.e("V3Api", "onSuccess: " + response);
        HashMap<Long, Attachment2> attachmentHashMap = new HashMap<>();
        try {
            JSONObject root = new JSONObject(response);
            // A null from ErrorParser is treated as success; any other value is passed on as the
            // error.
            ErrorType error = ErrorParser.parse(root);
            if (error == null) {
                if (root.has("data")) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        if (data.has("attachments")) {
                            JSONObject attachmentIds = data.optJSONObject("attachments");
                            Iterator<String> iter = attachmentIds.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                if (key != null) {
                                    // Only values stored as Integer are kept; other value types
                                    // are skipped. Example: {"data":{"attachments":{"a.jpg":101}}}
                                    // maps 101 to the attachment named "a.jpg".
                                    if (attachmentIds.opt(key) instanceof Integer) {
                                        long attachemtnId = attachmentIds.optLong(key);
                                        Attachment2 attachment = (Attachment2) attachmentsByName.get(key);
                                        attachmentHashMap.put(attachemtnId, attachment);
                                    }
                                }
                            }
                            // Reached only when data holds an attachments key; every other
                            // well-formed response falls through to invalid_data below.
                            callback.onSuccess(attachmentHashMap);
                            return;
                        }
                    }
                }
                callback.onError(ErrorType.invalid_data);
            } else {
                callback.onError(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.invalid_data);
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
