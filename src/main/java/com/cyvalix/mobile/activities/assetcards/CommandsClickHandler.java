/*
 * Sends a tap on the commands card's show-more area to each listener, with the card's stored type
 * and count text.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.view.View;

class CommandsClickHandler implements View.OnClickListener {
    final CommandsCard card;

    CommandsClickHandler(CommandsCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        for (ReadingsView.ReadingsListener l : card.getListeners()) {
            l.onShowMore(card.type, card.countValue);
        }
    }
}
