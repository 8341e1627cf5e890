package com.cyvalix.mobile.task;

import com.cyvalix.mobile.modelClasses.TaskSections;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * Base of task section rows: holds the section and the string id it was created with. Two items
 * are the same row when their ids are equal.
 */
public abstract class BaseExpandableItem<VH extends ExpandableViewHolder> extends AbstractFlexibleItem<VH> {

    TaskSections sections;
    String id;

    public BaseExpandableItem(TaskSections sections, String id) {
        this.sections = sections;
        this.id = id;
    }

    public void setSections(TaskSections sections) {
        this.sections = sections;
    }

    public TaskSections getSections() {
        return sections;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof BaseExpandableItem) && id.equals(((BaseExpandableItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
