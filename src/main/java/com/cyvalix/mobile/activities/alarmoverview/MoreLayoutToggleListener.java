/*
 * Toggles the extra button row when the layout around the More button is clicked. It uses the same
 * extraExpanded flag as MoreActionToggleListener, so clicks on the button and on the layout
 * alternate consistently.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class MoreLayoutToggleListener implements View.OnClickListener
{
    final AlarmOverviewView overview;

    MoreLayoutToggleListener(AlarmOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        if (overview.extraExpanded) {
            overview.extraButtonLayout.setVisibility(View.GONE);
        }else {
            overview.extraButtonLayout.setVisibility(View.VISIBLE);
        }
        overview.extraExpanded = !overview.extraExpanded;
    }
}
