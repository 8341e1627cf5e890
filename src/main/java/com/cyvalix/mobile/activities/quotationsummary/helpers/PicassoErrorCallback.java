/*
 * Picasso load callback that only logs the exception, under the "PicassoException" tag, when an
 * image fails to load. A successful load does nothing here, so neither outcome changes the target
 * view through this callback.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;

class PicassoErrorCallback implements com.squareup.picasso.Callback {

    final QuotationSummaryViewHolder holder;

    PicassoErrorCallback(QuotationSummaryViewHolder quotationViewholder) {
        this.holder = quotationViewholder;
    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", String.valueOf(e));

    }

    @Override
    public void onSuccess() {
    }


}
