/*
 * Runs the web login screen against an AppHost started before each test and stopped after it, then
 * follows the login into the main screen. After a login with seeded values, the test checks four
 * things: the login screen finishes, it hands Main2Activity an intent asking to fetch account
 * details, and the host's base URL sits in both AppDelegate and HttpApiClient. It also checks that
 * the auth token is kept in memory and in the myPref preferences. Building Main2Activity from that
 * intent must then load the seeded current user.
 */
package com.cyvalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WebLoginActivityTest {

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
    public void webLoginStoresTheSessionAndOpensTheMainScreenThatFetchesTheAccount() throws Exception {
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        String[] seed = host.seedLogin();
        // The two strings from seedLogin go to webLogin in the same order, and the intent it
        // returns is what the login screen started next.
        Intent next = host.webLogin(web, seed[0], seed[1]);

        assertTrue(web.isFinishing());
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FETCH_ACCOUNT_DETAILS", false));
        assertEquals(host.base, AppDelegate.instance.getBaseUrl());
        assertEquals(host.base, HttpApiClient.getBaseUrl());
        // The token saved to preferences must equal the one AppDelegate holds in memory.
        assertEquals(AppDelegate.instance.getAuthToken(), web.getSharedPreferences("myPref", 0).getString("authToken", null));

        // The main screen is built from the login's own intent, so the FETCH_ACCOUNT_DETAILS extra
        // drives it.
        Robolectric.buildActivity(Main2Activity.class, next).setup();
        AppHost.settle();
        assertTrue(String.valueOf(AppDelegate.instance.getValue("currentuser")).contains("Dana Reyes"));
    }
}
