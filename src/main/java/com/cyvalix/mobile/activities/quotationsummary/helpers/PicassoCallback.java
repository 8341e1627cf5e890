/*
 * Image-load callback for Picasso. A successful load needs no action, and a failure is only
 * written to the log with the exception text.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;

import com.squareup.picasso.Callback;

class PicassoCallback implements Callback {
    final QuotationSummaryFragment fragment;

    PicassoCallback(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", e +"");
    }
}
