/*
 * Picasso load callback for a site image that only logs. On success it writes the url at debug
 * level, and on failure it writes the exception text at error level.
 */
package com.cyvalix.mobile;

import android.util.Log;

import com.squareup.picasso.Callback;

class SiteImageLoadListener implements Callback {

    final Main2Activity activity;
    final String url;

    SiteImageLoadListener(Main2Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        Log.d("SiteSwitchAdapter","Image loaded " + url);

    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", String.valueOf(e));

    }
}
