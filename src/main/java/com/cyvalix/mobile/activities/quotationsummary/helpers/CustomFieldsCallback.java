/*
 * Runs a chain of attachment uploads for a state transition, with one callback per upload. Each
 * success stores the returned id under the uploaded attachment's form field. It then either starts
 * the next upload or, after the last one, merges every stored id into the transition JSON and asks
 * the presenter to update the quote's state. Upload start and failure go through the view holder's
 * handler to show or hide the upload dialog.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomFieldsCallback implements ResponseCallback<Long> {
    final QuotationSummaryViewHolder viewHolder;
    /**
     * One-element array shared along the chain, so the increment made here is the position the
     * next upload reads.
     */
    final int[] indices;
    final int index;
    final int count;
    final long transitionId;
    final String json;
    final List formAttachments;

    CustomFieldsCallback(QuotationSummaryViewHolder viewHolder, int[] indices, int index, int count, long transitionId, String json, List formAttachments) {
        this.viewHolder = viewHolder;
        this.indices = indices;
        this.index = index;
        this.count = count;
        this.transitionId = transitionId;
        this.json = json;
        this.formAttachments = formAttachments;
    }

    @Override
    public void onStart() {
        viewHolder.handler.post(new UploadStartRunnable(this));
    }

    @Override
    public void onSuccess(Long data) {
        viewHolder.fieldValues.put(viewHolder.attachments.get(indices[0]).getFormFields(), data);
        // With count 3, the callbacks for index 0 and 1 each start the next upload, and only index
        // 2 builds the request.
        if (index < count - 1) {
            indices[0]++;
            viewHolder.uploadAttachmentAt(indices[0], count, transitionId, json, formAttachments);
        } else {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject outerData = root.optJSONObject("data");
                JSONObject innerData = outerData.optJSONObject("data");

                if (!(viewHolder.fieldValues == null || viewHolder.fieldValues.isEmpty())) {
                    for (Map.Entry<CustomFormFields, Long> entry : viewHolder.fieldValues.entrySet()) {
                        CustomFormFields field = entry.getKey();
                        if (field == null) continue;
                        // A field named "price" is written as "priceId"; default fields go into
                        // the outer data object, others into the nested one.
                        String fieldKey = field.getName() + "Id";
                        long fieldValue = viewHolder.fieldValues.get(entry.getKey());

                        if (field.isDefaultField()) {
                            outerData.put(fieldKey, fieldValue);
                        } else {
                            innerData.put(fieldKey, fieldValue);
                        }
                    }
                }

                outerData.put("data", innerData);
                root.put("data", outerData);
                viewHolder.presenter.updateState(viewHolder.quoteId, transitionId, root.toString(), viewHolder.approvalVisible, formAttachments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(ErrorType errorType) {
        viewHolder.handler.post(new UploadStopRunnable(this));
    }
}
