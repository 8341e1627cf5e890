/*
 * Each time the timer fires, it asks the card's page for the scrollHeight of the
 * mobile-summary-chart element; the page's script passes the value back through the card's "java"
 * bridge. When the fragment has no activity, the task cancels its own timer.
 */
package com.cyvalix.mobile.activities.datefilter.card;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

class DateFilterRefreshTask extends TimerTask {

    final DateFilterCardImpl card;
    final Fragment fragment;
    final Timer timer;

    DateFilterRefreshTask(DateFilterCardImpl card, Fragment fragment, Timer timer) {
        this.card = card;
        this.fragment = fragment;
        this.timer = timer;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // The WebView's loadUrl has to run on the UI thread, and run is called on the timer's
            // thread.
            activity.runOnUiThread(() -> card.webView.loadUrl("javascript:window.java.onNewHeight(document.getElementById(\"mobile-summary-chart\").scrollHeight);"));
        } else {
            timer.cancel();
        }
    }
}
