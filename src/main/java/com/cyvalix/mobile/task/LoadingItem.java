/*
 * Builds the header row of a task section for a FlexibleAdapter list and holds that section's
 * child task rows. The header starts expanded and unselectable. The child list is created only by
 * addSubItem, so getSubItems returns null for a section that was given no tasks. On each bind the
 * header counts the children whose task status equals the open ticket status, and that count
 * decides whether the close icon shows.
 */
package com.cyvalix.mobile.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemActionListener;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * Header row of one task section in the work-order task list (Fragments/TaskListFragment). It owns
 * the section's TaskSubItem rows. The title carries the section id as its tag, the row carries
 * its count of open tasks, and the close icon passes a "close this section" action to the
 * listener.
 */
public class LoadingItem extends BaseExpandableItem<LoadingItem.SectionViewHolder>
        implements IExpandable<LoadingItem.SectionViewHolder, TaskSubItem>, IHeader<LoadingItem.SectionViewHolder> {

    /**
     * Receives the close-section action; when null, taps on the close icon are ignored.
     */
    ItemActionListener listener;
    /**
     * Module type; "approval" keeps the close icon hidden.
     */
    String type;
    boolean expanded = true;
    List<TaskSubItem> subItems;

    public LoadingItem(ItemActionListener listener, TaskSections sections, long id, String type) {
        // The numeric id becomes the string key that equals and hashCode compare, so two headers
        // built with the same id count as the same row.
        super(sections, String.valueOf(id));
        this.listener = listener;
        this.type = type;
        setExpanded(true);
        setSelectable(false);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        // Level 0: the header is a top-level item of the list.
        return 0;
    }

    @Override
    public List<TaskSubItem> getSubItems() {
        return subItems;
    }

    public void addSubItem(TaskSubItem subItem) {
        // Created on the first add, so a section that is never given a task keeps a null list.
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_task_section;
    }

    @Override
    public SectionViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new SectionViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, SectionViewHolder holder, int position, List<Object> payloads) {
        final TaskSections sections = getSections();
        // Example: three child tasks, two of them with the open status id, give openTasks 2 and a
        // visible close icon unless type is "approval".
        long openStatusId = AppDelegate.instance.getTicketStatusId("OPEN");
        int openTasks = 0;
        if (subItems != null) {
            for (TaskSubItem item : subItems) {
                if (item.getTask().getStatusId() == openStatusId) {
                    openTasks++;
                }
            }
        }
        holder.titleView.setText(sections.getSectionName());
        // Both tags are stored as strings, e.g. "12" for section 12 and "0" when no task is open.
        holder.titleView.setTag(String.valueOf(sections.getSectionId()));
        holder.itemView.setTag(String.valueOf(openTasks));
        // Approvals never close tasks; other modules may close a section while it has open tasks.
        holder.closeView.setVisibility(!"approval".equals(type) && openTasks > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so the position it reports is the one this bind
        // received.
        holder.closeView.setOnClickListener(new CloseClickListener(position));
    }

    private class CloseClickListener implements View.OnClickListener {
        final int position;

        CloseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Passes the section itself, not a task, with no value, so the receiver can tell a
                // close action apart by the close icon's view id.
                listener.onItemAction(getSections(), position, view.getId(), null, view);
            }
        }
    }

    static class SectionViewHolder extends ExpandableViewHolder {
        TextView titleView;
        ImageView closeView;

        SectionViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            titleView = view.findViewById(R.id.title_section);
            closeView = view.findViewById(R.id.close_section);
        }
    }
}
