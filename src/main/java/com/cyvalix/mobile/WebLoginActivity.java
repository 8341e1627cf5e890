/*
 * Runs the login flow. It asks for camera, storage and location permissions, then starts
 * LoginActivity with request code 200. A successful result carries a token and base URL: the HTTP
 * client is pointed at the URL, the session is saved and Main2Activity opens with account details
 * to fetch. Any other result just closes this screen.
 */
package com.cyvalix.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvalix.mobile.faciliocore.LoginActivity;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;

public class WebLoginActivity extends AppCompatActivity {

    ProgressDialogHelper progressHelper = ProgressDialogHelper.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    AppUtils networkUtils = AppUtils.INSTANCE;

    /**
     * Writes the new session everywhere it is read from and resets local data that belongs to the
     * previous session.
     */
    void saveSession(String authToken, String baseUrl, Activity loginActivity) {

        // Stores the same app version and schema 63 that SplashActivity checks, so the next launch
        // keeps this session.
        AppDelegate.instance.storeValue("app_version", networkUtils.getAppVersion());
        AppDelegate.instance.storeValue("dbversion", 63);

        SharedPreferences sp = loginActivity.getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        Editor spEditor = sp.edit();
        spEditor.putString("authToken", authToken);
        spEditor.putString("baseUrl", baseUrl);
        spEditor.putBoolean("isLoggedIn", true);
        // apply writes asynchronously. The values are visible in memory at once.
        spEditor.apply();

        // Local data is cleared and the user-selected fields table emptied before the token and
        // URL are stored in the delegate, so those two values are written after the reset.
        appDelegate.clearLocalData();
        appDelegate.getLocalDatabase().getUserSelectedFieldsDao().nukeTable();
        appDelegate.initDbProvider();
        appDelegate.storeValue("authToken", authToken);
        appDelegate.storeValue("baseUrl", baseUrl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A success result must carry data, because data is read without a null check.
        if(requestCode == 200 && resultCode == RESULT_OK) {

            // Resets the same client flags as SplashActivity, so requests with the new token are
            // not blocked by state from an earlier session.
            HttpApiClient.setUnauthorized(false);
            HttpApiClient.setApiDisabled(false);

            String baseUrl = data.getStringExtra("baseUrl");
            // The base URL is set on the client before the session is saved and before
            // Main2Activity starts.
            HttpApiClient.setBaseUrl(baseUrl);
            String token = data.getStringExtra("token");
            saveSession(token, baseUrl, this);

            Intent intent = new Intent(this, Main2Activity.class);
            intent.putExtra("FETCH_ACCOUNT_DETAILS", true);
            startActivity(intent);
            finish();
        } else {
            // Cancelled or failed logins close this screen with no session saved.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing here makes Back close this screen in addition to the default handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);

        // Request camera, storage and location permissions if any is missing
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) || (ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) || (ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {

            // Login starts right after this request without waiting for the permission answer.
            // Request code 0 has no result handling in this class.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 0);
        }

        // Request code 200 must match the check in onActivityResult.
        startActivityForResult(
                new Intent(this, LoginActivity.class)
                , 200
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any progress dialog when the screen leaves the foreground.
        progressHelper.hideProgressDialog();
    }

}
