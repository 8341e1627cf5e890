/*
 * Shows the tasks of one work order and lets the user close tasks, enter input values, remarks and
 * reading times, and attach files. Tasks come from two sources: a network TaskListTask and a local
 * cursor loader, which onLoadFinished turns into sections and WorkorderTask rows for the
 * TaskListView. Every change follows one pattern. With a network, an async post task runs and its
 * callback receives the task, value and index. Without one, the local database is written at once
 * and a SaveDataSyncTask is queued. onCreate must load the arguments and work order before
 * onCreateView builds the views, and onResume re-reads flags that other screens leave in the
 * listener's shared data map.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.TaskDataUpdateActivity;
import com.cyvalix.mobile.activities.tasks.SectionContainer;
import com.cyvalix.mobile.activities.tasks.TaskListFragment;
import com.cyvalix.mobile.activities.tasks.TaskListView;
import com.cyvalix.mobile.activities.tasks.TaskSectionsView2;
import com.cyvalix.mobile.activities.tasks.TaskStatusCard;
import com.cyvalix.mobile.activities.tasks.TaskStatusView;
import com.cyvalix.mobile.activities.tasks.WorkorderTaskSubItem;
import com.cyvalix.mobile.activities.meterreset.TaskErrorAdapter;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryListener;
import com.cyvalix.mobile.offline.tasks.SaveDataSyncTask;
import com.cyvalix.mobile.tasks.CloseAllTasks;
import com.cyvalix.mobile.tasks.NextWorkorderTimeTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.PostTaskInputValueTask;
import com.cyvalix.mobile.tasks.PostTaskStatusTask;
import com.cyvalix.mobile.tasks.TaskListTask;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.modelClasses.TaskErrors;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the loader callback, the close-all listener, the task list and filter listener, and the
 * per-task action listener. All of these events end in the private save, status and close helpers
 * below.
 */
