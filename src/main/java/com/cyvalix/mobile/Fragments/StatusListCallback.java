/*
 * Status-load callback for QuotationFragment. It shows the progress bar when the request starts,
 * then reloads quotes from page one on both success and error, so a failed status load never
 * blocks the list. The returned statuses are not kept.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.modelClasses.Status;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class StatusListCallback implements ResponseCallback<List<Status>> {
    final QuotationFragment fragment;

    StatusListCallback(QuotationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(List<Status> data) {
        fragment.reloadQuotations();
    }

    @Override
    public void onError(ErrorType errorType) {
        fragment.reloadQuotations();
    }
}
