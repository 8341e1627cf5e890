/*
 * Shows a notification or deep-link target in a web view and, for file links, downloads the file
 * through the system DownloadManager. onCreate picks the URL from one of three intent sources.
 * loadUrl sends app pages through the server's loadWebView endpoint with the auth query attached,
 * then installs NotificationWebViewClient and NotificationDownloadListener unless the page is one
 * of the listed summary pages. The download listener calls back into startDownload, which enqueues
 * a request carrying the bearer token.
 */
package com.cyvalix.mobile.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebviewNotification extends BaseActivity {
    /**
     * Built once when the activity object is constructed, so it holds the token, org and site
     * current at that moment.
     */
    private String authQuery = "?authtoken=" + AppDelegate.instance.getAuthToken() +
            "&currentOrg=" + AppDelegate.instance.getDomainName() +
            "&currentSite=" + AppDelegate.instance.getCurrentSite();
    WebView webView;
    TextView titleText;
    ProgressBar progressBar;
    ImageView closeButton;
    /**
     * url starts equal to originalUrl and may be rewritten by loadUrl. originalUrl keeps the
     * incoming value for the summary-page checks.
     */
    String url, originalUrl, title, serviceUrl, fileName;

    @Override
    public void onBackPressed() {
        // After the normal back handling, a screen opened without a file name, as judged by
        // AppUtils, also starts Main2Activity and finishes.
        super.onBackPressed();
        if (AppUtils.INSTANCE.isEmptyString(fileName)) {
            Intent myIntent = new Intent(this, Main2Activity.class);
            startActivity(myIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_notification);
        webView = findViewById(R.id.notification_webview);
        titleText = findViewById(R.id.notification_title);
        progressBar = findViewById(R.id.loadmore_progress);
        closeButton = findViewById(R.id.notification_close_button);
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The sources are tried in order: a deep link extra, then a summary_id extra with its
        // title, then the intent's data URI. If none is present, nothing loads and the spinner
        // stays visible.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_deep_link")) {
            url = getIntent().getExtras().getString("deep_link_url");
            originalUrl = url;
            title = "Cyvalix";
            titleText.setText(title);
            fileName = getIntent().getStringExtra("fileName");
            loadUrl();
        } else if (getIntent().getExtras() != null && getIntent().getExtras().get("summary_id") != null) {
            url = getIntent().getExtras().get("summary_id").toString();
            originalUrl = url;
            title = getIntent().getExtras().get("title").toString();
            fileName = getIntent().getStringExtra("fileName");
            titleText.setText(title);
            loadUrl();
        } else if (getIntent().getDataString() != null) {
            url = getIntent().getDataString();
            originalUrl = url;
            title = "Cyvalix";
            titleText.setText(title);
            fileName = getIntent().getStringExtra("fileName");
            loadUrl();
        }
        closeButton.setOnClickListener(new WebviewBackListener(this));
    }

    private void loadUrl() {
        // For example, url /app/wo/orders/summary/5 is encoded to
        // %2Fapp%2Fwo%2Forders%2Fsummary%2F5 and appended as serviceurl after the auth query. URLs
        // without /app/ load unchanged.
        if (url.contains("/app/")) {
            serviceUrl = HttpApiClient.getBaseUrl() + "/api/integ/loadWebView";
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = serviceUrl + authQuery + "&serviceurl=" + url;
            // The auth query is cut out before logging, so the token and org details are not
            // written to the log.
            Log.e("weburl", url.replace(authQuery, ""));
        }
        webView.loadUrl(url);
        // summary pages of wo, alarms and approvals open as they are,
        // otherwise setDownloadListener is used to open the download page of file
         if (!originalUrl.contains("/app/wo/orders") &&
                !originalUrl.contains("/app/fa/alarms/") &&
                !originalUrl.contains("/app/wo/approvals/") ||
                !originalUrl.contains("summary")) {
            // Both are skipped only when originalUrl contains summary together with one of the
            // three paths. Every other URL gets them, including pages under those paths that lack
            // summary.
            webView.setWebViewClient(new NotificationWebViewClient(this));
            webView.setDownloadListener(new NotificationDownloadListener(this));
        }
    }

    /**
     * Static entry point used by NotificationDownloadListener. It returns the DownloadManager id,
     * or 0 when the request could not be built.
     */
    static long startDownload(WebviewNotification notification, Uri uri, String directory, String fileName) {
        return notification.enqueueDownload(uri, directory, fileName);
    }

    private long enqueueDownload(Uri uri, String directory, String fileName) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId  = 0;
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.addRequestHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
            request.setTitle(fileName);
            request.setDescription("Your file is downloading");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // A leading slash is stripped from directory, so /cyvalix with report.pdf saves to
            // Downloads/cyvalix/report.pdf.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, directory.replaceFirst("^/", "") + "/" + fileName);
            request.allowScanningByMediaScanner();
            downloadId = downloadManager.enqueue(request);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Download link is broken or not availale for download",
                    Toast.LENGTH_SHORT).show();
        }
        return downloadId;
    }
}
