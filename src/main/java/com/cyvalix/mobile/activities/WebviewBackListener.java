/*
 * Click listener that forwards each click to onBackPressed of the given WebviewNotification, so
 * the view behaves like the system back button.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class WebviewBackListener implements View.OnClickListener {
    final WebviewNotification webviewNotification;

    WebviewBackListener(WebviewNotification webviewNotification) {
        this.webviewNotification = webviewNotification;
    }

    @Override
    public void onClick(View view) {
        webviewNotification.onBackPressed();
    }
}
