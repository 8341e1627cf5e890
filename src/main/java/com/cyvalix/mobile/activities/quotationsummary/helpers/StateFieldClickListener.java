/*
 * Click handler that reads the label and WOState tag from the fragment's actionButton at click
 * time, not from the clicked view. It passes them to the presenter's performAction with false, so
 * the button's current state decides the action.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.modelClasses.WOState;

class StateFieldClickListener implements View.OnClickListener {

    final QuotationSummaryFragment fragment;

    StateFieldClickListener(QuotationSummaryFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("buttonclickcc", fragment.actionButton.getText().toString());
        fragment.presenter.performAction(fragment.actionButton.getText().toString(),
                (WOState) fragment.actionButton.getTag(),
                false);
    }

}
