/*
 * Once the WebView reports a page finished, hides the fragment's progress bar and ends any running
 * swipe-refresh before the default handling runs.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the fragment's loading indicators when the chart page has finished loading.
 */
class WebPageClient extends WebViewClient {

    final BaseDateFilterFragment fragment;

    WebPageClient(BaseDateFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
        // Checked so the refresh is only turned off while one is showing.
        if (fragment.getSwipeRefresh().isRefreshing()) {
            fragment.getSwipeRefresh().setRefreshing(false);
        }
        super.onPageFinished(view, url);
    }
}
