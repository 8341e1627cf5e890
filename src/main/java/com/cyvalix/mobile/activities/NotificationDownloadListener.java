/*
 * Starts a file download when the notification web view reports one.
 */
package com.cyvalix.mobile.activities;

import android.net.Uri;
import android.webkit.DownloadListener;

class NotificationDownloadListener implements DownloadListener {
    private final WebviewNotification notification;

    NotificationDownloadListener(WebviewNotification notification) {
        this.notification = notification;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // This checks and downloads the activity's current url field, not the url argument. Only
        // links containing files/ are fetched, and they are saved to Downloads/cyvalix under the
        // activity's fileName.
        if (notification.url.contains("files/")) {
            Uri fileUri = Uri.parse(notification.url);
            WebviewNotification.startDownload(notification, fileUri, "/cyvalix", notification.fileName);
        }
    }
}
