/*
 * On tap, hands a fixed address and label to the owning resource card's openMap, which builds the
 * geo intent and does nothing when the address is empty.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class LocationMapClickListener implements View.OnClickListener {

    final ResourceCardView owner;
    final String address;
    final String label;

    LocationMapClickListener(ResourceCardView owner, String address, String label) {
        this.owner = owner;
        this.address = address;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        owner.openMap(address, label);
    }
}
