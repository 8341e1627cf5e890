/*
 * Shows one work order's tasks in a RecyclerView, grouped by section, and lets the user toggle
 * task status, edit remarks, set input times and close many tasks at once. onCreateView reads the
 * order, module and asset from the arguments and calls loadTasks. loadTasks runs TaskListTask and
 * restarts loader 0 on its result, so onLoadFinished reads the stored sections and tasks, filters
 * them by asset name and hands them to buildAdapterItems for the HandlerBackedList adapter. Every
 * row click ends in onItemClick, which dispatches on the clicked view's id. Each write is posted
 * through an async task when the network is up; offline, local data is updated, and input values
 * and close-all also queue a SaveDataSyncTask.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.TaskSummary;
import com.cyvalix.mobile.activities.TaskAttachmentActivity;
import com.cyvalix.mobile.adapters.HandlerBackedList;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.interfaces.ItemActionListener;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.offline.tasks.SaveDataSyncTask;
import com.cyvalix.mobile.task.BaseExpandableItem;
import com.cyvalix.mobile.task.BaseTaskItem;
import com.cyvalix.mobile.task.LoadingItem;
import com.cyvalix.mobile.task.TaskSubItem;
import com.cyvalix.mobile.tasks.CloseAllTasks;
import com.cyvalix.mobile.tasks.PostTaskInputValueTask;
import com.cyvalix.mobile.tasks.PostTaskStatusTask;
import com.cyvalix.mobile.tasks.TaskListTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;

import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the callback for cursor loader 0 and as the adapter's item click listener. Clicks
 * from the adapter and from the item listeners therefore meet in one onItemClick.
 */
public class TaskListFragment extends Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, FlexibleAdapter.OnItemClickListener {

    /**
     * Each of these fields holds the last async task of its kind. isTaskRunning is checked before
     * a new one starts, so a request made while the previous one of the same kind still runs is
     * skipped. taskValueTask is shared by input-value posts and remarks posts, so a running post
     * of one kind also blocks the other.
     */
    private TaskListTask taskLoadTask;
    private PostTaskStatusTask updateStatusTask;
    private PostTaskInputValueTask taskValueTask;
    private CloseAllTasks closeAllTask;
    private ItemClickListener taskStatusListener;
    private ItemActionListener taskRemarksListener;
    private ItemActionListener sectionCloseListener;
    private eu.davidea.flexibleadapter.helpers.ActionModeHelper actionMode;
    /**
     * Refilled in place by buildAdapterItems, which clears it and never reassigns it. It is passed
     * to the adapter both when the adapter is created and on each updateDataSet.
     */
    private List<AbstractFlexibleItem> adapterItems = new ArrayList<>();
    private List<TaskSections> taskSections = new ArrayList<>();
    /**
     * A value greater than zero means the fragment was opened for a single asset, and it sets
     * hasAsset.
     */
    private long assetIdValue;

    AppUtils networkTaskHelper = AppUtils.INSTANCE;
    DbHelper taskDataHelper = DbHelper.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    ProgressDialogHelper appUtils = ProgressDialogHelper.INSTANCE;

    TextView noTaskTextView;
    LinearLayout allTasksCompletedLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView taskRecyclerView;
    HandlerBackedList taskAdapter;
    List<WorkorderTask> workorderTasks = new ArrayList<>();
    ProgressBar taskProgressBar;
    Button closeAllButton;

    long workOrderId;
    /**
     * These date and time parts are shared by showDateTimePicker, its date listener,
     * showTimePickerDialog and the OK handler. The OK handler reads the hour and minute from here
     * but reads the date straight from the DatePicker.
     */
    int selectedPosition, pickerYear, pickerMinute, pickerMonth, pickerDay, pickerHour;
    long pickedTime;
    int noOfClosedTasks;
    String moduleName, sessionKey, assetName;

    /**
     * Looked up by status name in onCreateView. A task counts as closed only when its statusId
     * equals closedStatusId.
     */
    long openStatusId;
    long closedStatusId;
    boolean hasAsset = false;
    androidx.loader.app.LoaderManager loaderManager;

    /**
     * Assigned on every construction to the simple class name.
     */
    static String TAG;


    public TaskListFragment(){
        TAG = TaskListFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_task, container, false);

