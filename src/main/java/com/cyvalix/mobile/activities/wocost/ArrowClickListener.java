/*
 * Turns an arrow tap into onExpand or onCollapse, chosen by the card's expanded flag, which this
 * class never changes. The flag is reread for each listener, so an earlier listener's expand or
 * collapse changes what later ones get.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class ArrowClickListener implements android.view.View.OnClickListener {
    final SpareCostCard card;

    ArrowClickListener(SpareCostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        for (SpareCostView.SpareCostListener listener: card.getListeners()) {
            if (!card.expanded) {
                listener.onExpand();
            } else {
                listener.onCollapse();
            }
        }
    }
}
