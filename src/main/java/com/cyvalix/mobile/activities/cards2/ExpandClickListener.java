/*
 * Toggles a resource card's detail table on each tap, reading the card's expanded flag to choose
 * between collapse and expand.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final ResourceCardView owner;

    ExpandClickListener(ResourceCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.expanded) {
            owner.collapse();
        } else {
            owner.expand();
        }

    }
}
