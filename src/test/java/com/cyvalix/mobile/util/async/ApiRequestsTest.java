/*
 * Checks how ApiRequests reports server refusals through a ResponseCallback, and which screen the
 * app opens for them, against an AppHost server. heard collects the callback's events in order; it
 * is a CopyOnWriteArrayList, so the test can read it while events are being added. Each test calls
 * start with its own maintenance flag and token. The ForcedLogoutActivity and
 * UnderMaintenanceActivity intents are read from Robolectric's ShadowApplication. After each test
 * the host is stopped and HttpApiClient's unauthorized flag is set back to false, so the logout
 * case does not carry over.
 */
package com.cyvalix.mobile.util.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ForcedLogoutActivity;
import com.cyvalix.mobile.activities.UnderMaintenanceActivity;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** How the app answers the server's refusals: the callback, the forced logout, the maintenance screen. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    private AppHost host;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final ResponseCallback<String> callback = new ResponseCallback<String>() {
        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onError(ErrorType error) {
            // Records the constant's name and description separated by ": ", so a test can match
            // the type alone with split(":")[0].
            heard.add(error.name() + ": " + error.getDescription());
        }

        @Override
        public void onSuccess(String result) {
            heard.add("success");
        }
    };

    @After
    public void stop() {
        host.stop();
        HttpApiClient.setUnauthorized(false);
    }

    /**
     * Starts a host with the given maintenance flag, then stores the token and the host's base URL
     * as baseUrl. A null token is stored as given, and failuresReachTheCallback replaces it after
     * a login.
     */
    private void start(boolean maintenance, String token) throws Exception {
        host = AppHost.start(maintenance);
        AppDelegate.instance.storeValue("authToken", token);
        AppDelegate.instance.storeValue("baseUrl", host.base);
    }

    private static ShadowApplication app() {
        return shadowOf(AppDelegate.instance);
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        start(false, null);
        String[] seed = host.seedLogin();
        AppDelegate.instance.storeValue("authToken", StubServer.login(host.base, seed[0], seed[1]));
        String url = host.base + ApiUrls.INSTANCE.getWoSummary("999999");
        // The server's message is read first through the blocking client, so the expected callback
        // text is not written into the test.
        String message = new JSONObject(HttpApiClient.get(url)).getString("message");

        // an error envelope: invalid_data with the server's message
        ApiRequests.get(url, callback);
        assertTrue(AppHost.idleUntil(() -> heard.size() == 2, 10000));
        // Exactly two events, in order: onStart, then onError as invalid_data with that message.
        // onSuccess is not heard.
        assertEquals(Arrays.asList("start", "invalid_data: " + message), heard);

        // no server to answer: network_call_failed, so the screen can stop waiting
        heard.clear();
        // With the host stopped, the same url is requested again, and the second event must be
        // network_call_failed.
        host.stop();
        ApiRequests.get(url, callback);
        assertTrue(AppHost.idleUntil(() -> heard.size() == 2, 10000));
        // Only the part before the colon is compared, since the description text is not pinned.
        assertEquals("network_call_failed", heard.get(1).split(":")[0]);
    }

    @Test
    public void unauthorizedAnswerLogsOutOnceAndDropsLaterRequests() throws Exception {
        start(false, "a-token-the-server-never-issued");
        String url = host.base + ApiUrls.INSTANCE.getAccountUrl();

        ApiRequests.get(url, callback);

        // peekNextStartedActivity does not consume the intent, so polling leaves it for
        // getNextStartedActivity below.
        assertTrue(AppHost.idleUntil(() -> app().peekNextStartedActivity() != null, 10000));
        Intent logout = app().getNextStartedActivity();
        assertEquals(ForcedLogoutActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals(AppDelegate.instance.getString(R.string.unAuth_access), logout.getStringExtra("message"));
        // The intent is recorded on the application, not on an activity, and a start from there
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only onStart is heard: the 401 leads to the logout screen, not to onError or onSuccess.
        assertEquals(Collections.singletonList("start"), heard);

        // while unauthorized: posts are dropped unsent, a blocking 401 opens no second logout screen
        ApiRequests.post(url, ApiRequests.jsonMediaType, "{}", callback);
        HttpApiClient.get(ApiUrls.INSTANCE.getAccountUrl());
        // The condition never holds, so this only gives 300 ms for any late callback or activity
        // start to show up.
        AppHost.idleUntil(() -> false, 300);
        assertEquals(Collections.singletonList("start"), heard);
        // The first intent was consumed above, so anything returned here would be a second start.
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void maintenanceAnswerOpensTheMaintenanceScreenWithTheServerText() throws Exception {
        start(true, "any-token");
        // the app is in the foreground: its task is the running one
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(AppDelegate.instance, Main2Activity.class);
        ActivityManager am = (ActivityManager) AppDelegate.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // setTasks replaces the shadow's task list, so the app's running-task query sees only this
        // task.
        shadowOf(am).setTasks(Collections.singletonList(task));

        ApiRequests.get(host.base + ApiUrls.INSTANCE.getAccountUrl(), callback);

        assertTrue(AppHost.idleUntil(() -> app().peekNextStartedActivity() != null, 10000));
        Intent screen = app().getNextStartedActivity();
        assertEquals(UnderMaintenanceActivity.class.getName(), screen.getComponent().getClassName());
        JSONObject sent = new JSONObject(screen.getStringExtra("response"));
        // Only the presence of message and endTime is checked, not their values.
        assertTrue(sent.has("message") && sent.has("endTime"));
        assertEquals(Collections.singletonList("start"), heard);
    }
}
