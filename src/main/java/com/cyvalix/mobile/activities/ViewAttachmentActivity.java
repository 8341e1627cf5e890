/*
 * Displays one attachment. Image types load inside a web view with a bearer authorization header
 * built from the stored auth token. Any other type is handed to whichever app handles an
 * ACTION_VIEW intent for the URL.
 */
package com.cyvalix.mobile.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.HashMap;
import java.util.Map;

public class ViewAttachmentActivity extends BaseActivity {
    WebView webView;
    String attachmentType, originalUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attachment);
        webView = findViewById(R.id.attachment_webview);
        originalUrl = getIntent().getStringExtra("originalUrl");
        attachmentType = getIntent().getStringExtra("attachmentType");
        Log.e("ViewAttachmentActivity", originalUrl);
        String authToken = AppDelegate.instance.getAuthToken();
        Map<String, String> hearderMap = new HashMap<>();
        hearderMap.put("Authorization", "Bearer cyvalix " + authToken);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new AttachmentWebViewClient(this));
        // MIME types must match exactly in lower case, while the bare extensions jpg, png and jpeg
        // match in any case. So image/jpg or IMAGE/PNG matches none of these and goes to the
        // external viewer.
        if (attachmentType.equals("image/gif") || attachmentType.equals("image/jpeg")
                || attachmentType.equals("image/png") || attachmentType.equalsIgnoreCase("jpg")
                || attachmentType.equalsIgnoreCase("png") || (attachmentType.equalsIgnoreCase("jpeg"))) {
            webView.loadUrl(originalUrl, hearderMap);
        } else {
            // The external app receives only the URL, without the authorization header used for
            // the web view.
            Intent myIntent;
            myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(originalUrl));
            startActivity(myIntent);
        }
    }
}
