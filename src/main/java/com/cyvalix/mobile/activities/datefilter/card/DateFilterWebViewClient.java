/*
 * Handles page events for the card's WebView. When a page finishes it hides the progress bar and
 * re-enables the filter's clicks. Link navigation stays inside the same WebView and shows the
 * progress bar while it loads. For the Alarm_RCA card it also turns on both scroll bars.
 */
package com.cyvalix.mobile.activities.datefilter.card;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DateFilterWebViewClient extends WebViewClient {

    final DateFilterCardImpl card;
    final String cardName;

    DateFilterWebViewClient(DateFilterCardImpl card, String cardName) {
        this.card = card;
        this.cardName = cardName;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        card.progressBar.setVisibility(View.GONE);
        card.filterView.enableClicks();
        if (cardName.equalsIgnoreCase("Alarm_RCA")) {
            card.webView.setVerticalScrollBarEnabled(true);
            card.webView.setHorizontalScrollBarEnabled(true);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        card.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        // Returning true after loading the URL here stops the WebView from handling the link
        // itself.
        return true;
    }
}
