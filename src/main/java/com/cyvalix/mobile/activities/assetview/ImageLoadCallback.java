/*
 * Picasso callback for the summary tab preview image that only writes to the Android log: errors
 * at error level, and successes at debug level with the id passed in by showPreviewImage.
 */
package com.cyvalix.mobile.activities.assetview;

import android.util.Log;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final String imageUrl;
    final AssetSummaryTabViewImpl owner;

    ImageLoadCallback(AssetSummaryTabViewImpl owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", String.valueOf(e));
    }

    @Override
    public void onSuccess() {
        Log.d("AssetSummaryTabViewImpl", "Image loaded "+imageUrl);
    }
}
