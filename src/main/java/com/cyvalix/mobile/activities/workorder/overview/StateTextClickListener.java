/*
 * Reports a tap on the state text as a selection of whatever label and WOState tag the host's
 * action button holds at that moment, sent to each listener with no custom-field JSON.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

import com.cyvalix.mobile.modelClasses.WOState;

class StateTextClickListener implements View.OnClickListener {

    final WorkOrderActionsView host;

    StateTextClickListener(WorkOrderActionsView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        for (WorkOrderActionsContract.WorkOrderActionListener listener : host.getListeners()) {
            listener.onStateSelected(host.actionButton.getText().toString(),
                    (WOState) host.actionButton.getTag(), null);
        }
    }
}
