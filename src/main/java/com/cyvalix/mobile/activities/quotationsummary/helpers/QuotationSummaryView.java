/*
 * Contract for the quotation summary screen. It shows the record, its forms, its states and state
 * buttons, and toggles the loading, progress and approval indicators. It can also reload or
 * refresh the quote, start a PDF download from a URL, and display approval status with pending
 * approvers.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.requests.ModuleRecord;

public interface QuotationSummaryView {

    void showSummaryItem(ModuleRecord moduleRecord);

    void showFormAction(Form form, String currentState, WOState action);

    void showApprovalLoading();

    void showStates(WOStates allStates);

    void showStateButtons(WOStates allStates);

    void hideButtons();

    void reloadQuote();

    void showProgressDialog(String message);

    void showLoading();

    void onDataLoaded();

    void refreshView();

    void hideProgressDialog();

    void hideApprovalLoading();

    public void downloadPdfFile(String url);

    void showApprovalStatus(String approvalName, String pendingApprovers, boolean approvalNeeded);

}
