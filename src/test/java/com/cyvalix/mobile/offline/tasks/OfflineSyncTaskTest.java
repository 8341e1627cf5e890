/*
 * Queues offline changes with the app's save tasks, runs OfflineSyncManager.syncOfflineData
 * against the stub server, and checks that the local offline database empties and the server holds
 * the changes. Each test signs in to a fresh host first. queue, edit and serverTasks build and
 * read task changes for work order 1002, and keptUntilTheServerIsBack repeats the
 * server-down-then-up sequence for queued work orders and files. Saving runs off the main thread,
 * so counts are polled with AppHost.idleUntil before a sync starts.
 */
package com.cyvalix.mobile.offline.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.OfflineSyncManager;
import com.cyvalix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The offline queue replayed by OfflineSyncManager.syncOfflineData (BaseActivity's sync). */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTaskTest {

    /**
     * Every queued change and every server read concerns this work order; it is parsed to a long
     * where the save task needs one.
     */
    private static final String WORK_ORDER = "1002";
    /**
     * Passed to every queued record. The server's syncTime of a task sent once equals it.
     */
    private static final long LAST_MODIFIED = 1796900000000L;
    /**
     * The offline time of every queued record, which the server stores as offlineModifiedTime.
     */
    private static final long OFFLINE_TIME = 1796990000000L;
    /**
     * The status id sent to close a task.
     */
    private static final long CLOSED_STATUS = 86;
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start(false);
        host.signIn();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void queuedTaskChangesReachTheServerInOrder() throws Exception {
        // Task ids in the server's listing order; the test needs at least two.
        List<Long> taskIds = new ArrayList<>(serverTasks().keySet());
        assertTrue(taskIds.size() >= 2);
        // A bare activity serves as the context for saving and syncing.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // record 1 edits two tasks; record 2 edits the first one again
        queue(activity, ODataTypes.TASK_INPUT_UPDATE, edit(taskIds.get(0), "first"), edit(taskIds.get(1), "second"));
        queue(activity, ODataTypes.TASK_INPUT_UPDATE, edit(taskIds.get(0), "first, corrected"));
        // then a status change of the first task (WorkorderTasksFragment) and a close-all of the second
        queue(activity, ODataTypes.TASK_STATUS_UPDATE, new JSONObject().put("id", new JSONArray().put(taskIds.get(0)))
                .put("task", new JSONObject().put("id", taskIds.get(0)).put("status", new JSONObject().put("id", CLOSED_STATUS))));
        queue(activity, ODataTypes.TASK_CLOSE_ALL, new JSONObject().put("taskIdList", new JSONArray().put(taskIds.get(1)))
                .put("parentTicketId", Long.parseLong(WORK_ORDER)).put("preRequest", false));
        // Four records, one per queue call, must be stored before syncing, since each save runs
        // asynchronously.
        assertTrue(AppHost.idleUntil(() -> queued() == 4, 10000));
        long beforeSync = System.currentTimeMillis();

        new OfflineSyncManager(activity).syncOfflineData();

        // Waits up to 15000 for every record to be sent and removed from the queue.
        assertTrue(AppHost.idleUntil(() -> queued() == 0, 15000));
        Map<Long, JSONObject> tasks = serverTasks();
        JSONObject first = tasks.get(taskIds.get(0));
        JSONObject second = tasks.get(taskIds.get(1));
        // Record 2 came after record 1, so the first task ends with the corrected value.
        assertEquals("first, corrected", first.optString("inputValue"));
        assertEquals("second", second.optString("inputValue"));
        // each entry carries the record's times; a task sent again carries the time the server gave it
        assertEquals(String.valueOf(OFFLINE_TIME), second.optString("offlineModifiedTime"));
        assertEquals(String.valueOf(LAST_MODIFIED), second.optString("syncTime"));
        assertTrue(Long.parseLong(first.optString("syncTime")) >= beforeSync);
        // The status update closes the first task with 86. The close-all closes the second, which
        // the server reports as type CLOSED.
        assertEquals(CLOSED_STATUS, first.getJSONObject("status").getLong("id"));
        assertEquals("CLOSED", second.getJSONObject("status").getString("type"));
    }

    @Test
    public void aChangeTheServerCouldNotTakeStaysQueuedAndGoesOnTheNextSync() throws Exception {
        long taskId = serverTasks().keySet().iterator().next();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        queue(activity, ODataTypes.TASK_INPUT_UPDATE, edit(taskId, "read while the server was down"));
        assertTrue(AppHost.idleUntil(() -> queued() == 1, 10000));
        // With the server stopped, the sync cannot send, and the record must still be queued
        // afterwards.
        StubServer.stop(host.base);

        new OfflineSyncManager(activity).syncOfflineData();
        AppHost.settle();
        assertEquals(1, queued());

        // restart brings the server back, and signing in again comes before the second sync.
        host.restart(false);
        host.signIn();
        new OfflineSyncManager(activity).syncOfflineData();
        assertTrue(AppHost.idleUntil(() -> queued() == 0, 15000));
        assertEquals("read while the server was down", serverTasks().get(taskId).optString("inputValue"));
    }

    private static JSONObject edit(long taskId, String value) throws Exception {
        return new JSONObject().put("id", taskId).put("inputValue", value).put("preRequest", false);
    }

    /** Queues a change as the task screens do offline; input edits go in a taskContextList. */
    private static void queue(Activity activity, int type, JSONObject... edits) throws Exception {
        // Non-input types are sent as the first edit alone; any further edits are ignored for
        // them.
        JSONObject json = edits[0];
        if (type == ODataTypes.TASK_INPUT_UPDATE) {
            JSONArray list = new JSONArray();
            for (JSONObject e : edits) {
                list.put(e);
            }
            json = new JSONObject().put("taskContextList", list);
        }
        // Each record carries LAST_MODIFIED, OFFLINE_TIME and the work order id, and execute saves
        // it asynchronously.
        new SaveDataSyncTask(activity, type, json.toString(), LAST_MODIFIED, OFFLINE_TIME, Long.parseLong(WORK_ORDER)).execute();
    }

    private static int queued() {
        // Opens the offline database for each count and closes it in finally, so every poll reads
        // the current rows.
        OfflineDatabase db = OfflineDbInteraction.getDbInstance(AppDelegate.instance);
        try {
            return db.oDataSyncDao().getAll().size();
        } finally {
            db.close();
        }
    }

    /** The work order's tasks as the server lists them (grouped by section), by id. */
    private static Map<Long, JSONObject> serverTasks() throws Exception {
        // The response's tasks object maps each section to an array of tasks. These are flattened
        // into one map by id, in the listing's order.
        JSONObject sections = new JSONObject(HttpApiClient.get(ApiUrls.INSTANCE.getWoTaskList(WORK_ORDER))).getJSONObject("tasks");
        Map<Long, JSONObject> out = new LinkedHashMap<>();
        for (Iterator<String> it = sections.keys(); it.hasNext(); ) {
            JSONArray list = sections.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                out.put(list.getJSONObject(i).getLong("id"), list.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * Once the one row that rows reads is queued: a sync while the server is down keeps it, and the sync after the
     * server is back sends it.
     */
    private void keptUntilTheServerIsBack(Activity activity, java.util.function.Function<OfflineDatabase, List<?>> rows) throws Exception {
        // Counts the rows the given query returns, opening and closing the database for each
        // count.
        java.util.function.IntSupplier kept = () -> {
            OfflineDatabase db = OfflineDbInteraction.getDbInstance(AppDelegate.instance);
            try {
                return rows.apply(db).size();
            } finally {
                db.close();
            }
        };
        assertTrue(AppHost.idleUntil(() -> kept.getAsInt() == 1, 10000));
        StubServer.stop(host.base);

        new OfflineSyncManager(activity).syncOfflineData();
        AppHost.settle();
        assertEquals(1, kept.getAsInt());

        host.restart(false);
        host.signIn();
        new OfflineSyncManager(activity).syncOfflineData();
        // Only a settle follows the last sync, so the row must be gone once the queued work is
        // done.
        AppHost.settle();
        assertEquals(0, kept.getAsInt());
    }

    @Test
    public void aWorkOrderTheServerCouldNotTakeStaysQueuedAndGoesOnTheNextSync() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, String> wo = new java.util.HashMap<>();
        wo.put("workorder.subject", "Written while the server was down");
        wo.put("workorder.siteId", "41");
        // Saves a work order with a subject and a site offline, with no attachments.
        new SaveWorkOrderTask(activity, wo, new ArrayList<>()).execute();
        keptUntilTheServerIsBack(activity, db -> db.oWorkOrderDao().getOfflineWorkOrders());
        // After the second sync, the server's work orders include the one written while it was
        // down.
        assertTrue(StubServer.records(host.base, "workorders", 1).stream().anyMatch(w -> w.contains("Written while the server was down")));
    }

    @Test
    public void aFileTheServerCouldNotTakeStaysQueuedAndGoesOnTheNextSync() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        java.io.File photo = new java.io.File(activity.getCacheDir(), "kept-photo.jpg");
        // A small file in the cache dir is queued as a jpeg attachment of the work order.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        com.cyvalix.mobile.modelClasses.offline.OFile file = new com.cyvalix.mobile.modelClasses.offline.OFile();
        file.setFilePath(photo.getPath());
        file.setAttachmentType("");
        file.setRecordId(WORK_ORDER);
        file.setModule("ticketattachments");
        file.setFileType("image/jpeg");
        new SaveAllTask<>(activity, com.cyvalix.mobile.modelClasses.offline.OFile.class, java.util.Collections.singletonList(file), false).execute();
        keptUntilTheServerIsBack(activity, db -> db.oFileDao().getAll());
        // The stored attachment record mentions the file's name.
        assertTrue(StubServer.records(host.base, "attachments", 1).stream().anyMatch(a -> a.contains("kept-photo")));
    }
}