public class WorkorderTasksFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
    SectionContainer.CloseAllListener, TaskListView.Listener, TaskStatusView.FilterListener,
    WorkorderTaskSubItem.TaskActionListener {
    private static String TAG = WorkorderTasksFragment.class.getSimpleName();
    /**
     * Request code for the add-task screen, opened from both the menu and onSectionAdded. A
     * RESULT_OK with a "taskId" above -1 triggers onRefresh.
     */
    public static int ADD_TASK_REQUEST_CODE = 3215;
    AppUtils util = AppUtils.INSTANCE;
    DbHelper taskDb = DbHelper.INSTANCE;
    TaskStatusView progressView;
    TaskListView taskPanel;
    SectionContainer taskListView;
    LinearLayout radioGroupLayout;
    LinearLayout descriptionLayout, textInputLayout, durationLayout, closePopupLayout, minutesLayout, hoursLayout;
    TextView descriptionText, editRemarksText, remarksText, subjectText, choiceOneText,
        choiceTwoText, resourceNameText, noInputText;
    EditText remarksInput, valueInput, minutesInput, hoursInput;
    Spinner choiceSpinner, unitSpinner;
    ImageButton addRemarksButton;
    Button completeButton;
    /**
     * Date and time parts seeded by showDateTimePicker. Its OK button combines pickedHour and
     * pickedMinute with the picker's date into the reading time.
     */
    int pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;
    /**
     * Status ids are looked up by name from AppDelegate in loadArguments. Every status comparison
     * and payload in this fragment uses them.
     */
    private long readingTime, openStatusId, resolvedStatusId;
    long closedStatusId;
    /**
     * The tasks from the last onLoadFinished, already narrowed to assetName when one is set.
     * onCloseAll closes exactly this list.
     */
    List<WorkorderTask> tasks = new ArrayList<>();
    String assetName;
    ImageView resourceIcon, attachmentIcon;

    String moduleName;
    WorkorderSummaryListener listener;
    private TaskListTask taskLoadTask;
    private PostTaskStatusTask taskUpdateTask;
    private PostTaskInputValueTask remarksUpdateTask;
    private CloseAllTasks closeAllTask;
    NextWorkorderTimeTask taskFetchTask;
    PostErrorLog errorLogTask;
    /**
     * Unit of the task shown in the open dialog, set by showTaskDialog. It is passed with every
     * submission from that dialog, and -1 until a dialog has been opened.
     */
    long readingUnitId = -1;
    String ownerId;
    /**
     * Upper bound for the reading date picker. A value of zero or less means the picker is capped
     * at the current time instead.
     */
    long maxPickerDate = -1;
    LoaderManager loaderManager;

    AppDelegate appDelegate = AppDelegate.instance;
    ProgressDialogHelper sessionHelper = ProgressDialogHelper.INSTANCE;
    private List<TaskSections> taskSections = new ArrayList<>();

    /**
     * selectedTab holds the mapped filter key passed to taskPanel.filterTasks. defaultTab holds
     * the display label handed to the summary card. Both switch to "All Tasks" together in
     * loadArguments.
     */
    private String selectedTab = Constants.TaskFilterMapper.mapTaskFilter("Open Tasks");
    private String defaultTab = "Open Tasks";
    private long workOrderId;

    Workorder workOrder;

    /**
     * Starts as true so the first onLoadFinished renders the list. It is reset to false after each
     * render, so later loads only redraw after onRefresh, refreshTasksView or the
     * "wo_task_update_req" flag set it again.
     */
    boolean needsRefresh = true;
    /**
     * Recomputed by updateCanAddTask. It controls the add-task menu item and the empty state of
     * the list panel.
     */
    boolean canAddTask;

    /**
     * True when the arguments carry an assetId above zero. It is passed to the database counts and
     * close-all updates so they work on that asset's tasks.
     */
    boolean isAssetTask = false;
    /**
     * Cached count of closed tasks. updateClosedTaskCount moves it by one per status change, and
     * refreshTasksView reloads it from the database.
     */
    private int closedTaskCount;
    private long assetId;

    private final int taskDataRequestCode = 3214;

    /**
     * Passed to showTaskSections. When the work order has prerequisites enabled, it is true only
     * for prerequisite status 2 or 3. A "wo_task_editable" entry in the listener map can later
     * override it either way.
     */
    boolean prerequisiteEditable = true;
    private int prereqStatusOne = 1;
    private int prereqStatusTwo = 2;
    private int prereqStatusThree = 3;
    private int prereqStatusFour = 4;
    /**
     * False when the "isTaskFilter" argument is true. That hides the summary card, the filter and
     * scan menu items and the close-all control, and makes every status change refresh its row.
     */
    boolean showTaskFilter = true;

    public WorkorderTasksFragment() {
    }

    /**
     * Asks for the next execution time of the work order. This needs a network connection, is
     * skipped while a previous request still runs, and only starts once the work order has been
     * loaded.
     */
    private void fetchTasks() {

        if (!util.isNetworkAvailable()) {
            util.showNoNetworkMessage(getActivity());
            return;
        }

        if (util.isTaskRunning(taskFetchTask)) {
            return;
        }

        taskFetchTask = new NextWorkorderTimeTask(getActivity(),
            new NextExecutionTimeCallback(this));
        if (this.workOrder != null) {
            taskFetchTask.execute(String.valueOf(this.workOrder.getId()));
        }

    }

    /**
     * Gives the value field a zero width with weight 5 so it fills the row alone. The unit-spinner
     * layout in showTaskDialog uses weight 3.7 instead, leaving room for the spinner.
     */
    private void hideUnitSpinner() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT, 5);

        valueInput.setLayoutParams(params);
        unitSpinner.setVisibility(View.GONE);
    }

    /**
     * getArguments() must be non-null, since every value here is read from the bundle without a
     * check. The work order is read from the local database by id, so a missing row leaves
     * workOrder null and skips all the work-order-dependent setup.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        workOrderId = args.getLong("workOrderId");
        this.workOrder = LocalNewDatabase.getDatabase(getActivity()).getWorkOrderDao().getDataByID(workOrderId);
        ownerId = AppDelegate.instance.getAuthToken();
        moduleName = getArguments().getString("moduleName");
        workOrderId = getArguments().getLong("workOrderId");
        assetId = getArguments().getLong("assetId");
        assetName = getArguments().getString("assetName");

        if (assetId > 0) {
            isAssetTask = true;
        }

        // These lookups must run before updateCanAddTask, which compares the work order's status
        // with closedStatusId and resolvedStatusId.
        openStatusId = appDelegate.getTicketStatusId("OPEN");
        closedStatusId = appDelegate.getTicketStatusId("CLOSED");
        resolvedStatusId = appDelegate.getTicketStatusId("RESOLVED");
        loaderManager = getLoaderManager();
        if (workOrder != null) {
            closedTaskCount = workOrder.getNoOfClosedTask();
            // When every task is already closed, the Open tab would be empty, so the screen starts
            // on All Tasks. For example, 4 tasks with 4 closed selects All Tasks, while 4 tasks
            // with 3 closed keeps Open Tasks.
            if (workOrder.getNoOfTask() == closedTaskCount) {
                selectedTab = Constants.TaskFilterMapper.mapTaskFilter("All Tasks");
                defaultTab = "All Tasks";
            }
            updateCanAddTask();
        }


        if (getArguments().getBoolean("isTaskFilter")) {
            showTaskFilter = false;
        }

        fetchTasks();

        // Without prerequisites enabled, the default of true stands. With them enabled,
        // prerequisite status 2 or 3 allows editing and any other status blocks it.
        if (workOrder != null && workOrder.isPrerequisiteEnabled()) {
            if ((workOrder.getPrerequestStatus() == prereqStatusThree) || workOrder.getPrerequestStatus() == prereqStatusTwo) {
                prerequisiteEditable = true;
            } else {
                prerequisiteEditable = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // taskPanel is created in onCreateView, so it exists by the time view state is restored or
        // saved.
        taskPanel.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        taskPanel.saveState(outState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu items are only changed in filter mode. Otherwise the menu is left as the host
        // set it, and wo_add_task follows canAddTask.
        if (showTaskFilter) {
            menu.findItem(R.id.wo_scan).setVisible(true);
            menu.findItem(R.id.wo_filter).setVisible(true);
            menu.findItem(R.id.wo_edit).setVisible(false);

            if (canAddTask) {
                menu.findItem(R.id.wo_add_task).setVisible(true);
            } else {
                menu.findItem(R.id.wo_add_task).setVisible(false);
            }

            menu.findItem(R.id.removeAllSelected).setVisible(false);
            menu.findItem(R.id.cancelSelection).setVisible(false);
        }


        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the add-task screen with every section of the work order except prerequisite sections,
     * so new tasks cannot be placed in them. The extra keys, including "respurceType", must match
     * what the add-task screen reads.
     */
    private void openAddTaskScreen() {

        ArrayList<TaskSections> items;
        items = taskDb.getTaskSections(workOrderId + "");

        ArrayList<TaskSections> newTaskSectionList = new ArrayList<>();

        for (TaskSections taskSections : items) {
            if (!taskSections.isPreRequest()) {
                newTaskSectionList.add(taskSections);
            }
        }

        Intent intent = new Intent(getActivity(), WOAddTaskActivity.class);
        intent.putExtra("moduleName", "workorder_task");
        intent.putParcelableArrayListExtra("SECTION_NAME_LIST", newTaskSectionList);
        intent.putExtra("WORKORDER_ID", workOrder.getId());
        intent.putExtra("WO_NAME", workOrder.getSubject());
        intent.putExtra("IS_FROM_SECTION", false);
        intent.putExtra("mainSiteId", workOrder.getSiteId());

        intent.putExtra("resourceId", workOrder.getResource_id());
        intent.putExtra("respurceType", workOrder.getResourceType());
        intent.putExtra("resourceName", workOrder.getSourceName());

        startActivityForResult(intent, ADD_TASK_REQUEST_CODE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.wo_add_task:
                openAddTaskScreen();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Re-reads the work order from the local database, so task counts and lock or status changes
     * made elsewhere are picked up. invalidateOptionsMenu re-runs onPrepareOptionsMenu so the
     * add-task item follows the new canAddTask.
     */
    private void refreshWorkOrder() {
        workOrder = LocalNewDatabase.getDatabase(getActivity()).getWorkOrderDao().getDataByID(workOrder.getId());
        updateCanAddTask();
        getActivity().invalidateOptionsMenu();
        if (taskPanel != null) {
            taskPanel.setEmptyState(canAddTask);
        }

    }

    /**
     * Adding tasks is blocked when the work order is record-locked, closed or resolved, or when it
     * comes from preventive maintenance. For example, an open, unlocked work order from any other
     * source allows adding.
     */
    private void updateCanAddTask() {
        long currentStatusId = this.workOrder.getStatusId();

        if (this.workOrder.isRecordLocked() || currentStatusId == this.closedStatusId || currentStatusId == this.resolvedStatusId
            || this.workOrder.getSourceType() == Constants.RequestSource.PREVENTIVE_MAINTENANCE.getIntVal()) {
            canAddTask = false;
        } else {
            canAddTask = true;
        }
    }

    /**
     * The progress card starts from the work order's stored counts (closed versus total). It is
     * then kept current by updateClosedTaskCount and refreshTasksView.
     */
    private View createTaskSummaryView(LayoutInflater inflater, ViewGroup container) {
        progressView = new TaskStatusCard(inflater, container);
        progressView.updateProgress(workOrder.getNoOfClosedTask(), workOrder.getNoOfTask());
        progressView.registerListener(this);
        progressView.setFilter(defaultTab);
        return progressView.getRootView();
    }

    private View createTaskListView(LayoutInflater inflater, ViewGroup container) {
        taskPanel = new TaskListFragment(inflater, container, this, canAddTask);
        taskPanel.registerListener(this);
        return taskPanel.getRootView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        taskListView = new TaskSectionsView2(inflater, container);
        taskListView.registerListener(this);

        if (showTaskFilter) {
            taskListView.addSection(createTaskSummaryView(inflater, container), false);
        }

        taskListView.addSection(createTaskListView(inflater, container), true);
        loadTasks(workOrderId);
        setHasOptionsMenu(true);
        return taskListView.getRootView();


    }

    @Override
    public void onAttach(Context context) {
        // The listener is kept only when the host activity implements WorkorderSummaryListener.
        // Otherwise it stays null, and refreshTaskStatusFromMap checks for that before using it.
        super.onAttach(context);
        try {
            if (context instanceof WorkorderSummaryListener) {
                listener = (WorkorderSummaryListener) context;
            }
        } catch (ClassCastException e) {
            reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
            Log.e(WorkorderTasksFragment.class.getSimpleName(), "Not a listener");
        }
    }

    @Override
    public void onResume() {

        refreshTaskStatusFromMap();

        super.onResume();
    }

    /**
     * Reads two flags from the host's data map, and only acts on them once the task panel exists.
     * Only "true" or "false" (in any case) change a flag; any other value keeps the current one. A
     * "wo_task_update_req" of "true" reloads the tasks.
     */
    private void refreshTaskStatusFromMap() {
        refreshWorkOrder();
        HashMap<String, String> result = null;
        if (this.listener != null)
            result = listener.getDataMap();
        if (result != null) {
            if (result.containsKey("wo_task_editable")) {
                String value = result.get("wo_task_editable");

                if (value != null && taskPanel != null) {

                    if (value.equalsIgnoreCase("false")) {
                        prerequisiteEditable = false;
                    } else if (value.equalsIgnoreCase("true")) {
                        prerequisiteEditable = true;
                    }

                    taskPanel.setAddTaskVisible(prerequisiteEditable);

                }
            }
            if (result.containsKey("wo_task_update_req")) {
                String value = result.get("wo_task_update_req");

                if (value != null && taskPanel != null) {

                    if (value.equalsIgnoreCase("false")) {
                        needsRefresh = false;
                    } else if (value.equalsIgnoreCase("true")) {
                        needsRefresh = true;
                    }

                    if (needsRefresh) {
                        loadTasks(workOrderId);
                    }

                    // "false" is written back. After "true" triggers a reload the key becomes
                    // "false", so the next pass does not reload unless something sets it again.
                    this.listener.putData("wo_task_update_req", String.valueOf(false));

                }
            }

        }

    }

    /**
     * Reading fields of type BOOLEAN get two toggles built from the task's true and false labels.
     * ENUM fields get a spinner built from the JSON map of stored values to labels, in the order
     * the JSONObject iterates its keys. Other data types, or a missing enum map, leave the widgets
     * as they are.
     */
    private void setupChoiceInput(WorkorderTask task) {
        if (task.getReadingFldDataTypeEnum() != null) {
            if (task.getReadingFldDataTypeEnum().equalsIgnoreCase(Constants.DataType.BOOLEAN.name())) {
                List<String> spinnerOptions = new ArrayList<String>();
                spinnerOptions.add(task.getInputTrueValue());
                spinnerOptions.add(task.getInputFalseValue());
                setupBooleanInput(task, spinnerOptions);
            } else if (task.getReadingFldDataTypeEnum().equalsIgnoreCase(Constants.DataType.ENUM.name())) {
                if (!AppUtils.INSTANCE.isEmptyString(task.getReadingFldEnumMapStr())) {
                    List<String> itemList = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(task.getReadingFldEnumMapStr());
                        HashMap<String, String> enumMap = new HashMap<>();
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = (String) jsonObject.opt(key);
                            enumMap.put(key, value);
                            itemList.add(value);
                        }
                        // "Select" is appended as the last entry and acts as the unselected
                        // placeholder. For example, a map with two entries gives [Low, High,
                        // Select], and the initial position is 2.
                        itemList.add("Select");
                        if (itemList.size() > 0) {
                            setupEnumSpinner(task, itemList.size() - 1, itemList, enumMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the input payload sent to the server and the offline queue. For example, task 42 with
     * value "7.5" gives
     * {"taskContextList":[{"id":42,"inputValue":"7.5","inputTime":...,"preRequest":false}]}. An
     * empty or null value is sent as "". On a JSONException the error is reported, and the partly
     * built payload is still passed on to sendTaskUpdate.
     */
    void saveTaskInput(WorkorderTask t, String value, boolean phantom, long inputTime, int index, long unitId) {
        JSONObject task = new JSONObject();
        JSONArray tasks = new JSONArray();
        JSONObject data = new JSONObject();
        try {
            value = util.isEmptyString(value) ? "" : value;
            data.put("id", t.getId());
            data.put("inputValue", value);
            data.put("inputTime", inputTime);
            data.put("preRequest", false);

            // The offline modification time is added only when there is no network. It goes into
            // the same JSON that is queued for later sync.
            if (!util.isNetworkAvailable()) {
                data.put("offlineModifiedTime", System.currentTimeMillis());
            }

            if (util.license(67108864L)) {
                data.put("readingFieldUnit", unitId);
            }

            tasks.put(data);
            task.put("taskContextList", tasks);

            Log.e("updatetaskobj", task.toString());

        } catch (JSONException e) {
            reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        sendTaskUpdate(t, value, task.toString(), phantom, inputTime, index, unitId);
    }

    /**
     * Without a network, the value is written to the local task row and the panel row right away,
     * and the same JSON is queued with the task's modified time and the current time. With a
     * network, the local row is left alone here and the callback gets the index, task, value, time
     * and unit to act on the response.
     */
    private void sendTaskUpdate(WorkorderTask t, String value, String json, boolean phantom, long inputTime, int index, long unitId) {

        if (!util.isNetworkAvailable()) {
            util.updateTaskValues(t.getId(), value, 0, inputTime, unitId);
            taskPanel.updateTaskInput(t.getId(), value, inputTime, unitId);
            new SaveDataSyncTask(getContext(), ODataTypes.TASK_INPUT_UPDATE, json, t.getModifiedTime(),
                System.currentTimeMillis(), workOrderId).execute();
            return;
        }


        // Input values and remarks share remarksUpdateTask. Each submission is sent; execute runs
        // them one after another, in order.
        remarksUpdateTask = new PostTaskInputValueTask(getActivity(),
            new TaskInputCallback(this, index, t, value, inputTime, unitId)
        );

        remarksUpdateTask.execute(json, String.valueOf(phantom));
    }

    // Falls back to the stored task when no task instance is given.
    void saveTaskValue(long taskId, WorkorderTask task) {
        // Writes the task's current input value, input time and unit to the local database and to
        // its row in the panel, with the same flag 0 that offline input saving uses.
        WorkorderTask updated;
        if (task == null) {
            updated = taskDb.getTaskById(taskId);
        } else {
            updated = task;
        }
        util.updateTaskValues(taskId, updated.getInputValue(), 0, updated.getInputTime(), updated.getReadingFieldUnitId());
        taskPanel.updateTaskInput(taskId, updated.getInputValue(), updated.getInputTime(), updated.getReadingFieldUnitId());
    }

    void showErrorDialog(long taskId, String message) {

        // Without getActivity() there is nothing to attach a dialog to, so the error is silently dropped.
        if (getActivity() == null) {
            return;
        }
        // The OK button's empty handler relies on AlertDialog closing itself when a button is
        // clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        if (getActivity() != null && getContext() != null) {
            builder.setTitle(getContext().getResources().getString(R.string.alert));
            builder.setPositiveButton(getActivity().getResources().getString(R.string.ok), (new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }));

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Switches the dialog's remarks area between entry mode (button and field) and display mode
     * (text and edit link). Any exception is ignored, for example when the remarks widgets are
     * still null because no task dialog has been built yet.
     */
    void showRemarksText(String remarks) {
        try {
            if (util.isEmptyString(remarks)) {
                addRemarksButton.setVisibility(View.VISIBLE);
                remarksInput.setVisibility(View.VISIBLE);
                editRemarksText.setVisibility(View.GONE);
                remarksText.setVisibility(View.GONE);


            } else {
                addRemarksButton.setVisibility(View.GONE);
                remarksInput.setVisibility(View.GONE);
                editRemarksText.setVisibility(View.VISIBLE);
                remarksText.setVisibility(View.VISIBLE);
                remarksText.setText(remarks);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Switches back to entry mode with the current remarks filled in and the cursor at the end.
     * Empty remarks leave the dialog unchanged.
     */
    private void showRemarksEditor(String remarks) {
        if (!util.isEmptyString(remarks)) {

            addRemarksButton.setVisibility(View.VISIBLE);
            remarksInput.setVisibility(View.VISIBLE);
            editRemarksText.setVisibility(View.GONE);
            remarksText.setVisibility(View.GONE);

            remarksInput.setText(remarks);
            remarksInput.setSelection(remarks.length());
        }
    }

    /**
     * Offline, remarks are stored locally with flag 1, shown in the dialog and the list, and
     * queued as a TASK_INPUT_UPDATE. The input-value path in sendTaskUpdate writes flag 0 instead.
     * Online, the server request always sends false as its second argument.
     */
    private void saveRemarks(String json, WorkorderTask t, String remarks, boolean phantom) {

        if (!util.isNetworkAvailable()) {
            util.showNoNetworkMessage(getActivity());
            util.updateTaskRemarks(t.getId(), remarks, 1);

            showRemarksText(remarks);
            taskPanel.setTaskRemarks(t.getId(), remarks);
            new SaveDataSyncTask(getContext(), ODataTypes.TASK_INPUT_UPDATE, json, t.getModifiedTime(),
                System.currentTimeMillis(), workOrderId).execute();
            return;
        }

        // Sent after any input or remarks request still running (see sendTaskUpdate).
        remarksUpdateTask = new PostTaskInputValueTask(getActivity(),
            new RemarksCallback(this, t, remarks)
        );

        remarksUpdateTask.execute(json, String.valueOf(false));
    }

    @Override
    public void onRemarksClicked(WorkorderTask task, int i) {
        showTaskDialog(task);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return util.getTaskCursorLoader(String.valueOf(workOrderId));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // The sections are read straight from the task section provider in sequence order. They
        // are rebuilt on every load, so sections added since the last load appear.
        Cursor taskSectionCursor;
        taskSections = new ArrayList<>();

        taskSectionCursor = taskDb.getcursor(ProviderUris.taskSectionUri, null, "tst_parent_id = ?",
            new String[]{String.valueOf(workOrderId)}, "tst_sequence_number ASC");
        if (taskSectionCursor != null) {
            while (taskSectionCursor.moveToNext()) {
                TaskSections taskSection = new TaskSections().getTaskSectionFromCursor(taskSectionCursor);
                taskSections.add(taskSection);
            }
            taskSectionCursor.close();
        }

        if (cursor != null) {
            // The cursor is rewound to before the first row, because the loader can deliver the
            // same cursor again after it has already been read to the end.
            cursor.moveToPosition(-1);
            tasks = new ArrayList<>();
            while (cursor.moveToNext()) {
                WorkorderTask task = new WorkorderTask().getTaskFromCursor(cursor);
                // The text "null" in assetName counts as no asset filter, the same as a real null.
                // Otherwise only tasks whose asset name matches exactly are kept.
                if (assetName != null && !assetName.equalsIgnoreCase("null")) {
                    if (assetName.equals(task.getAssetName())) {
                        tasks.add(task);
                    }
                } else {
                    tasks.add(task);
                }
            }
        }
        // This local count uses the asset-aware query and hides the closedTaskCount field. The
        // close-all control appears only when some loaded task is still open: for example, 5 tasks
        // with 3 closed shows it, and 5 with 5 closed hides it.
        int closedTaskCount = taskDb.getTotalNoOfClosedTask(workOrderId, closedStatusId, assetName, isAssetTask);

        if (!moduleName.equals("approval") && showTaskFilter) {
            taskListView.setCloseAllVisible(closedTaskCount != tasks.size());
        } else {
            taskListView.setCloseAllVisible(false);
        }

        // The panel is redrawn only when a refresh was requested, so a loader restart that the
        // fragment did not ask for keeps the current list and scroll state.
        if (needsRefresh) {
            taskPanel.showTaskSections(workOrderId, taskSections, tasks, closedTaskCount, moduleName, assetName, false, prerequisiteEditable);
            if(showTaskFilter) {
                taskPanel.filterTasks(selectedTab);
            }
            needsRefresh = false;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {


    }

    /**
     * Offline, the local loader is restarted so the list is rebuilt from the database. In both
     * cases the network task list load is also started, unless an earlier one is still running.
     */
    private void loadTasks(long workOrderId) {
        String parentId = String.valueOf(workOrderId);

        if (!util.isNetworkAvailable()) {
            loaderManager.restartLoader(0, null, this);
        }

        if (util.isTaskRunning(taskLoadTask)) {
            return;
        }

        taskLoadTask = new TaskListTask(getContext(), new TaskListCallback(this, workOrderId));

        taskLoadTask.execute("workordertask", parentId);
    }

    @Override
    public void onRefresh() {
        needsRefresh = true;
        loadTasks(workOrderId);
    }

    /**
     * Offline, a task that needs remarks but has none is refused with a toast. Otherwise the
     * status is saved locally with flag 0, queued for sync, and applied to the counts and the row.
     * Online, only one status request runs at a time, so a tap while one is in flight is dropped.
     */
    private void updateTaskStatus(int index, String json, WorkorderTask t, long statusId, String status) {

        if (!util.isNetworkAvailable()) {
            if (t.isRemarksRequired() && AppUtils.INSTANCE.isEmptyString(t.getRemarks())) {
                Toast.makeText(getActivity(), "Please add remarks to proceed", Toast.LENGTH_SHORT).show();
            } else {
                util.updateTaskStatus(t.getId(), status, statusId, 0);
                new SaveDataSyncTask(getContext(), ODataTypes.TASK_STATUS_UPDATE, json, t.getModifiedTime(),
                    System.currentTimeMillis(), workOrderId).execute();
                updateClosedTaskCount(status, t.getId(), statusId, index);
            }
            return;
        }

        if (util.isTaskRunning(taskUpdateTask)) {
            return;
        }

        taskUpdateTask = new PostTaskStatusTask(getActivity(), new TaskUpdateCallback(this, index, t, status, statusId)

        );

        taskUpdateTask.execute(json);
    }

    /**
     * Linear search that returns the key of the first entry whose value equals the given id, in
     * HashMap iteration order. It returns null when no entry matches, for example when the task's
     * unit is not among the units for its metric.
     */
    public String findKeyByValue(Map<String, Long> map, Long value) {
        for (Map.Entry<String, Long> stringLongEntry : map.entrySet()) {
            if (stringLongEntry.getValue().equals(value)) {
                return stringLongEntry.getKey();
            }
        }
        return null;
    }

    @Override
    public void onSectionClosed(boolean closeAll, long sectionId, List<WorkorderTask> task) {

        // The database gives the ids of the open tasks in scope: all of them when closeAll is set,
        // or one section's when it is not, narrowed by asset when isAssetTask is set.
        JSONArray openTasks = taskDb.getOpenTaskId(workOrderId, openStatusId, closeAll, sectionId, assetName, isAssetTask, false);

        try {
            // First pass: every open task in scope with an input type above 1 must have a value.
            // An empty, null or "null" value shows enter_input and stops both loops, so nothing is
            // closed. For example, three open tasks where one numeric task is blank blocks the
            // whole close.
            boolean canClose = true;
            for (WorkorderTask taskObj : task) {
                for (int k = 0; k < openTasks.length(); k++) {
                    long openTaskId = openTasks.getLong(k);
                    if (taskObj.getId() == openTaskId) {
                        if (taskObj.getInputType() > 1L) {
                            if (taskObj.getInputValue() == null || taskObj.getInputValue().equals("null") || taskObj.getInputValue().equals("") || taskObj.getInputValue().isEmpty()) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_input), Toast.LENGTH_SHORT).show();
                                canClose = false;
                                break;
                            }
                        }
                    }
                }
                if (!canClose) {
                    break;
                }
            }

            // Second pass: the in-memory tasks are marked CLOSED before the request, and the
            // payload carries the open ids with the parent work order. For example,
            // {"taskIdList":[11,12],"parentTicketId":7,"preRequest":false}.
            if (canClose) {
                for (WorkorderTask taskObj : task) {
                    for (int k = 0; k < openTasks.length(); k++) {
                        if (taskObj.getId() == openTasks.getLong(k)) {
                            taskObj.setStatusId(closedStatusId);
                            taskObj.setStaustype("CLOSED");
                        }
                    }
                }
                JSONObject taskIdsObj = new JSONObject();
                taskIdsObj.put("taskIdList", openTasks);
                taskIdsObj.put("parentTicketId", workOrderId);
                taskIdsObj.put("preRequest", false);
                Log.e("closeAll", taskIdsObj.toString());
                closeAllTasks(taskIdsObj.toString(), workOrderId, closeAll, sectionId, assetName, isAssetTask);
            }

        } catch (JSONException e) {
            reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Offline, the matching tasks are closed in the database with flag 0, the view is refreshed,
     * and a TASK_CLOSE_ALL entry is queued with -1 as its modified time. Online, only one
     * close-all request runs at a time. Every argument is passed as a string, and the callback
     * gets the closeAll flag and sectionId to refresh the view.
     */
    private void closeAllTasks(String json, long parentTicketId, boolean closeAll, long sectionId, String assetName, boolean isAssetTask) {

        if (!util.isNetworkAvailable()) {
            taskDb.updateCloseAllTasks(parentTicketId, closedStatusId, openStatusId, closeAll, sectionId, 0, assetName, isAssetTask);
            refreshTasksView(closeAll, sectionId);
            new SaveDataSyncTask(getContext(), ODataTypes.TASK_CLOSE_ALL, json, -1,
                System.currentTimeMillis(), workOrderId).execute();
            return;
        }

        if (util.isTaskRunning(closeAllTask)) {
            return;
        }

        closeAllTask = new CloseAllTasks(getActivity(), new CloseTasksCallback(this, closeAll, sectionId)
        );

        closeAllTask.execute(json, String.valueOf(parentTicketId), String.valueOf(closedStatusId), String.valueOf(openStatusId),
            String.valueOf(closeAll), String.valueOf(sectionId), assetName, String.valueOf(isAssetTask));

    }

    /**
     * Binds the dialog's views to the fragment's widget fields each time it runs, so those fields
     * always point at the most recently opened dialog. showRemarksText, setupEnumSpinner and
     * setupBooleanInput all work through those fields.
     */
    private void showTaskDialog(WorkorderTask task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        readingUnitId = task.getReadingFieldUnitId();
        View view = getLayoutInflater().inflate(R.layout.wo_task_popup_dialog, null);
        subjectText = view.findViewById(R.id.task_subject_tv);
        descriptionText = view.findViewById(R.id.task_description_tv);
        resourceNameText = view.findViewById(R.id.task_resource_name);
        editRemarksText = view.findViewById(R.id.task_edit_remarks);
        remarksText = view.findViewById(R.id.task_remarks_tv);
        addRemarksButton = view.findViewById(R.id.task_add_remarks);
        descriptionLayout = view.findViewById(R.id.task_description_layout);
        remarksInput = view.findViewById(R.id.task_enter_remarks_et);
        resourceIcon = view.findViewById(R.id.task_resource_icon);
        closePopupLayout = view.findViewById(R.id.close_popup_iv);
        completeButton = view.findViewById(R.id.task_complete_button);
        noInputText = view.findViewById(R.id.task_no_input);
        valueInput = view.findViewById(R.id.task_et_input);
        choiceSpinner = view.findViewById(R.id.task_spinner_input);
        radioGroupLayout = view.findViewById(R.id.task_rg_input);
        choiceOneText = view.findViewById(R.id.task_rb_one);
        choiceTwoText = view.findViewById(R.id.task_rb_two);
        attachmentIcon = view.findViewById(R.id.task_attachment_icon);
        durationLayout = view.findViewById(R.id.duration_input_layout);
        hoursInput = view.findViewById(R.id.duration_hrs_et);
        minutesInput = view.findViewById(R.id.duration_min_et);
        hoursLayout = view.findViewById(R.id.hrsLayout);
        minutesLayout = view.findViewById(R.id.minsLayout);
        textInputLayout = view.findViewById(R.id.et_input_layout);
        unitSpinner = view.findViewById(R.id.readingUnitSpinner);

        // A closed task shows a disabled "completed" button and has all input widgets disabled. An
        // open task gets a "done" button that closes it. The enabled states are set in both
        // branches because the widgets come from a fresh layout each time.
        if (task.getStatusId() == closedStatusId) {
            completeButton.setEnabled(false);
            completeButton.setText(util.capitalizeFirstLetter(getActivity().getResources().getString(R.string.task_completed)));
            valueInput.setEnabled(false);
            choiceSpinner.setEnabled(false);
            choiceTwoText.setEnabled(false);
            choiceOneText.setEnabled(false);
            minutesInput.setEnabled(false);
            hoursInput.setEnabled(false);
            hoursLayout.setEnabled(false);
            minutesLayout.setEnabled(false);
            unitSpinner.setEnabled(false);
        } else {
            completeButton.setEnabled(true);
            completeButton.setText(getActivity().getResources().getString(R.string.done));
            valueInput.setEnabled(true);
            choiceSpinner.setEnabled(true);
            choiceTwoText.setEnabled(true);
            choiceOneText.setEnabled(true);
            minutesInput.setEnabled(true);
            hoursInput.setEnabled(true);
            hoursLayout.setEnabled(true);
            minutesLayout.setEnabled(true);
            unitSpinner.setEnabled(true);
        }

        subjectText.setText(task.getSubject());
        if (!util.isEmptyString(task.getDescription())) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(task.getDescription());
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        // Only the types "space" and "asset" get an icon. Any other non-empty resource type shows
        // the name next to the layout's default icon.
        if (!util.isEmptyString(task.getResourceType())) {
            resourceIcon.setVisibility(View.VISIBLE);
            resourceNameText.setVisibility(View.VISIBLE);
            resourceNameText.setText(task.getAssetName());
            if (task.getResourceType().equalsIgnoreCase("space")) {
                resourceIcon.setImageResource(R.drawable.ic_task_space);
            } else if (task.getResourceType().equalsIgnoreCase("asset")) {
                resourceIcon.setImageResource(R.drawable.ic_asset);
                resourceIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            resourceIcon.setVisibility(View.INVISIBLE);
            resourceNameText.setVisibility(View.INVISIBLE);
            resourceNameText.setText("---");
        }

        // Input type 1 hides all input widgets. Types 2, 3 and 4 use the text or duration editor.
        // Type 5 shows choices from the task's options JSON. Any other type leaves the layout's
        // default visibility.
        if (task.getInputType() == 1L) {
            noInputText.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.GONE);
            choiceSpinner.setVisibility(View.GONE);
            radioGroupLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
        } else if (task.getInputType() != 2L && task.getInputType() != 3L && task.getInputType() != 4L) {
            if (task.getInputType() == 5L) {
                noInputText.setVisibility(View.GONE);
                textInputLayout.setVisibility(View.GONE);
                String optionsString = task.getOptionsString();
                List<String> options = new ArrayList<>();
                // A malformed options string is reported, and the options read so far are kept.
                // "Select" is then added as the placeholder.
                try {
                    JSONArray optionsArray = new JSONArray(optionsString);
                    for (int i = 0; i < optionsArray.length(); i++) {
                        options.add(optionsArray.optString(i));
                    }
                } catch (JSONException e) {
                    reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
                options.add("Select");
                int optionCount = options.size() - 1;
                // Exactly two real options, both under 10 characters, are shown as two toggle
                // texts. Example: ["Yes","No"] gives [Yes, No, Select], with optionCount 2. A single
                // option uses the spinner, so "Select" is never offered as a choice.
                boolean shortOptions = options.size() > 1 && options.get(0).length() < 10 && options.get(1).length() < 10;
                if (optionCount == 2 && shortOptions) {
                    setupBooleanInput(task, options);
                } else {
                    setupEnumSpinner(task, optionCount, options, null);
                }
            }
        } else {
            noInputText.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);
            choiceSpinner.setVisibility(View.GONE);
            radioGroupLayout.setVisibility(View.GONE);
            // The unit spinner appears only for type-2 reading tasks when util.license(67108864L)
            // returns true, the task has a unit, and the database has units for its metric. Every
            // other case falls back to hideUnitSpinner.
            if (task.getInputType() == 2L && util.license(67108864L)) {
                if (readingUnitId > 0L) {
                    List<ReadingUnits> readingUnits = DbHelper.INSTANCE.getReadingUnitByMetric(task.getMetric());
                    if (!CollectionUtils.isEmpty(readingUnits)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 3.7F);
                        valueInput.setLayoutParams(params);
                        unitSpinner.setVisibility(View.VISIBLE);
                        List<String> unitSymbols = new ArrayList<>();
                        Map<String, Long> unitMap = new HashMap<>();
                        // Symbols are the spinner labels and map back to unit ids. If two units
                        // share a symbol, the later id wins in the map.
                        for (ReadingUnits unit : readingUnits) {
                            unitMap.put(unit.getSymbol(), unit.getUnitId());
                            unitSymbols.add(unit.getSymbol());
                        }
                        int size = unitSymbols.size();
                        ArrayAdapter<String> unitAdapter = new UnitArrayAdapter(this, getContext(), R.layout.spinner_item,
                            unitSymbols, size);
                        unitSpinner.setAdapter(unitAdapter);
                        // The task's saved unit is preselected by looking up its symbol. The false
                        // argument sets the position without animation.
                        if (task.getReadingFieldUnitId() > 0L) {
                            int position = unitAdapter.getPosition(findKeyByValue(unitMap, task.getReadingFieldUnitId()));
                            unitSpinner.setSelection(position, false);
                        }
                        unitSpinner.setOnItemSelectedListener(new UnitSelectListener(this, unitMap, task));
                        unitSpinner.setOnTouchListener(new NoOpTouchListener(this));
                    } else {
                        hideUnitSpinner();
                    }
                } else {
                    hideUnitSpinner();
                }
            } else {
                hideUnitSpinner();
            }

            // Type 3 accepts free text. Types 2 and 4 accept signed decimals.
            if (task.getInputType() == 3L) {
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (task.getInputType() == 4L || task.getInputType() == 2L) {
                valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            // A saved value is shown in blue with the cursor at the end. An empty field gets a
            // hint instead. Reading tasks include the reading field name in the hint unless
            // util.license(67108864L) returns true.
            if (!util.isEmptyString(task.getInputValue())) {
                valueInput.setText(task.getInputValue());
                valueInput.setSelection(task.getInputValue().length());
                valueInput.setTextColor(getActivity().getResources().getColorStateList(R.color.bgblue));
            } else {
                valueInput.setTextColor(getActivity().getResources().getColorStateList(R.color.task_asset));
                valueInput.setText("");
                String hint;
                if (task.getInputType() == 2L) {
                    if (util.license(67108864L)) {
                        hint = "Enter Reading";
                    } else {
                        hint = "Enter Reading " + (task.getReadingField() != null && !task.getReadingField().equals("null")
                            ? "(In " + task.getReadingField() + ")" : "");
                    }
                } else {
                    hint = getActivity().getResources().getString(R.string.specify_input);
                }
                valueInput.setHint(hint);
            }

            // The value is submitted when the field loses focus, and only if it differs from the
            // task's current value. The task is updated first, so a second focus change with the
            // same text does not send it again.
            valueInput.setOnFocusChangeListener((v, hasFocus) -> {
                String value = valueInput.getText().toString();
                if (!hasFocus && !value.equals(task.getInputValue())) {
                    task.setInputValue(value);
                    if (TextUtils.isEmpty(valueInput.getText())) {
                        valueInput.setHint(getActivity().getResources().getString(R.string.specify_input));
                    }
                    onInputSubmitted(task, ((EditText) v).getText().toString(), 1, -1, readingUnitId);
                }
            });

            // Done clears focus, which runs the focus listener above and so submits the value,
            // then hides the keyboard.
            valueInput.setOnEditorActionListener((v, actionId, event) -> {
                Log.d("updated", "updated");
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    valueInput.clearFocus();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            });

            // Reading tasks with metric 5 swap the text field for separate hours and minutes
            // fields. Their values are combined into seconds before submitting.
            if (task.getInputType() == 2L && task.getMetric() == 5) {
                minutesLayout.setOnClickListener(v -> {
                    minutesInput.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(minutesInput, InputMethodManager.SHOW_IMPLICIT);
                });
                hoursLayout.setOnClickListener(v -> {
                    hoursInput.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(hoursInput, InputMethodManager.SHOW_IMPLICIT);
                });

                // Single-element arrays so the listeners below can update them.
                String[] hours = {"0"};
                String[] minutes = {"0"};
                textInputLayout.setVisibility(View.GONE);
                durationLayout.setVisibility(View.VISIBLE);

                if (!util.isEmptyString(task.getInputValue())) {
                    // The stored value is read as seconds, turned into milliseconds, formatted
                    // with the "%02d:%02d" pattern and split at the colon. For example, "5400"
                    // gives 5,400,000 ms, and the fields are filled from the two halves.
                    long durationMillis = Long.parseLong(task.getInputValue()) * 1000L;
                    String[] parts = util.convertMillisToHHMM(durationMillis, "%02d:%02d").split(":");
                    hours[0] = parts[0];
                    minutes[0] = parts[1];
                    hoursInput.setText(parts[0]);
                    minutesInput.setText(parts[1]);
                }

                // Hours and stored minutes are combined into seconds. For example, 2 hours and 15
                // minutes gives 2*3600 + 15*60 = 8100. Hours that cannot be parsed fall back to 0.
                // The submit is skipped while the minutes field has focus, because leaving that
                // field submits the combined value itself.
                hoursInput.setOnFocusChangeListener((v, hasFocus) -> {
                    String value = hoursInput.getText().toString();
                    if (!hasFocus && !value.equals(task.getInputValue())) {
                        task.setInputValue(value);
                        if (TextUtils.isEmpty(hoursInput.getText())) {
                            hoursInput.setHint(getContext().getResources().getString(R.string.hh));
                        }
                        EditText input = (EditText) v;
                        if (!util.isEmptyString(input.getText().toString())) {
                            hours[0] = input.getText().toString();
                        } else {
                            hours[0] = "0";
                        }
                        long hourValue = 0L;
                        try {
                            hourValue = Long.parseLong(hours[0]);
                        } catch (NumberFormatException e) {
                            hours[0] = "0";
                            Log.e("nfe", e.toString());
                        }
                        long minuteValue = 0L;
                        try {
                            minuteValue = Long.parseLong(minutes[0]);
                        } catch (NumberFormatException e) {
                            Log.e("nfe", e.toString());
                        }
                        if (!minutesInput.isFocused()) {
                            onInputSubmitted(task, String.valueOf(hourValue * 60L * 60L + minuteValue * 60L), 1, -1, readingUnitId);
                        }
                    }
                });

                hoursInput.setOnEditorActionListener((v, actionId, event) -> {
                    Log.d("updated", "updated");
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hoursInput.clearFocus();
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                });

                // Uses the hours last kept by the hours listener (or read from the saved value)
                // together with the newly typed minutes. An empty minutes field counts as 0, so 3
                // hours and no minutes submits "10800".
                minutesInput.setOnFocusChangeListener((v, hasFocus) -> {
                    String value = minutesInput.getText().toString();
                    if (!hasFocus && !value.equals(task.getInputValue())) {
                        task.setInputValue(value);
                        if (TextUtils.isEmpty(minutesInput.getText())) {
                            minutesInput.setHint(getContext().getResources().getString(R.string.mm));
                        }
                        long hourSeconds = Long.parseLong(hours[0]) * 60L * 60L;
                        EditText input = (EditText) v;
                        if (!util.isEmptyString(input.getText().toString())) {
                            minutes[0] = input.getText().toString();
                        } else {
                            minutes[0] = "0";
                        }
                        long minuteValue = 0L;
                        try {
                            minuteValue = Long.parseLong(minutes[0]);
                        } catch (NumberFormatException e) {
                            Log.e("nfe", e.toString());
                        }
                        onInputSubmitted(task, String.valueOf(hourSeconds + minuteValue * 60L), 1, -1, readingUnitId);
                    }
                });

                minutesInput.setOnEditorActionListener((v, actionId, event) -> {
                    Log.d("updated", "updated");
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        minutesInput.clearFocus();
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                });
            } else {
                textInputLayout.setVisibility(View.VISIBLE);
                durationLayout.setVisibility(View.GONE);
            }
            // Reading fields with a BOOLEAN or ENUM data type also get the toggles or the spinner
            // from setupChoiceInput, whatever the input type shown above.
            setupChoiceInput(task);
        }

        // Same mode switch as showRemarksText, applied to the freshly inflated layout.
        if (util.isEmptyString(task.getRemarks())) {
            addRemarksButton.setVisibility(View.VISIBLE);
            remarksInput.setVisibility(View.VISIBLE);
            editRemarksText.setVisibility(View.GONE);
            remarksText.setVisibility(View.GONE);
        } else {
            addRemarksButton.setVisibility(View.GONE);
            remarksInput.setVisibility(View.GONE);
            editRemarksText.setVisibility(View.VISIBLE);
            remarksText.setVisibility(View.VISIBLE);
            remarksText.setText(task.getRemarks());
        }

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setInverseBackgroundForced(true);
        // The click handlers are attached after show(). Each one captures this dialog and task, so
        // they act on this dialog even after another dialog replaces the widget fields.
        closePopupLayout.setOnClickListener(v -> dialog.dismiss());
        completeButton.setOnClickListener(v -> {
            // Index -1 is passed because the dialog has no list position for the status change.
            onStatusClicked(task, -1);
            dialog.dismiss();
        });
        attachmentIcon.setOnClickListener(v -> onAttachmentClicked(task, false, true));
        addRemarksButton.setOnClickListener(v -> {
            // buildRemarksJson returns null for empty remarks, which is how the "please specify
            // remarks" toast is chosen. The text is read again when saving, so the saved remarks
            // match what was sent.
            JSONObject remarksJson = buildRemarksJson(task.getId(), remarksInput.getText().toString());
            if (remarksJson != null) {
                saveRemarks(remarksJson.toString(), task, remarksInput.getText().toString(), true);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.please_specify_remarks), Toast.LENGTH_SHORT).show();
            }
        });
        editRemarksText.setOnClickListener(v -> showRemarksEditor(task.getRemarks()));
    }

    /**
     * Toggles the task: a closed task is reopened, and any other status is closed. For example, an
     * open task 42 sends
     * {"id":[42],"task":{"id":42,"preRequest":false,"status":{"id":<closedStatusId>}}} with type
     * "CLOSED". A task with an input type above 1 and no value is refused with enter_input, in
     * either direction.
     */
    @Override
    public void onStatusClicked(WorkorderTask t, int index) {
        boolean isClosed = t.getStatusId() == closedStatusId;
        JSONObject task = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.put(t.getId());
        JSONObject data = new JSONObject();
        try {
            data.put("id", t.getId());
            data.put("preRequest", t.isPreRequest());
            JSONObject input = new JSONObject();
            input.put("id", isClosed ? openStatusId : closedStatusId);
            data.put("status", input);
            if (!util.isNetworkAvailable()) {
                data.put("offlineModifiedTime", System.currentTimeMillis());
            }
            task.put("id", ids);
            task.put("task", data);

            String type = isClosed ? "OPEN" : "CLOSED";
            long selectedStatusId = isClosed ? openStatusId : closedStatusId;

            if (t.getInputType() > 1L && (t.getInputValue() == null || t.getInputValue().equals("null")
                || t.getInputValue().equals("") || t.getInputValue().isEmpty())) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_input), Toast.LENGTH_SHORT).show();
            } else {
                updateTaskStatus(index, task.toString(), t, selectedStatusId, type);
            }

        } catch (JSONException e) {
            reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // taskDataRequestCode is the request code used by onAttachmentClicked.
        if (requestCode == taskDataRequestCode && resultCode == Activity.RESULT_OK && data.hasExtra("attachmentCount")) {
            // The attachment screen returns the new count for one task, and only that row's badge
            // is updated.
            long count = data.getLongExtra("attachmentCount", 0);
            long id = data.getLongExtra("taskId", -1);
            taskPanel.setAttachmentCount(id, count);
        }
        // A result code of 1001 with a "task" extra brings back edited remarks and attachments.
        // Remarks are stored with flag 1 when offline and 0 when online, then shown in the dialog
        // and in the list.
        if (resultCode == 1001 && data.hasExtra("task")) {
            WorkorderTask workorderTask = (WorkorderTask) data.getParcelableExtra("task");
            if (workorderTask != null) {
                if (!util.isNetworkAvailable()) {
                    util.updateTaskRemarks(workorderTask.getId(), workorderTask.getRemarks(), 1);
                } else {
                    util.updateTaskRemarks(workorderTask.getId(), workorderTask.getRemarks(), 0);
                }
                util.updateTaskAttachmentCount(workorderTask.getId(), workorderTask.getNoOfAttachemnts());
                showRemarksText(workorderTask.getRemarks());
                taskPanel.setTaskRemarks(workorderTask.getId(), workorderTask.getRemarks());
                taskPanel.setAttachmentCount(workorderTask.getId(), workorderTask.getNoOfAttachemnts());
            }
        }

        // A new task came back from the add-task screen, so the list is reloaded and redrawn.
        if (requestCode == ADD_TASK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data.getLongExtra("taskId", -1) > -1) {
            onRefresh();
        }
    }

    @Override
    public void onInputSubmitted(WorkorderTask t, String inputValue, int taskInputValue, int parent, long unitId) {
        // Only reading tasks (type 2) keep their stored reading time. Every other type sends -1.
        // Submissions from here are always sent with phantom set to true.
        saveTaskInput(t, inputValue, true, t.getInputType() == 2L ? t.getInputTime() : -1, parent, unitId);
    }

    @Override
    public void onAttachmentClicked(WorkorderTask task, boolean showRemarksSection, boolean showAttachmentsSection) {
        Intent intent = new Intent(getActivity(), TaskDataUpdateActivity.class);
        intent.putExtra("moduleName", "workorder_task");
        intent.putExtra("module", "taskattachments");
        intent.putExtra("task", task);
        intent.putExtra("workorderId", workOrderId);
        if (!AppUtils.INSTANCE.isEmptyString(task.getRemarks())) {
            intent.putExtra("remarks", task.getRemarks());
        }
        intent.putExtra("showRemarksSection", showRemarksSection);
        intent.putExtra("showAttachmentsSection", showAttachmentsSection);
        startActivityForResult(intent, taskDataRequestCode);
    }

    @Override
    public void onTimeClicked(WorkorderTask task, int i) {
        // A task with no reading time yet opens the picker at the current time.
        long inputTime = task.getInputTime() > 0 ? task.getInputTime() : System.currentTimeMillis();
        showDateTimePicker(task.getId(), inputTime, task, i, task);
    }

    @Override
    public void onCancelTimeClicked(WorkorderTask task, int i) {
        // Clears the reading time by resending the current value with an input time of -1.
        saveTaskInput(task, task.getInputValue(), false, -1, i, task.getReadingFieldUnitId());
    }

    @Override
    public void onSectionAdded(TaskSections section) {
        Intent intent = new Intent(getActivity(), WOAddTaskActivity.class);
        intent.putExtra("moduleName", "workorder_task");
        ArrayList<TaskSections> items = new ArrayList<>();
        if (section != null) {
            items.add(section);
        }

        intent.putParcelableArrayListExtra("SECTION_NAME_LIST", items);
        intent.putExtra("mainSiteId", workOrder.getSiteId());
        intent.putExtra("WORKORDER_ID", workOrderId);
        intent.putExtra("WO_NAME", workOrder.getSubject());
        intent.putExtra("IS_FROM_SECTION", true);

        intent.putExtra("resourceId", workOrder.getResource_id());
        intent.putExtra("respurceType", workOrder.getResourceType());
        intent.putExtra("resourceName", workOrder.getSourceName());

        startActivityForResult(intent, ADD_TASK_REQUEST_CODE);

    }

    /**
     * closeAll false, as sent by onCloseAll, marks the whole list for redraw and hides close-all.
     * true either removes the section while the Open tab is shown, or marks its tasks CLOSED under
     * other tabs. The closed count is then reloaded from the database without the asset filter.
     */
    void refreshTasksView(boolean closeAll, long sectionId) {

        refreshWorkOrder();
        if (!closeAll) {
            needsRefresh = true;
            taskListView.setCloseAllVisible(false);
            taskPanel.setAllCompletedVisible(true);
        } else {
            if (selectedTab.equalsIgnoreCase(Constants.TaskFilterMapper.mapTaskFilter("Open Tasks"))) {
                taskPanel.removeSection(sectionId);
            } else {
                taskPanel.updateTaskStatus(sectionId, "CLOSED", closedStatusId);
            }
        }

        closedTaskCount = taskDb.getTotalNoOfClosedTask(workOrderId, closedStatusId);
        // The listener is used only when the progress card exists. The card exists only in filter
        // mode, which is also when the fragment is shown inside the summary host.
        if (progressView != null) {
            progressView.updateProgress(closedTaskCount, workOrder.getNoOfTask());
            listener.putData("wo_task_completed_key", closedTaskCount + "");
        }
    }

    /**
     * Moves the cached closed count by one and persists it. For example, 3 of 5 closed becomes 4
     * after a close and 2 after a reopen. Statuses other than OPEN or CLOSED leave the count
     * unchanged.
     */
    void updateClosedTaskCount(String status, long taskId, long statusId, int index) {
        if (status.equals("OPEN")) {
            closedTaskCount--;
            util.updateWorkorderNoOfClosedTask(workOrderId, closedTaskCount);
        } else if (status.equals("CLOSED")) {
            closedTaskCount++;
            util.updateWorkorderNoOfClosedTask(workOrderId, closedTaskCount);
        }

        if (showTaskFilter) {
            progressView.updateProgress(closedTaskCount, workOrder.getNoOfTask());
            listener.putData("wo_task_completed_key", closedTaskCount + "");
        }

        // The panel is told to refresh the row on the All Tasks tab, and always when the filter is
        // hidden. On other tabs it is passed false.
        boolean refresh = selectedTab.equalsIgnoreCase(Constants.TaskFilterMapper.mapTaskFilter("All Tasks"));

        if (!showTaskFilter) {
            refresh = true;
        }
        taskPanel.changeTaskStatus(taskId, status, statusId, index, refresh);

    }

    @Override
    public void onFilterSelected(String filter) {
        selectedTab = filter;
        taskPanel.filterTasks(filter);
    }

    @Override
    public void onCloseAll() {
        onSectionClosed(false, -1, tasks);
    }

    /**
     * currentPosition is the placeholder index shown when the task has no value. The listener is
     * removed before the adapter and selection are set, so setting them does not fire a save.
     */
    private void setupEnumSpinner(WorkorderTask task, int currentPosition, List<String> itemList, HashMap<String, String> map) {
        choiceSpinner.setVisibility(View.VISIBLE);
        radioGroupLayout.setVisibility(View.GONE);

        ArrayAdapter<String> spinnerAdapter = new CountArrayAdapter(this, getActivity(), R.layout.spinner_item, itemList, currentPosition);
        choiceSpinner.setOnItemSelectedListener(null);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        choiceSpinner.setAdapter(spinnerAdapter);

        if (!util.isEmptyString(task.getInputValue())) {
            // For ENUM maps, the stored value is a key and the spinner shows its label. For
            // example, input "2" with {"2":"High"} selects "High". Option lists without a map
            // select the stored text directly.
            if (map != null && map.containsKey(task.getInputValue())) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (task.getInputValue().equalsIgnoreCase(entry.getKey())) {
                        int spinnerPosition = spinnerAdapter.getPosition(entry.getValue());
                        choiceSpinner.setSelection(spinnerPosition, false);
                        break;
                    }
                }

            } else {
                int spinnerPosition = spinnerAdapter.getPosition(task.getInputValue());
                choiceSpinner.setSelection(spinnerPosition, false);
            }

        } else {
            choiceSpinner.setSelection(currentPosition, false);
        }
        choiceSpinner.setOnItemSelectedListener(new TaskValueSelectListener(this, map, task));

        // Returning false lets every touch reach the spinner's own handling.
        choiceSpinner.setOnTouchListener((v, event) -> false);
    }

    /**
     * Shows two toggle texts. Both are reset to blue with no background first, so only the one
     * matching the saved value is highlighted, and the group gets a border only when a value
     * exists.
     */
    private void setupBooleanInput(WorkorderTask task, List<String> itemList) {

        choiceSpinner.setVisibility(View.GONE);
        radioGroupLayout.setVisibility(View.VISIBLE);
        choiceOneText.setText(itemList.get(0));
        choiceTwoText.setText(itemList.get(1));

        choiceOneText.setTextColor(getActivity().getResources().getColor(R.color.bgblue));
        choiceTwoText.setTextColor(getActivity().getResources().getColor(R.color.bgblue));

        choiceOneText.setBackground(null);
        choiceTwoText.setBackground(null);

        if (!util.isEmptyString(task.getInputValue())) {

            // For prerequisite tasks and BOOLEAN reading fields, "1" highlights the first choice
            // and any other saved value highlights the second. Other tasks highlight the choice
            // whose label equals the saved text.
            if (task.isPreRequest() || Constants.DataType.BOOLEAN.name().equalsIgnoreCase(task.getReadingFldDataTypeEnum())) {
                if (task.getInputValue().equalsIgnoreCase("1")) {
                    choiceOneText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    choiceOneText.setBackground(buildRadioBackground(true));
                } else {
                    choiceTwoText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    choiceTwoText.setBackground(buildRadioBackground(false));

                }
            } else {
                if (task.getInputValue().equals(choiceOneText.getText().toString())) {
                    choiceOneText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    choiceOneText.setBackground(buildRadioBackground(true));
                }

                if (task.getInputValue().equals(choiceTwoText.getText().toString())) {
                    choiceTwoText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    choiceTwoText.setBackground(buildRadioBackground(false));
                }
            }

            GradientDrawable shape = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.task_radio_layout_border);
            shape.mutate();
            shape.setStroke(1, getActivity().getResources().getColor(R.color.bgblue));
            radioGroupLayout.setBackground(shape);

        }

        // A click submits first, then updates the highlight. The highlight changes right away,
        // whatever the save result.
        choiceOneText.setOnClickListener((v) -> {
            String input = choiceOneText.getText().toString();

            onInputSubmitted(task, resolveChoiceValue(input, task), 2, -1, readingUnitId);

            choiceOneText.setTextColor(getActivity().getResources().getColor(R.color.white));
            choiceOneText.setBackground(buildRadioBackground(true));

            choiceTwoText.setTextColor(getActivity().getResources().getColor(R.color.bgblue));
            choiceTwoText.setBackground(null);


        });

        choiceTwoText.setOnClickListener(v -> {

            String input = choiceTwoText.getText().toString();

            onInputSubmitted(task, resolveChoiceValue(input, task), 2, -1, readingUnitId);

            choiceTwoText.setTextColor(getActivity().getResources().getColor(R.color.white));
            choiceTwoText.setBackground(buildRadioBackground(false));

            choiceOneText.setTextColor(getActivity().getResources().getColor(R.color.bgblue));
            choiceOneText.setBackground(null);
        });
    }

    /**
     * Converts a clicked label to the stored value. For prerequisite tasks and BOOLEAN fields, the
     * true label gives "1" and anything else gives "0": with a true label of "Yes", "Yes" gives
     * "1" and "No" gives "0". Other tasks store the label itself.
     */
    private String resolveChoiceValue(String input, WorkorderTask t) {
        String selectedInputValue = input;

        if (t.isPreRequest() || Constants.DataType.BOOLEAN.name().equalsIgnoreCase(t.getReadingFldDataTypeEnum())) {
            if (selectedInputValue.equalsIgnoreCase(t.getInputTrueValue())) {
                selectedInputValue = "1";
            } else {
                selectedInputValue = "0";
            }
        }
        return selectedInputValue;
    }

    private JSONObject buildRemarksJson(long taskId, String remarks) {
        // No remarks, nothing to send: the caller shows please_specify_remarks.
        if (util.isEmptyString(remarks)) {
            return null;
        }
        // The payload has the same taskContextList form as input updates, with remarks in place of
        // an input value.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject descriptionJson = new JSONObject();
        try {
            descriptionJson.put("id", taskId);
            descriptionJson.put("remarks", remarks);
            descriptionJson.put("preRequest", false);
            jsonArray.put(descriptionJson);
            jsonObject.put("taskContextList", jsonArray);
            Log.e("updatetaskobj", jsonObject.toString());
        } catch (JSONException e) {
            reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * mutate() gives this copy its own state, so coloring it does not change other users of the
     * same drawable resource. The radii are x/y pairs for the top-left, top-right, bottom-right
     * and bottom-left corners, so the first toggle rounds its left corners and the second its
     * right corners.
     */
    private Drawable buildRadioBackground(boolean first) {
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.task_radio_layout_border);
        GradientDrawable shape = (GradientDrawable) drawable;
        shape.mutate();
        shape.setStroke(1, getActivity().getResources().getColor(R.color.bgblue));
        shape.setColor(getActivity().getResources().getColor(R.color.bgblue));
        if (first) {
            shape.setCornerRadii(new float[]{6, 6, 0, 0, 0, 0, 6, 6});
        } else {
            shape.setCornerRadii(new float[]{0, 0, 6, 6, 6, 6, 0, 0});
        }
        return shape;
    }

    /**
     * Error reports need a network, and only one report is posted at a time. Reports made while
     * offline or during another post are dropped.
     */
    void reportError(String msg) {

        if (!util.isNetworkAvailable()) {
            return;
        }
        if (util.isTaskRunning(errorLogTask)) {
            return;
        }

        errorLogTask = new PostErrorLog(getContext(), new EmptyStringCallback(this));

        errorLogTask.execute(msg);
    }

    private void showDateTimePicker(long taskId, long time, WorkorderTask t, int i, WorkorderTask task) {
        Date date = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        pickedYear = c.get(Calendar.YEAR);
        pickedMonth = c.get(Calendar.MONTH);
        pickedDay = c.get(Calendar.DAY_OF_MONTH);
        pickedHour = c.get(Calendar.HOUR_OF_DAY);
        pickedMinute = c.get(Calendar.MINUTE);

        AlertDialog.Builder builder =
            new AlertDialog.Builder(getActivity());
        View dateTimePicker = getLayoutInflater().inflate(R.layout.date_time_picker, null);
        TextView timeSelected = dateTimePicker.findViewById(R.id.time_selected);
        // Hours and minutes are zero-padded to two digits. For example, 9:05 is shown as "09:05".
        String timeText = (pickedHour < 10 ? "0" + pickedHour :
            "" + pickedHour) + ":" + (pickedMinute < 10 ? "0" + pickedMinute :
            "" + pickedMinute);
        timeSelected.setText(timeText);
        timeSelected.setOnClickListener(new TimePickClickListener(this, timeSelected));
        DatePicker datePicker = dateTimePicker.findViewById(R.id.datePicker);

        datePicker.init(pickedYear, pickedMonth, pickedDay, new DateChangeListener(this));
        // Dates before the work order was created cannot be picked, nor dates after maxPickerDate
        // or, when that is unset, after now.
        datePicker.setMinDate(workOrder.getCreatedTime());
        if (maxPickerDate > 0) {
            datePicker.setMaxDate(maxPickerDate);
        } else {
            datePicker.setMaxDate(System.currentTimeMillis());
        }


        builder.setView(dateTimePicker);

        // OK combines the picker's date with pickedHour and pickedMinute in local time, then saves
        // the reading time with the task's current value and unit.
        builder.setPositiveButton("OK", (dialog, pos) -> {

            Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                pickedHour,
                pickedMinute);
            readingTime = calendar.getTimeInMillis();
            Log.e("timeOfReading", readingTime + "");
            saveTaskInput(task, t.getInputValue(), false, readingTime, i, task.getReadingFieldUnitId());
            dialog.dismiss();

        });

        // "Now" ignores the picker and saves the current time.
        builder.setNegativeButton("Now", (dialog, which) -> {
            readingTime = System.currentTimeMillis();
            Log.e("timeOfReading", readingTime + "");

            saveTaskInput(task, t.getInputValue(), false, readingTime, i, task.getReadingFieldUnitId());
            dialog.dismiss();
        });

        builder.show();

    }

    private List<ReadingUnits> getReadingUnits(WorkorderTask task) {

        List<ReadingUnits> readingUnitList = new ArrayList<>();

        // The task is reloaded from the database and its stored metric is used to look up its
        // reading units.
        WorkorderTask workorderTask = taskDb.getTaskById(task.getId());

        readingUnitList = DbHelper.INSTANCE.getReadingUnitByMetric(workorderTask.getMetric());

        return readingUnitList;

    }

    /**
     * Any error with mode 1 turns the dialog into an alert with a single OK button, and an extra
     * entry with mode 100 is appended to the list given to the adapter. Without one, the dialog is
     * a warning that also shows the go-back button.
     */
    private void showTaskErrorsDialog(List<TaskErrors> taskErrList, long taskId, String userInput, boolean phantom,
                                      long inputTime, int index, long unitId, WorkorderTask t) {
        boolean showContinueBtn = false;

        for (TaskErrors error : taskErrList) {
            if (error.getMode() == 1) {
                showContinueBtn = true;
                break;
            }
        }

        if (showContinueBtn) {
            TaskErrors taskErrors = new TaskErrors();
            taskErrors.setMode(100);
            taskErrList.add(taskErrors);
        }

        AlertDialog.Builder builder =
            new AlertDialog.Builder(getActivity());
        View dialogTaskErr = getLayoutInflater().inflate(R.layout.task_error_layout, null);

        TextView errHeading = dialogTaskErr.findViewById(R.id.error_type_heading);
        Button goBackButton = dialogTaskErr.findViewById(R.id.goBack_btn);
        Button continueButton = dialogTaskErr.findViewById(R.id.continue_btn);

        RecyclerView taskErrRv = dialogTaskErr.findViewById(R.id.task_err_rv);

        // itemMap is shared with the adapter's listener. It starts with the user's input, and
        // saveMeterReset later reads "meterResetConsumption" and "readingFieldUnit" from it.
        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("inputValue", userInput);
        ReadingDialogListener readingDialogListener = new ReadingDialogListener(WorkorderTasksFragment.this, goBackButton, continueButton, itemMap);

        TaskErrorAdapter adapter = new TaskErrorAdapter(taskErrList, getContext(), userInput, getReadingUnits(t), unitId, readingDialogListener);
        taskErrRv.setLayoutManager(new LinearLayoutManager(getContext()));
        taskErrRv.setAdapter(adapter);

        if (!showContinueBtn) {
            goBackButton.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                errHeading.setText(getContext().getResources().getText(R.string.warning));
            }
        } else {
            if (getContext() != null) {
                errHeading.setText(getContext().getResources().getText(R.string.alert));
                continueButton.setText(getContext().getResources().getString(R.string.ok));
            }
            goBackButton.setVisibility(View.GONE);
        }


        builder.setView(dialogTaskErr);

        final AlertDialog alertDialog = builder.create();
        if (!((Activity) getContext()).isFinishing() && getContext() != null) {
            alertDialog.show();
            // Clearing these window flags lets views inside the dialog take focus and open the
            // soft keyboard.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The dialog can only be left through its buttons, so every path ends in either
        // saveTaskValue or a confirmed save.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        final boolean fShowContinueBtn = showContinueBtn;

        continueButton.setOnClickListener(v -> confirmTaskErrorContinue(fShowContinueBtn, continueButton, taskId, t,
            alertDialog, itemMap, inputTime, index, userInput, unitId, v));
        goBackButton.setOnClickListener(v -> {
            saveTaskValue(taskId, t);
            alertDialog.dismiss();
        });
    }

    /**
     * In alert mode with an untagged continue button, the task value is stored locally and the
     * dialog closes. A button tagged "MeterReset" needs both a reading and a consumption in
     * itemMap before saveMeterReset runs. Otherwise the user's input is resent with phantom set to
     * false.
     */
    public void confirmTaskErrorContinue(boolean fShowContinueBtn, Button fcontinueButton, long taskId,
                                         WorkorderTask task, AlertDialog alertDialog,
                                         HashMap<String, String> itemMap, long timeOfReading, int index,
                                         String userInput, long unitId, View view) {

        if (fShowContinueBtn && fcontinueButton.getTag() == null) {
            saveTaskValue(taskId, task);
            alertDialog.dismiss();
        } else {
            if (fcontinueButton.getTag() != null && fcontinueButton.getTag().equals("MeterReset")
                && !itemMap.isEmpty()) {
                if (AppUtils.INSTANCE.isEmptyString(itemMap.get("inputValue")) ||
                    AppUtils.INSTANCE.isEmptyString(itemMap.get("meterResetConsumption"))) {
                    showErrorDialog(-1, "Please update Energy reading/Consumption before saving");
                    return;
                }
                saveMeterReset(task, timeOfReading, index, itemMap);
            } else {
                saveTaskInput(task, userInput, false, timeOfReading, index, unitId);
            }

            alertDialog.dismiss();
        }
    }

    /**
     * Reads "taskErrors" from the response's "result" object into TaskErrors entries. The dialog
     * is shown only when at least one entry was parsed.
     */
    void handleTaskErrors(JSONObject responseObj, long targetTaskId, String userInput, boolean phantom, long inputTime
        , int index, long unitId, WorkorderTask t) {


        List<TaskErrors> taskErrList = new ArrayList<>();
        JSONObject result = responseObj.optJSONObject("result");
        if (result.has("taskErrors")) {
            JSONArray errArray = result.optJSONArray("taskErrors");
            if (errArray != null) {
                for (int j = 0; j < errArray.length(); j++) {
                    JSONObject errObj = errArray.optJSONObject(j);
                    taskErrList.add(new TaskErrors().fromJSON(errObj));
                }

                if (!CollectionUtils.isEmpty(taskErrList)) {
                    showTaskErrorsDialog(taskErrList, targetTaskId, userInput, phantom, inputTime, index, unitId, t);
                }
            }
        }

    }

    /**
     * Builds an input payload flagged as a meter reset, with the consumption under additionalInfo
     * and the reading field id. A missing reading is sent as "". When util.license(67108864L)
     * returns true, the unit string is sent as is and parsed to a number only when it is all
     * digits. Otherwise the unit passed on stays -1.
     */
    private void saveMeterReset(WorkorderTask task, long inputTime, int index, HashMap<String, String> itemMap) {
        JSONObject tasksObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject descriptionJson = new JSONObject();
        JSONObject additionalInfoObj = new JSONObject();
        long readingFldUnit = -1;

        try {
            additionalInfoObj.put("isMeterReset", true);
            additionalInfoObj.put("meterResetConsumption", itemMap.get("meterResetConsumption"));

            if (util.isEmptyString(itemMap.get("inputValue"))) {
                itemMap.put("inputValue", "");
            }

            descriptionJson.put("id", task.getId());
            descriptionJson.put("inputValue", itemMap.get("inputValue"));
            descriptionJson.put("inputTime", inputTime);
            descriptionJson.put("readingFieldId", task.getReadingFieldId());

            if (!util.isNetworkAvailable()) {
                descriptionJson.put("offlineModifiedTime", System.currentTimeMillis());
            }

            if (util.license(67108864L)) {
                descriptionJson.put("readingFieldUnit", itemMap.get("readingFieldUnit"));
                String readingFieldUnitStr = itemMap.get("readingFieldUnit");

                if (!AppUtils.INSTANCE.isEmptyString(readingFieldUnitStr) && TextUtils.isDigitsOnly(readingFieldUnitStr)) {
                    readingFldUnit = Integer.parseInt(readingFieldUnitStr);
                }
            }

            descriptionJson.put("additionalInfo", additionalInfoObj);

            jsonArray.put(descriptionJson);
            tasksObj.put("taskContextList", jsonArray);

            Log.e("updatetaskobj", tasksObj.toString());

        } catch (JSONException e) {
            reportError(util.createErrorData(WorkorderTasksFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        // Goes through the same online and offline paths as a normal input, with phantom set to
        // true.
        sendTaskUpdate(task, itemMap.get("inputValue"), tasksObj.toString(), true, inputTime, index, readingFldUnit);

    }

}
