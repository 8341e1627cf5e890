/*
 * Base for FlexibleAdapter items that wrap one WorkorderTask, with equality and hashing taken from
 * the task id, so two items whose tasks share an id count as the same item whatever their tag.
 */
package com.cyvalix.mobile.activities.tasks;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

public abstract class TaskAdapter<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> {
    WorkorderTask task;
    String tag;

    public TaskAdapter(WorkorderTask task,String tag) {
        this.task = task;
        this.tag = tag;
    }

    public void setTask(WorkorderTask task) {
        this.task = task;
    }

    @Override
    public boolean equals(Object obj) {
        // Items of different subclasses still compare equal when their task ids match.
        return obj instanceof TaskAdapter && this.task.getId() == ((TaskAdapter) obj).getTask().getId();
    }

    @Override
    public int hashCode() {
        // Hash comes from task id, matching equals, so the task must be non-null.
        return String.valueOf(task.getId()).hashCode();
    }

    public WorkorderTask getTask() {
        return task;
    }
}
