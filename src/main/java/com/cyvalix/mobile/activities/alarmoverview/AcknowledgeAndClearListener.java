/*
 * Click handler set on the primary button when both acknowledge and clear are offered; each click
 * calls onAcknowledge on every listener the overview view holds.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class AcknowledgeAndClearListener implements View.OnClickListener
{
    final AlarmOverviewView overview;

    AcknowledgeAndClearListener(AlarmOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        for (AlarmOverview.AlarmOverviewListener listener : overview.getListeners()) {
            listener.onAcknowledge();
        }
    }
}
