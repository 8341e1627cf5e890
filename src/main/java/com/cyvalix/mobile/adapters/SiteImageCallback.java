/*
 * Logs the outcome of one site avatar load: the avatar path on success, or the exception on
 * failure. It changes no view or adapter state.
 */
package com.cyvalix.mobile.adapters;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.Sites;
import com.squareup.picasso.Callback;

class SiteImageCallback implements Callback {

    final SiteSwitchAdapter holder;
    final Sites sites;

    SiteImageCallback(SiteSwitchAdapter holder, Sites sites) {
        this.holder = holder;
        this.sites = sites;
    }

    @Override
    public void onSuccess() {
        Log.d("SiteSwitchAdapter", "Image loaded " + sites.getAvatarUrl());
    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", String.valueOf(e));
    }
}
