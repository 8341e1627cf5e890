/*
 * Toggles the extra button row when the More button is clicked. It shows the row when
 * extraExpanded is false and hides it when true, then flips the flag; MoreLayoutToggleListener
 * shares that flag, so clicks on either one alternate.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class MoreActionToggleListener implements View.OnClickListener
{
    final AlarmOverviewView overview;

    MoreActionToggleListener(AlarmOverviewView overview) {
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
