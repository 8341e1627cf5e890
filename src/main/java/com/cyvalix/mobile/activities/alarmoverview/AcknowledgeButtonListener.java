/*
 * Click handler set on the primary button when only acknowledge is offered; each click calls
 * onAcknowledge on every listener registered with the overview view.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class AcknowledgeButtonListener implements View.OnClickListener
{
    final AlarmOverviewView overview;

    AcknowledgeButtonListener(AlarmOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        for (AlarmOverview.AlarmOverviewListener listener : overview.getListeners()) {
            listener.onAcknowledge();
        }
    }
}
