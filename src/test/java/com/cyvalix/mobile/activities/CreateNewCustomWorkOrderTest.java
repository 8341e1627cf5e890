/*
 * Drives CreateNewCustomWorkOrder under Robolectric against an AppHost that is started before each
 * test and stopped after it. The form is reached through the work-order list's new button, an
 * asset summary's menu, or an intent built for the approval module. Tests fill fields and work the
 * pickers, tap create, then read what StubServer kept for workorders and attachments, or what went
 * to the offline queue. Most pickers follow one pattern: the form starts an activity for a result,
 * the test builds that activity from the intent, acts in it, and hands its result code and intent
 * back with receiveResult. startOn swaps in a host seeded from edited seed JSON, so it must run
 * before the form is opened.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.Fragments.NewWorkorderFragment;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric applies shadows only to instrumented classes, so the com.google.firebase.iid package
 * is listed for instrumentation alongside the AppHost.PushHost shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class CreateNewCustomWorkOrderTest {

    /**
     * The running host; startOn replaces it, and stopServer stops whichever instance the field
     * holds at that point.
     */
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        // Every test begins on the default host; a test needing other records replaces it through
        // startOn before opening any screen.
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** Runs the server on records of the test's own: seed.json as the test changes it. */
    private void startOn(java.util.function.Consumer<JsonObject> change) throws Exception {
        // The change edits this JsonObject in place, because a Consumer returns nothing, and the
        // edited object then seeds the new host.
        JsonObject seed = AppHost.seed();
        change.accept(seed);
        // The default host is stopped before its replacement starts, and the field is reassigned
        // so the @After stops the replacement.
        host.stop();
        host = AppHost.start(seed);
    }

    /** From the app's start: the work-order list's "new" button opens the form of the server's first work-order form. */
    private CreateNewCustomWorkOrder openNewForm() throws Exception {
        // The app starts from an empty intent, and the overload then works from the main activity
        // it returns.
        return openNewForm(host.startApp(new Intent()));
    }

    private static CreateNewCustomWorkOrder openNewForm(Main2Activity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        // The navigation drawer's work-orders item has just been triggered, and the fragment is
        // read only after the app has settled.
        AppHost.settle();
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The fragment in frame_container must be the work-order list; if it is not, the
        // navigation did not land there and the test stops here.
        assertTrue(list instanceof NewWorkorderFragment);
        // When fab_create_wo is not visible, the next line taps fab_new_wo instead, so the helper
        // works with either create button.
        View fab = list.getView().findViewById(R.id.fab_create_wo);
        (fab.getVisibility() == View.VISIBLE ? fab : list.getView().findViewById(R.id.fab_new_wo)).performClick();
        // The tap is expected to start CreateNewCustomWorkOrder; the intent AppHost.started
        // returns is asserted non-null before it is used.
        Intent open = AppHost.started(CreateNewCustomWorkOrder.class, 5000);
        assertNotNull(open);
        // The form is built from the very intent the list started, so it sees whatever extras the
        // list put on it.
        CreateNewCustomWorkOrder form = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, open).setup().get();
        AppHost.settle();
        return form;
    }

    private static String last(java.util.List<String> records) {
        // Takes the newest record as the list's last element; an empty list throws
        // IndexOutOfBoundsException, so a create that kept nothing fails here.
        return records.get(records.size() - 1);
    }

    /** Picks the form of that name from the toolbar's template chooser, as a user does. */
    private static void switchTemplate(CreateNewCustomWorkOrder form, String name) {
        // An ACTION_UP at (0,0) dispatched to the toolbar spinner acts as the user's tap; the form
        // answers by starting the template chooser for a result, read on the next line.
        form.findViewById(R.id.spinner_nav).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        ShowModuleViewsActivity views = Robolectric.buildActivity(ShowModuleViewsActivity.class, chooser).setup().get();
        android.widget.ExpandableListView list = views.findViewById(R.id.expandableListView);
        // Each group is expanded before its children are looked at, so that every child has a flat
        // list position. A child whose FView name equals name gets an item click at that position.
        // If several children match, each one is clicked; if none does, nothing is clicked.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (name.equals(((com.cyvalix.mobile.modelClasses.FView) list.getExpandableListAdapter().getChild(g, c)).getName())) {
                    list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        // The chooser's result code and intent go back to the form as its activity result; without
        // this the form never learns the chosen template.
        shadowOf(form).receiveResult(chooser, shadowOf(views).getResultCode(), shadowOf(views).getResultIntent());
        AppHost.settle();
    }

    @Test
    public void aTemplateFromTheToolbarBuildsEachFieldTypeAndSendsItsValues() throws Exception {
        // The form first opens on the server's first work-order form and is then switched to
        // site_inspection through the toolbar chooser.
        CreateNewCustomWorkOrder form = openNewForm();
        switchTemplate(form, "site_inspection");
        ViewGroup fields = form.findViewById(R.id.wo_form_parent);
        // Every listed id must resolve to a view, which shows that the template built each of its
        // field types.
        for (int id : new int[]{1126, 1110, 1115, 1125, 8501, 8502, 8503, 3001, 5001, 9102, 4001, 7001, 7002, 1127, 1128, 1118, 1117, 1116}) {
            assertNotNull("view " + id, form.findViewById(id));
        }
        ((android.widget.EditText) fields.getChildAt(1)).setText("Roof access check");
        ((android.widget.EditText) fields.getChildAt(17)).setText("1520");
        ((android.widget.Spinner) form.findViewById(1126)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(1125)).setSelection(2);
        ((android.widget.Spinner) form.findViewById(3001)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(1127)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(1128)).setSelection(1);
        // View 4001 is clicked once before create; it gets no other input.
        form.findViewById(4001).performClick();
        // Two 2000-byte images go to grids 1118 and 1116, well under the 10MB limit checked in
        // another test, so both stay attached and each should produce one attachment record.
        pickImage(form, 1118, 2000);
        pickImage(form, 1116, 2000);
        form.findViewById(R.id.create_button).performClick();
        // The summary screen starting is the sign that the create request succeeded; the recorded
        // work order is read only after that.
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        String created = last(StubServer.records(host.base, "workorders", 1));
        // The checks are substring matches on the record's JSON text, so key order is free but
        // value types are fixed. For example, urgency must arrive as the string "2" and siteId as
        // the number 41.
        for (String sent : new String[]{"\"subject\":\"Roof access check\"", "\"formId\":\"137\"", "\"urgency\":\"2\"", "\"siteId\":41",
                "\"meterReading\":\"1520\"", "\"shift\":\"2\"", "\"safeToEnter\":\"true\""}) {
            assertTrue(created + " " + sent, created.contains(sent));
        }
        // The greedy .* makes the pattern capture the digits after the last "id": in the text. For
        // example, {"id":55,"formId":"137"} gives 55. If no "id": is present, replaceAll leaves
        // the text unchanged.
        String id = created.replaceAll(".*\"id\":(\\d+).*", "$1");
        List<String> files = StubServer.records(host.base, "attachments", 1);
        // Exactly two attachment records must carry that recordId. The trailing comma in the match
        // keeps, for example, recordId 551 from counting when the id is 55.
        assertEquals(2, files.stream().filter(a -> a.contains("\"recordId\":" + id + ",")).count());
    }

    @Test
    public void aRadioChoiceIsSentAsTheFieldsBoolean() throws Exception {
        // site_inspection with two radio fields of other labels, one of them a default field
        startOn(seed -> seed.getAsJsonArray("forms").forEach(f -> {
            // Only form 137 (site_inspection) gets the extra fields; for every other form the
            // lambda returns at once.
            if (f.getAsJsonObject().get("id").getAsLong() != 137) return;
            JsonArray fields = f.getAsJsonObject().getAsJsonArray("fields");
            // Gson's JsonParser.parseString is lenient, so unquoted keys and single-quoted strings
            // in these literals parse.
            fields.add(JsonParser.parseString("{fieldId:-1,formId:137,name:'hostedVisit',displayName:'Visit',displayTypeEnum:'RADIO',sequenceNumber:21,"
                    + "field:{dataTypeEnum:'BOOLEAN',default:false,trueVal:'With a host',falseVal:'On my own'}}"));
            // permitSeen is the field with default:true and hostedVisit the one with
            // default:false. The last checks expect permitSeen at the record's top level and
            // hostedVisit inside its data object.
            fields.add(JsonParser.parseString("{fieldId:-1,formId:137,name:'permitSeen',displayName:'Permit',displayTypeEnum:'RADIO',sequenceNumber:22,"
                    + "field:{dataTypeEnum:'BOOLEAN',default:true,trueVal:'Seen',falseVal:'Not seen'}}"));
        }));
        CreateNewCustomWorkOrder form = openNewForm();
        switchTemplate(form, "site_inspection");
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Night visit");
        ((android.widget.Spinner) form.findViewById(1126)).setSelection(1);
        AppHost.settle();
        // The text checks that follow show that 7004 is hostedVisit's false choice and 7005 is
        // permitSeen's true choice.
        android.widget.RadioButton alone = form.findViewById(7004), seen = form.findViewById(7005);
        assertEquals("On my own", alone.getText().toString());
        assertEquals("Seen", seen.getText().toString());
        // Clicking these two picks false for hostedVisit and true for permitSeen.
        alone.performClick();
        seen.performClick();
        form.findViewById(R.id.create_button).performClick();
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        JsonObject created = JsonParser.parseString(last(StubServer.records(host.base, "workorders", 1))).getAsJsonObject();
        // Both values must be JSON strings ("false", "true"): JsonPrimitive.equals compares the
        // wrapped values, so a boolean false would not equal the string "false".
        assertEquals(created.toString(), new com.google.gson.JsonPrimitive("false"), created.getAsJsonObject("data").get("hostedVisit"));
        assertEquals(created.toString(), new com.google.gson.JsonPrimitive("true"), created.get("permitSeen"));
    }

    /** The gallery chooser of an image grid (no camera app on this phone) hands back a picked file of that size. */
    private static void pickImage(CreateNewCustomWorkOrder form, int grid, int bytes) throws Exception {
        ViewGroup fields = form.findViewById(R.id.wo_form_parent);
        // The grid's trigger is taken to be the view just before the grid in wo_form_parent;
        // clicking it starts the gallery chooser.
        fields.getChildAt(fields.indexOfChild(form.findViewById(grid)) - 1).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form must start an ACTION_CHOOSER intent, the gallery path described above.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The temp file sits in the app's external files directory and is filled with zero bytes,
        // so only its length matters to the form.
        java.io.File file = java.io.File.createTempFile("pick", ".jpg", form.getExternalFilesDir(null));
        java.nio.file.Files.write(file.toPath(), new byte[bytes]);
        // The chooser's result is RESULT_OK with the file's URI as data, which is how a gallery
        // pick comes back.
        shadowOf(form).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        AppHost.settle();
    }

    @Test
    public void requiredFieldsOversizeFilesAndCancellingAreChecked() throws Exception {
        CreateNewCustomWorkOrder form = openNewForm();
        // Create is tapped with nothing filled in, to trigger the required-field check.
        form.findViewById(R.id.create_button).performClick();
        AppHost.settle();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must begin with the required-field message, trimmed so that trailing
        // whitespace in the resource does not break the prefix match, and end with the missing
        // field's label, Subject.
        assertTrue(toast, toast.startsWith(form.getString(R.string.customform_req_fld_msg).trim()) && toast.endsWith("Subject"));

        // 11 * 1024 * 1024 = 11534336 bytes, one MiB above the 10MB that the toast names.
        pickImage(form, 1116, 11 * 1024 * 1024);
        assertEquals("File(s) size is greater than 10MB", ShadowToast.getTextOfLatestToast());
        // The oversize file must not be added, so the grid's adapter still has zero items.
        assertEquals(0, ((android.widget.GridView) form.findViewById(1116)).getAdapter().getCount());
        // No request in the server's log may start with the work-order add path; the earlier
        // failed create sent nothing.
        assertTrue(StubServer.requests(host.base).stream().noneMatch(r -> r.startsWith("POST /newapp/api/v2/workorders/add")));

        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Half typed");
        // With a subject typed, cancel must ask for confirmation instead of finishing at once.
        form.findViewById(R.id.cancel_button).performClick();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertFalse(form.isFinishing());
        ((androidx.appcompat.app.AlertDialog) asked).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishes only after the dialog's positive button is pressed, and it must do so
        // within the 2000 limit.
        assertTrue(AppHost.idleUntil(form::isFinishing, 2000));
    }

    private static androidx.recyclerview.widget.RecyclerView list(View root) {
        // Depth-first search for the first RecyclerView that is shown. A hidden one is still
        // searched through as a ViewGroup. The method returns null when none is found, which
        // tapRow's wait checks for.
        if (root instanceof androidx.recyclerview.widget.RecyclerView && root.isShown()) return (androidx.recyclerview.widget.RecyclerView) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a row (or the view of that id in it; -1: none) of the list shown in root, once the list has that row. */
    private static void tapRow(View root, int row, int viewId) {
        // The wait needs four things: the list found, its adapter set, more than row items, and a
        // bound holder at row. findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        assertTrue(AppHost.idleUntil(() -> list(root) != null && list(root).getAdapter() != null && list(root).getAdapter().getItemCount() > row
                && list(root).findViewHolderForAdapterPosition(row) != null, 8000));
        View item = list(root).findViewHolderForAdapterPosition(row).itemView;
        // viewId -1 only waits for the row, 0 clicks the whole row, and any other id clicks that
        // child. For example, tapRow(spaces, 0, -1) just waits for the first space.
        if (viewId >= 0) (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        AppHost.settle();
    }

    /** Runs the picker the form started for a result, lets the user act in it, and hands its result back. */
    private static <A extends android.app.Activity> A pick(CreateNewCustomWorkOrder form, Class<A> type, java.util.function.Consumer<A> user) {
        // getNextStartedActivityForResult takes the oldest pending start off the form's queue, so
        // successive picks read the starts in the order the form made them.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        // The started picker must be of the expected class before it is built from that intent.
        assertEquals(type.getName(), asked.getComponent().getClassName());
        A picker = Robolectric.buildActivity(type, asked).setup().get();
        AppHost.settle();
        user.accept(picker);
        // The picker's result code and intent, set by whatever the user lambda did, go back to the
        // form.
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle();
        return picker;
    }

    private static View page(androidx.fragment.app.FragmentManager pages, Class<?> type) {
        // Returns the view of the first fragment of that type in the manager, or null when there
        // is none; tapRow's wait then never passes.
        for (androidx.fragment.app.Fragment f : pages.getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    private static String text(CreateNewCustomWorkOrder form, int id) {
        return ((android.widget.TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPickerHandsItsChoiceToTheForm() throws Exception {
        CreateNewCustomWorkOrder form = openNewForm();
        switchTemplate(form, "site_inspection");
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Picked values");
        ((android.widget.Spinner) form.findViewById(1126)).setSelection(1);
        AppHost.settle();

        // Space or asset
        form.findViewById(1110).performClick();
        // The space and asset chooser opens on its spaces page.
        pick(form, SpaceAssetChooserDialog.class, chooser -> {
            View spaces = page(chooser.getSupportFragmentManager(), com.cyvalix.mobile.Fragments.SpaceListFragment.class);
            // This waits for the first space without tapping, so the count read next is taken from
            // a loaded list.
            tapRow(spaces, 0, -1);
            int all = list(spaces).getAdapter().getItemCount();
            // The space filter: only the spaces of the site's first building.
            spaces.findViewById(R.id.filter_icon).performClick();
            // The filter is the chooser's own result-started activity, so its result goes back to
            // the chooser and not to the form.
            Intent asked = shadowOf(chooser).getNextStartedActivityForResult().intent;
            SpaceAssetFilterActivity filter = Robolectric.buildActivity(SpaceAssetFilterActivity.class, asked).setup().get();
            ((android.widget.Spinner) filter.findViewById(R.id.filter_first_spinner)).setSelection(1);
            ((android.widget.Spinner) filter.findViewById(R.id.filter_second_spinner)).setSelection(1);
            filter.findViewById(R.id.filter_apply).performClick();
            shadowOf(chooser).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            AppHost.settle();
            // After the filter the list must have fewer rows than before; the message shows both
            // counts.
            assertTrue(list(spaces).getAdapter().getItemCount() + " of " + all, list(spaces).getAdapter().getItemCount() < all);
            // Tapping the first filtered row chooses it, and chooser_done then returns it to the
            // form.
            tapRow(spaces, 0, 0);
            chooser.findViewById(R.id.chooser_done).performClick();
        });
        assertFalse(text(form, 1110).isEmpty());

        // Team and staff
        form.findViewById(1115).performClick();
        AppHost.settle();
        // The team and staff picker is a DialogFragment tagged fragment_dialog on the form, so it
        // hands nothing back through receiveResult; its OK button fills the field directly.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        // Row 1 of the teams page is tapped first, then row 0 of the users page.
        tapRow(page(dialog.getChildFragmentManager(), com.cyvalix.mobile.Fragments.TeamGroupsFragment.class), 1, 0);
        tapRow(page(dialog.getChildFragmentManager(), com.cyvalix.mobile.Fragments.UserSelectDialogFragment.class), 0, 0);
        dialog.getView().findViewById(R.id.dialog_ok).performClick();
        AppHost.settle();
        // The field must read as two parts joined by a single slash, with no dash or slash inside
        // either part, for example Plumbing/Sam Lee.
        assertTrue(text(form, 1115), text(form, 1115).matches("[^-/]+/[^-/]+"));

        // Record lookups: a portal user as requester; closing with nothing selected says so and picks nothing
        form.findViewById(8501).performClick();
        pick(form, com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity.class, users -> {
            // This waits until at least two users are listed, without tapping, before the search
            // narrows them.
            tapRow(users.findViewById(R.id.fragment_container), 1, -1);
            ((androidx.appcompat.widget.SearchView) shadowOf(users).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("mia", false);
            AppHost.settle();
            // Searching for mia must leave exactly one row.
            assertEquals(1, list(users.findViewById(R.id.fragment_container)).getAdapter().getItemCount());
            tapRow(users.findViewById(R.id.fragment_container), 0, R.id.selBtn);
            users.findViewById(R.id.select_button).performClick();
        });
        // The requester field shows the picked user's email.
        assertEquals("mia@harbourcoffee.example", text(form, 8501));
        form.findViewById(8503).performClick();
        // Select is pressed with no vehicle chosen.
        pick(form, com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity.class, vehicles ->
                vehicles.findViewById(R.id.select_button).performClick());
        // The toast is module_not_selected formatted with custom_vehicles, and the field stays
        // empty.
        assertEquals(form.getString(R.string.module_not_selected, "custom_vehicles"), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, 8503));

        // Date
        form.findViewById(5001).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog.updateDate takes a zero-based month.
        date.updateDate(2027, 0, 15);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertFalse(text(form, 5001).isEmpty());

        form.findViewById(R.id.create_button).performClick();
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        String created = last(StubServer.records(host.base, "workorders", 1));
        // One key is checked per picker used above, and the requester's id must be exactly 721.
        // The vehicle lookup, left empty, is not checked.
        for (String sent : new String[]{"\"resource\":{\"id\":", "\"assignedTo\":{\"", "\"assignmentGroup\":{\"id\":", "\"requester\":{\"id\":721", "\"inspectionDate\":"}) {
            assertTrue(created + " " + sent, created.contains(sent));
        }
    }

    @Test
    public void theAssetPickerListsTheAssetsStandingInTheChosenSite() throws Exception {
        // A site of two buildings with an asset in a space of each; the seed's assets stand in other sites.
        startOn(seed -> {
            // Each literal gets orgId:1 put first by replacing its only opening brace, for example
            // {id:60,...} becomes {orgId:1,id:60,...}.
            for (String s : new String[]{"{id:60,name:'Quay Campus',spaceTypeEnum:'SITE',spaceType:1,siteId:60}",
                    "{id:61,name:'East Wing',spaceTypeEnum:'BUILDING',spaceType:2,siteId:60}",
                    "{id:62,name:'West Wing',spaceTypeEnum:'BUILDING',spaceType:2,siteId:60}",
                    "{id:63,name:'East Plant Room',spaceTypeEnum:'SPACE',spaceType:4,siteId:60,buildingId:61}",
                    "{id:64,name:'West Loft',spaceTypeEnum:'SPACE',spaceType:4,siteId:60,buildingId:62}"}) {
                seed.getAsJsonArray("basespaces").add(JsonParser.parseString(s.replace("{", "{orgId:1,")));
            }
            // Asset 301 stands in space 63 (East Wing) and asset 302 in space 64 (West Wing), both
            // under site 60.
            seed.getAsJsonArray("assets").add(JsonParser.parseString("{id:301,orgId:1,name:'East Chiller',siteId:60,category:{id:71},space:{id:63}}"));
            seed.getAsJsonArray("assets").add(JsonParser.parseString("{id:302,orgId:1,name:'West Heat Pump',siteId:60,category:{id:71},space:{id:64}}"));
        });
        CreateNewCustomWorkOrder form = openNewForm();
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Heat pump noise");
        android.widget.Spinner sites = form.findViewById(1126);
        // The site is chosen by its name's adapter position, so the test does not depend on where
        // Quay Campus sorts in the spinner.
        sites.setSelection(((android.widget.ArrayAdapter<String>) sites.getAdapter()).getPosition("Quay Campus"));
        AppHost.settle();
        form.findViewById(1110).performClick();
        pick(form, SpaceAssetChooserDialog.class, chooser -> {
            ((com.google.android.material.tabs.TabLayout) chooser.findViewById(R.id.chooser_tabs)).getTabAt(1).select();
            View assets = page(chooser.getSupportFragmentManager(), com.cyvalix.mobile.Fragments.DialogAssetFragment.class);
            // Row 1 is tapped, and the form later shows West Heat Pump, so that asset is the
            // second row.
            tapRow(assets, 1, 0);
            String shown = com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts(list(assets));
            // Exactly two rows are expected, the site's own assets, since the seed's other assets
            // stand in other sites.
            assertEquals(shown, 2, list(assets).getAdapter().getItemCount());
            assertTrue(shown, shown.contains("East Chiller") && shown.contains("West Heat Pump"));
            chooser.findViewById(R.id.chooser_done).performClick();
        });
        // The form's space/asset field shows the tapped asset's name.
        assertEquals("West Heat Pump", text(form, 1110));
        form.findViewById(R.id.create_button).performClick();
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        String created = last(StubServer.records(host.base, "workorders", 1));
        // The work order must name asset 302 as its resource and carry siteId 60 from the chosen
        // site.
        assertTrue(created, created.contains("\"resource\":{\"id\":302}") && created.contains("\"siteId\":60"));
    }

    @Test
    public void aRecordWithAnEmptyDateIsListedAndPicked() throws Exception {
        // A vehicle of every site, whose service date was left empty.
        startOn(seed -> {
            // The first moduleData record is changed in place: siteId -1 and an empty
            // service_date.
            JsonObject van = seed.getAsJsonArray("moduleData").get(0).getAsJsonObject();
            van.addProperty("siteId", -1);
            van.getAsJsonObject("data").addProperty("service_date", "");
        });
        CreateNewCustomWorkOrder form = openNewForm();
        switchTemplate(form, "site_inspection");
        form.findViewById(8503).performClick();
        pick(form, com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity.class, vehicles -> {
            tapRow(vehicles.findViewById(R.id.fragment_container), 0, R.id.selBtn);
            vehicles.findViewById(R.id.select_button).performClick();
        });
        // The vehicle with the empty date must still be listed and picked, and its name must fill
        // the field.
        assertEquals("Van KX21 ABC", text(form, 8503));
    }

    @Test
    public void aFilledFormCreatesTheWorkOrderAndOpensItsSummary() throws Exception {
        CreateNewCustomWorkOrder form = openNewForm();
        ViewGroup fields = form.findViewById(R.id.wo_form_parent);
        ((android.widget.EditText) fields.getChildAt(1)).setText("Leaking tap in lobby");
        ((android.widget.Spinner) form.findViewById(1126)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(1120)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(1129)).setSelection(1);
        AppHost.settle();
        form.findViewById(R.id.create_button).performClick();
        Intent summary = AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000);
        assertNotNull(summary);
        String created = last(StubServer.records(host.base, "workorders", 1));
        // Without a template switch the form sends formId "131", the form the list's new button
        // opens.
        assertTrue(created, created.contains("\"subject\":\"Leaking tap in lobby\"") && created.contains("\"formId\":\"131\""));
        // The summary must get woId equal to the created record's id, parsed with the same
        // last-"id": pattern as above; -1 is the default when the extra is missing.
        assertEquals(Long.parseLong(created.replaceAll(".*\"id\":(\\d+).*", "$1")), summary.getLongExtra("woId", -1));
        assertEquals(form.getString(R.string.wo_creation_success_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromAnAssetTheFormOpensWithTheAssetPreset() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.asset_assets, 0);
        AppHost.settle();
        // The first asset row is tapped once the assets list is shown, which starts the asset's
        // summary.
        tapRow(main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), 0, 0);
        Intent summary = AppHost.started(com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity.class, 5000);
        com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity asset =
                Robolectric.buildActivity(com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity.class, summary).setup().get();
        AppHost.settle();
        // The summary's createWoFromAsset menu item starts the form with the asset as a parcelable
        // extra.
        shadowOf(asset).clickMenuItem(R.id.createWoFromAsset);
        Intent open = AppHost.started(CreateNewCustomWorkOrder.class, 5000);
        com.cyvalix.mobile.modelClasses.Asset preset = open.getParcelableExtra("asset");
        CreateNewCustomWorkOrder form = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, open).setup().get();
        AppHost.settle();
        // The form opens with field 1110 already holding the preset asset's name.
        assertEquals(preset.getName(), text(form, 1110));
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Asset noise");
        form.findViewById(R.id.create_button).performClick();
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        String created = last(StubServer.records(host.base, "workorders", 1));
        // The resource id and siteId sent must both come from the preset asset.
        assertTrue(created, created.contains("\"resource\":{\"id\":" + preset.getId() + "}") && created.contains("\"siteId\":" + preset.getSiteId()));
    }

    @Test
    public void anApprovalRequestIsCreatedAndListedAsPending() throws Exception {
        // The app is started for its setup; the returned main activity is not used here.
        host.startApp(new Intent());
        // As the approvals list's new button (CreateApprovalClickListener) opens it.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateNewCustomWorkOrder.class)
                .putExtra("moduleName", "approval").putExtra("title", "Create Approval");
        CreateNewCustomWorkOrder form = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, open).setup().get();
        AppHost.settle();
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("New loading bay door");
        ((android.widget.Spinner) form.findViewById(1125)).setSelection(3);
        // Spinner 1125 is set to position 3, and the pending check expects urgency 3; the first
        // test's position 2 was sent as urgency "2".
        AppHost.settle();
        form.findViewById(R.id.create_button).performClick();
        // An approval created from this form also opens WorkorderSummaryActivity on success.
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        // Page 1 of the pending approvals is read with LoadMode.FRESH, and the new request must be
        // among them with its subject and urgency.
        List<com.cyvalix.mobile.modelClasses.Approvals> pending = com.cyvalix.mobile.util.AppUtils.INSTANCE.getApprovalsList("pending", 1, com.cyvalix.mobile.Constants.LoadMode.FRESH);
        assertTrue(pending.stream().anyMatch(a -> "New loading bay door".equals(a.getSubject()) && a.getUrgency() == 3));
    }

    @Test
    public void theApprovalScreensFormListOpens() throws Exception {
        host.startApp(new Intent());
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateNewCustomWorkOrder.class)
                .putExtra("moduleName", "approval").putExtra("title", "Create Approval");
        CreateNewCustomWorkOrder form = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, open).setup().get();
        AppHost.settle();
        // The same toolbar tap as in switchTemplate must start the template chooser in approval
        // mode too.
        form.findViewById(R.id.spinner_nav).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ShowModuleViewsActivity.class.getName(), chooser.getComponent().getClassName());
    }

    @Test
    public void anApprovalFormWithASiteTakesTheChosenSite() throws Exception {
        // The account's approval form (the work request form) with a site field.
        startOn(seed -> seed.getAsJsonArray("forms").forEach(f -> {
            // Form 132 gets a default site lookup field; the other forms are left as seeded.
            if (f.getAsJsonObject().get("id").getAsLong() == 132) f.getAsJsonObject().getAsJsonArray("fields").add(JsonParser.parseString(
                    "{fieldId:-1,formId:132,name:'siteId',displayName:'Site',displayTypeEnum:'LOOKUP_SIMPLE',lookupModuleName:'site',sequenceNumber:4,field:{dataTypeEnum:'LOOKUP',default:true}}"));
        }));
        host.startApp(new Intent());
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateNewCustomWorkOrder.class)
                .putExtra("moduleName", "approval").putExtra("title", "Create Approval");
        CreateNewCustomWorkOrder form = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, open).setup().get();
        AppHost.settle();
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Gate motor");
        ((android.widget.Spinner) form.findViewById(1126)).setSelection(1);
        AppHost.settle();
        form.findViewById(R.id.create_button).performClick();
        assertNotNull(AppHost.started(com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity.class, 8000));
        String created = last(StubServer.records(host.base, "workorders", 1));
        // Site position 1 gives siteId 41, as in the first test, now on an approval.
        assertTrue(created, created.contains("\"subject\":\"Gate motor\"") && created.contains("\"siteId\":41"));
    }

    @Test
    public void offlineTheCachedFormOpensAndTheWorkOrderIsQueued() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // The form is opened once while online and closed, so the app has already loaded it before
        // the network goes.
        openNewForm(main).finish();
        AppHost.settle();
        // The request count taken here is the baseline; the offline create must add nothing to it.
        int asked = StubServer.requests(host.base).size();
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network info is how ConnectivityManager reports no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        View fab = list.getView().findViewById(R.id.fab_create_wo);
        (fab.getVisibility() == View.VISIBLE ? fab : list.getView().findViewById(R.id.fab_new_wo)).performClick();
        CreateNewCustomWorkOrder form = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, AppHost.started(CreateNewCustomWorkOrder.class, 5000)).setup().get();
        // The site spinner 1126 must appear within 5000, built while offline.
        assertTrue(AppHost.idleUntil(() -> form.findViewById(1126) != null, 5000));
        ((android.widget.EditText) ((ViewGroup) form.findViewById(R.id.wo_form_parent)).getChildAt(1)).setText("Written in the basement");
        ((android.widget.Spinner) form.findViewById(1126)).setSelection(1);
        form.findViewById(R.id.create_button).performClick();
        AppHost.settle();
        // Offline, create still finishes the form.
        assertTrue(form.isFinishing());
        // The server's request count has not changed, so the work order was kept locally.
        assertEquals(asked, StubServer.requests(host.base).size());
        List<com.cyvalix.mobile.modelClasses.offline.OWorkOrder> queued = com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction
                .getDbInstance(form).oWorkOrderDao().getOfflineWorkOrders();
        // The newest queued work order holds the typed subject under the workorder.subject key of
        // its param map.
        assertEquals("Written in the basement", queued.get(queued.size() - 1).getParamMap().get("workorder.subject"));
    }

    @Test
    public void thePickerShowsTheLastRowOfAFullPage() throws Exception {
        // A site with exactly one page (40) of spaces, itself among them, and one of assets.
        startOn(seed -> {
            // Spaces: the site itself, Plant Room and 38 rooms make 40. The rooms are named 100 +
            // i for i from 0 to 37, so Room 137 is the last.
            seed.getAsJsonArray("basespaces").add(JsonParser.parseString("{orgId:1,id:60,name:'Quay Campus',spaceTypeEnum:'SITE',spaceType:1,siteId:60}"));
            seed.getAsJsonArray("basespaces").add(JsonParser.parseString("{orgId:1,id:63,name:'Plant Room',spaceTypeEnum:'SPACE',spaceType:4,siteId:60}"));
            for (int i = 0; i < 38; i++) {
                seed.getAsJsonArray("basespaces").add(JsonParser.parseString("{orgId:1,id:" + (600 + i) + ",name:'Room " + (100 + i) + "',spaceTypeEnum:'SPACE',spaceType:4,siteId:60}"));
            }
            // 40 assets named Fan 100 to Fan 139, all in Plant Room.
            for (int i = 0; i < 40; i++) {
                seed.getAsJsonArray("assets").add(JsonParser.parseString("{id:" + (400 + i) + ",orgId:1,name:'Fan " + (100 + i) + "',siteId:60,category:{id:71},space:{id:63}}"));
            }
        });
        CreateNewCustomWorkOrder form = openNewForm();
        android.widget.Spinner sites = form.findViewById(1126);
        sites.setSelection(((android.widget.ArrayAdapter<String>) sites.getAdapter()).getPosition("Quay Campus"));
        AppHost.settle();
        form.findViewById(1110).performClick();
        pick(form, SpaceAssetChooserDialog.class, chooser -> {
            View spaces = page(chooser.getSupportFragmentManager(), com.cyvalix.mobile.Fragments.SpaceListFragment.class);
            tapRow(spaces, 0, -1);
            // Ten scrolls of 2000 pixels each move the list toward its end, so the last rows get
            // laid out and bound before their text is read.
            for (int i = 0; i < 10; i++) {
                list(spaces).scrollBy(0, 2000);
                AppHost.settle();
            }
            String shown = com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts(list(spaces));
            // The last of the 40 spaces must be shown.
            assertTrue(shown, shown.contains("Room 137"));
            ((com.google.android.material.tabs.TabLayout) chooser.findViewById(R.id.chooser_tabs)).getTabAt(1).select();
            View assets = page(chooser.getSupportFragmentManager(), com.cyvalix.mobile.Fragments.DialogAssetFragment.class);
            // This waits for the assets page's first row before scrolling it the same way.
            tapRow(assets, 0, -1);
            for (int i = 0; i < 10; i++) {
                list(assets).scrollBy(0, 2000);
                AppHost.settle();
            }
            shown = com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts(list(assets));
            // Fan 139, the fortieth asset, must be shown.
            assertTrue(shown, shown.contains("Fan 139"));
        });
    }

    @Test
    public void aRecordIsPickedAfterThePickerIsTurned() throws Exception {
        // The first vehicle gets siteId -1, as in the empty-date test, but its date is left as
        // seeded.
        startOn(seed -> seed.getAsJsonArray("moduleData").get(0).getAsJsonObject().addProperty("siteId", -1));
        CreateNewCustomWorkOrder form = openNewForm();
        switchTemplate(form, "site_inspection");
        form.findViewById(8503).performClick();
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity> picker =
                Robolectric.buildActivity(com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity.class, asked).setup();
        AppHost.settle();
        // After recreate, picker.get() returns the new activity instance, so every view below is
        // looked up on it.
        picker.recreate();   // as a screen rotation does
        AppHost.settle();
        tapRow(picker.get().findViewById(R.id.fragment_container), 0, R.id.selBtn);
        picker.get().findViewById(R.id.select_button).performClick();
        // The result is read from the recreated instance, the one the user acted in.
        shadowOf(form).receiveResult(asked, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        AppHost.settle();
        assertEquals("Van KX21 ABC", text(form, 8503));
    }
}
