/*
 * Forwards a show-more tap to every ReadingsCard listener with the card's current asset name and
 * count string, which are null and empty before any data is shown.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.view.View;

class ReadingsClickHandler implements View.OnClickListener {
    
    private final ReadingsCard owner;
    
    ReadingsClickHandler(ReadingsCard owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        for( ReadingsView.ReadingsListener listener : this.owner.getListeners() ) {
            listener.onShowMore(this.owner.assetName, this.owner.latestValue);
        }
    }
}
