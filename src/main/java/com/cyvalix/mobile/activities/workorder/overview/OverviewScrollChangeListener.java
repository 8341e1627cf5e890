package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

/**
 * Lifts the details dialog's header above the content while the content is scrolled away from the top.
 */
class OverviewScrollChangeListener implements View.OnScrollChangeListener {

    final WorkOrderOverviewView host;

    OverviewScrollChangeListener(WorkOrderOverviewView host) {
        this.host = host;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        host.headerLayout.setElevation(scrollY > 0 ? 8f : 0f);
    }
}
