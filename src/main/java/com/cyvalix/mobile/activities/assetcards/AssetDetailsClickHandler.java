/*
 * Relays a tap on the details card's show-more area to each listener the card holds, always with
 * the fixed type "DetailsCard".
 */
package com.cyvalix.mobile.activities.assetcards;

import android.view.View;

class AssetDetailsClickHandler implements View.OnClickListener {
    final AssetDetailsCard card;

    AssetDetailsClickHandler(AssetDetailsCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        for (AssetDetailsView.AssetDetailsListener l : card.getListeners()) {
            l.onCardClick("DetailsCard");
        }
    }
}
