/*
 * Drives the notification list screen of the app inside Robolectric, against a stub server that a
 * fresh AppHost starts before each test and stops after it. Each test opens the screen through the
 * drawer's notification item, waits with AppHost.idleUntil for the badge or the list to fill, and
 * then checks three things: what the views show, the notification records the stub server stored,
 * and which activity intent a tap started. The other cases cover no network, an unreachable
 * server, an asset notification added to a custom seed, and leaving the screen while something
 * still observes the activity-scoped NotificationViewModel.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.ViewModel.NotificationViewModel;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The qualifiers pin the screen to a 411dp by 731dp configuration, so the drawer and list lay out
 * the same way on every run. AppHost.PushHost is installed as a shadow, and the firebase iid
 * package is instrumented so that Robolectric can apply shadows to its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp", shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class NotificationListFragmentTest {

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
    public void theDrawerBadgeCountsUnreadAndOpeningOneMarksItReadAndOpensItsWorkOrder() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The badge is the action view of the drawer's notification item, and its text carries the
        // unread count.
        TextView badge = (TextView) nav.getMenu().findItem(R.id.notification_item).getActionView();
        // The seed user has two unread notifications of three.
        AppHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("2", badge.getText().toString());

        // performIdentifierAction runs the item's action as a drawer tap would, putting the
        // notification fragment in place.
        nav.getMenu().performIdentifierAction(R.id.notification_item, 0);
        // Settling first lets the fragment transaction run, so that the recycler view can be
        // found.
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.recyclerViewNotification);
        // This waits up to 5000 ms for all three seeded notifications to be bound as children.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 3, 5000));
        // The row texts are joined so that a failed check prints every row.
        String rows = String.join("\n", com.cyvalix.mobile.AppStart.rows(main));
        assertTrue(rows, rows.contains("Replace lobby light fittings was assigned to you"));
        // Shown to the user: the server counts none of them unseen any more.
        AppHost.settle();
        // The check runs on each stored record's JSON text, so it matches only the compact form
        // with no space after the colon.
        assertTrue(StubServer.records(host.base, "notifications", 1).stream().noneMatch(n -> n.contains("\"notificationStatus\":1")));

        // This assumes that the row texts from AppStart.rows come in the same order as the list's
        // children; only the first row naming the lobby light is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!com.cyvalix.mobile.AppStart.rows(main).get(i).contains("lobby light")) continue;
            row.performClick();
            break;
        }
        Intent opened = AppHost.started(WorkorderSummaryActivity.class, 5000);
        // The extra is read untyped and parsed through its string form, so the check passes
        // whether it was put as a long or as a string.
        assertEquals(1001L, Long.parseLong(String.valueOf(opened.getExtras().get("notification_id"))));
        AppHost.settle();
        // Opening the notification has to move record 571 on to status 3; the earlier settle gives
        // that update time to reach the server.
        assertTrue(StubServer.records(host.base, "notifications", 1).stream()
                .anyMatch(n -> n.contains("\"id\":571") && n.contains("\"notificationStatus\":3")));
    }

    @Test
    public void openedOfflineTheScreenShowsWithoutItsProgress() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // A null active network makes the app see no connection after it has started but before
        // the screen opens.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.notification_item, 0);
        AppHost.settle();
        // Even offline, the fragment still replaces the frame container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NotificationListFragment);
        // The check asks for INVISIBLE exactly; GONE would fail it.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_notifications).getVisibility());
    }

    @Test
    public void anAssetsNotificationOpensTheAssetsSummary() throws Exception {
        JsonObject seed = AppHost.seed();
        // The added notification has status 1, module "asset" and recordId 274, so the list now
        // holds four rows.
        seed.getAsJsonArray("notifications").add(JsonParser.parseString("{\"id\": 591, \"orgId\": 1, \"userId\": 11, \"title\": \"Asset moved\","
                + " \"subject\": \"Boiler 7 was moved to Plant Room 2\", \"moduleName\": \"asset\", \"recordId\": 274, \"parentId\": 274,"
                + " \"notificationStatus\": 1, \"actionType\": 1, \"application\": 1, \"sysCreatedTime\": 1796990000000}"));
        // The default host is stopped before the field is reassigned, so @After stops the host
        // that holds this seed.
        host.stop();
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.notification_item, 0);
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.recyclerViewNotification);
        // The wait is on the row text rather than a child count, because the seed now has four
        // notifications.
        assertTrue(AppHost.idleUntil(() -> String.join("", com.cyvalix.mobile.AppStart.rows(main)).contains("Boiler 7"), 5000));
        List<String> rows = com.cyvalix.mobile.AppStart.rows(main);
        // The clicked child is the one whose index matches the first row text that mentions the
        // boiler.
        list.getChildAt(rows.indexOf(rows.stream().filter(r -> r.contains("Boiler 7")).findFirst().get())).performClick();
        Intent opened = AppHost.started(AssetSummaryActivity.class, 5000);
        // The extra is "0_274": a leading 0, an underscore, and the notification's recordId.
        assertEquals("0_274", opened.getStringExtra("assetId"));
    }

    @Test
    public void aFailedLoadStopsTheSpinner() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // Settling first lets the app's startup calls finish against the live server before it is
        // stopped.
        AppHost.settle();
        StubServer.stop(host.base); // the server can't be reached
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.notification_item, 0);
        AppHost.settle();
        // Any state other than VISIBLE passes, so both INVISIBLE and GONE count as stopped.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.pb_notifications).getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void leavingTheListLeavesNothingObservingItsNotifications() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.notification_item, 0);
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.recyclerViewNotification);
        // Waiting for the rows ensures that the list's observer is attached before the screen is
        // left.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 3, 5000));
        // Choosing the alarms item replaces the notification fragment.
        nav.getMenu().performIdentifierAction(R.id.alarms, 0);
        AppHost.settle();
        // If the fragment had observed this same activity-scoped instance and never removed its
        // observer, hasObservers would still be true.
        assertFalse(new ViewModelProvider(main).get(NotificationViewModel.class).getAllNotifications().hasObservers());
    }
}
