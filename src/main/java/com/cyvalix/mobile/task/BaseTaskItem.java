/*
 * Wraps a WorkorderTask as a FlexibleAdapter list item, keeping the task and a string key for it.
 * Item identity comes from the task id alone, so two items with the same id count as one item in
 * the adapter.
 */
package com.cyvalix.mobile.task;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

public abstract class BaseTaskItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> {
    WorkorderTask task;
    String taskIdKey;

    public BaseTaskItem(WorkorderTask task, String taskIdKey) {
        this.task = task;
        this.taskIdKey = taskIdKey;
    }

    public void setTask(WorkorderTask task) {
        this.task = task;
    }

    public WorkorderTask getTask() {
        return task;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when both are BaseTaskItems whose tasks report the same id. The
        // subclass and the taskIdKey play no part in this.
        return (o instanceof BaseTaskItem) && this.task.getId() == ((BaseTaskItem) o).getTask().getId();
    }

    @Override
    public int hashCode() {
        // The hash comes from the task id, matching equals.
        return String.valueOf(this.task.getId()).hashCode();
    }
}
