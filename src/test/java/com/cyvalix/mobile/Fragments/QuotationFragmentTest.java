/*
 * Tests the quotation list that the drawer's quotation item opens. There is no @Before here, so
 * each test starts its own stub-server host, sometimes from a modified seed, and @After stops it.
 * Checks use three sources: the row texts from ApprovalFragmentTest.rows, the stub server's
 * request log (the quote state list and the paged data list asked for forty at a time), and the
 * fragment's isLoading flag. One test follows the toolbar's view spinner into
 * ShowModuleViewsActivity, picks a view and hands the result back to the main activity by hand.
 * The others cover a failed status fetch, totals with cents, and a full first page.
 */
package com.cyvalix.mobile.Fragments;

import static com.cyvalix.mobile.Fragments.ApprovalFragmentTest.rows;
import static com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class QuotationFragmentTest {

    /**
     * Each test assigns this field itself before using it.
     */
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * This returns only the requests logged at or after index from; pass a size taken earlier to
     * see only the later calls, and an unchanged size gives an empty list.
     */
    private List<String> requestsSince(int from) {
        List<String> all = StubServer.requests(host.base);
        return all.subList(from, all.size());
    }

    @Test
    public void listsTheQuotesOfTheViewPickedFromTheServersQuoteViewsFortyAPage() throws Exception {
        // Two quote views of this test's own, one for sent quotes (state 88) and one for drafts (87).
        JsonObject seed = AppHost.seed();
        // Each entry gives the view's id, name, display name and the moduleState value its filter
        // keeps.
        for (String[] v : new String[][]{{"951", "awaiting", "Awaiting Reply", "88"}, {"952", "drafting", "Still Drafting", "87"}}) {
            // The JSON uses unquoted keys and single quotes, which Gson's JsonParser.parseString
            // accepts because it parses leniently.
            seed.getAsJsonArray("views").add(JsonParser.parseString("{id: " + v[0] + ", moduleName: 'quote', group: 'sales', groupDisplayName: 'Sales', name: '"
                    + v[1] + "', displayName: '" + v[2] + "', sequenceNumber: 2, filter: {moduleState: {value: ['" + v[3] + "'], operator: 'is'}}}"));
        }
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        String rows = rows(main, R.id.recyclerview);
        assertTrue(rows, rows.contains("Lobby lighting upgrade"));
        assertTrue(rows, rows.contains("Chiller bearing replacement"));
        // Opening the list fetches the quote module's states.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/v2/state/list?parentModuleName=quote")));
        // The first page is fetched for the "all" view, page 1, forty per page.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /api/v3/modules/data/list?viewName=all&page=1&perPage=40&moduleName=quote")));
        // A page shorter than 40 is the last: scrolling asks for no more.
        assertTrue(((QuotationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).isLoading);

        // The toolbar's view spinner opens the views screen, which lists the server's quote views at once (no pull-down).
        main.findViewById(R.id.toolbar).findViewById(R.id.spinner_nav).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The spinner touch starts an activity for result, and this call takes that recorded
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShowModuleViewsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Robolectric does not start the requested activity, so the test builds it from the same
        // intent.
        ShowModuleViewsActivity views = Robolectric.buildActivity(ShowModuleViewsActivity.class, asked.intent).setup().get();
        AppHost.settle();
        ExpandableListView list = views.findViewById(R.id.expandableListView);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        // The position stays -1 until the "awaiting" view is found. performItemClick takes flat
        // positions, so the child's packed group and child position is converted.
        int awaiting = -1;
        // This walks every child of every group and collects each view's display name.
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                FView view = (FView) a.getChild(g, c);
                shown.add(view.getDisplayName());
                if (view.getName().equals("awaiting")) awaiting = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
            }
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("Awaiting Reply", "Still Drafting")));
        // The click selects the view, and the views activity records its result.
        list.performItemClick(null, awaiting, 0);
        // The views activity's result code and intent are delivered to the main activity as its
        // activity result.
        shadowOf(main).receiveResult(asked.intent, shadowOf(views).getResultCode(), shadowOf(views).getResultIntent());
        AppHost.settle();
        rows = rows(main, R.id.recyclerview);
        // After the chosen view loads, only the quote whose state matches that view's filter
        // remains.
        assertTrue(rows, rows.contains("Chiller bearing replacement"));
        assertFalse(rows, rows.contains("Lobby lighting upgrade"));
        // The spinner now shows the chosen view's display name.
        assertEquals("Awaiting Reply", ((Spinner) main.findViewById(R.id.spinner_nav)).getSelectedItem());
    }

    @Test
    public void theListLoadsEvenWhenTheStatusFetchFails() throws Exception {
        host = AppHost.start(false);
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        QuotationFragment fragment = (QuotationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The request count is taken first, so that requestsSince sees only what the error
        // handling triggers.
        int before = StubServer.requests(host.base).size();
        // Calling onError on a callback bound to the fragment stands for a failed status fetch
        // without breaking the server; the list request must still go out.
        new StatusListCallback(fragment).onError(null);
        AppHost.settle();
        assertTrue(requestsSince(before).stream().anyMatch(r -> r.startsWith("GET /api/v3/modules/data/list?viewName=all&page=1")));
        assertTrue(rows(main, R.id.recyclerview).contains("Lobby lighting upgrade"));
    }

    @Test
    public void aQuoteTotalWithCentsIsListedWithItsCents() throws Exception {
        JsonObject seed = AppHost.seed();
        // The first seeded quote's total gets a fractional part.
        seed.getAsJsonArray("quotes").get(0).getAsJsonObject().addProperty("totalCost", 1456.75);
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        String rows = rows(main, R.id.recyclerview);
        // The leading space makes the number match as its own value rather than as the end of a
        // longer number.
        assertTrue(rows, rows.contains(" 1456.75"));
    }

    @Test
    public void aFullPageOfQuotesShowsItsLastQuoteAboveTheLoadMoreRow() throws Exception {
        // Forty quotes: a full page, so more may follow.
        JsonObject seed = AppHost.seed();
        // There are 38 copies of the first seeded quote, with ids 9101 to 9138. Together with the
        // seed's own quotes they make the forty that the comment above counts.
        for (int i = 1; i <= 38; i++) {
            JsonObject quote = seed.getAsJsonArray("quotes").get(0).getAsJsonObject().deepCopy();
            quote.addProperty("id", 9100 + i);
            quote.addProperty("subject", "Spare quote " + i);
            seed.getAsJsonArray("quotes").add(quote);
        }
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Position 39 is the fortieth quote, the last data row of the first page.
        list.scrollToPosition(39);
        AppHost.settle();
        // A row text starting with "#" is taken to be a quote row, so position 39 has not been
        // filled by the load-more row.
        String last = texts(list.findViewHolderForAdapterPosition(39).itemView);
        assertTrue(last, last.startsWith("#"));
    }
}
