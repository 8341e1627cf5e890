/*
 * Tests the asset list: opening it from the drawer, its paged requests of 40, switching views
 * through the picker's result, searching, a list opened with filter params, the offline message,
 * and a full page of rows. A stub server is started before and stopped after each test. names
 * reads the asset_name text of each bound row, and requests filters the stub's log by prefix. The
 * assertions therefore check both what the screen shows and what the app asked the server for.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.FilteredWoAlListFromAssetActivity;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class AssetFragmentTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Fires the drawer's assets action, settles, and casts whatever fragment sits in
     * frame_container; any other fragment there throws ClassCastException.
     */
    private AssetFragment openAssets(Main2Activity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.asset_assets, 0);
        AppHost.settle();
        return (AssetFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The name shown on each row of the asset list. */
    private static List<String> names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_asset);
        List<String> out = new ArrayList<>();
        // Returns an empty list while the list is not VISIBLE, so an empty or failed load reads as
        // no names at all.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            out.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.asset_name)).getText()));
        }
        return out;
    }

    private List<String> requests(String prefix) {
        List<String> out = new ArrayList<>();
        // Keeps the log's order; because the match uses startsWith, a prefix without a query also
        // matches requests that carry one.
        for (String r : StubServer.requests(host.base)) if (r.startsWith(prefix)) out.add(r);
        return out;
    }

    @Test
    public void listsTheAssetsOfTheChosenViewFortyAPageAndSearches() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        AssetFragment assets = openAssets(main);
        // List equality checks the order of the rows as well as their names.
        assertEquals(List.of("Main Switchboard", "AHU-1 Block A", "Chiller 2"), names(main));
        // The size check only proves that the first page of 40 was asked for at least once.
        assertTrue(requests("GET /newapp/api/v2/assets/view/all?page=1&perPage=40").size() > 0);

        // The view picker hands back the HVAC view: only HVAC assets remain.
        FView hvac = new FView();
        hvac.setName("hvac");
        hvac.setDisplayName("HVAC Assets");
        // Hands the picker's answer to the fragment directly; the view's name "hvac" then replaces
        // "all" in the request path.
        assets.onActivityResult(1401, Activity.RESULT_OK, new Intent().putExtra("selected_view_obj", hvac));
        AppHost.settle();
        assertEquals(List.of("AHU-1 Block A", "Chiller 2"), names(main));

        // Builds the query listener on the fragment and submits the query directly; the request
        // keeps the hvac view and adds the search term.
        new AssetQueryListener(assets).onQueryTextSubmit("chiller");
        AppHost.settle();
        assertEquals(List.of("Chiller 2"), names(main));
        assertTrue(requests("GET /newapp/api/v2/assets/view/hvac?page=1&perPage=40&search=chiller").size() > 0);
    }

    @Test
    public void aListOpenedWithParamsSendsTheirFilter() throws Exception {
        host.startApp(new Intent());
        // A category filter, built from the values as passed, is carried to the list through the
        // params extra.
        Filter electrical = new Filter().setFilterValue("category", 36, Collections.singletonList("72"));
        Intent intent = new Intent().putExtra("moduleName", "asset").putExtra("viewName", "all")
                .putExtra("params", electrical).putExtra("fromAssetName", "Electrical");
        Activity list = Robolectric.buildActivity(FilteredWoAlListFromAssetActivity.class, intent).setup().get();
        AppHost.settle();
        assertEquals(List.of("Main Switchboard"), names(list));
        // Only the part up to "filters=" is matched, so the encoded filter value itself is not
        // checked here.
        assertTrue(requests("GET /newapp/api/v2/assets/view/all?page=1&perPage=40&filters=").size() > 0);
    }

    @Test
    public void offlineTheListSaysSoAndAsksNothing() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // Clearing the active network makes the device read as offline before the drawer action
        // runs.
        shadowOf((android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The count is taken before opening, so the equality after settling means no asset request
        // was added while offline.
        int before = requests("GET /newapp/api/v2/assets").size();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.asset_assets, 0);
        // The message shows for a short while only: read it as soon as it shows.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5000));
        TextView snack = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.no_network), String.valueOf(snack.getText()));
        AppHost.settle();
        // Settling first gives any late request time to reach the log before the count is
        // compared.
        assertEquals(before, requests("GET /newapp/api/v2/assets").size());
    }

    @Test
    public void aFullPageShowsItsLastAsset() throws Exception {
        // 37 more assets, each older than the last, so the list holds exactly one page of 40.
        com.google.gson.JsonObject seed = AppHost.seed();
        com.google.gson.JsonArray assets = seed.getAsJsonArray("assets");
        for (int i = 0; i < 37; i++) {
            // Clones the first seeded asset; the three seeded assets plus 37 clones make exactly
            // 40.
            com.google.gson.JsonObject a = assets.get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", 9000 + i);
            a.addProperty("name", "Pump " + i);
            a.addProperty("createdTime", 1700000000000L - i);
            assets.add(a);
        }
        host.stop();
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        openAssets(main);
        RecyclerView list = main.findViewById(R.id.rv_asset);
        // Ten scrolls of 2000 pixels, settling after each, bring the bottom rows into view and let
        // any page request finish.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 2000);
            AppHost.settle();
        }
        String shown = com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts(list);
        // Pump 36 is the last clone made, so its name shows only if the list reached the end of
        // the full page.
        assertTrue(shown, shown.contains("Pump 36 | "));
    }
}
