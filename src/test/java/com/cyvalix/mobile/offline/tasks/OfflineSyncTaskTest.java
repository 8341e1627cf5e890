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

    private static final String WORK_ORDER = "1002";
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start(false);
        String[] seed = host.seedLogin();
        AppDelegate.instance.storeValue("authToken", StubServer.login(host.base, seed[0], seed[1]));
        AppDelegate.instance.storeValue("baseUrl", host.base);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void everyTaskOfAQueuedInputRecordReachesTheServer() throws Exception {
        List<Long> taskIds = new ArrayList<>(serverTasks().keySet());
        assertTrue(taskIds.size() >= 2);
        JSONArray edits = new JSONArray();
        for (int i = 0; i < 2; i++) {
            edits.put(new JSONObject().put("id", taskIds.get(i)).put("inputValue", "offline " + i).put("preRequest", false));
        }
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new SaveDataSyncTask(activity, ODataTypes.TASK_INPUT_UPDATE, new JSONObject().put("taskContextList", edits).toString(),
                1796900000000L, 1796990000000L, Long.parseLong(WORK_ORDER)).execute();
        assertTrue(AppHost.idleUntil(() -> queued() == 1, 10000));

        new OfflineSyncManager(activity).syncOfflineData();

        assertTrue(AppHost.idleUntil(() -> queued() == 0, 15000));
        Map<Long, JSONObject> tasks = serverTasks();
        for (int i = 0; i < 2; i++) {
            JSONObject task = tasks.get(taskIds.get(i));
            assertEquals("offline " + i, task.optString("inputValue"));
            assertEquals("1796900000000", task.optString("syncTime"));
            assertEquals("1796990000000", task.optString("offlineModifiedTime"));
        }
    }

    private static int queued() {
        OfflineDatabase db = OfflineDbInteraction.getDbInstance(AppDelegate.instance);
        try {
            return db.oDataSyncDao().getAll().size();
        } finally {
            db.close();
        }
    }

    /** The work order's tasks as the server lists them (grouped by section), by id. */
    private static Map<Long, JSONObject> serverTasks() throws Exception {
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
}
