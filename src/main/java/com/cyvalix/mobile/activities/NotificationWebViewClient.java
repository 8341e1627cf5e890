/*
 * Web view client for the notification screen. When a page finishes loading, it swaps the loading
 * spinner for the web view and logs the finished URL.
 */
package com.cyvalix.mobile.activities;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NotificationWebViewClient extends WebViewClient {
    private final WebviewNotification notification;

    NotificationWebViewClient(WebviewNotification notification) {
        this.notification = notification;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        notification.progressBar.setVisibility(View.GONE);
        notification.webView.setVisibility(View.VISIBLE);
        Log.d("urltoload", "RedirectingUrls ==" + url);
    }
}
