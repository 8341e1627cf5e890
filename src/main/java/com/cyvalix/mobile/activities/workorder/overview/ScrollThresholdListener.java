/*
 * Hides or shows the host's scroll header depending only on the vertical scroll offset that
 * Android reports in pixels.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

class ScrollThresholdListener implements View.OnScrollChangeListener {

    final WorkOrderActionsView host;

    ScrollThresholdListener(WorkOrderActionsView host) {
        this.host = host;
    }

    // Shows the header once the content is scrolled past the threshold
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // For example, scrollY 123 hides the header and 124 shows it; horizontal and previous
        // offsets are ignored.
        if (scrollY <= 123) {
            host.scrollHeaderLayout.setVisibility(View.GONE);
        } else {
            host.scrollHeaderLayout.setVisibility(View.VISIBLE);
        }
    }
}
