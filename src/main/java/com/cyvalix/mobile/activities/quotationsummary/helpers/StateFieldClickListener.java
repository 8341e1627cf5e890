package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.modelClasses.WOState;

/**
 * Sends the fragment's action button text and its WOState tag to the presenter. The tag must be a
 * WOState or null.
 */
class StateFieldClickListener implements View.OnClickListener {

    final QuotationSummaryFragment activity;

    StateFieldClickListener(QuotationSummaryFragment quotationSummaryActivity){
        this.activity=quotationSummaryActivity;
    }

    @Override
    public void onClick(View v) {
        Log.e("buttonclickcc", activity.actionButton.getText().toString());
        activity.presenter.performAction(activity.actionButton.getText().toString(),
                (WOState) activity.actionButton.getTag(),
                false);
    }

}
