package com.cyvalix.mobile.util;

import static org.junit.Assert.assertEquals;

import com.cyvalix.mobile.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    private AppHost host;
    private final ApiUrls urls = ApiUrls.INSTANCE;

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
    public void pathsComeFromTheirResourcesAndTheServerAnswersThem() throws Exception {
        String account = urls.getAccountUrl();
        // the view filter goes before the JSON filter, each after "&"; an empty filter is left out
        String filtered = urls.getWorkOrderListNew("open", 1, "filters=%7B%7D", "search=Chiller");
        String plain = urls.getWorkOrderListNew("open", 2, "");
        // NotesApi.getV2Notes passes (moduleName, parentId); the path takes them back in order
        String notes = urls.getV2NotesListUrl("ticketnotes", "1002");

        assertEquals("/newapp/api/account", account);
        assertEquals("/newapp/api/workorders/view/open?page=1&perPage=50&search=Chiller&filters=%7B%7D", filtered);
        assertEquals("/newapp/api/workorders/view/open?page=2&perPage=50", plain);
        assertEquals("/newapp/api/v2/notes/list?parentId=1002&moduleName=ticketnotes", notes);
        for (String path : new String[]{account, filtered, plain, notes}) {
            assertEquals(path, 0, new JSONObject(HttpApiClient.get(path)).getInt("responseCode"));
        }
    }
}
