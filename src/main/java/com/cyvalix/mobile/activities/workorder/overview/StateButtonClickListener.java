/*
 * Reports a tap on one state button to each listener of the actions view, passing the button's
 * label and the WOState held in its tag, with no custom-field JSON.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;
import android.widget.Button;

import com.cyvalix.mobile.modelClasses.WOState;

class StateButtonClickListener implements View.OnClickListener {

    final WorkOrderActionsView host;
    final Button button;

    StateButtonClickListener(WorkOrderActionsView host, Button button) {
        this.host = host;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        for (WorkOrderActionsContract.WorkOrderActionListener listener : host.getListeners()) {
            // The button's tag must be a WOState or null, or this cast throws.
            listener.onStateSelected(button.getText().toString(), (WOState) button.getTag(), null);
        }
    }
}
