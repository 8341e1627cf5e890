/*
 * Checks what the app does when its session is refused. After signing in, the host is restarted,
 * and the next account fetch starts ForcedLogoutActivity with the unauthorized-access message. The
 * screen is declared single-top, shows that message, and its button finishes the screen, opens
 * WebLoginActivity and clears the stored token.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.WebLoginActivity;
import com.cyvalix.mobile.util.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class ForcedLogoutActivityTest {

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
    public void aRefusedSessionOpensForcedLogoutWhoseButtonLeadsToTheLogin() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // Restarting the host after sign-in is what makes the fetch below get refused.
        host.restart(false);
        main.fetchAccountDetails("");
        // The fetch answers asynchronously, so the test waits up to 5000 ms for the forced-logout
        // intent to be started.
        Intent forced = AppHost.started(ForcedLogoutActivity.class, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unAuth_access), forced.getStringExtra("message"));
        ForcedLogoutActivity screen = Robolectric.buildActivity(ForcedLogoutActivity.class, forced).setup().get();
        // A burst of refused requests leaves one screen: the one on top takes the next.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP, screen.getPackageManager()
                .getActivityInfo(new android.content.ComponentName(screen, ForcedLogoutActivity.class), 0).launchMode);
        assertEquals(screen.getString(R.string.unAuth_access), ((TextView) screen.findViewById(R.id.forced_logout_message)).getText().toString());

        screen.findViewById(R.id.forced_logout_button).performClick();
        // The button's work finishes the screen asynchronously, so the test waits for isFinishing
        // before checking the next start.
        AppHost.idleUntil(screen::isFinishing, 5000);
        assertEquals(WebLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No token remains after logout.
        assertNull(AppDelegate.instance.getAuthToken());
    }
}
