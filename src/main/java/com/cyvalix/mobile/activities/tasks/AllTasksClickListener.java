/*
 * Click handler for the all-tasks row of the card's filter table: it maps the first filter name
 * through TaskFilterMapper, sends it to each listener of the card, sets the label and closes the
 * table.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;

class AllTasksClickListener implements View.OnClickListener {
    final TaskStatusCard owner;
    final String[] filters;

    AllTasksClickListener(TaskStatusCard owner, String[] filters) {
        this.owner = owner;
        this.filters = filters;
    }

    public void onClick(View v) {
        // The label and dropdown updates sit inside the loop, so with no listeners registered
        // nothing changes and the table stays open.
        for (final TaskStatusView.FilterListener listener : this.owner.getListeners()) {
            listener.onFilterSelected(Constants.TaskFilterMapper.mapTaskFilter(this.filters[0]));
            this.owner.selectedTypeText.setText(this.owner.getContext().getResources().getString(
                    R.string.all_task));
            if (this.owner.dropdownOpen) {
                this.owner.closeDropdown();
            }

        }
    }
}
