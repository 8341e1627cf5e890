/*
 * Scrolls the host's scroll view to its top, then sets it to take focus before any of its child
 * views.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;
import android.view.ViewGroup;

class ScrollToTopRunnable implements Runnable {

    final WorkOrderActionsView host;

    ScrollToTopRunnable(WorkOrderActionsView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.scrollView.fullScroll(View.FOCUS_UP);
        host.scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }
}
