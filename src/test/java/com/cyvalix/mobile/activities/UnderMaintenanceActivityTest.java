/*
 * Checks that a 503 from the stub server sends the app to the maintenance screen, and how that
 * screen's retry behaves. `host.restart(true)` brings the server back in the state that answers
 * 503, and `restart(false)` brings it back normal. While the server is down, retry leaves the
 * screen open and the app asks for the screen again. That second intent goes to the instance
 * already on top, and once the server is back, retry finishes the screen.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class UnderMaintenanceActivityTest {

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
    public void a503OpensTheMaintenanceScreenWhoseCheckReturnsWhenTheServerIsBack() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // The device's task list: the main screen on top.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, Main2Activity.class);
        // `setTasks` replaces the running-task list the shadow `ActivityManager` reports, with the
        // main screen as its one top activity.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        host.restart(true);
        main.fetchAccountDetails("");
        // Waits up to 5000 ms for an intent aimed at the maintenance screen and returns it.
        Intent down = AppHost.started(UnderMaintenanceActivity.class, 5000);
        // The controller is kept so a later intent can be delivered to this same instance through
        // `newIntent`.
        org.robolectric.android.controller.ActivityController<UnderMaintenanceActivity> shown = Robolectric.buildActivity(UnderMaintenanceActivity.class, down).setup();
        UnderMaintenanceActivity screen = shown.get();
        assertEquals("Cyvalix is under scheduled maintenance. Please try again in a little while.",
                ((TextView) screen.findViewById(R.id.maintenance_text)).getText().toString());

        screen.findViewById(R.id.retryBtn).performClick();
        AppHost.settle();
        // While the server still answers 503, retry must leave the screen open.
        assertTrue(!screen.isFinishing());
        // Still down: the app asks for the maintenance screen again, and the one on top takes the answer.
        Intent still = AppHost.started(UnderMaintenanceActivity.class, 5000);
        // Because the launch mode is single-top, the second request is delivered to the existing
        // screen with `newIntent` instead of building a second instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, screen.getPackageManager()
                .getActivityInfo(new ComponentName(screen, UnderMaintenanceActivity.class), 0).launchMode);
        shown.newIntent(still);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retryBtn).getVisibility());

        host.restart(false);
        screen.findViewById(R.id.retryBtn).performClick();
        // Finishing follows a network round trip, so this polls for up to 5000 ms instead of
        // settling once.
        AppHost.idleUntil(screen::isFinishing, 5000);
        assertTrue(screen.isFinishing());
    }
}
