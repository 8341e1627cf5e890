/*
 * Click handler set on the primary button when only clear is offered; each click calls
 * onClearAlarm on every listener of the overview view.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class ClearAlarmButtonListener implements View.OnClickListener
{
    final AlarmOverviewView overview;

    ClearAlarmButtonListener(AlarmOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        for (AlarmOverview.AlarmOverviewListener listener : overview.getListeners()) {
            listener.onClearAlarm();
        }
    }
}
