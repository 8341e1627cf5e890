/*
 * Notifies each CardListener returned by a PrereqCard with the name "PrerequisitesCard" when the
 * view it is attached to is clicked.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class PrerequisitesClickListener implements View.OnClickListener {

    final PrereqCard card;

    PrerequisitesClickListener(PrereqCard prereqCard) {
        this.card = prereqCard;
    }

    @Override
    public void onClick(View view) {
        for (CardListener listener : card.getListeners()) {
            listener.onCardClick("PrerequisitesCard");
        }
    }
}
