/*
 * Forwards a click to every listener registered on the owning PlannedPmCard, calling onAction with
 * the fixed tag "DetailsCard".
 */
package com.cyvalix.mobile.activities.assetcards;

import android.view.View;

class DetailsClickHandler implements View.OnClickListener {
    
    private final PlannedPmCard owner;
    
    DetailsClickHandler(PlannedPmCard owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        for( DetailsView.DetailsListener listener : this.owner.getListeners() ) {
            listener.onAction("DetailsCard");
        }
    }
}
