/*
 * Relays taps on a work-order count card to each listener, passing the type key that bind()
 * stored, or null before bind.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.view.View;

class WoCountClickHandler implements View.OnClickListener {

    final WoCountCard card;

    WoCountClickHandler(WoCountCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        for (WoCountView.WoCountListener l : card.getListeners()) {
            l.onCardClick(card.typeKey);
        }
    }
}
