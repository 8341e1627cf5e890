/*
 * Tapping the selected-filter label opens the filter table when it is closed and closes it when
 * open, going by the card's dropdownOpen flag.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;

class ToggleListener implements View.OnClickListener {
    final TaskStatusCard owner;

    ToggleListener(TaskStatusCard owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (!this.owner.dropdownOpen) {
            this.owner.openDropdown();
        } else {
            if (this.owner.dropdownOpen) {
                this.owner.closeDropdown();
            }
        }
    }
}
