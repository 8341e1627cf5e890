/*
 * Passes a tap on a colour card's bottom strip to all of its listeners, with the colour key bind()
 * last set, or null before any bind.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.view.View;

class ColourCardClickHandler implements View.OnClickListener {

    final ColourCard card;

    ColourCardClickHandler(ColourCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        for (ColourCardView.ColourCardListener l : card.getListeners()) {
            l.onCardClick(card.colourKey);
        }
    }
}
