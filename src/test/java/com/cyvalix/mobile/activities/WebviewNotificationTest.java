/*
 * Builds the notification web view screen from a "WEBVIEW" intent whose `summary_id` extra carries
 * a link, and checks two paths. An app link is loaded through the server's `loadWebView` endpoint,
 * with the session token and the link as query parameters. A file link given to the web view's
 * download listener is queued with the `DownloadManager` under the name from the `fileName` extra.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WebviewNotificationTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void aNotificationsAppLinkOpensThroughTheSessionsWebViewLoader() throws Exception {
        host.startApp(new Intent());
        String link = "https://app.example/app/wo/orders/summary/1001";
        Intent push = new Intent("WEBVIEW").putExtra("summary_id", link).putExtra("title", "Work order assigned");
        WebviewNotification screen = Robolectric.buildActivity(WebviewNotification.class, push).setup().get();

        assertEquals("Work order assigned", ((TextView) screen.findViewById(R.id.notification_title)).getText().toString());
        Uri loaded = Uri.parse(shadowOf((WebView) screen.findViewById(R.id.notification_webview)).getLastLoadedUrl());
        // Rebuilds scheme, authority and path without the query, so this check does not depend on
        // the order of query parameters.
        assertEquals(host.base + "/api/integ/loadWebView", loaded.getScheme() + "://" + loaded.getEncodedAuthority() + loaded.getPath());
        // The token must be the session's current one.
        assertEquals(AppDelegate.instance.getAuthToken(), loaded.getQueryParameter("authtoken"));
        // `getQueryParameter` decodes the value, so it compares equal to the raw link.
        assertEquals(link, loaded.getQueryParameter("serviceurl"));
    }

    @Test
    public void aFileLinkIsDownloadedIntoTheDownloadsFolder() throws Exception {
        host.startApp(new Intent());
        String link = host.base + "/files/8120/k3y/site-survey";
        Intent push = new Intent("WEBVIEW").putExtra("summary_id", link).putExtra("title", "Survey ready").putExtra("fileName", "site-survey.pdf");
        WebviewNotification screen = Robolectric.buildActivity(WebviewNotification.class, push).setup().get();
        // Calls the listener the screen set, as the web view would on a download. The user agent
        // and content disposition are empty and the length is 0.
        shadowOf((WebView) screen.findViewById(R.id.notification_webview)).getDownloadListener().onDownloadStart(link, "", "", "application/pdf", 0);

        // Request 0 is the first request queued with the shadow `DownloadManager`.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0));
        assertEquals(link, request.getUri().toString());
        // The name comes from the `fileName` extra, not the link. The link ends in "site-survey",
        // but the file saved is "site-survey.pdf" in the Download/cyvalix folder.
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("/Download/cyvalix/site-survey.pdf"));
    }
}
