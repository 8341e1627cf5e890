package com.cyvalix.mobile.activities.tasks;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import e.a.b.b.a_2;
import e.a.c.c_2;

/**
 * Base for task list items, holding the task and a tag.
 */
public abstract class TaskAdapter<VH extends c_2> extends a_2<VH> {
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
        // Equality is by task id, so both adapters need a non-null task.
        return obj instanceof TaskAdapter && this.task.getId() == ((TaskAdapter) obj).getTask().getId();
    }

    @Override
    public int hashCode() {
        // Hash comes from tag, which must be non-null.
        return tag.hashCode();
    }

    public WorkorderTask getTask() {
        return task;
    }
}
