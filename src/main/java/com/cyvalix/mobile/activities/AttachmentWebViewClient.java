/*
 * WebViewClient for ViewAttachmentActivity that logs each finished page URL and turns every
 * navigation request back to the activity's originalUrl.
 */
package com.cyvalix.mobile.activities;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*package-private*/
class AttachmentWebViewClient extends WebViewClient {

    final ViewAttachmentActivity activity;

    AttachmentWebViewClient(ViewAttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url){
        Log.e("url", url);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true tells WebView the request was handled, so the requested URL never loads
        // and the original URL is loaded instead.
        view.loadUrl(activity.originalUrl);
        return true;
    }
}
