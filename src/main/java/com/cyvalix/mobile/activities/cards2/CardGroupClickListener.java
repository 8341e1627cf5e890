/*
 * Reports a tap on the quotation card's group as the "quotation_card" action. It passes the card's
 * downloadLayout and quotationId as read at click time, so later changes to the card are picked
 * up.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

import com.cyvalix.mobile.activities.workorder.overview.WorkOrderActionsContract;

class CardGroupClickListener implements android.view.View.OnClickListener {
    final QuotationCardView card;
    final WorkOrderActionsContract.WorkOrderActionListener listener;

    CardGroupClickListener(QuotationCardView card, WorkOrderActionsContract.WorkOrderActionListener listener) {
        this.card = card;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onActionClicked("quotation_card", card.downloadLayout, card.quotationId);
    }
}
