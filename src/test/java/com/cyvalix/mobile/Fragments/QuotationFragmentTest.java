package com.cyvalix.mobile.Fragments;

import static com.cyvalix.mobile.Fragments.ApprovalFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class QuotationFragmentTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private List<String> requestsSince(int from) {
        List<String> all = StubServer.requests(host.base);
        return all.subList(from, all.size());
    }

    @Test
    public void listsTheQuotesOfTheChosenViewFortyAPage() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        String rows = rows(main, R.id.recyclerview);
        assertTrue(rows, rows.contains("Lobby lighting upgrade"));
        assertTrue(rows, rows.contains("Chiller bearing replacement"));
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/v2/state/list?parentModuleName=quote")));
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /api/v3/modules/data/list?viewName=all&page=1&perPage=40&moduleName=quote")));

        QuotationFragment fragment = (QuotationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A page shorter than 40 is the last: scrolling asks for no more.
        assertTrue(fragment.isLoading);
        fragment.openViewSelector();
        assertEquals("quote", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("module_name"));
        FView open = new FView();
        open.setName("open");
        open.setDisplayName("Open Quotes");
        open.setModuleName("quote");
        int before = StubServer.requests(host.base).size();
        fragment.onActivityResult(1201, Activity.RESULT_OK, new Intent().putExtra("selected_view_obj", open));
        AppHost.settle();
        assertTrue(requestsSince(before).stream().anyMatch(r -> r.startsWith("GET /api/v3/modules/data/list?viewName=open&page=1&perPage=40&moduleName=quote")));
    }

    @Test
    public void theListLoadsEvenWhenTheStatusFetchFails() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        QuotationFragment fragment = (QuotationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        int before = StubServer.requests(host.base).size();
        new StatusListCallback(fragment).onError(null);
        AppHost.settle();
        assertTrue(requestsSince(before).stream().anyMatch(r -> r.startsWith("GET /api/v3/modules/data/list?viewName=all&page=1")));
        assertTrue(rows(main, R.id.recyclerview).contains("Lobby lighting upgrade"));
    }
}
