/*
 * Notifies each listener of the given cost card with the name "CostCard" when its show-more button
 * is clicked.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class CostClickListener implements View.OnClickListener {

    final CostCard card;

    CostClickListener(CostCard costCard) {
        this.card = costCard;
    }

    @Override
    public void onClick(View view) {
        for (CardListener listener : card.getListeners()) {
            listener.onCardClick("CostCard");
        }
    }
}
