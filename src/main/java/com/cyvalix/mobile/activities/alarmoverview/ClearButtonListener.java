/*
 * Click handler attached once in the view constructor to the separate clear button; each click
 * calls onClearAlarm on every listener of the overview view.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    final AlarmOverviewView overview;

    ClearButtonListener(AlarmOverviewView alarmOverviewView) {
        this.overview = alarmOverviewView;
    }

    @Override
    public void onClick(View v) {
        for (AlarmOverview.AlarmOverviewListener listener : overview.getListeners()) {
            listener.onClearAlarm();
        }
    }
}
