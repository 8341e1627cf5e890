/*
 * Robolectric tests of the work-order list, opened from the drawer's work-orders item, running
 * against the stub server. They cover paging in pages of 40 and a refresh, showing the stored rows
 * when offline, choosing a view that is kept for the next visit, search and a priority filter, and
 * choosing the fields shown on each row. Other tests check that a row opens its work order and how
 * an image field's request is built. Work orders are added with addOpenWorkorder through the app's
 * own HTTP client once the app has started. The answer helper drives each activity that the list
 * starts for a result and passes that result back to the list. Row texts come from AppStart.rows,
 * and the stub server's request log is read to check what was asked for.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.AppStart;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.activities.filters.FilterActivity;
import com.cyvalix.mobile.activities.woFieldSelection.WorkOrderFieldSelectionActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The work-order list (drawer "Work orders") against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class NewWorkorderFragmentTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        // Each test starts from a default host; the image-field test stops it and starts a host
        // with its own seed instead.
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Selects the drawer's work-orders item and settles; calling it again on an already open
     * activity reopens the list, which the tests use to check what is kept between visits.
     */
    private static Main2Activity openList(Main2Activity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        return main;
    }

    /** The work-order rows of the list, without its progress row. */
    private static int listed(Main2Activity main) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.rv_workorder)).getAdapter();
        // Adapter view type 0 is counted as a work-order row, so a trailing progress row of
        // another type does not change the count.
        return (int) java.util.stream.IntStream.range(0, adapter.getItemCount()).filter(i -> adapter.getItemViewType(i) == 0).count();
    }

    private static void addOpenWorkorder(String subject) throws Exception {
        // Each added work order is assigned to user id 11 and lands in the user's open list, the
        // "myopen" view the list requests; this goes through postWithAuth, so the tests call it
        // only after startApp.
        JSONObject wo = new JSONObject().put("subject", subject).put("assignedTo", new JSONObject().put("id", 11));
        HttpApiClient.postWithAuth(ApiUrls.INSTANCE.postAddNewWorkorder(), new JSONObject().put("workorder", wo).toString());
    }

    /** The texts shown anywhere in the window (a snackbar's message among them). */
    private static boolean showsText(View v, String text) {
        // contentEquals compares the shown CharSequence directly, so styled text matches as well;
        // the search goes depth-first and stops at the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void listsFortyAPageLoadsTheNextAtTheEndRefreshesAndShowsTheStoredRowsOffline() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // Forty-five work orders are added before the list opens, so the first page is full.
        for (int i = 0; i < 45; i++) addOpenWorkorder("Meter round " + i);
        openList(main);
        assertEquals(40, listed(main));
        // The newest work order comes first, so the last one added, "Meter round 44", is the top
        // row.
        assertTrue(AppStart.rows(main).get(0).contains("Meter round 44"));

        RecyclerView rv = main.findViewById(R.id.rv_workorder);
        // A scroll far past the end reaches the last row and loads page 2, which brings the total
        // to 47.
        rv.scrollBy(0, 100000);
        AppHost.settle();
        assertEquals(47, listed(main));   // the 45 added and the seed's two open ones of the user
        rv.scrollBy(0, 100000);
        AppHost.settle();
        assertEquals(47, listed(main));   // a short page ended paging

        addOpenWorkorder("Added after the first load");
        SwipeRefreshLayout swipe = main.findViewById(R.id.sr_workorders);
        // Same reflection on SwipeRefreshLayout's private listener as in the alarm tests, calling
        // the refresh directly.
        java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(swipe)).onRefresh();
        AppHost.settle();
        assertTrue(AppStart.rows(main).get(0).contains("Added after the first load"));

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection when the list is reopened.
        shadowOf(cm).setActiveNetworkInfo(null);
        openList(main);
        List<String> rows = AppStart.rows(main);
        // The offline list still shows the row loaded by the refresh, so it comes from what was
        // stored, not from the server.
        assertTrue(rows.toString(), rows.get(0).contains("Added after the first load"));
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.no_network)));
        // Only the first load and the refresh asked for page 1 of the myopen view; reopening the
        // list offline sent no request.
        assertEquals(2, StubServer.requests(host.base).stream().filter(r -> r.contains("/workorders/view/myopen?page=1")).count());
    }

    /** Runs the screen the list started for a result, lets the test act on it, and hands its result back. */
    private static <T extends Activity> void answer(Main2Activity main, Class<T> type, java.util.function.Consumer<T> act) {
        // Takes the next activity the main activity started for a result, so each call must match
        // exactly one such start, and the type check fails if the wrong screen was asked for.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
        AppHost.settle();
        act.accept(screen);
        AppHost.settle();
        shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppHost.settle();
    }

    private static String rows(Main2Activity main) {
        // Only lines containing " | " are kept, leaving the work-order rows out of everything
        // AppStart.rows returns.
        return String.join("\n", AppStart.rows(main).stream().filter(r -> r.contains(" | ")).toArray(String[]::new));
    }

    @Test
    public void aViewChosenFromTheToolbarReloadsTheListAndIsKeptForTheNextVisit() throws Exception {
        Main2Activity main = openList(host.startApp(new Intent()));
        assertFalse(rows(main).contains("Server room leak check"));
        Spinner spinner = main.findViewById(R.id.spinner_nav);
        // A synthetic ACTION_UP on the toolbar spinner opens the view picker instead of a
        // dropdown.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        answer(main, ShowModuleViewsActivity.class, views -> {
            ExpandableListView list = views.findViewById(R.id.expandableListView);
            ExpandableListAdapter a = list.getExpandableListAdapter();
            for (int g = 0; g < a.getGroupCount(); g++) {
                for (int c = 0; c < a.getChildrenCount(g); c++) {
                    // The match is on the view's internal name "closed"; the spinner then shows
                    // its display name "Closed".
                    if (((FView) a.getChild(g, c)).getName().equals("closed")) {
                        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    }
                }
            }
        });
        assertTrue(rows(main).contains("Server room leak check"));
        assertFalse(rows(main).contains("Chiller 2 vibration follow-up"));
        assertEquals("Closed", spinner.getSelectedItem());
        // The chosen view's name is stored in AppDelegate under this key, which is how a later
        // visit opens the same view.
        assertEquals("closed", AppDelegate.instance.getValue("workorder_selected_view_name"));

        openList(main);
        assertTrue(rows(main).contains("Server room leak check"));
        assertEquals("Closed", ((Spinner) main.findViewById(R.id.spinner_nav)).getSelectedItem());
    }

    @Test
    public void searchAndFiltersComeBackToTheListWithTheServersCount() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        addOpenWorkorder("Pumps & valves survey");
        addOpenWorkorder("Pumps only");
        openList(main);
        String all = rows(main);
        main.findViewById(R.id.search_res).performClick();
        answer(main, FilterActivity.class, filter -> {
            EditText box = filter.findViewById(R.id.search_res);
            // An empty search must bring back the same rows as before.
            box.setText("");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
        assertEquals(all, rows(main));

        main.findViewById(R.id.search_res).performClick();
        answer(main, FilterActivity.class, filter -> {
            EditText box = filter.findViewById(R.id.search_res);
            // The lower-case query containing "&" matches only "Pumps & valves survey", not "Pumps
            // only".
            box.setText("pumps & v");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
        assertEquals(1, rows(main).split("\n").length);
        assertTrue(rows(main).contains("Pumps & valves survey"));
        // The count line comes from the server's result count for the search.
        assertEquals("1 Result(s) found", ((TextView) main.findViewById(R.id.no_of_items_found)).getText().toString());

        // Clearing the search restores the full list.
        main.findViewById(R.id.search_clear).performClick();
        AppHost.settle();
        assertEquals(all, rows(main));

        // a filter: priority High (94), chosen among the server's filterable fields
        main.findViewById(R.id.filter_text).performClick();
        answer(main, FilterActivity.class, filter -> {
            RecyclerView fields = filter.findViewById(R.id.filter_fields_rv);
            // Only the laid-out field rows are searched, so the Priority field must be among the
            // first rows shown.
            for (int i = 0; i < fields.getChildCount(); i++) {
                ChipGroup chips = fields.getChildAt(i).findViewById(R.id.filter_chip_group);
                for (int c = 0; c < chips.getChildCount(); c++) {
                    Chip chip = (Chip) chips.getChildAt(c);
                    String field = ((TextView) fields.getChildAt(i).findViewById(R.id.filter_field_tv)).getText().toString();
                    if (field.equals("Priority") && chip.getText().toString().equals("High")) chip.performClick();
                }
            }
            filter.findViewById(R.id.done).performClick();
        });
        assertEquals("Filter (1)", ((TextView) main.findViewById(R.id.filter_text)).getText().toString());
        // The request's query is URL-decoded before looking for the filter, which sends priority
        // as its id "94" with operatorId 36.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.contains("/workorders/view/") && Uri.decode(r).contains("filters={\"priority\":{\"value\":[\"94\"],\"operatorId\":36}}")));
        assertTrue(rows(main).contains("Chiller 2 vibration follow-up"));
        assertFalse(rows(main).contains("Replace lobby light fittings"));
    }

    @Test
    public void chosenListFieldsAreShownOnEachRow() throws Exception {
        Main2Activity main = openList(host.startApp(new Intent()));
        // The actionFilter menu item opens the field-selection screen, not FilterActivity.
        shadowOf(main).clickMenuItem(R.id.actionFilter);
        answer(main, WorkOrderFieldSelectionActivity.class, select -> {
            Spinner first = select.findViewById(R.id.fieldSelector1);
            // setSelection with animate false picks "Category" at once, and the looper is idled so
            // the selection handler runs before done is pressed.
            for (int i = 0; i < first.getCount(); i++) if ("Category".equals(first.getItemAtPosition(i))) first.setSelection(i, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            select.findViewById(R.id.fabDone).performClick();
        });
        // The chosen Category field puts its value, "Mechanical", on the row of "Chiller 2
        // vibration follow-up".
        assertTrue(rows(main), rows(main).contains("Chiller 2 vibration follow-up") && rows(main).contains("Mechanical"));
    }

    @Test
    public void aRowOpensItsWorkorder() throws Exception {
        Main2Activity main = openList(host.startApp(new Intent()));
        RecyclerView rv = main.findViewById(R.id.rv_workorder);
        rv.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkorderSummaryActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the work order's id, 1002, as a long under "workorder_pojo";
        // -1 would mean the extra is missing.
        assertEquals(1002L, opened.getLongExtra("workorder_pojo", -1));
    }

    @Test
    public void anImageFieldOfAnotherHostIsLoadedWithoutTheSessionHeaders() throws Exception {
        // An image field of the work order's own, holding a picture of an outside server.
        com.google.gson.JsonObject seed = AppHost.seed();
        // Adds a workorder field with display type IMAGE and, below, gives work order 1002 a value
        // for it pointing at a picture on another server.
        seed.getAsJsonArray("fields").add(com.google.gson.JsonParser.parseString("{fieldId:177,module:'workorder',name:'sitePhoto',displayName:'Site Photo',dataType:1,"
                + "dataTypeEnum:{_name:'STRING'},displayType:{intValForDB:33,_name:'IMAGE'},default:false}"));
        for (com.google.gson.JsonElement wo : seed.getAsJsonArray("workorders")) if (wo.getAsJsonObject().get("id").getAsLong() == 1002)
            wo.getAsJsonObject().add("data", com.google.gson.JsonParser.parseString("{sitePhoto:'https://images.example.com/chiller.jpg'}"));
        host.stop();
        // The default host from @Before is stopped, and a new one is started with the edited seed.
        host = AppHost.start(seed);
        Main2Activity main = openList(host.startApp(new Intent()));
        shadowOf(main).clickMenuItem(R.id.actionFilter);
        answer(main, WorkOrderFieldSelectionActivity.class, select -> {
            Spinner first = select.findViewById(R.id.fieldSelector1);
            for (int i = 0; i < first.getCount(); i++) if ("Site Photo".equals(first.getItemAtPosition(i))) first.setSelection(i, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            select.findViewById(R.id.fabDone).performClick();
        });
        // Adapter position 0 is work order 1002, whose chosen Site Photo field is shown in the
        // row's icChipContent view.
        View photo = ((RecyclerView) main.findViewById(R.id.rv_workorder)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icChipContent);
        // Glide keeps its request in the view's tag, and its private "model" field holds the
        // GlideUrl it loads.
        Object request = photo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        com.bumptech.glide.load.model.GlideUrl url = (com.bumptech.glide.load.model.GlideUrl) model.get(request);
        assertEquals("https://images.example.com/chiller.jpg", url.toStringUrl());
        // The URL must be passed through unchanged and without an Authorization header, so the
        // app's session headers are not sent to the other server.
        assertFalse(url.getHeaders().toString(), url.getHeaders().containsKey("Authorization"));
    }
}
