/*
 * Click handler tied to one specific state button. It sends that button's label, and the WOState
 * stored as its tag, to the presenter's performAction with false. The label is logged before the
 * call. The tag must hold a WOState, or the cast throws ClassCastException.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cyvalix.mobile.modelClasses.WOState;

class NamedStateButtonClickListener implements View.OnClickListener {

    final QuotationSummaryViewHolder holder;

    final Button button;

    NamedStateButtonClickListener(QuotationSummaryViewHolder quotationViewHolder, Button button) {
        this.holder = quotationViewHolder;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Log.e("buttonclickcc", button.getText().toString());
        holder.presenter.performAction(button.getText().toString(),
                (WOState) button.getTag(),
                false);

    }

}
