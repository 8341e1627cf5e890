/*
 * Picasso load callback for signature images: a successful load does nothing, and a failed one is
 * logged under the PicassoException tag.
 */
package com.cyvalix.mobile.adapters;

import android.util.Log;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final WorkOrderDetailAdapter adapter;

    ImageLoadCallback(WorkOrderDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", String.valueOf(e));
    }
}
