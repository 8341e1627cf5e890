/*
 * Reads a single numeric workflow result out of a JSON reply and hands it to the wrapped callback
 * as a Double, for AssetApi.getOnTimeCompletionResult.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class WorkflowResultCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    WorkflowResultCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        // 0 is delivered whenever the reply parses but carries no usable result.
        Double result = 0d;
        try {
            JSONObject responseObject = new JSONObject(response);
            // optInt yields 0 when responseCode is absent, so a reply without it is handled like
            // responseCode 0; any other code leaves the result at 0.
            int responseCode = responseObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject resultObject = responseObject.optJSONObject("result");
                if (resultObject != null && !resultObject.isNull("workflowResult")) {
                    // For {"responseCode":0,"result":{"workflowResult":0.85}} this yields 0.85; a
                    // non-numeric value such as "abc" yields NaN from optDouble.
                    result = resultObject.optDouble("workflowResult");

                }
            }
            callback.onSuccess(result);
        } catch (JSONException e) {
            // Only a reply that is not a JSON object reaches this catch and becomes parser_error.
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);

    }
}
