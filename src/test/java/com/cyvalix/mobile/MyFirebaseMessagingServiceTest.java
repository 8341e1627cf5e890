/*
 * Robolectric tests of MyFirebaseMessagingService, run without a server host. push builds a data
 * message with a summary id, module name, title, text and click action. The first test delivers
 * two work request pushes and checks that both notifications stay, each opening WorkrequestSummary
 * with its own id; it then checks that a new token is stored in the preferences and in
 * AppDelegate. The second test feeds a work order notification's intent to WorkrequestSummary,
 * which forwards to WorkorderSummaryActivity and finishes.
 */
package com.cyvalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The id and module vary per call; the text and click action are the same for every push.
     */
    private static RemoteMessage push(String module, String id, String title) {
        return new RemoteMessage.Builder("app@push").addData("summary_id", id).addData("module_name", module)
                .addData("title", title).addData("text", "Needs your review").addData("click_action", "WORKORDER_SUMMARY").build();
    }

    @Test
    public void eachPushShowsANotificationThatOpensItsOwnRecordAndANewTokenIsKept() {
        // The service is only created, so the tests call its callbacks directly.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("workorderrequest", "1101", "Work request 1101"));
        service.onMessageReceived(push("workorderrequest", "1102", "Work request 1102"));

        List<Notification> shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two notifications are shown, so the second push did not replace the first.
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // getSavedIntent gives the intent that the notification's PendingIntent would send on
            // a tap.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
            // The title must match the tapped intent's id, so each notification opens its own
            // record.
            assertEquals("Work request " + tap.getStringExtra("summary_id"), title);
            // The intent is resolved through the manifest; here WorkrequestSummary must be the
            // handler.
            ResolveInfo opens = service.getPackageManager().resolveActivity(tap, 0);
            assertEquals(WorkrequestSummary.class.getName(), opens.activityInfo.name);
        }

        service.onNewToken("fresh-token");
        // The new token is stored in two places: the "instanceId" preference and AppDelegate's
        // mobileInstanceID.
        assertEquals("fresh-token", service.getSharedPreferences("instance_id_pref", 0).getString("instanceId", null));
        assertEquals("fresh-token", AppDelegate.instance.getValue("mobileInstanceID"));
    }

    @Test
    public void aWorkOrderPushOpensTheWorkOrdersSummary() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("workorder", "4712", "Work order 4712"));
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

        // WorkrequestSummary is built with the notification's intent and forwards it, so the
        // target is read from its next started activity.
        Activity summary = Robolectric.buildActivity(WorkrequestSummary.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        Intent opened = shadowOf(summary).getNextStartedActivity();
        assertEquals(WorkorderSummaryActivity.class.getName(), opened.getComponent().getClassName());
        // The string id "4712" arrives as a long extra.
        assertEquals(4712L, opened.getLongExtra("summary_id", -1));
        assertTrue(summary.isFinishing());
    }
}
