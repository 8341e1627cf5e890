/*
 * Click handler for the closed-tasks row of the card's filter table: it sends the third filter
 * name, mapped through TaskFilterMapper, to each listener, then updates the label and closes the
 * table.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;

class ClosedTasksClickListener implements View.OnClickListener {
    final TaskStatusCard owner;
    final String[] filters;

    ClosedTasksClickListener(TaskStatusCard owner, String[] filters) {
        this.owner = owner;
        this.filters = filters;
    }

    public void onClick(View v) {
        for (final TaskStatusView.FilterListener listener : this.owner.getListeners()) {
            // Index 2 relies on the card passing its names in all, open, closed order.
            listener.onFilterSelected(Constants.TaskFilterMapper.mapTaskFilter(this.filters[2]));
            this.owner.selectedTypeText.setText(this.owner.getContext().getResources().getString(
                    R.string.closed_tasks));
            if (this.owner.dropdownOpen) {
                this.owner.closeDropdown();
            }

        }
    }
}
