/*
 * Presenter for the quotation summary. Its public methods each start a network request with their
 * own callback, and the callbacks post results through the shared main-thread handler so the view
 * is only touched on the UI thread. loadQuote must run first, because it stores the quote id that
 * loadStates and performAction send. A loaded summary or state change either marks approval
 * pending or chains into loadStates, whose result becomes the state buttons. Pressing a button
 * then opens a form or updates the state directly.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvalix.mobile.api.CustomFieldsApi;
import com.cyvalix.mobile.api.FileDownloadApi;
import com.cyvalix.mobile.api.StatusApi;
import com.cyvalix.mobile.api.WorkorderApi3;
import com.cyvalix.mobile.api.WorkorderFormApi;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.v3.api.V3Api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationPresenterImpl implements SummaryEventListener{

    /**
     * Stays -1 until loadQuote stores the id.
     */
    private long quoteId = -1;

    private String moduleName = "quote";

    QuotationSummaryView view;
    /**
     * Uses the main looper, so runnables posted from network threads run on the UI thread.
     */
    Handler handler;

    public QuotationPresenterImpl(QuotationSummaryView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void loadSummary(long quoteId) {
        V3Api.loadModuleSummary("quote", quoteId,  new ApproveCallback(this));
    }

    public void loadStates() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", quoteId);
            data.put("moduleName", moduleName);

            StatusApi.postWoStatus(data.toString(), new StatesCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadQuote(long quoteId) {
        this.quoteId = quoteId;
        loadSummary(quoteId);
    }

    public void performAction(String text, WOState button, boolean progressOnly) {
        // A positive form id means a form must be filled in first; otherwise the transition is
        // sent at once with no data or attachments.
        if (button.getFormId() > 0) {
            openForm(button.getFormId(), text, button);
        } else {
            updateState(quoteId, button.getId(), "", progressOnly, null);
        }
    }


    /**
     * Written by the summary and status success runnables.
     */
    boolean approvalPending = false;

    private void openForm(long formId, String state, WOState button) {
        WorkorderFormApi.getWorkorderForm(formId, new FormCallback(this, state, button));
    }

    public void updateState(long id, long transitionId, String data, boolean progressOnly, List < FormAttachment > attachments) {

        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
            body.put("moduleName", moduleName);
            // approvalTransitionId is sent for progress-only requests, and stateTransitionId for
            // ordinary state changes.
            if(progressOnly) {
                body.put("approvalTransitionId", transitionId);
            } else {
                body.put("stateTransitionId", transitionId);
            }

            JSONObject d = new JSONObject();
            // Only the "data" member of the given JSON is sent: {"data":{"x":1}} sends {"x":1},
            // and empty data sends an empty object.
            if (!AppUtils.INSTANCE.isEmptyString(data)) {
                d = new JSONObject(data).optJSONObject("data");
            }
            body.put("data", d);
            V3Api.updateModuleData(body.toString(), moduleName, new StatusCallback(this));
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }


    public void downloadPdf(long quoteId) {
        String baseUrl = HttpApiClient.getBaseUrl() + "/app/pdf/quotationpdf?quotationId=" + quoteId;
        Log.e("baseUrl", baseUrl + "");

        FileDownloadApi.requestFileUrl(baseUrl, new PdfCallback(this));
    }



    /**
     * moduleName is sent as the request's module name.
     */
    public void loadApprovalInfo(long id, String moduleName, boolean hideProgress) {
        WorkorderApi3.submitApprovalTransition(buildRequestJson(id, moduleName), new ApprovalCallback(this));
    }

    private String buildRequestJson(long workorderId, String moduleName) {
        try {
            JSONObject request = new JSONObject();
            request.put("moduleName", moduleName);
            request.put("id", workorderId);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned only when building the JSON threw.
        return "";
    }

    public void loadCustomData(String link, boolean progressOnly) {
        CustomFieldsApi.getCustomFields(link, new CustomDataCallback(this, progressOnly));
    }
}
