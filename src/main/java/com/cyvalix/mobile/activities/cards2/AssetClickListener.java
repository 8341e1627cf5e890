/*
 * Forwards a tap on a resource card's asset name to every listener the card holds, passing the
 * fixed id "resource_card".
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class AssetClickListener implements View.OnClickListener {

    final ResourceCardView owner;

    AssetClickListener(ResourceCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        for (CardListener listener : owner.getListeners()) {
            listener.onCardClick("resource_card");
        }

    }
}
