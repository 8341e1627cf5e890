/*
 * Fetches answers from the AppHost server through HttpApiClient using the app's own ApiUrls paths,
 * then checks JsonParser's output against the raw JSON it was given. Each test builds its
 * expectation from that JSON before parsing. The cases are the work orders of one list page, the
 * tasks of work order 1002 with their section names and the sections stored in DbHelper, and the
 * failure result for both an error envelope and an account without mysites. The host is started
 * and signed in before each test and stopped after it.
 */
package com.cyvalix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** JsonParser on the answers of the server replacement, fetched with the app's own paths. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private AppHost host;
    private final JsonParser parser = JsonParser.INSTANCE;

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
    public void workOrderListGivesEveryWorkOrderOfThePage() throws Exception {
        // Expectations are read from the same response, so the test holds for whatever work orders
        // the server returns, as long as there is at least one.
        String json = HttpApiClient.get(ApiUrls.INSTANCE.getWorkOrderListNew("open", 1, null));
        JSONArray sent = new JSONObject(json).getJSONObject("result").getJSONArray("workorders");

        List<Workorder> list = parser.parseNewWorkOrderList(json, "open");

        assertFalse(list.isEmpty());
        // Equal sizes plus the index loop require the parsed list to keep the order of
        // result.workorders, comparing item i with item i.
        assertEquals(sent.length(), list.size());
        for (int i = 0; i < sent.length(); i++) {
            JSONObject w = sent.getJSONObject(i);
            assertEquals(w.getLong("id"), list.get(i).getId());
            assertEquals(w.getString("subject"), list.get(i).getSubject());
            assertEquals(w.getJSONObject("status").getString("status"), list.get(i).getStatus());
            // The view name is not read from the JSON. It is the second argument of
            // parseNewWorkOrderList and is expected on every work order.
            assertEquals("open", list.get(i).getViewName());
        }
    }

    @Test
    public void taskListKeepsEachTaskWithItsSection() throws Exception {
        String json = HttpApiClient.get(ApiUrls.INSTANCE.getWoTaskList("1002"));
        JSONObject sent = new JSONObject(json);
        Map<Long, String> sectionOfTask = new HashMap<>();
        // tasks is keyed by section id. When sections has no entry for a key, optJSONObject gives
        // null and the expected section name is null.
        for (Iterator<String> it = sent.getJSONObject("tasks").keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject section = sent.getJSONObject("sections").optJSONObject(key);
            JSONArray tasks = sent.getJSONObject("tasks").getJSONArray(key);
            for (int i = 0; i < tasks.length(); i++) {
                sectionOfTask.put(tasks.getJSONObject(i).getLong("id"), section == null ? null : section.getString("name"));
            }
        }

        List<WorkorderTask> tasks = parser.parseWoTaskList(json, "1002", false);

        // Task ids are the map's keys, so equal sizes mean one parsed task for each distinct id
        // sent.
        assertEquals(sectionOfTask.size(), tasks.size());
        // Keeps the check below from passing trivially: at least one task must belong to a section
        // named Checks.
        assertTrue(sectionOfTask.containsValue("Checks"));
        for (WorkorderTask task : tasks) {
            assertEquals(sectionOfTask.get(task.getId()), task.getSectionName());
        }
        // the sections are stored for the work order, with "Default" for tasks without one
        List<String> stored = new ArrayList<>();
        for (TaskSections section : DbHelper.INSTANCE.getTaskSections("1002")) {
            stored.add(section.getSectionName());
        }
        assertTrue(stored.containsAll(Arrays.asList("Checks", "Default")));
    }

    @Test
    public void errorEnvelopeOrUnreadableAccountIsAFailure() throws Exception {
        String json = HttpApiClient.get(ApiUrls.INSTANCE.getWoSummary("999999"));
        // Asserted first, so a server that no longer answers this id with responseCode 1 fails
        // here rather than in the parser checks.
        assertEquals(1, new JSONObject(json).getInt("responseCode"));

        assertNull(parser.parseNewWorkorder(json));
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The error envelope is fed to the account parser as well. Its int result is 1 for
        // failure, and nothing is stored.
        assertEquals(1, parser.parseAccountDetails(json, activity));
        assertNull(AppDelegate.instance.getValue("orgName"));

        // an account without a part the parser requires (the user's sites) is not a success
        JSONObject account = new JSONObject(HttpApiClient.get(ApiUrls.INSTANCE.getAccountUrl()));
        // Only mysites is removed from result.account.data. The rest of the account stays as the
        // server sent it.
        account.getJSONObject("result").getJSONObject("account").getJSONObject("data").remove("mysites");
        assertEquals(1, parser.parseAccountDetails(account.toString(), activity));
    }
}
