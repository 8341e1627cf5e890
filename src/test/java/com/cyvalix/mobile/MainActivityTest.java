/*
 * Robolectric tests of the sign-in screen against a per-test AppHost. signIn builds MainActivity,
 * fills the email and password fields, taps sign in and settles; snackbar reads the message shown,
 * if any. The tests cover a successful login that stores the token and push instance id and
 * survives a restart through SplashActivity, a wrong password and an empty name with their
 * messages, a server that never answers, and a login where NoPushId makes getInstanceId fail.
 */
package com.cyvalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class MainActivityTest {

    /**
     * Assigned before each test and stopped after it; seedLogin supplies the user name and
     * password each test signs in with.
     */
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        // A fresh install: no server address known, so the login goes to the app's default server,
        // which the host maps to this machine's server replacement.
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private MainActivity signIn(String user, String password) {
        // setup drives the activity through create, start and resume, so its views exist before
        // the fields are filled.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(user);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.signin_button).performClick();
        // Settling lets the login exchange finish before the caller inspects the screen.
        AppHost.settle();
        return screen;
    }

    private static String snackbar(MainActivity screen) {
        // The snackbar text is found by the material library's id. Without a snackbar it is null,
        // and so is the result.
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void rightCredentialsLogInAndTheSessionSurvivesARestart() {
        // seed[0] is the user name and seed[1] the password.
        String[] seed = host.seedLogin();
        // The spaces around the name do not stop the login, since the screen must still finish.
        MainActivity screen = signIn(" " + seed[0] + " ", seed[1]);

        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The main screen is started with FETCH_ACCOUNT_DETAILS set to true.
        assertTrue(next.getBooleanExtra("FETCH_ACCOUNT_DETAILS", false));
        String token = AppDelegate.instance.getAuthToken();
        // The in-memory token equals the one saved in the "myPref" preferences.
        assertEquals(token, screen.getSharedPreferences("myPref", 0).getString("authToken", null));
        // The push instance id from PushHost is kept under "instanceId" in its own preferences.
        assertEquals(AppHost.PushHost.INSTANCE_ID, screen.getSharedPreferences("instance_id_pref", 0).getString("instanceId", null));

        // A restart: the client's address in memory is gone; the app starts from what the login stored.
        HttpApiClient.setBaseUrl(null);
        // SplashActivity finds the stored login and starts Main2Activity.
        android.app.Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent again = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), again.getComponent().getClassName());
        // The extra is set again on the splash's intent before Main2Activity is built from it. The
        // header name then shows that the stored session still works.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, again.putExtra("FETCH_ACCOUNT_DETAILS", true)).setup().get();
        AppHost.settle();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Dana Reyes", ((TextView) header.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnEmptyNameShowsTheMessageForTheServersCode() {
        MainActivity wrong = signIn(host.seedLogin()[0], "not-the-password");
        assertFalse(wrong.isFinishing());
        // The wrong password shows the incorrect_password text, and no token is stored.
        assertEquals(wrong.getString(R.string.incorrect_password), snackbar(wrong));
        assertNull(AppDelegate.instance.getAuthToken());

        MainActivity empty = signIn("", host.seedLogin()[1]);
        assertFalse(empty.isFinishing());
        // An empty name is answered with the user_doesnt_exist_in_org text, and the button is back
        // to its sign-in label.
        assertEquals(empty.getString(R.string.user_doesnt_exist_in_org), snackbar(empty));
        assertEquals(empty.getString(R.string.signin), ((TextView) empty.findViewById(R.id.signin_button)).getText().toString());
    }

    @Test
    public void aLoginTheServerDoesNotAnswerEndsTheWaitAndSaysSo() {
        // Port 1 on the loopback address has nothing listening, so the login request fails.
        HttpApiClient.setBaseUrl("http://127.0.0.1:1");
        MainActivity screen = signIn(host.seedLogin()[0], host.seedLogin()[1]);

        assertFalse(screen.isFinishing());
        // The waiting dialog is closed once the request fails.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.error_message), snackbar(screen));
        assertEquals(screen.getString(R.string.signin), ((TextView) screen.findViewById(R.id.signin_button)).getText().toString());
    }

    /** A phone whose push service can't hand out an instance id. */
    @org.robolectric.annotation.Implements(com.google.firebase.iid.FirebaseInstanceId.class)
    public static class NoPushId extends AppHost.PushHost {
        @Override
        @org.robolectric.annotation.Implementation
        protected com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> getInstanceId() {
            // The returned task has already failed with this exception.
            return com.google.android.gms.tasks.Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        }
    }

    @Test
    @Config(shadows = NoPushId.class)
    public void withoutAPushIdTheLoginStillOpensTheMainScreen() {
        // The login still opens Main2Activity, and no instance id is stored.
        MainActivity screen = signIn(host.seedLogin()[0], host.seedLogin()[1]);

        assertTrue(screen.isFinishing());
        assertEquals(Main2Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(screen.getSharedPreferences("instance_id_pref", 0).getString("instanceId", null));
    }
}
