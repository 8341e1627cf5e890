/*
 * Forwards a tap on a spare cost card's add-cost view to onAddCost of each listener registered on
 * that card.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class AddCostClickListener implements android.view.View.OnClickListener {
    final SpareCostCard card;

    AddCostClickListener(SpareCostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        for (SpareCostView.SpareCostListener listener: card.getListeners()) {
            listener.onAddCost();
        }
    }
}
