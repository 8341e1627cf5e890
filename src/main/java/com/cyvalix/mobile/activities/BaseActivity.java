/*
 * Base for the app's screens. It picks the UI locale from stored organization and language values,
 * sets up the toolbar with an up arrow, and listens for connectivity changes while the screen is
 * resumed. A NetworkChangeReceiver is created in onCreate, registered in onResume and unregistered
 * in onPause and onDestroy, with receiverRegistered guarding against repeated calls. When the
 * network returns it shows a notice and starts an offline data sync; when it drops it shows a
 * notice and calls the onNetworkChange hook, which does nothing here.
 */
package com.cyvalix.mobile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.LocaleContextWrapper;
import com.cyvalix.mobile.util.OfflineSyncManager;
import com.cyvalix.mobile.util.ProgressDialogHelper;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    private ActionBar actionBar;

    protected Toolbar toolbar;
    public ProgressDialogHelper dialogHelper = ProgressDialogHelper.INSTANCE;
    public AppUtils utils = AppUtils.INSTANCE;
    protected DbHelper appHelper = DbHelper.INSTANCE;
    long organizationId;
    /**
     * When true, the next connectivity broadcast is ignored. It is reset to true on each
     * unregister, so the sticky broadcast delivered right after each registration never shows a
     * snackbar.
     */
    boolean firstCallSkipped = true;

    FragmentManager fragmentManager = null;

    NetworkChangeReceiver networkReceiver = null;
    boolean receiverRegistered = false;


    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            try {

                unregisterReceiver(networkReceiver);
                receiverRegistered = false;
                firstCallSkipped = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {

            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    public boolean isTaskRunning(AsyncTask task) {
        return AppUtils.INSTANCE.isTaskRunning(task);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with the locale from getLocale only when a stored organization id
        // is present; otherwise the base context is used as given.
        if (!utils.isEmptyString(String.valueOf(AppDelegate.instance.getValue("organizationId")))) {
            Log.e("orgId", String.valueOf(organizationId));
            super.attachBaseContext(LocaleContextWrapper.wrap(newBase, getLocale()));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Has no effect until setupToolbar has stored the action bar. It also turns on the up arrow,
     * and onOptionsItemSelected maps a tap on it to onBackPressed.
     */
    protected void setToolbarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setToolbarSubtitle(String subtitle) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setSubtitle(subtitle);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkReceiver = new NetworkChangeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        ProgressDialogHelper.INSTANCE.hideProgressDialog();
        super.onPause();
        unregisterNetworkReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNetworkReceiver();
    }


    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {

            if (!firstCallSkipped) {

                if (!utils.isNetworkAvailable()) {
                    BaseActivity.this.dialogHelper.showSnackBar(BaseActivity.this, getString(R.string.no_network));
                    onNetworkChange();
                } else {
                    BaseActivity.this.dialogHelper.showSnackBar(BaseActivity.this, getString(R.string.network_available));
                    showNetworkRetry();
                }

            } else {
                firstCallSkipped = false;
            }
        }

    }
    protected Locale getLocale() {
        // The stored value must parse as a long, or NumberFormatException is thrown. Organization
        // 146 always gets "pt"; otherwise a non-empty userLanguage wins over a non-empty
        // orgLanguage, and "en" is the fallback. Example: empty userLanguage and orgLanguage "fr"
        // give Locale("fr").
        organizationId = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("organizationId")));
        Locale locale = new Locale("en");

        if (organizationId == 146) {
            locale = new Locale("pt");
        } else {

            Object userLanguage = AppDelegate.instance.getValue("userLanguage");
            Object orgLanguage = AppDelegate.instance.getValue("orgLanguage");

            if (userLanguage != null && !AppUtils.INSTANCE.isEmptyString(userLanguage.toString())) {
                locale = new Locale(userLanguage.toString());
            } else if (orgLanguage != null && !AppUtils.INSTANCE.isEmptyString(orgLanguage.toString())) {
                locale = new Locale(orgLanguage.toString());
            }
        }
        return locale;
    }

    public void onNetworkChange() {
    }

    public void showNetworkRetry() {
        new OfflineSyncManager(this).syncOfflineData();

    }
    /**
     * Only the first of the optional titles is used, and a null toolbar leaves everything
     * unchanged.
     */
    public void setupToolbar(Toolbar toolbar, String ... title) {

        if (toolbar != null) {
            this.toolbar = toolbar;
            this.toolbar.setTitleTextAppearance(this, R.style.toolBarTextAperance);
            setSupportActionBar(this.toolbar);
            actionBar = getSupportActionBar();
            if (title != null && title.length >0) {
                setToolbarTitle(title[0]);
            }
        }

    }


}
