/*
 * Click handler for a state button. It sends the button's label and the WOState stored in its tag
 * to the presenter, always as a normal state change rather than a progress-only one.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cyvalix.mobile.modelClasses.WOState;

class ButtonClickListener implements View.OnClickListener {
    final QuotationSummaryFragment fragment;
    final Button button;

    ButtonClickListener(QuotationSummaryFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }
    @Override
    public void onClick(View v) {
        Log.e("buttonclickcc", button.getText().toString());
        // The button's tag must hold a WOState, or the cast throws.
        fragment.presenter.performAction(button.getText().toString(), (WOState) button.getTag(), false);

    }
}
