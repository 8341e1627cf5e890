/*
 * Click handler that reads the label and WOState tag from the holder's actionButton at click time,
 * not from the clicked view. It passes them to the presenter's performAction with false, so
 * whatever that button holds when tapped is what gets sent.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.modelClasses.WOState;

class StateButtonClickListener implements View.OnClickListener {

    final QuotationSummaryViewHolder holder;

    StateButtonClickListener(QuotationSummaryViewHolder quotationViewHolder){
        this.holder=quotationViewHolder;
    }

    @Override
    public void onClick(View v) {

        Log.e("buttonclickcc", holder.actionButton.getText().toString());
        holder.presenter.performAction(holder.actionButton.getText().toString(),
                (WOState) holder.actionButton.getTag(),
                false);

    }

}
