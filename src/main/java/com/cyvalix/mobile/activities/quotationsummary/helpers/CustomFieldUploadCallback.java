/*
 * Handles the result of one attachment upload in a chain of sequential uploads. On the last one,
 * it merges every uploaded file id into the form JSON and asks the presenter to update the
 * quotation state. The fragment owns two pieces of shared state: indexes, a cursor that each link
 * advances in place, and customFieldValues, which collects field-to-file-id pairs across the whole
 * chain. onStart and onError only show or hide the progress dialog, by posting a runnable to the
 * fragment's UI handler.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomFieldUploadCallback implements ResponseCallback<Long> {

    final QuotationSummaryFragment fragment;

    /**
     * A one-element array used as a mutable cursor into fragment.formResults, so each link of the
     * chain moves the same position that the fragment and the next callback read.
     */
    final int[] indexes;

    final int position;

    final int count;

    final long transitionId;

    final String jsonData;

    final List attachments;

    CustomFieldUploadCallback(QuotationSummaryFragment fragment,
                              int[] indexes,
                              int position,
                              int count,
                              long transitionId,
                              String jsonData,
                              List attachments) {

        this.fragment = fragment;
        this.indexes = indexes;
        this.position = position;
        this.count = count;
        this.transitionId = transitionId;
        this.jsonData = jsonData;
        this.attachments = attachments;
    }

    @Override
    public void onStart() {
        fragment.uiHandler.post(new ShowUploadProgressRunnable(this));
    }

    @Override
    public void onSuccess(Long fileId) {
        // Records the returned file id against the form fields at the current cursor. A later
        // upload with an equal key replaces the earlier id.
        fragment.customFieldValues.put(fragment.formResults.get(indexes[0]).getFormFields(), fileId);
        // upload the next file, or submit the form once the last one is done
        if (position < count - 1) {
            indexes[0] += 1;
            fragment.processAttachments(indexes[0], count, transitionId, jsonData, attachments);
        } else {


            try {
                // The payload is nested. Default fields go into the outer "data" object, and all
                // others go into the inner "data.data" object.
                JSONObject object = new JSONObject(jsonData);
                JSONObject parent = object.optJSONObject("data");
                JSONObject child = parent.optJSONObject("data");
                if (fragment.customFieldValues != null && !fragment.customFieldValues.isEmpty()) {
                    for (Map.Entry<CustomFormFields, Long> formField : fragment.customFieldValues.entrySet()) {
                        CustomFormFields field = formField.getKey();
                        if (field != null) {
                            // Each file id is keyed by the field name plus "Id", so a field named
                            // photo is written as photoId.
                            String key = field.getName() + "Id";
                            long fileValue = fragment.customFieldValues.get(formField.getKey());
                            if (field.isDefaultField()) {
                                parent.put(key, fileValue);
                            } else {
                                child.put(key, fileValue);
                            }
                        }
                    }
                }

                // Writes the modified objects back into their parents before the whole object is
                // serialised for updateState.
                parent.put("data", child);
                object.put("data", parent);
                fragment.presenter.updateState(fragment.quotationId, transitionId, object.toString(), fragment.approvalVisible, attachments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        // Only hides the progress dialog. No further attachments in the chain are uploaded after a
        // failure.
        fragment.uiHandler.post(new HideUploadProgressRunnable(this));
    }

}
