/*
 * Drives a work order's Tasks tab end to end under Robolectric. Each test starts the app host and
 * its stub server, opens a summary through a deep link via openTasks, acts on the list, and checks
 * both the shown rows and what the stub server stored. rows, row, text and shows read the screen,
 * type and pick imitate the user, and serverTask reads a stored task back. Most helpers call
 * AppHost.settle first, so pending work finishes before anything is read and after anything is
 * done. host is set before each test and stopped after it.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.prerequisite.WOPrerequisiteFragment;
import com.cyvalix.mobile.activities.tasks.ExpandableSectionHeader;
import com.cyvalix.mobile.activities.tasks.WorkorderTaskSubItem;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** The Tasks tab of a work order's summary, from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w411dp-h4000dp")
public class WorkorderTasksFragmentTest {

    /**
     * The app host with its stub server. A new one is made before each test, and a test may
     * replace it with a restarted one, as the low-density test does, so stopServer stops whichever
     * one is current.
     */
    private AppHost host;
    private Main2Activity main;

    @Before
    public void startApp() throws Exception {
        host = AppHost.start(false);
        main = host.startApp(new Intent());
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Opens the work order's summary as a link to it does and selects its Tasks tab; with answerPrerequisites,
     * answers its prerequisite ("Yes") on the Prerequisites tab first, as its locked tasks ask.
     */
    public static WorkorderTasksFragment openTasks(long woId, boolean answerPrerequisites) {
        // The link goes to SplashActivity, which hands it on. The activity it starts next is built
        // with that intent, so the summary opens as it would from a tapped link.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(com.cyvalix.mobile.util.HttpApiClient.getBaseUrl() + "/app/wo/orders/summary/" + woId));
        Intent next = shadowOf(Robolectric.buildActivity(com.cyvalix.mobile.SplashActivity.class, link).setup().get()).getNextStartedActivity();
        WorkorderSummaryActivity summary = Robolectric.buildActivity(WorkorderSummaryActivity.class, next).setup().get();
        // Lets the summary's loading finish before its tabs are searched.
        AppHost.settle();
        if (answerPrerequisites) {
            selectTab(summary, "Prerequisites");
            // The prerequisite has to be answered before the Tasks tab is selected, which is why
            // this tab comes first; rb_one is the answer button of that row.
            row(fragment(summary, WOPrerequisiteFragment.class).getView(), "Permit to work signed").findViewById(R.id.rb_one).performClick();
        }
        selectTab(summary, "Tasks");
        WorkorderTasksFragment tasks = fragment(summary, WorkorderTasksFragment.class);
        // The list shows once its loader, on its own thread, hands the stored tasks over.
        AppHost.idleUntil(() -> ((RecyclerView) tasks.getView().findViewById(R.id.task_recycler_view)).getAdapter() != null, 10000);
        return tasks;
    }

    /** Whether the view or one inside it shows the text. */
    public static boolean shows(View v, String text) {
        // Searches depth-first. A TextView matches only on exactly equal content, and a ViewGroup
        // is searched child by child, stopping at the first match. Any other view, or an empty
        // group, gives false.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    public static void selectTab(WorkorderSummaryActivity summary, String title) {
        TabLayout tabs = summary.findViewById(R.id.wo_summary_tabs);
        // Every tab whose text equals title is selected. If none matches, nothing changes and no
        // error is raised, so a wrong title only shows up in later checks.
        for (int i = 0; i < tabs.getTabCount(); i++) if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        AppHost.settle();
    }

    public static <T extends Fragment> T fragment(WorkorderSummaryActivity summary, Class<T> type) {
        // Returns the first fragment in the manager that is an instance of type, subclasses
        // included. If there is none, the test fails with the type's simple name.
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("No " + type.getSimpleName());
    }

    WorkorderTasksFragment open(long woId) {
        // Only work order 1001 gets its prerequisite answered before the tab opens; every other id
        // is opened as it is.
        return openTasks(woId, woId == 1001);
    }

    /** The list as the adapter shows it: section names, and task subjects after a space. */
    public static String rows(View tab) {
        // Settles first so the adapter reflects the last action.
        AppHost.settle();
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) ((RecyclerView) tab.findViewById(R.id.task_recycler_view)).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Every item that is not a section header is cast to a task sub item. For work order
            // 1002 this gives "Checks| Measure bearing vibration|": the header's name, then each
            // subject after a space, with each entry ended by '|'.
            sb.append(item instanceof ExpandableSectionHeader ? ((ExpandableSectionHeader) item).getSections().getSectionName()
                    : " " + ((WorkorderTaskSubItem) item).getTask().getSubject()).append('|');
        }
        return sb.toString();
    }

    /** The row (task or section) showing the text. */
    public static View row(View tab, String text) {
        AppHost.settle();
        RecyclerView rv = tab.findViewById(R.id.task_recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only rows laid out as RecyclerView children are searched; the class's tall screen
            // qualifier gives room for the lists used here. A child that has a task_subject view
            // is a task row; otherwise its section_name is read.
            TextView t = rv.getChildAt(i).findViewById(rv.getChildAt(i).findViewById(R.id.task_subject) != null ? R.id.task_subject : R.id.section_name);
            if (text.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        // The failure message carries the whole list as rows prints it, so a missing row shows
        // what was there instead.
        throw new AssertionError("No row " + text + " in " + rows(tab));
    }

    public static String text(View v, int id) {
        // String.valueOf turns a null text into "null" rather than failing.
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** Types into a field and leaves it, as the user moving on does. */
    static void type(EditText field, String value) {
        // Focus is gained and then lost around setText, which is what a row reacting to the user
        // leaving the field sees. The settle afterwards lets any send this starts finish before
        // the test reads the server.
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
        AppHost.settle();
    }

    /** Picks a spinner entry by touch, as the rows listen for. */
    static void pick(Spinner spinner, String label) {
        // The down event comes before setSelection so that the spinner has been touched. Every
        // entry whose text equals label is selected in turn, so with duplicates the last one wins,
        // and no match leaves the selection unchanged.
        spinner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < spinner.getCount(); i++) if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        AppHost.settle();
    }

    JSONObject serverTask(long id) throws Exception {
        // Reads every task record from the stub server, parses each one and returns the first with
        // a matching id.
        for (String r : StubServer.records(host.base, "tasks", 1)) if (new JSONObject(r).getLong("id") == id) return new JSONObject(r);
        throw new AssertionError("No task " + id);
    }

    static String toast() {
        AppHost.settle();
        // Settles first so that a toast posted by the last action is shown before it is read.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsTasksBySectionWithProgressFiltersAndRefresh() throws Exception {
        // Work order 1001 has four tasks, one of them closed. The counter reads 1/4 and 25%, and
        // the list starts on the open tasks only.
        View tab = open(1001).getView();
        assertEquals("1/4", text(tab, R.id.ratioTxt));
        assertEquals("25%", text(tab, R.id.percentage_tv));
        assertEquals("Preparation| Record light level before work (lux)|Fitting| Fit new LED panels| Panel condition after fitting|", rows(tab));
        // The closed filter leaves only the one closed task, under its section.
        tab.findViewById(R.id.close_task_row).performClick();
        assertEquals("Preparation| Isolate lighting circuit L3|", rows(tab));

        // Someone closes a task elsewhere; pulling the list down brings it in.
        String token = StubServer.login(host.base, host.seedLogin()[0], host.seedLogin()[1]);
        // Posts the status change straight to the stub server with the seeded login's token, so
        // the app does not know about it until it reloads.
        HttpURLConnection post = (HttpURLConnection) new URL(host.base + "/newapp/api/v2/tasks/updateStatus").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "Bearer cyvalix " + token);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = post.getOutputStream()) {
            // Gives task 313 status 86, the same id the other tests read after closing a task.
            os.write("{\"id\":[313],\"task\":{\"status\":{\"id\":86}}}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, instead of simulating a pull. If the library renamed that field, this
        // would fail with NoSuchFieldException.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(tab.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // The closed filter stays selected through the refresh. The reloaded list now has two
        // closed tasks in two sections, and the counter reads 2/4.
        assertEquals("Preparation| Isolate lighting circuit L3|Fitting| Fit new LED panels|", rows(tab));
        assertEquals("2/4", text(tab, R.id.ratioTxt));
        tab.findViewById(R.id.all_task_row).performClick();
        assertEquals("Preparation| Isolate lighting circuit L3| Record light level before work (lux)|Fitting| Fit new LED panels| Panel condition after fitting|", rows(tab));

        // A work order on an asset lists that asset's tasks.
        assertEquals("Checks| Measure bearing vibration|", rows(open(1002).getView()));
    }

    @Test
    @Config(qualifiers = "+ldpi")
    public void aLowDensityScreenListsTheTasksWithAChosenOption() throws Exception {
        // The seed is edited before the host restarts with it, so the added task 391 on work order
        // 1002 exists from the server's start.
        com.google.gson.JsonObject seed = AppHost.seed();
        seed.getAsJsonArray("tasks").add(com.google.gson.JsonParser.parseString("{\"id\": 391, \"orgId\": 1, \"parentTicketId\": 1002,"
                + " \"sectionId\": 304, \"subject\": \"Mounting bolts after the check\", \"status\": {\"id\": 81}, \"inputType\": 5,"
                + " \"options\": [\"Firm\", \"Loose\"], \"inputValue\": \"Loose\", \"resource\": {\"id\": 201}, \"modifiedTime\": 1796900000000}"));
        // The host from startApp is stopped first. The new one must be signed in and the app
        // started again before the summary can open.
        host.stop();
        host = AppHost.start(seed);
        host.signIn();
        host.startApp(new Intent());
        View tab = open(1002).getView();
        assertEquals("Checks| Measure bearing vibration| Mounting bolts after the check|", rows(tab));
        // On a ldpi screen, the row shows the stored value Loose on its second answer button,
        // which matches the second of the two options.
        assertEquals("Loose", text(row(tab, "Mounting bolts after the check"), R.id.rb_two));
    }

    @Test
    public void entersAValueOfEachInputTypeAndTheServerStoresIt() throws Exception {
        // 1008 is opened without prerequisites, and the all filter makes every task row available.
        View tab = open(1008).getView();
        tab.findViewById(R.id.all_task_row).performClick();
        type(row(tab, "Note the belt part number").findViewById(R.id.et_input), "SPB 1250");
        // Leaving the text field sends the value at once, and task 1221 on the server holds it as
        // typed.
        assertEquals("SPB 1250", serverTask(1221).getString("inputValue"));

        // A duration: hours, then minutes, sent in seconds.
        View duration = row(tab, "Fan run time since the last belt");
        EditText hours = duration.findViewById(R.id.duration_hrs_et), minutes = duration.findViewById(R.id.duration_min_et);
        // Hours gets focus and text but is not left. Typing into minutes moves focus off hours and
        // then off minutes, so both parts are in place when the value is sent: 2 hours and 15
        // minutes are 2*3600 + 15*60 = 8100 seconds.
        hours.requestFocus();
        hours.setText("2");
        type(minutes, "15");
        assertEquals("8100", serverTask(1222).getString("inputValue"));

        // A plain option spinner stores the label itself.
        pick(row(tab, "Old belt condition").findViewById(R.id.spinner_input), "Cracked");
        assertEquals("Cracked", serverTask(1223).getString("inputValue"));
        // A boolean reading field is sent as 1 or 0, an enum one as its key.
        View running = row(tab, "Fan running after the change");
        assertEquals("Stopped", text(running, R.id.rb_two));
        running.findViewById(R.id.rb_one).performClick();
        AppHost.settle();
        assertEquals("1", serverTask(1224).getString("inputValue"));
        // An enum field sends its key, so Tight is stored as 3, not as its label.
        pick(row(tab, "Belt tension").findViewById(R.id.spinner_input), "Tight");
        assertEquals("3", serverTask(1225).getString("inputValue"));
        type(row(tab, "Fan energy meter").findViewById(R.id.et_input), "1600.5");
        assertEquals("1600.5", serverTask(1226).getString("inputValue"));

        // Reopening 1001 builds a new summary. Its number field stores the typed number, and its
        // option row stores the chosen label.
        tab = open(1001).getView();
        type(row(tab, "Record light level before work (lux)").findViewById(R.id.et_input), "450");
        assertEquals("450", serverTask(312).getString("inputValue"));
        View options = row(tab, "Panel condition after fitting");
        options.findViewById(R.id.rb_two).performClick();
        AppHost.settle();
        assertEquals("Damaged", serverTask(314).getString("inputValue"));
    }

    @Test
    public void aChoiceChangedWhileTheFirstIsStillBeingSentReachesTheServer() throws Exception {
        View options = row(open(1001).getView(), "Panel condition after fitting");
        // Both clicks happen before any settle, so the second choice is made while the first may
        // still be on its way. The server must end up with the later one.
        options.findViewById(R.id.rb_one).performClick();
        options.findViewById(R.id.rb_two).performClick();
        AppHost.settle();
        assertEquals("Damaged", serverTask(314).getString("inputValue"));
    }

    @Test
    public void readingTimeIsSetOrClearedAndAReadingErrorAsksForAMeterReset() throws Exception {
        View tab = open(1008).getView();
        tab.findViewById(R.id.all_task_row).performClick();
        View meter = row(tab, "Fan energy meter");
        // Until a time is set, the row shows the time_of_reading placeholder string.
        type(meter.findViewById(R.id.et_input), "1600");
        assertEquals(tab.getContext().getString(R.string.time_of_reading), text(meter, R.id.time_of_reading));

        // "Now" sends the value with the time of the tap.
        long before = System.currentTimeMillis();
        meter.findViewById(R.id.time_icon).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        // The stored inputTime must fall between the moment before the tap and now.
        long time = serverTask(1226).getLong("inputTime");
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // The row is fetched again before reading. The shown time is the sent one, formatted with
        // two spaces between the date and the time.
        meter = row(tab, "Fan energy meter");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd  HH:mm").format(new java.util.Date(time)), text(meter, R.id.time_of_reading));
        // A picked date with the time shown.
        meter.findViewById(R.id.time_icon).performClick();
        picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 11, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        java.util.Calendar sent = java.util.Calendar.getInstance();
        sent.setTimeInMillis(serverTask(1226).getLong("inputTime"));
        assertEquals(10, sent.get(java.util.Calendar.DAY_OF_MONTH));
        // cancel_time clears the time: the server then holds -1 for inputTime, while the value
        // 1600 stays.
        row(tab, "Fan energy meter").findViewById(R.id.cancel_time).performClick();
        AppHost.settle();
        assertEquals(-1, serverTask(1226).getLong("inputTime"));
        assertEquals("1600", serverTask(1226).getString("inputValue"));

        // A reading below the last one: the server's reading error opens the error dialog; a meter reset sends it anyway.
        type(row(tab, "Fan energy meter").findViewById(R.id.et_input), "35");
        AlertDialog errors = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(errors.isShowing());
        RecyclerView list = errors.findViewById(R.id.task_err_rv);
        AppHost.settle();
        // The settle lets the dialog's list lay out its rows before they are read. The first error
        // row names the last reading, 1600.
        assertTrue(text(list.getChildAt(0), R.id.error_message).startsWith("The reading is below the last one (1600)"));
        // Nothing is stored while the dialog is open.
        assertEquals("1600", serverTask(1226).getString("inputValue"));
        View reset = list.getChildAt(1);
        // The second row is the meter reset. Answering yes and giving a consumption of 120 lets
        // continue send 35 anyway, after which both the value and lastReading are 35.
        reset.findViewById(R.id.meterResetYes).performClick();
        ((EditText) reset.findViewById(R.id.consumption_input_txt)).setText("120");
        errors.findViewById(R.id.continue_btn).performClick();
        AppHost.settle();
        JSONObject stored = serverTask(1226);
        assertEquals("35", stored.getString("inputValue"));
        assertEquals(35, stored.getLong("lastReading"));
    }

    @Test
    public void aValueTheServerRefusesIsShownOnTheRowOrSavedAnyway() throws Exception {
        View tab = open(1001).getView();
        // A value that is not a number makes the server refuse it and the app ask what to do.
        type(row(tab, "Record light level before work (lux)").findViewById(R.id.et_input), "bright");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer keeps the value off the server and puts the server's message into
        // the row's field in its place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertEquals("'bright' is not a number.", text(row(tab, "Record light level before work (lux)"), R.id.et_input));
        assertEquals("", serverTask(312).optString("inputValue"));

        type(row(tab, "Record light level before work (lux)").findViewById(R.id.et_input), "very bright");
        ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("'very bright' is not a number."));
        // The message starts with the server's text. The positive answer sends the same value
        // again, to be stored as it is.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("very bright", serverTask(312).getString("inputValue"));
    }

    @Test
    public void opensAndClosesATaskAndTheClosedCountFollows() throws Exception {
        View tab = open(1001).getView();
        // Closing a task that still needs a value is refused with a toast, and its status on the
        // server stays 81.
        row(tab, "Record light level before work (lux)").findViewById(R.id.task_status_icon).performClick();
        assertEquals(tab.getContext().getString(R.string.enter_input), toast());
        assertEquals(81, serverTask(312).getJSONObject("status").getLong("id"));

        // Closing task 313 stores status 86 and moves the counter from 1/4 and 25% to 2/4 and 50%.
        // On the default open list, the task disappears.
        row(tab, "Fit new LED panels").findViewById(R.id.task_status_icon).performClick();
        AppHost.settle();
        assertEquals(86, serverTask(313).getJSONObject("status").getLong("id"));
        assertEquals("2/4", text(tab, R.id.ratioTxt));
        assertEquals("50%", text(tab, R.id.percentage_tv));
        assertFalse(rows(tab).contains("Fit new LED panels"));

        // On the all filter, the same icon reopens the task to the status id the app holds for
        // OPEN, and the counter drops back.
        tab.findViewById(R.id.all_task_row).performClick();
        row(tab, "Fit new LED panels").findViewById(R.id.task_status_icon).performClick();
        AppHost.settle();
        assertEquals(com.cyvalix.mobile.util.AppDelegate.instance.getTicketStatusId("OPEN"), serverTaskStatus(313));
        assertEquals("1/4", text(tab, R.id.ratioTxt));
    }

    private long serverTaskStatus(long id) throws Exception {
        return serverTask(id).getJSONObject("status").getLong("id");
    }

    @Test
    public void closesOneSectionOrAllTasksOnceEachHasItsValue() throws Exception {
        View tab = open(1001).getView();
        // An open task that needs a value blocks closing all; nothing is sent.
        tab.findViewById(R.id.btn_close_all_task).performClick();
        assertEquals(tab.getContext().getString(R.string.enter_input), toast());
        // StubServer.requests lists the calls the server received; none may be to tasks/closeAll.
        assertFalse(StubServer.requests(host.base).stream().anyMatch(r -> r.contains("tasks/closeAll")));

        type(row(tab, "Record light level before work (lux)").findViewById(R.id.et_input), "450");
        // Once task 312 has a value, its section's menu is opened from the Preparation header row.
        row(tab, "Preparation").findViewById(R.id.more_icon_layout).performClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = menu.getContentView();
        while (!(content instanceof android.widget.ListView)) content = ((android.view.ViewGroup) content).getChildAt(0);
        android.widget.ListView items = (android.widget.ListView) content;
        // Checks that entry 1 is the close-section entry before it is clicked.
        assertEquals(tab.getContext().getString(R.string.wo_menu_close_section), String.valueOf(((android.view.MenuItem) items.getItemAtPosition(1)).getTitle()));
        items.performItemClick(null, 1, 1);
        AppHost.settle();
        // Only Preparation's task 312 closes. Task 313 in Fitting keeps 81, and the counter reads
        // 2/4.
        assertEquals(86, serverTaskStatus(312));
        assertEquals(81, serverTaskStatus(313));
        assertEquals("2/4", text(tab, R.id.ratioTxt));

        // Answering 314 gives the last open task that needs a value its value. Close all then goes
        // through, closing 313 and 314 for 4/4.
        row(tab, "Panel condition after fitting").findViewById(R.id.rb_one).performClick();
        AppHost.settle();
        tab.findViewById(R.id.btn_close_all_task).performClick();
        AppHost.settle();
        assertEquals(86, serverTaskStatus(313));
        assertEquals(86, serverTaskStatus(314));
        assertEquals("4/4", text(tab, R.id.ratioTxt));
    }

    @Test
    public void taskPopupShowsTheDetailsAndSavesRemarksButNotEmptyOnes() throws Exception {
        View tab = open(1001).getView();
        tab.findViewById(R.id.all_task_row).performClick();
        // Tapping the row's clickable area opens the details popup for task 311.
        row(tab, "Isolate lighting circuit L3").findViewById(R.id.clickable_layout).performClick();
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Isolate lighting circuit L3", text(popup.getWindow().getDecorView(), R.id.task_subject_tv));
        assertEquals("Lock off and tag.", text(popup.getWindow().getDecorView(), R.id.task_description_tv));
        assertEquals("Reception", text(popup.getWindow().getDecorView(), R.id.task_resource_name));

        // With the remarks field empty, the add button only shows the please_specify_remarks
        // toast.
        popup.findViewById(R.id.task_add_remarks).performClick();
        assertEquals(tab.getContext().getString(R.string.please_specify_remarks), toast());
        ((EditText) popup.findViewById(R.id.task_enter_remarks_et)).setText("Tagged by Dana");
        // A non-empty remark is sent, stored on task 311 and shown in the popup's remarks view.
        popup.findViewById(R.id.task_add_remarks).performClick();
        AppHost.settle();
        assertEquals("Tagged by Dana", serverTask(311).getString("remarks"));
        assertEquals("Tagged by Dana", text(popup.getWindow().getDecorView(), R.id.task_remarks_tv));
    }
}
