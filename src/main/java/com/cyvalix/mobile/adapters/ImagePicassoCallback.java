/*
 * Picasso callback for ImagePagerAdapter that hides the adapter's shared progress dialog when an
 * image load ends, and on failure also logs the exception.
 */
package com.cyvalix.mobile.adapters;

import android.util.Log;

import com.squareup.picasso.Callback;

class ImagePicassoCallback implements Callback {

    final ImagePagerAdapter adapter;

    ImagePicassoCallback(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        adapter.hideProgress.hideProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        adapter.hideProgress.hideProgressDialog();
        Log.e("PicassoException", String.valueOf(e));
    }
}
