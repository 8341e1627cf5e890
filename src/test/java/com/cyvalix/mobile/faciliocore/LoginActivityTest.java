/*
 * Checks that LoginActivity, once running, turns a login link carrying a Base64 payload into its
 * result. It finishes with RESULT_OK, puts the token and base URL in the result intent, and saves
 * the home path to shared preferences.
 */
package com.cyvalix.mobile.faciliocore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theRedirectsTokenIsDecodedIntoTheLoginResult() {
        // setup runs the activity through its start, so the link below arrives through
        // onNewIntent, as a second launch would deliver it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // URL-safe Base64 without padding: this payload's encoding holds '-', '_' and no '='.
        String json = "{\"token\":\"~~>>??\",\"baseUrl\":\"http://127.0.0.1:8\",\"homePath\":\"/app/wo/orders\"}";
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));

        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cyvalix://login?token=" + payload)));

        assertTrue(login.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        Intent result = shadowOf(login.get()).getResultIntent();
        assertEquals("~~>>??", result.getStringExtra("token"));
        assertEquals("http://127.0.0.1:8", result.getStringExtra("baseUrl"));
        // homePath is not carried in the result; it is read from the customPref preferences.
        assertEquals("/app/wo/orders", login.get().getSharedPreferences("customPref", 0).getString("homePath", null));
    }
}