        sessionKey = AppDelegate.instance.getAuthToken();
        // The arguments must hold moduleName, because later code calls moduleName.equals with no
        // null check. A missing assetId reads as 0 from getLong, which leaves hasAsset false.
        moduleName = getArguments().getString("moduleName");
        workOrderId = getArguments().getLong("workOrderId");
        assetIdValue = getArguments().getLong("assetId");
        // assetName may be null or the text "null". onLoadFinished treats both as showing every
        // task without an asset filter.
        assetName = getArguments().getString("assetName");
        if (assetIdValue >0)
        {
            hasAsset = true;
        }
        Log.e("newTaskFrag", String.valueOf(assetIdValue));

        openStatusId = appDelegate.getTicketStatusId("OPEN");
        closedStatusId = appDelegate.getTicketStatusId("CLOSED");

        taskProgressBar = view.findViewById(R.id.task_progressBar);
        noTaskTextView = view.findViewById(R.id.no_task_tv);
        closeAllButton = view.findViewById(R.id.btn_close_all_task);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        taskRecyclerView = view.findViewById(R.id.task_recycler_view);
        allTasksCompletedLayout = view.findViewById(R.id.tv_all_tasks_completed);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        taskRecyclerView.setLayoutManager(layoutManager);

        // Must be assigned before loadTasks, because loadTasks restarts the loader right away when
        // offline.
        loaderManager = getLoaderManager();
        loadTasks(workOrderId);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Online, a pull reloads from the server. Offline, the spinner is stopped and a
                // message shown, so the list is not reloaded from local data either.
                if (networkTaskHelper.isNetworkAvailable()) {
                    swipeRefreshLayout.setRefreshing(true);
                    loadTasks(workOrderId);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    networkTaskHelper.showNoNetworkMessage(getActivity());
                }
            }
        });

        // The remarks and status listeners both delegate to the fragment's own onItemClick(View, int),
        // which dispatches on the clicked view's id.
        taskRemarksListener = new ItemActionListener() {

            @Override
            public void onItemAction(Object item, int position, int itemId, String value, View view) {
                TaskListFragment.this.onItemClick(view, position);
            }
        };

        // findViewByPosition returns a row only while it is laid out, so this relies on the click
        // coming from a visible row. The clicked child is then found in that row by the id the
        // item reports.
        taskStatusListener = new ItemClickListener() {

            @Override
            public void onItemClick(Object item, int position, int viewId) {
                // The row at position holds the clicked view under viewId.
                View row = taskRecyclerView.getLayoutManager().findViewByPosition(position);
                TaskListFragment.this.onItemClick(row.findViewById(viewId), position);
            }
        };

        // Only a click on close_section does anything, and only while online. The section id comes
        // from the tag of the title_section header, and the open-task count from the tag of the
        // view two parents above the button. The section header layout must therefore set both
        // tags to numeric text, or Long.valueOf and Integer.valueOf throw.
        sectionCloseListener = new ItemActionListener() {

            @Override
            public void onItemAction(Object item, int position, int itemId, String value, View v) {
                if (networkTaskHelper.isNetworkAvailable()) {
                    switch (v.getId()) {
                        case R.id.close_section:

                            View pView = (View) v.getParent().getParent();
                            TextView header = (TextView)pView.findViewById(R.id.title_section);
                            long sectionId = Long.valueOf(header.getTag().toString());
                            final int openTaskCount = Integer.valueOf(pView.getTag().toString());
                            // With no open tasks in the section, the click is ignored.
                            if (openTaskCount > 0) {
                                // When getDailyStatus and isLastSectionToClose are both false for
                                // this section in the dailyroutine module, only a dialog appears
                                // and nothing is closed. In any other case, the section's open
                                // tasks go through closeAllTasks. Both database calls run before
                                // the module name is compared.
                                if (!taskDataHelper.getDailyStatus(workOrderId) && !taskDataHelper.isLastSectionToClose(sectionId, workOrderId) && moduleName.equals("dailyroutine")) {
                                    AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle).create();
                                    dialog.setMessage("Last section needs mandatory input to close the order");
                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {

                                    // isGroupTask false limits the open-task lookup to sectionId.
                                    // The header text becomes the group name sent with the
                                    // request.
                                    closeAllTasks(false, sectionId, workorderTasks, header.getText().toString(), true);

                                }
                            }
                            break;
                    }
                } else {
                    networkTaskHelper.showNoNetworkMessage(getActivity());
                }
            }
        };


        // The approval module never offers the close-all button; every other module shows it.
        if(moduleName.equals("approval")){
            closeAllButton.setVisibility(View.GONE);
        }
        else {
            closeAllButton.setVisibility(View.VISIBLE);
        }

        closeAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isGroupTask true with section id 0 asks for every open task of the order, under
                // the label Task List.
                closeAllTasks(true, 0, workorderTasks, "Task List", false);
            }
        });


        taskRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Scrolling down shows the button, unless in approval, and scrolling up hides it.
                // For example, dy = 12 shows it and dy = -12 hides it. A dy of 0 also falls into
                // the hide branch.
                if (dy > 0)
                {
                    if(moduleName.equals("approval")){
                        closeAllButton.setVisibility(View.GONE);
                    }
                    else {
                        closeAllButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    closeAllButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return view;
    }

    /**
     * Offline, loader 0 is restarted at once so the stored rows appear. In either case
     * TaskListTask then starts, unless one is still running, and its result restarts the loader
     * again.
     */
    void loadTasks(long id){

        // This local string shadows the workOrderId field and is only used as the task argument.
        String workOrderId = String.valueOf(id);

        if (!networkTaskHelper.isNetworkAvailable()) {
           loaderManager.restartLoader(0, null, TaskListFragment.this);
        }
        if (!networkTaskHelper.isTaskRunning(taskLoadTask)) {
            // TaskListTask stores the fetched tasks itself (AppUtils.getTaskList); the loader then
            // shows the stored rows.
            taskLoadTask = new TaskListTask(getContext(), new ResultCallback<List<WorkorderTask>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(List<WorkorderTask> tasks) {
                    // Skips the restart when the result arrives after the fragment has been
                    // detached from its activity.
                    if (isAdded()) {
                        loaderManager.restartLoader(0, null, TaskListFragment.this);
                    }
                }
            });
            taskLoadTask.execute("workordertask", workOrderId);
        }
    }


    @NonNull
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

        // The loader is built from the workOrderId field; the loader id and args are ignored, so
        // every restart runs the same query.
        return networkTaskHelper.getTaskCursorLoader(String.valueOf(workOrderId));
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {

        Log.e("datacount", String.valueOf(data.getCount()));
        // Stops the refresh spinner whether or not the load came from a pull.
        swipeRefreshLayout.setRefreshing(false);

        // A fresh section list is built on each load, from the rows whose tst_parent_id equals
        // this order, in tst_sequence_number order.
        taskSections = new ArrayList<>();
        Uri taskSectionUri = ProviderUris.taskSectionUri;
        String[]  selectionArgs = new String[]{String.valueOf(workOrderId)};
        Cursor sectionCursor = taskDataHelper.getcursor(taskSectionUri, null,  "tst_parent_id = ?", selectionArgs, "tst_sequence_number ASC");

        if (sectionCursor != null) {
            while (sectionCursor.moveToNext()) {
                taskSections.add(new TaskSections().getTaskSectionFromCursor(sectionCursor));
            }
            sectionCursor.close();
        }
        if (data != null) {
            // The same cursor can reach this method more than once, so it is rewound before the
            // moveToNext loop.
            data.moveToPosition(-1);
            workorderTasks = new ArrayList<>();
            while (data.moveToNext()) {
                WorkorderTask task = new WorkorderTask().getTaskFromCursor(data);
                // Without an asset name, every task is kept. With one, only tasks whose
                // getAssetName equals it exactly, case included, are kept: assetName "A" keeps
                // tasks of asset "A" and drops tasks of asset "a".
                if(assetName == null || assetName.equalsIgnoreCase("null"))
                {
                    workorderTasks.add(task);
                } else {
                    if (assetName.equals(task.getAssetName())) {
                        workorderTasks.add(task);
                    }
                }
            }
        }

        // Items are built before the adapter is created or updated, so both paths see the filled
        // list.
        buildAdapterItems(workOrderId, taskSections, workorderTasks);

        // The first load creates the adapter and shows the list. Later loads only swap in the
        // rebuilt items, with animation off.
        if(taskAdapter == null) {
            taskRecyclerView.setVisibility(View.VISIBLE);
            if(moduleName.equals("approval")){
                closeAllButton.setVisibility(View.GONE);
            }
            else {
                closeAllButton.setVisibility(View.VISIBLE);
            }
            noTaskTextView.setVisibility(View.GONE);
            taskProgressBar.setVisibility(View.GONE);
            setupAdapter();

        } else {

            taskAdapter.updateDataSet(adapterItems, false);

        }

        // This count is the cursor's, taken before the asset filter. An asset with no matching
        // tasks therefore reaches the else branch and is handled by the asset check further down.
        if (data.getCount() == 0) {
            taskRecyclerView.setVisibility(View.GONE);
            noTaskTextView.setVisibility(View.VISIBLE);
            closeAllButton.setVisibility(View.GONE);
            allTasksCompletedLayout.setVisibility(View.GONE);

        } else {

            // The closed count is compared with the filtered task list. For example, 5 shown and 5
            // closed hides the button and shows the completed banner; 5 shown and 3 closed shows
            // the button unless in approval.
            final int noOfClosedTask = taskDataHelper.getTotalNoOfClosedTask(workOrderId, closedStatusId, assetName, hasAsset);

            if (workorderTasks.size() == noOfClosedTask) {
                closeAllButton.setVisibility(View.GONE);
                allTasksCompletedLayout.setVisibility(View.VISIBLE);
            }
            else {
                if(moduleName.equals("approval")){
                    closeAllButton.setVisibility(View.GONE);
                }
                else {
                    closeAllButton.setVisibility(View.VISIBLE);
                }
                allTasksCompletedLayout.setVisibility(View.GONE);
            }
        }

        // With an asset filter and no section holding a matching task, the empty state is shown,
        // overriding the visibility set above.
        if(assetName != null && !assetName.equalsIgnoreCase("null")) {
            if (adapterItems == null || adapterItems.size()<=0){
                taskRecyclerView.setVisibility(View.GONE);
                noTaskTextView.setVisibility(View.VISIBLE);
                closeAllButton.setVisibility(View.GONE);
                allTasksCompletedLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }

    /**
     * Called only while taskAdapter is null; later updates go through taskAdapter.updateDataSet(items, false).
     */
    private void setupAdapter() {

        FlexibleAdapter.useTag("ViewPagerAdapter");
        // The adapter registers this fragment as its item click listener, so plain row clicks also
        // reach onItemClick.
        taskAdapter = new HandlerBackedList(adapterItems, getActivity());
        taskAdapter.addListener(this);
        taskAdapter.expandItemsAtStartUp();
        taskAdapter.setAutoCollapseOnExpand(false);
        taskAdapter.setAutoScrollOnExpand(true);
        // Raises the item-count limit for animated dataset updates to its maximum.
        taskAdapter.setAnimateToLimit(Integer.MAX_VALUE);
        taskAdapter.setNotifyMoveOfFilteredItems(true);
        taskRecyclerView.setAdapter(taskAdapter);
        taskRecyclerView.setHasFixedSize(true);
        taskRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) taskRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        taskAdapter.setLongPressDragEnabled(false);
        taskAdapter.setHandleDragEnabled(false);
        taskAdapter.setStickyHeaders(true);

        // Applies elevation 5 only when none is set yet.
        if(taskAdapter.getStickyHeaderElevation() == 0) {
            taskAdapter.setStickyHeaderElevation(5);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Before the first load finishes, taskAdapter is null and no adapter state is saved.
        if (taskAdapter != null) {
            taskAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Adapter state is restored only if the adapter already exists when the view state is
        // restored.
        if (savedInstanceState != null && taskAdapter != null) {
            taskAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Each task goes under the section whose id matches its own, in task-list order. Tasks whose
     * section id matches no section are not shown, and sections left with no tasks are dropped.
     * For example, sections 1, 2 and 3 with tasks only in 1 and 3 give two section items. The
     * loops run sections times tasks comparisons.
     */
    public void buildAdapterItems(long workOrderId, List<TaskSections> taskSections, List<WorkorderTask> tasks) {

        adapterItems.clear();

        for(int i = 0; i < taskSections.size(); i++) {

            // Section items get sectionCloseListener; their task sub-items get the status and
            // remarks listeners.
            LoadingItem item = new LoadingItem(sectionCloseListener, taskSections.get(i), taskSections.get(i).getSectionId(),moduleName);
            item.setSections(taskSections.get(i));

            for(int j = 0; j < tasks.size(); j++) {

                if(tasks.get(j).getSectionId() == (taskSections.get(i).getSectionId())) {

                    TaskSubItem subItem = new TaskSubItem(taskStatusListener, taskRemarksListener, tasks.get(j), tasks.get(j).getId(), moduleName);
                    subItem.setTask(tasks.get(j));
                    item.addSubItem(subItem);
                }
            }

            if (item.getSubItems() != null && !item.getSubItems().isEmpty()) {
                adapterItems.add(item);
            }
        }
    }

    @Override
    public boolean onItemClick(View view, int position) {

        IFlexible item = taskAdapter.getItem(position);

        if (taskAdapter.getMode() != 0 && actionMode != null) {

            actionMode.onClick(position);
        }

        if (item instanceof TaskSubItem) {

            final BaseTaskItem taskItem = (TaskSubItem) item;
            final long id = taskItem.getTask().getId();
            final WorkorderTask task = taskItem.getTask();

            // Dispatches on the id of the clicked child view; any other id does nothing.
            switch (view.getId()) {

                case R.id.task_list_pictue:

                    // Attachments need the network. The task id is put under the workOrderId
                    // extra, with the module names telling TaskAttachmentActivity to treat it as a
                    // task.
                    if(networkTaskHelper.isNetworkAvailable()) {

                        Intent intent = new Intent(getActivity(), TaskAttachmentActivity    .class);
                        intent.putExtra("workOrderId", id);
                        intent.putExtra("moduleName", "workorder_task");
                        intent.putExtra("module", "taskattachments");
                        intent.putExtra("isNewWorkorder", false);
                        intent.putExtra("isOffline", false);
                        intent.putExtra("taskStatusId", task.getStatusId());
                        startActivity(intent);

                    } else {
                        networkTaskHelper.showNoNetworkMessage(getActivity());
                    }
                    break;

                case R.id.clickable_layout:

                    // Hides the keyboard before opening the task summary. The closed count passed
                    // along is looked up by status name for the whole order, without the asset
                    // filter.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Intent intent = new Intent(getActivity(), TaskSummary.class);

                    int noOfClosedTask = taskDataHelper.getNoOfClosedTaskCount(workOrderId, "CLOSED");

                    intent.putExtra("noOfClosedTask", noOfClosedTask);
                    intent.putExtra("task_pojo", task.getId());
                    intent.putExtra("moduleName", moduleName);
                    intent.putExtra("workOrderId", workOrderId);
                    startActivity(intent);

                    break;

                case R.id.task_remarks_icon:

                    // A null, empty, or "null" (any case) remark opens the dialog with an empty
                    // field.
                    String remarks = task.getRemarks() != null && !task.getRemarks().equalsIgnoreCase("null")  && !task.getRemarks().equals("") ? task.getRemarks() : "";
                    showRejectDialog("Remarks", "Please enter remarks", id, remarks, position);
                    break;

                case R.id.task_status_icon:

                    // Toggles the status: a closed task is posted as OPEN and any other as CLOSED.
                    // For example, statusId equal to closedStatusId posts openStatusId.
                    boolean isTaskClosed = task.getStatusId() == closedStatusId;

                    // The progress bar, icon and input are looked up among the icon's siblings, so
                    // the icon's parent must be a LinearLayout. The input may be absent in that
                    // row.
                    ProgressBar statusProgress = ((LinearLayout) view.getParent()).findViewById(R.id.task_status_pb);
                    ImageView statusIcon = ((LinearLayout) view.getParent()).findViewById(R.id.task_status_icon);
                    EditText editext = ((LinearLayout) view.getParent()).findViewById(R.id.et_input);

                    if(editext != null) {
                        editext.clearFocus();
                    }

                    InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Builds {"id":[taskId],"task":{"id":taskId,"status":{"id":newStatusId}}}.
                    JSONObject finalObj = new JSONObject();

                    JSONArray idsArray = new JSONArray();
                    idsArray.put(task.getId());

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", task.getId());
                        JSONObject statusObj = new JSONObject();
                        statusObj.put("id", isTaskClosed ? openStatusId : closedStatusId);
                        jsonObject.put("status", statusObj);
                        finalObj.put("id", idsArray);
                        finalObj.put("task", jsonObject);

                        String status = isTaskClosed ? "OPEN" : "CLOSED";
                        long taskStatus = isTaskClosed ? openStatusId : closedStatusId;
                        // Tasks that take an input cannot change status until a value is entered

                        if(task.getInputType() > 1 &&
                                (task.getInputValue() == null || task.getInputValue().equals("null") || task.getInputValue().equals("") || task.getInputValue().isEmpty())) {

                            Toast.makeText(getActivity(),
                                    getActivity().getResources().getString(R.string.enter_input),
                                    Toast.LENGTH_SHORT).show();

                        } else {

                            // Reached only for tasks that need no input, or whose input value is
                            // set.
                            updateTaskStatus(statusProgress, statusIcon, position, finalObj.toString(), task.getId(), taskStatus, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.time_of_reading:
                case R.id.time_icon:

                    // Uses the stored input time when it is positive, otherwise the current time,
                    // to seed the picker.
                    long inputTime = ((((TaskSubItem) item).getTask().getInputTime()) > 0) ? ((TaskSubItem) item).getTask().getInputTime() : System.currentTimeMillis();
                    showDateTimePicker(((TaskSubItem) item).getTask().getId(), inputTime, task, view, position);

                    break;

                case R.id.cancel_time:

                    // Posts the current value with timestamp -1 to clear the reading time.
                    updateTaskValue(((TaskSubItem) item).getTask().getId(), ((TaskSubItem) item).getTask().getInputValue(), false, view, position, -1);

                    break;
            }

        } else if (item instanceof BaseExpandableItem) {

            ((BaseExpandableItem) item).getSections().getSectionId();
        }
        return false;
    }

    /**
     * Offline, the status is written locally with 1 as the last argument. Online, the status is
     * posted; on completion the progress bar is hidden, the icon shown, and the same local write
     * made with 0. While a previous status post is still running, nothing is posted and nothing is
     * written.
     */
    private void updateTaskStatus(ProgressBar statusProgress, ImageView statusIcon, int position, String taskObj, long taskId, long taskStatus, String status) {

        if (!networkTaskHelper.isNetworkAvailable()) {

            networkTaskHelper.updateTaskStatus(taskId, status, taskStatus, 1);
        } else {

            if (!networkTaskHelper.isTaskRunning(updateStatusTask)) {
                updateStatusTask = new PostTaskStatusTask(getActivity(), new TaskCallBack() {
                    @Override
                    public void onTaskComplete(String response) {

                        statusProgress.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.VISIBLE);

                        networkTaskHelper.updateTaskStatus(taskId, status, taskStatus, 0);
                    }
                });
                updateStatusTask.execute(taskObj);
            }
        }
    }

    // Update Task Input Values

    void updateTaskValue(long taskId, final String inputValue, boolean isInputValue, View view, final int position, long timeStamp) {

        // Builds {"id":[taskId],"task":{"inputValue":value,"inputTime":timeStamp}}. timeStamp is
        // -1 from cancel_time, or the picked or current milliseconds from the date-time dialog.
        JSONObject finalObj = new JSONObject();
        JSONArray idsArray = new JSONArray();

        idsArray.put(taskId);
        try {

            finalObj.put("id", idsArray);
            JSONObject valueObj = new JSONObject();
            valueObj.put("inputValue", inputValue);
            valueObj.put("inputTime", timeStamp);

            finalObj.put("task", valueObj);
            Log.e("updatetaskobj", finalObj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveTaskValue(view, taskId, inputValue, position, finalObj.toString(), isInputValue, timeStamp);
    }

    private void saveTaskValue(final View view, final long taskId, final String inputValue, final int position, final String taskObj, boolean isInputValue, long timeStamp) {

        // Offline, the local row is updated and a TASK_INPUT_UPDATE sync is queued with the same
        // payload and the order id, so the change is sent later.
        if (!networkTaskHelper.isNetworkAvailable()) {

            networkTaskHelper.updateTaskValues(taskId, inputValue, 0, timeStamp, -1);

            SaveDataSyncTask dataSyncTask = new SaveDataSyncTask(getContext(), ODataTypes.TASK_INPUT_UPDATE, taskObj, -1, System.currentTimeMillis(), workOrderId);
            dataSyncTask.execute();

        } else {

            if (!networkTaskHelper.isTaskRunning(taskValueTask)) {

                // When the post came from a text field, that field is re-enabled on completion.
                // Otherwise, as with the time views, the row at position is rebound.
                final EditText inputText = (view instanceof EditText) ? (EditText) view : null;

                taskValueTask = new PostTaskInputValueTask(getActivity(), new TaskCallBack() {
                    @Override
                    public void onTaskComplete(String response) {

                        if(inputText != null) {

                            inputText.setEnabled(true);

                        } else {

                            taskAdapter.notifyItemChanged(position);
                        }
                    }
                });
                // isInputValue travels to the task as the text "true" or "false".
                taskValueTask.execute(taskObj, String.valueOf(isInputValue));
            }
        }
    }

    // Post the entered remarks
    void showRemarksDialog(String taskObj, long tasksId, final int position, String remarks) {

        if (!networkTaskHelper.isNetworkAvailable()) {

            networkTaskHelper.showNoNetworkMessage(getActivity());

        } else {

            if (!networkTaskHelper.isTaskRunning(taskValueTask)) {

                taskValueTask = new PostTaskInputValueTask(getActivity(), new TaskCallBack() {
                    @Override
                    public void onTaskComplete(String response) {

                        taskAdapter.notifyItemChanged(position);
                    }
                });
                taskValueTask.execute(taskObj, String.valueOf(false));
            }
        }
    }

    /**
     * Reuses the dialog_reject_workrequest layout as a remarks editor, with its message and
     * heading hidden. prevComments must be non-null; onItemClick passes at least an empty string.
     */
    private void showRejectDialog(String title, String messageText, long taskId, String prevComments,
                                  int position) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View rejectView = getLayoutInflater().inflate(R.layout.dialog_reject_workrequest, null);

        TextView headerTitle = rejectView.findViewById(R.id.dialog_title);
        TextView message = rejectView.findViewById(R.id.dialog_message);
        TextView commentsHeader = rejectView.findViewById(R.id.editText_heading);

        headerTitle.setText(title);
        message.setText(messageText);
        message.setVisibility(View.GONE);
        commentsHeader.setText(getResources().getString(R.string.remarks));
        commentsHeader.setVisibility(View.GONE);

        final EditText commentsText = rejectView.findViewById(R.id.reject_comments);

        commentsText.setText(prevComments);

        // Puts the cursor after any existing text so typing appends to it.
        if(!prevComments.equals(""))
            commentsText.setSelection(prevComments.length());

        Button rejectCancel = rejectView.findViewById(R.id.reject_cancel);
        Button rejectOk = rejectView.findViewById(R.id.reject_confirm);

        dialogBuilder.setView(rejectView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // The layout's own buttons are wired after show and close the dialog themselves, since the
        // builder has no buttons.
        rejectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        rejectOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds {"id":[taskId],"task":{"remarks":text}}. An empty text is still posted,
                // which sends empty remarks.
                String remarks = commentsText.getText().toString();

                JSONObject finalObj = new JSONObject();
                JSONArray idsArray = new JSONArray();
                idsArray.put(taskId);
                try {
                    finalObj.put("id", idsArray);
                    JSONObject remarksObj = new JSONObject();
                    remarksObj.put("remarks", remarks);
                    finalObj.put("task", remarksObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showRemarksDialog(finalObj.toString(), taskId, position, remarks);
                dialog.dismiss();
            }
        });
    }

    /**
     * The open task ids come from DbHelper for the whole order when isGroupTask is true, otherwise
     * for sectionId, with the asset filter. If any listed task that needs input has no value, a
     * toast appears and nothing is changed or sent. For example, ids [7, 9] where task 9 has input
     * type 2 and an empty value stops at task 9.
     */
    void closeAllTasks(boolean isGroupTask, long sectionId, List<WorkorderTask> tasks, final String sectionName, boolean isSectionTask) {

        JSONArray idsArray = taskDataHelper.getOpenTaskId(workOrderId, openStatusId, isGroupTask, sectionId, assetName, hasAsset, false);
        boolean taskReady = true;

        try
        {
            for (WorkorderTask task : tasks) {

                // The break here leaves only the id loop; the outer loop then stops on taskReady.
                for (int i = 0; i < idsArray.length(); i++) {
                    long taskid = idsArray.getLong(i);

                    if (task.getId() == taskid) {

                        if (task.getInputType() > 1 && (task.getInputValue() == null || task.getInputValue().equals("null") || task.getInputValue().equals("") || task.getInputValue().isEmpty())) {

                            Toast.makeText(getActivity(),
                                    getActivity().getResources().getString(R.string.enter_input),
                                    Toast.LENGTH_SHORT).show();

                            taskReady = false;
                            break;

                        }
                    }
                }

                if (!taskReady) {

                    break;
                }
            }

            if (taskReady) {

                // Tasks are marked CLOSED in memory only once no open task blocks the close.
                for (WorkorderTask task : tasks) {
                    for (int i = 0; i < idsArray.length(); i++) {
                        if (task.getId() == idsArray.getLong(i)) {
                            task.setStatusId(closedStatusId);
                            task.setStaustype("CLOSED");
                        }
                    }
                }

                // Sends {"taskIdList":[ids],"parentTicketId":workOrderId}.
                final JSONObject idsObj = new JSONObject();

                idsObj.put("taskIdList", idsArray);
                idsObj.put("parentTicketId", workOrderId);

                Log.e("closeAll", idsObj.toString());

                postCloseAllTasks(idsObj.toString(), workOrderId, isGroupTask, sectionId, sectionName, isSectionTask);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, the close is applied locally and a TASK_CLOSE_ALL sync is queued with the same
     * payload. Online, CloseAllTasks receives every argument as text and its completion callback
     * does nothing here. A second request while one runs is skipped.
     */
    private void postCloseAllTasks(String taskIdsJson, long workOrderId, boolean isGroupTask, long groupId, String groupName, boolean isSectionTask) {

        if(!networkTaskHelper.isNetworkAvailable()) {

            taskDataHelper.updateCloseAllTasks(workOrderId, closedStatusId, openStatusId, isGroupTask, groupId, 0, groupName, isSectionTask);
            // this.workOrderId is the field; closeAllTasks passes the same value as the parameter
            // of that name.
            SaveDataSyncTask dataSyncTask = new SaveDataSyncTask(getContext(), ODataTypes.TASK_CLOSE_ALL, taskIdsJson, -1, System.currentTimeMillis(), this.workOrderId);
            dataSyncTask.execute();

        } else {

            if (!networkTaskHelper.isTaskRunning(closeAllTask)) {
                closeAllTask = new CloseAllTasks(getActivity(), new TaskCallBack() {
                    @Override
                    public void onTaskComplete(String response) {

                    }
                });
                closeAllTask.execute(taskIdsJson, String.valueOf(workOrderId), String.valueOf(closedStatusId), String.valueOf(openStatusId), String.valueOf(isGroupTask), String.valueOf(groupId), groupName, String.valueOf(isSectionTask));
            }
        }
    }

    private void showDateTimePicker(long taskId, long inputTime, WorkorderTask task, View view, final int position) {

        // Seeds the shared picker fields from inputTime in the device's default time zone.
        Date myDate = new Date(inputTime);
        TextView selectedTime;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
        pickerMinute = calendar.get(Calendar.MINUTE);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.date_time_picker, null);

        selectedTime = dialogView.findViewById(R.id.time_selected);
        // Zero-pads to two digits, so hour 7 and minute 5 show as 07:05.
        String selectedHour = (pickerHour < 10) ? ("0" + pickerHour) : String.valueOf(pickerHour);
        String selectedMinute = (pickerMinute < 10) ? ("0" + pickerMinute) : String.valueOf(pickerMinute);

        selectedTime.setText(selectedHour + ":" + selectedMinute);

        selectedTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTimePickerDialog(selectedTime);
            }
        });

        DatePicker dp = dialogView.findViewById(R.id.datePicker);
        // The date listener keeps the picker fields in step with the DatePicker.
        dp.init(pickerYear, pickerMonth, pickerDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                pickerYear = year;
                pickerMonth = monthOfYear;
                pickerDay = dayOfMonth;
            }
        });

        alertDialogBuilder.setView(dialogView);

        // The stored time is the DatePicker's date at pickerHour:pickerMinute, with seconds and
        // milliseconds zeroed. For example, 09:30 on the chosen day gives that day at 09:30:00.000
        // local time.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Calendar calendar1 = Calendar.getInstance();

                calendar1.set(Calendar.YEAR, dp.getYear());
                calendar1.set(Calendar.MONTH, dp.getMonth());
                calendar1.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
                calendar1.set(Calendar.HOUR_OF_DAY, pickerHour);
                calendar1.set(Calendar.MINUTE, pickerMinute);
                calendar1.set(Calendar.SECOND, 0);
                calendar1.set(Calendar.MILLISECOND, 0);

                pickedTime = calendar1.getTimeInMillis();
                Log.e("Timetostore", String.valueOf(pickedTime));

                updateTaskValue(taskId, task.getInputValue(), false, view, position, pickedTime);
            }
        });

        // Now ignores any date or time picked and posts the current milliseconds.
        alertDialogBuilder.setNegativeButton("Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                updateTaskValue(taskId, task.getInputValue(), false, view, position, System.currentTimeMillis());

                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    // Lets the user pick the hour and minute shown in the date-time dialog
    private void showTimePickerDialog(final TextView selectedTime) {

        // Opens a 24-hour picker at the current picker fields. The chosen time only updates the
        // fields and the label; it is stored when OK is pressed in the outer dialog.
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                pickerHour = hourOfDay;
                pickerMinute = minute;

                String selectedHour = (pickerHour < 10) ? ("0" + pickerHour) : String.valueOf(pickerHour);
                String selectedMinute = (pickerMinute < 10) ? ("0" + pickerMinute) : String.valueOf(pickerMinute);

                selectedTime.setText(selectedHour + ":" + selectedMinute);
            }
        }, pickerHour, pickerMinute, true).show();
    }

}
