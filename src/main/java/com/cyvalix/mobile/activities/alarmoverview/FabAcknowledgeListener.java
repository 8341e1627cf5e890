/*
 * Click handler for the floating acknowledge button, attached in the view constructor; each click
 * calls onAcknowledge on every listener registered with the overview view.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class FabAcknowledgeListener implements View.OnClickListener
{
    final AlarmOverviewView overview;

    FabAcknowledgeListener(AlarmOverviewView alarmOverviewView) {
        this.overview = alarmOverviewView;
    }

    @Override
    public void onClick(View v) {
        for (AlarmOverview.AlarmOverviewListener listener : overview.getListeners()) {
            listener.onAcknowledge();
        }
    }
}
