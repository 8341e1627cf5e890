/*
 * Forwards a tap on a list card's footer to every CardListener registered on the card, passing the
 * card type given at construction.
 */
package com.cyvalix.mobile.activities.cards;

import android.view.View;

import java.util.Set;

class ShowMoreClickListener implements View.OnClickListener {
    final ListCard card;
    final String type;

    ShowMoreClickListener(ListCard card, String type) {
        this.card = card;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        for (CardView2.CardListener cardListener : (Set<CardView2.CardListener>) card.getListeners()) {
            cardListener.onCardClick(type);
        }
    }
}
