/*
 * Runs the sign-in flow and waits for a redirect to the app scheme that carries a token. The login
 * page opens in a Chrome Custom Tab when ChromeChecker accepts the installed Chrome, otherwise in
 * an embedded WebView. That redirect reaches handleLoginToken through onNewIntent for the Custom
 * Tab, or through LoginWebViewClient for the WebView. handleLoginToken decodes the token into JSON
 * and stores homePath, baseUrl and a logged-in flag in the "customPref" preferences. It then
 * returns token and baseUrl to the caller as the activity result and finishes.
 */
package com.cyvalix.mobile.faciliocore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.cyvalix.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    WebView webView;
    LinearLayout signedInLayout,blankLayout;
    ImageView logoImage;
    Button signInButton;
    SharedPreferences prefs;
    /**
     * Set in onCreate from defaultBaseUrl; both login paths append the same query parameter to it,
     * which works because the base path has no query of its own.
     */
    String loginUrl = "";
    public static final String defaultBaseUrl = "https://app.example";
    /**
     * Scheme the login page redirects to. The token handlers strip appScheme + "://login?token="
     * from the redirect URL, and onCreate tests it against two branding markers.
     */
    String appScheme = "cyvalix";
    TextView companyNameText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        signedInLayout = findViewById(R.id.alredySignedInLayout);
        signedInLayout.bringToFront();
        blankLayout= findViewById(R.id.blank_view);
        signInButton = findViewById(R.id.signin);
        logoImage = findViewById(R.id.prod_logo);
        companyNameText = findViewById(R.id.company_name);
        prefs = getApplicationContext().getSharedPreferences("customPref", Context.MODE_PRIVATE);
        // Only read here; handleLoginToken is what sets it to true.
        boolean isAlreadyLoggedIn = prefs.getBoolean("isAlreadyLoggedIn", false);
        loginUrl = defaultBaseUrl + "/app/mobile/login";
        // Only under the first marker can a stored login show the signed-in layout instead of
        // starting login. With appScheme as initialized, neither marker matches, so login starts
        // at once and the default logo is shown.
        if(appScheme.contains("etisalatfacilio")) {
            if (isAlreadyLoggedIn) {
                signedInLayout.setVisibility(View.VISIBLE);
            } else {
                startLogin();
            }
        }else{
            startLogin();
        }
        if(appScheme.contains("heeren-cyvalix")){
            logoImage.setImageResource(R.drawable.esigma_prod);
            companyNameText.setVisibility(View.GONE);
        }else{
            logoImage.setImageResource(R.drawable.ic_cyvalix_prod_logo1);
            companyNameText.setVisibility(View.VISIBLE);
        }
        signInButton.setOnClickListener(new SignInClickListener(LoginActivity.this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            Log.d("LoginActivity", "onNewIntent: " + intent.getData());
            String url = intent.getData().toString();
            handleLoginToken(url.replace(appScheme + "://login?token=",""));
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    /**
     * Package-visible so SignInClickListener can start login again from the signed-in layout's
     * button.
     */
    final void startLogin() {
        if (ChromeChecker.isChromeSupported(this)) {
            openCustomTab();
        }
        else {
            loadWebLogin();
        }
    }

    private void openCustomTab() {
        try {
            Log.d("LoginActivity", "cctLogin: loginUrl  "+loginUrl);
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            // Pins the intent to Chrome; if the launch throws, for example when no activity can
            // handle it, the catch below falls back to the WebView.
            customTabsIntent.intent.setPackage("com.android.chrome");
            // and call launchUrl method to launch the Custom Tab
            customTabsIntent.launchUrl(this, Uri.parse(loginUrl + "?hideGSiginin=true"));
        }catch(Exception e){
            e.printStackTrace();
            loadWebLogin();
        }
    }

    /**
     * Puts the WebView in front of the other layouts and starts from a clean session, with the
     * cache cleared and all cookies removed before the page loads.
     */
    private void loadWebLogin() {
        webView = findViewById(R.id.webview);
        webView.bringToFront();
        webView.clearCache(true);
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        Log.d("LoginActivity", "onCreate: User agent " + webSettings.getUserAgentString());
        // Drops the "; wv" token that Android's WebView adds to its user agent, so the page
        // receives an agent string without that marker.
        webSettings.setUserAgentString(webSettings.getUserAgentString().replace("; wv", ""));
        // createInstance is called before CookieManager is used, as older platform versions
        // require.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        webView.loadUrl(loginUrl + "?hideGSiginin=true");
    }

    /**
     * Catches the token redirect inside the WebView: every navigation committed to history is
     * checked, and only URLs beginning with appScheme + "://login" are handled.
     */
    private class LoginWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // The query is dropped before logging, so the token part of the URL is not written to
            // the log.
            Log.d("LoginActivity", "doUpdateVisitedHistory: " + url.split("\\?")[0]);
            if (url.startsWith(appScheme + "://login")) {
                try {
                    handleLoginToken(url.replace(appScheme + "://login?token=",""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Takes the token text left after the scheme prefix is stripped. A decoded value that is not a
     * JSON object throws JSONException, which both callers catch, so nothing is stored and the
     * activity stays open. Missing keys become empty strings through optString.
     */
    private void handleLoginToken(String url) throws JSONException {
        Log.d("LoginActivity", "parse: login token received");
        TokenDecoder crypt = new TokenDecoder();
        url = crypt.decode(url);
        JSONObject jsonObject = new JSONObject(url);
        String homePath = jsonObject.optString("homePath");
        String baseUrl = jsonObject.optString("baseUrl");
        Log.e("LoginActivity","homePath: "+ homePath);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("homePath", homePath);
        editor.putString("baseUrl", baseUrl);
        // Persisted before finishing so onCreate can read it on a later launch; apply writes
        // asynchronously.
        editor.putBoolean("isAlreadyLoggedIn", true);
        editor.apply();
        Intent data = new Intent();
        data.putExtra("token", jsonObject.optString("token"));
        data.putExtra("baseUrl", jsonObject.optString("baseUrl"));
        signedInLayout.bringToFront();
        Log.d("LoginActivity", "doUpdateVisitedHistory: token received");
        // The caller receives only token and baseUrl as extras; homePath is kept in preferences
        // alone.
        setResult(RESULT_OK, data);
        finish();
    }
}
