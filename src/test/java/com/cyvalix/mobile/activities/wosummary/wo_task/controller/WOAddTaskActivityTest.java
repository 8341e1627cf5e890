/*
 * Tests adding a task to a work order's task list from start to finish. The summary's add-task
 * menu item starts WOAddTaskActivity for a result, and the test fills in name, description,
 * section, input type and options. It takes a resource from SpaceAssetChooserDialog, saves, and
 * checks the task record at the stub server. The add screen's result is then handed back to the
 * summary so the task list can be checked for the new row. clickRow walks a view tree looking for
 * list rows that show a given text.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.SpaceAssetChooserDialog;
import com.cyvalix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w411dp-h4000dp")
public class WOAddTaskActivityTest {

    private AppHost host;
    private com.cyvalix.mobile.Main2Activity main;

    @Before
    public void startApp() throws Exception {
        // Both the host and the app are started before each test, and openTasks is then called
        // without the host.
        host = AppHost.start(false);
        main = host.startApp(new Intent());
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void addsATaskWithSectionResourceAndOptionsThatThenShowsInTheList() throws Exception {
        WorkorderTasksFragment tasks = WorkorderTasksFragmentTest.openTasks(1008, false);
        ShadowActivity summary = shadowOf(tasks.getActivity());
        // The menu click must start an activity for a result. Its intent is used later to hand the
        // add screen's reply back as the answer to this request.
        summary.clickMenuItem(R.id.wo_add_task);
        ShadowActivity.IntentForResult asked = summary.getNextStartedActivityForResult();
        WOAddTaskActivity add = Robolectric.buildActivity(WOAddTaskActivity.class, asked.intent).setup().get();

        // This first save runs on the empty form.
        add.findViewById(R.id.saveTaskbtn).performClick();
        assertEquals(add.getString(R.string.task_name_missing), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.taskNameTxt)).setText("Check belt alignment");
        ((EditText) add.findViewById(R.id.descTxt)).setText("Straight edge across both pulleys.");
        Spinner section = add.findViewById(R.id.sectionNameSpinner);
        // Selects each spinner position whose item equals the section title, and the saved
        // sectionId is later compared with 1212.
        for (int i = 0; i < section.getCount(); i++) if ("After the change".equals(section.getItemAtPosition(i))) section.setSelection(i);
        // enableInput and then option are clicked before any option rows are added, and the saved
        // inputType is later compared with 5.
        add.findViewById(R.id.enableInput).performClick();
        add.findViewById(R.id.option).performClick();
        LinearLayout options = add.findViewById(R.id.optionsLayout);
        for (String option : new String[]{"Aligned", "Off by more than 1 mm"}) {
            // Each click appends a row to optionsLayout. The text goes into the first child of the
            // newest row, so the options keep this array's order.
            add.findViewById(R.id.addOptionLL).performClick();
            ((EditText) ((ViewGroup) options.getChildAt(options.getChildCount() - 1)).getChildAt(0)).setText(option);
        }

        // The resource comes from the space/asset chooser.
        add.findViewById(R.id.resourceLookupLbl).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SpaceAssetChooserDialog.class.getName(), choose.intent.getComponent().getClassName());
        // The chooser is built from the intent the add screen started, and its result is fed back
        // through receiveResult with that same intent.
        SpaceAssetChooserDialog chooser = Robolectric.buildActivity(SpaceAssetChooserDialog.class, choose.intent).setup().get();
        AppHost.settle();
        // The row is searched for from the chooser's decor view down, so the whole window is
        // covered.
        clickRow(chooser.getWindow().getDecorView(), "Boiler House");
        chooser.findViewById(R.id.chooser_done).performClick();
        shadowOf(add).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Boiler House", ((TextView) add.findViewById(R.id.resourceName)).getText().toString());

        add.findViewById(R.id.saveTaskbtn).performClick();
        AppHost.settle();
        JSONObject added = null;
        // Every tasks record is scanned and the last one containing the name is kept. If none
        // matches, added stays null and the next line fails.
        for (String r : StubServer.records(host.base, "tasks", 1)) if (r.contains("Check belt alignment")) added = new JSONObject(r);
        assertEquals(1008, added.getLong("parentTicketId"));
        assertEquals(1212, added.getLong("sectionId"));
        assertEquals(45, added.getJSONObject("resource").getLong("id"));
        assertEquals(5, added.getInt("inputType"));
        assertEquals("[\"Aligned\",\"Off by more than 1 mm\"]", added.getJSONArray("options").toString());
        assertEquals(add.getString(R.string.task_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The summary gets the add screen's result as the reply to its own request. settle then
        // lets the task list redraw before it is read.
        summary.receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.settle();
        View tab = tasks.getView();
        assertEquals("0/7", WorkorderTasksFragmentTest.text(tab, R.id.ratioTxt));
        View row = WorkorderTasksFragmentTest.row(tab, "Check belt alignment");
        assertEquals("Boiler House", WorkorderTasksFragmentTest.text(row, R.id.task_asset));
        // The rows text must end with the section title, then three pipe-ended entries, then the
        // new task. This makes the task the last row and the fourth entry after that title.
        assertTrue(WorkorderTasksFragmentTest.rows(tab).matches(".*After the change\\|[^|]*\\|[^|]*\\|[^|]*\\| Check belt alignment\\|"));
    }

    /** Clicks the first list row under root that shows the text. */
    static void clickRow(View root, String text) {
        // Only a RecyclerView's laid-out children are tested, through
        // WorkorderTasksFragmentTest.shows. A match is clicked and this call returns.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (WorkorderTasksFragmentTest.shows(list.getChildAt(i), text)) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // Any other group, and also a RecyclerView with no match, is searched child by child. A
        // return ends only the current call, so sibling branches are still visited.
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickRow(((ViewGroup) root).getChildAt(i), text);
    }

}
