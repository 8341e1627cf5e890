/*
 * Drives Main2Activity through online, offline and online again, and checks that changes kept
 * while offline reach the AppHost server once the connectivity broadcast reports the network back.
 * Kept changes land in three tables of the offline database (offline work orders, files and
 * data-sync rows), which queued counts; task remarks and values go through AppUtils instead. After
 * reconnecting, the tests read the server's request records through StubServer.records and the
 * task list through HttpApiClient. They confirm that each change arrived once, the queue emptied,
 * and the app showed its messages. network() sets Robolectric's active network, sends
 * CONNECTIVITY_ACTION and settles, so the app has reacted before any assertion runs.
 */
package com.cyvalix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.offline.tasks.SaveAllTask;
import com.cyvalix.mobile.offline.tasks.SaveDataSyncTask;
import com.cyvalix.mobile.offline.tasks.SaveWorkOrderTask;
import com.cyvalix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Changes kept while offline reach the server when the network comes back (BaseActivity's receiver). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class OfflineSyncManagerTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Opens the database on each call and closes it in finally, even when a dao call throws,
     * because idleUntil may call this many times while polling.
     */
    private static int queued(Context c) {
        OfflineDatabase db = OfflineDbInteraction.getDbInstance(c);
        try {
            return db.oWorkOrderDao().getOfflineWorkOrders().size() + db.oFileDao().getAll().size() + db.oDataSyncDao().getAll().size();
        } finally {
            db.close();
        }
    }

    private long count(String kind, String text) {
        // Counts the server's records of one kind whose text contains the given string, so the
        // same file name sent twice counts twice.
        return StubServer.records(host.base, kind, 1).stream().filter(r -> r.contains(text)).count();
    }

    /** Gives the phone this network, null for none, and tells the app as the system does. */
    private static void network(Main2Activity main, NetworkInfo network) {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Changing the shadow alone only changes what getActiveNetworkInfo returns. The broadcast
        // is what lets the app notice the change.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle();
    }

    /**
     * Opens the work-order list while online, which keeps its work orders and their tasks, then takes the network
     * away; returns the network it had.
     */
    private static NetworkInfo workOrdersThenOffline(Main2Activity main) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        // Read before going offline, so the tests can later restore this same NetworkInfo with
        // network(main, online).
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(main, null);
        return online;
    }

    @Test
    public void reconnectingSendsEveryQueuedChangeOnceAndSaysSo() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        NetworkInfo online = workOrdersThenOffline(main);
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.no_network)));

        // kept offline as the create form, the attachments tab and the task screens keep them
        File photo = new File(main.getCacheDir(), "meter-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Only the file's name matters to the checks: meter-photo is what count looks for in
            // the attachment records.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        Map<String, String> wo = new HashMap<>();
        wo.put("workorder.subject", "Written offline in the plant room");
        wo.put("workorder.siteId", "41");
        // A work order kept from form values under workorder.* keys, with the photo as its one
        // attachment.
        new SaveWorkOrderTask(main, wo, Collections.singletonList(new FormAttachment(photo.getPath(), photo.getName(), "image/jpeg", "attachment"))).execute();
        OFile file = new OFile();
        file.setFilePath(photo.getPath());
        file.setAttachmentType("");
        file.setRecordId("1001");
        file.setModule("ticketattachments");
        file.setFileType("image/jpeg");
        // The same photo is kept again for record 1001. Together with the work order's attachment,
        // this accounts for the two extra attachment records expected after reconnecting.
        new SaveAllTask<>(main, OFile.class, Collections.singletonList(file), false).execute();
        long task = firstTask();
        // One data-sync row for the first task. The JSON names the task id both in the id array
        // and as task.id.
        new SaveDataSyncTask(main, 2, new JSONObject().put("id", new JSONArray().put(task))
                .put("task", new JSONObject().put("id", task).put("status", new JSONObject().put("id", 86))).toString(), -1, System.currentTimeMillis(), 1002).execute();
        AppUtils.INSTANCE.updateTaskRemarks(task, "Checked offline", 1);   // as the tasks tab keeps a remark
        // Waiting for exactly three rows also waits for the asynchronous saves above to finish
        // before the network returns.
        assertTrue(AppHost.idleUntil(() -> queued(main) == 3, 5000));
        // The server may already hold attachment records naming meter-photo, so only the increase
        // is asserted.
        long attachmentsBefore = count("attachments", "meter-photo");

        network(main, online);

        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.network_available)));
        assertEquals(1, count("workorders", "Written offline in the plant room"));
        assertEquals(attachmentsBefore + 2, count("attachments", "meter-photo"));
        String tasks = HttpApiClient.get(ApiUrls.INSTANCE.getWoTaskList("1002"));
        assertTrue(tasks.contains("Checked offline"));
        assertEquals(0, queued(main));
        assertEquals("Data synced successfully!", ShadowToast.getTextOfLatestToast());
        // The shared progress dialog is expected to be closed once syncing has finished.
        assertFalse(ProgressDialogHelper.INSTANCE.progressDialog.isShowing());

        // the next reconnect has nothing left to send
        network(main, null);
        network(main, online);
        assertEquals(1, count("workorders", "Written offline in the plant room"));
        assertEquals(attachmentsBefore + 2, count("attachments", "meter-photo"));
    }

    /**
     * The id of the first task under the first section key of work order 1002's task list. It is
     * fetched live, so no task id is hard-coded.
     */
    private static long firstTask() throws Exception {
        JSONObject sections = new JSONObject(HttpApiClient.get(ApiUrls.INSTANCE.getWoTaskList("1002"))).getJSONObject("tasks");
        return sections.getJSONArray(sections.keys().next()).getJSONObject(0).getLong("id");
    }

    @Test
    public void aTaskValueKeptOfflineReachesTheServer() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        NetworkInfo online = workOrdersThenOffline(main);
        // A task value kept offline through AppUtils. After reconnecting, the test looks for its
        // text in the server's task list.
        AppUtils.INSTANCE.updateTaskValues(firstTask(), "Read offline 17.5 bar", 1, System.currentTimeMillis(), -1);

        network(main, online);
        assertTrue(HttpApiClient.get(ApiUrls.INSTANCE.getWoTaskList("1002")).contains("Read offline 17.5 bar"));
    }
}
