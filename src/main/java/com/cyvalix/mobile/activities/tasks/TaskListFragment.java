/*
 * Shows a work order's tasks as an expandable list with sticky section headers. showTaskSections
 * groups tasks under headers in sectionItems, keeping only sections whose preRequest flag matches
 * and that end up with tasks; the adapter is built over that list on the first call and refreshed
 * on later ones. The update methods find a task by id in sectionItems, change its WorkorderTask
 * and ask the adapter to redraw that item. Row calls reach the bound view holder by adapter
 * position and do nothing when none is bound. Button, header and pull-to-refresh actions go to the
 * registered listeners.
 */
package com.cyvalix.mobile.activities.tasks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.HandlerBackedList;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.util.AppUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskListFragment extends BaseListenableView<TaskListView.Listener> implements TaskListView {
    String woName;
    String woStatus;
    /**
     * Holds only ExpandableSectionHeader objects; the (List) casts in the update methods rely on
     * that. showTaskSections clears and refills it in place, and the adapter is built over this
     * same list.
     */
    private List<AbstractFlexibleItem> sectionItems = new ArrayList<>();
    /**
     * Set by showTaskSections; it picks which sections are shown and, when true, stops
     * setAddTaskVisible(false) from showing the mask.
     */
    boolean preRequest = false;
    WorkorderTaskSubItem.TaskActionListener listener;
    boolean showAllCompleted = true;
    private HashMap<Long, ExpandableSectionHeader> sectionHolders;
    LinearLayout maskLayout;
    private ProgressBar progressBar;
    private TextView emptyText;
    private Button addTaskButton;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    HandlerBackedList taskAdapter;
    LinearLayout allCompletedLayout;
    /**
     * Given to each header as its canModify flag; setEmptyState overwrites it with its argument.
     */
    boolean expanded = true;
    boolean expandable = true;
    /**
     * One handler shared by every section header.
     */
    private ItemClickListener eventHandler;

    public TaskListFragment(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                            WorkorderTaskSubItem.TaskActionListener listener, boolean expanded) {
        view = paramLayoutInflater.inflate(R.layout.wo_task_list, paramViewGroup, false);
        this.listener = listener;
        sectionHolders = new HashMap<Long,ExpandableSectionHeader>();
        maskLayout = (LinearLayout) findView(R.id.rv_mask);
        progressBar = (ProgressBar) findView(R.id.task_progressBar);
        emptyText = (TextView) findView(R.id.no_task_tv);
        addTaskButton = (Button) findView(R.id.addTaskBtn);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.task_recycler_view);
        allCompletedLayout = (LinearLayout) findView(R.id.tv_all_tasks_completed);
        allCompletedLayout.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        eventHandler = new TaskEventHandler(this);
        recyclerView.addOnScrollListener(new TaskScrollListener(this));
        refreshLayout.setOnRefreshListener(new TaskRefreshListener(this));

        recyclerView.setVisibility(View.VISIBLE);

        // Passes null where TaskEventHandler passes the header's section, so listeners can tell
        // the two sources apart.
        addTaskButton.setOnClickListener(v -> {
            for(TaskListView.Listener listener1 : getListeners()) {
                listener1.onSectionAdded(null);
            }
        });

        this.expanded = expanded;
    }

    /**
     * Returns null when the position has no bound holder, such as a row scrolled off screen, or
     * when the holder there is not a task row, such as a header.
     */
    private WorkorderTaskSubItem.TaskViewHolder findRowHolder(int index) {
        FlexibleViewHolder vh = (FlexibleViewHolder) recyclerView.findViewHolderForAdapterPosition(index);

        if(vh instanceof WorkorderTaskSubItem.TaskViewHolder) {
            return ((WorkorderTaskSubItem.TaskViewHolder) vh);
        }
        return null;
    }

    /**
     * Called once, from the first showTaskSections; later data arrives through updateDataSet. A
     * zero sticky header elevation is raised to 5, the same value TaskScrollListener reapplies.
     */
    private void setupAdapter(){
        FlexibleAdapter.useTag("ViewPagerAdapter");
        taskAdapter = new HandlerBackedList(sectionItems,getContext());
        FlexibleAdapter adapter = taskAdapter;
        adapter.expandItemsAtStartUp();
        adapter.setAutoCollapseOnExpand(false);
        adapter.setAutoScrollOnExpand(true);
        adapter.setAnimateToLimit(Integer.MAX_VALUE);
        adapter.setNotifyMoveOfFilteredItems(true);
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setLongPressDragEnabled(false);
        adapter.setHandleDragEnabled(false);
        adapter.setStickyHeaders(true);
        if(taskAdapter.getStickyHeaderElevation() == 0){
            taskAdapter.setStickyHeaderElevation(5);
        }
    }

    private void refreshSectionsExpanded() {
        if(sectionItems != null && !sectionItems.isEmpty()) {
            for(ExpandableSectionHeader sectionHeader : (List<ExpandableSectionHeader>)(List)sectionItems) {
                sectionHeader.setCanModify(expanded);
            }
        }
    }

    /**
     * true hides the mask and drops its click listener. false shows the mask, whose taps only
     * toast, unless preRequest is set, in which case the mask keeps its current state.
     */
    @Override
    public void setAddTaskVisible(boolean addTaskVisible) {
        if(addTaskVisible) {
            maskLayout.setVisibility(View.GONE);
            maskLayout.setOnClickListener(null);
        } else if(!preRequest) {
            maskLayout.setVisibility(View.VISIBLE);
            maskLayout.setOnClickListener(new LockedTaskClickListener(this));
        }

    }

    /**
     * Also stores showEmpty in expanded and pushes it to every header. With true the add button
     * and start text appear only when no sections are loaded; with false the button hides and the
     * no-tasks text is shown.
     */
    @Override
    public void setEmptyState(boolean showEmpty) {
        expanded = showEmpty;
        if(showEmpty) {
            if (sectionItems == null || sectionItems.isEmpty()) {
                addTaskButton.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.start_gtd));
            }
        } else {
            addTaskButton.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.no_tasks_found));
        }
        refreshSectionsExpanded();
    }

    /**
     * Both state methods do nothing until the first showTaskSections has built the adapter, so a
     * restore before that is lost.
     */
    @Override
    public void saveState(final Bundle outState) {
        if(taskAdapter != null){
            taskAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void restoreState(final Bundle savedInstanceState) {
        if(savedInstanceState != null && taskAdapter != null){
            taskAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void refreshRow(int index){
        WorkorderTaskSubItem.TaskViewHolder holder = findRowHolder(index);
        if(holder != null) {
            holder.showStatusIcon();
        }
    }


    /**
     * Rebuilds sectionItems from scratch: a section is kept when its preRequest flag equals the
     * argument, and it gets each task with the same section id and the same flag. Example:
     * sections A (false) and B (true), tasks t1 in A and t2 in B, preRequest false gives one
     * header A holding t1. Cost is sections times tasks.
     */
    @Override
    public void showTaskSections(long id,List<TaskSections> sections,List<WorkorderTask> taskList,int
            closedTaskCount, String woName,
                                 String woStatus, boolean preRequest, boolean showAllCompleted) {
        this.woName = woName;
        this.woStatus = woStatus;
        this.preRequest = preRequest;
        this.showAllCompleted = showAllCompleted;
        // Runs after preRequest is stored, since setAddTaskVisible reads it.
        setAddTaskVisible(showAllCompleted);
        sectionItems.clear();
        for (int j = 0; j < sections.size(); j++) {
            TaskSections section = sections.get(j);
            if (section.isPreRequest() == preRequest) {
                ExpandableSectionHeader secItem = new ExpandableSectionHeader(eventHandler, section, section.getSectionId(), this.woName);
                secItem.setCanModify(expanded);
                secItem.setSections(sections.get(j));
                for (int i = 0; i < taskList.size(); i++) {
                    if (taskList.get(i).getSectionId() == section.getSectionId() && taskList.get(i).isPreRequest() == preRequest) {
                        WorkorderTaskSubItem taskItem = new WorkorderTaskSubItem(listener, taskList.get(i), taskList.get(i).getId(), this.woName, getContext());
                        taskItem.setTask(taskList.get(i));
                        secItem.addSubItem(taskItem);
                    }
                }
                // Add to the list only if the expanSecItem has TaskSubItem
                if (secItem.getSubItems() != null && !secItem.getSubItems().isEmpty())
                    sectionItems.add(secItem);
            }
        }
        Log.e("WOTaskFragment", "WO Task List got the expanSecItem as " + (sectionItems.size()));
        // The first call creates the adapter over sectionItems; later calls push the rebuilt list
        // with updateDataSet.
        if (taskAdapter == null) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            addTaskButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setupAdapter();
        } else {
            taskAdapter.updateDataSet(sectionItems, false);
            recyclerView.invalidate();
            if (taskList.size() > 0) {
                emptyText.setVisibility(View.GONE);
                addTaskButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // show the No task text is no task present for the WO
        if(taskList.size() == 0){
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            setEmptyState(expanded);
            allCompletedLayout.setVisibility(View.GONE);
        } else if(taskList.size() == closedTaskCount) {
            allCompletedLayout.setVisibility(View.GONE);
        } else {
            allCompletedLayout.setVisibility(View.GONE);
        }

        // With a status other than null or the text "null", and no section left after filtering,
        // the empty state is shown even when taskList is not empty, e.g. when every task sits in
        // sections of the other preRequest kind.
        if(woStatus != null&&!woStatus.equalsIgnoreCase("null")){
            if(sectionItems == null ||sectionItems.size() <=0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                setEmptyState(expanded);
                allCompletedLayout.setVisibility(View.GONE);

            }
        }

        view.invalidate();
    }


    @Override
    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on true, and then hides the layout; false leaves it unchanged.
     */
    @Override
    public void setAllCompletedVisible(boolean allTasksDone){
        if(allTasksDone){
            allCompletedLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void filterTasks(String message){

        // Does nothing before the first showTaskSections. The full list is reloaded into the
        // adapter and filtered by message (the adapter's own list may still be the last filter's).
        if(taskAdapter != null) {
            taskAdapter.updateDataSet(sectionItems, false);
            taskAdapter.setFilter(message);
            taskAdapter.filterItems(sectionItems);
        }
    }

    @Override
    public void showRowProgress(int index){
        WorkorderTaskSubItem.TaskViewHolder rowHolder  = findRowHolder(index);
        if(rowHolder != null){
            rowHolder.showProgressBar();
        }
    }

    /**
     * Stops at the first header whose section id matches; an unknown id does nothing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void removeSection(long sectionId) {
        for(ExpandableSectionHeader sectionHolder : (List<ExpandableSectionHeader>) (List) sectionItems) {
            if(sectionId == sectionHolder.getSections().getSectionId()) {
                taskAdapter.removeSection((IHeader) sectionHolder);
                return;
            }
        }
    }

    @Override
    public void setRowText(String message, int index){
        WorkorderTaskSubItem.TaskViewHolder rowHolder  = findRowHolder(index);
        if(rowHolder != null){
            rowHolder.setInputText(message);
        }
    }


    /**
     * The break leaves only the inner loop, so later sections are still scanned; a task id is
     * expected to appear once.
     */
    @Override
    public void updateTaskInput(long id,String inputVal,long inputTime,long inputUnit){

        for(ExpandableSectionHeader secItem : (List<ExpandableSectionHeader>)(List)sectionItems){
            for(WorkorderTaskSubItem taskSubItem : secItem.getSubItems()){
                if(taskSubItem.getTask().getId() == id){
                    WorkorderTask task = taskSubItem.getTask();
                    task.setInputValue(inputVal);
                    task.setInputTime(inputTime);
                    task.setReadingFieldUnitId(inputUnit);
                    taskAdapter.updateItem(taskSubItem);
                    break;
                }
            }
        }
    }

    /**
     * found lets the break leave both loops. With autoRefresh false the row at adapter position
     * index is removed, taking the caller's index as given, and the header goes too once
     * allTasksHidden reports every task in it hidden.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void changeTaskStatus(long id, String statusType, long statusId,int index,boolean autoRefresh){
        boolean found = false;
        for(ExpandableSectionHeader secItem : (List<ExpandableSectionHeader>)(List)sectionItems){
            for(WorkorderTaskSubItem taskSubItem : secItem.getSubItems()){
                if(taskSubItem.getTask().getId() == id){
                    found = true;
                    WorkorderTask task = taskSubItem.getTask();
                    task.setStaustype(statusType);
                    task.setStatusId(statusId);
                    taskAdapter.updateItem(taskSubItem);
                    if(!autoRefresh){
                        taskAdapter.removeItem(index);
                        if(allTasksHidden(secItem)) {
                            taskAdapter.removeSection((IHeader) secItem);
                        }
                    }
                    break;
                }
            }
            if(found){
                break;
            }
        }
    }

    /**
     * Returns true for a header with no sub-items, since the loop never runs.
     */
    private boolean allTasksHidden(ExpandableSectionHeader sectionHeader) {
        for (WorkorderTaskSubItem item : sectionHeader.getSubItems()) {
            if(! item.isHidden()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same search as updateTaskInput: the matching task in each section gets the remarks and is
     * redrawn.
     */
    @Override
    public void setTaskRemarks(long id, String remarks){
        for(ExpandableSectionHeader secItem : (List<ExpandableSectionHeader>)(List)sectionItems){
            for(WorkorderTaskSubItem taskSubItem : secItem.getSubItems()){
                if(taskSubItem.getTask().getId() == id){
                    taskSubItem.getTask().setRemarks(remarks);
                    taskAdapter.updateItem(taskSubItem);
                    break;
                }
            }
        }
    }

    /**
     * Without a network the count is dropped and nothing is redrawn.
     */
    @Override
    public void setAttachmentCount(long id, long count){

        if(AppUtils.INSTANCE.isNetworkAvailable()) {
            for (ExpandableSectionHeader secItem : (List<ExpandableSectionHeader>) (List) sectionItems) {
                for (WorkorderTaskSubItem taskSubItem : secItem.getSubItems()) {
                    if (taskSubItem.getTask().getId() == id) {
                        taskSubItem.getTask().setNoOfAttachemnts(count);
                        taskAdapter.updateItem(taskSubItem);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the status on every task of the first header with this section id, redrawing each, then
     * stops; an unknown id changes nothing.
     */
    @Override
    public void updateTaskStatus(long sectionId,String statusType,long statusId){

        for(ExpandableSectionHeader secItem : (List<ExpandableSectionHeader>)(List)sectionItems){
            if(sectionId != secItem.getSections().getSectionId()){
                continue;
            }
            for(WorkorderTaskSubItem taskSubItem : secItem.getSubItems()){
                WorkorderTask task = taskSubItem.getTask();
                task.setStaustype(statusType);
                task.setStatusId(statusId);
                taskAdapter.updateItem(taskSubItem);
            }
            break;
        }
    }

}
