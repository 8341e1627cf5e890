/*
 * Runs AccountApiTask under Robolectric against a signed-in AppHost and records, in order, what
 * its ResultCallback hears, with each event tagged by whether it arrived on the main looper. The
 * online test expects start, then result 0. The offline test removes the active network and
 * expects four things: the no-network message on screen, a cancelled task, start then a null
 * result, and no stored orgName. signIn builds a fresh host and a resumed AppCompatActivity before
 * each test, and stop shuts the host down afterwards.
 */
package com.cyvalix.mobile.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    private AppHost host;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final ResultCallback<Integer> callback = new ResultCallback<Integer>() {
        @Override
        public void onStart() {
            // myLooper() is the main looper only when this runs on the main thread, so "@true"
            // shows the callback was delivered there.
            events.add("start@" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onResult(Integer result) {
            events.add("result " + result + "@" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Before
    public void signIn() throws Exception {
        host = AppHost.start(false);
        host.signIn();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void callbackHearsStartThenTheResultOnTheMainThread() {
        new AccountApiTask(activity, activity, callback).execute();

        // The test does not read the list right after execute(). It polls until two events are
        // recorded and fails if that takes longer than 15000 ms.
        assertTrue(AppHost.idleUntil(() -> events.size() == 2, 15000));
        assertEquals("start@true", events.get(0));
        // AccountApiTask's result: 0 when the account was read and stored
        assertEquals("result 0@true", events.get(1));
    }

    @Test
    public void offlineTaskShowsTheNoNetworkMessageAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before execute(), so the task already finds no active network when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);

        AccountApiTask task = new AccountApiTask(activity, activity, callback);
        task.execute();
        String message = activity.getString(R.string.no_network);
        // The message may sit anywhere under the content view, so shows walks the whole tree
        // looking for a TextView with exactly that text.
        assertTrue(AppHost.idleUntil(() -> shows(activity.findViewById(android.R.id.content), message), 5000));

        assertTrue(task.isCancelled());
        assertEquals("start@true", events.get(0));
        // the caller still hears the end of the call, with no result
        assertTrue(AppHost.idleUntil(() -> events.size() == 2, 5000));
        assertEquals("result null@true", events.get(1));
        // A stored orgName would mean an account answer was read and kept although the network was
        // gone.
        assertNull(AppDelegate.instance.getValue("orgName"));
    }

    /**
     * Depth-first search. A TextView matches when its text has the same characters as text
     * (contentEquals, so styled text counts too). A ViewGroup matches when any descendant does,
     * and any other view gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
