/*
 * Toggles the host's extra button layout on each tap: when stateSorted is true the layout is
 * hidden, otherwise shown, and the flag is then flipped.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

class DetailsToggleClickListener implements View.OnClickListener {

    final WorkOrderActionsView host;

    DetailsToggleClickListener(WorkOrderActionsView host) {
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
