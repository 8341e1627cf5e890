/*
 * Contract between the task list screen and its controller: the controller drives the screen
 * through the methods below, and the screen reports user actions back through Listener.
 */
package com.cyvalix.mobile.activities.tasks;

import android.os.Bundle;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

public interface TaskListView extends BaseView<TaskListView.Listener>  {
    /**
     * Callbacks the screen raises: an add request, with a null section when it comes from the
     * empty-state button, a section close carrying that section's tasks, and pull-to-refresh.
     */
    interface Listener {
        void onSectionAdded(TaskSections selectedSection);

        void onSectionClosed(boolean isPreRequest, long sectionId, List<WorkorderTask> workorderTaskList);

        void onRefresh();
    }

    /**
     * TaskListFragment reads the fourth argument as the closed-task count and the last as
     * showAllCompleted.
     */
    void showTaskSections(long woId,List<TaskSections> workorderTaskList, List<WorkorderTask> taskList, int totalSize,
                          String woName, String woStatus, boolean isPrerequest,boolean isPreventiveTask);

    void setAttachmentCount(long id,long number);

    void setTaskRemarks(long id,String remarks);

    void updateTaskStatus(long sectionId, String statusType, long statusId);

    void changeTaskStatus(long id, String statusType, long statusId,int index,boolean autoRefresh);

    void updateTaskInput(long id,String inputVal,long inputTime,long inputUnit);

    void showRowProgress(int index);

    void hideProgress();

    void restoreState(Bundle bundle_savedInstanceState);

    void removeSection(long sectionId);

    void showProgress();

    void setRowText(String message,int index);

    void filterTasks(String message);

    void setAddTaskVisible(boolean addTaskVisible);

    void setAllCompletedVisible(boolean allTasksDone);

    void refreshRow(int intValue);

    void setEmptyState(boolean showEmpty);

    void saveState(Bundle outState);

}
