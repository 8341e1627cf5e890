/*
 * Toggles the host's extra button layout on each tap, sharing the host's stateSorted flag with
 * DetailsToggleClickListener, so a tap on either control reverses the other's last change.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

class HeaderToggleClickListener implements View.OnClickListener {

    final WorkOrderActionsView host;

    HeaderToggleClickListener(WorkOrderActionsView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.stateSorted) {
            host.extraBtnLayout.setVisibility(View.GONE);
        } else {
            host.extraBtnLayout.setVisibility(View.VISIBLE);
        }
        host.stateSorted = !host.stateSorted;
    }
}
