/*
 * Notifies each listener of the percentage card with the name "PercentageCard" when its show-more
 * button is clicked.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class PercentageClickListener implements View.OnClickListener {
    
    final PercentageCard card;
    
    PercentageClickListener(PercentageCard percentageCard) {
        this.card = percentageCard;
    }

    @Override
    public void onClick(View view) {
        for (CardListener listener : card.getListeners()) {
            listener.onCardClick("PercentageCard");
        }
    }
}
