/*
 * Forwards a click to the owning AssetScannerFragment's scanListener.onClose, and does nothing
 * while no scan listener is set.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AssetScannerFragment owner;
    CloseClickListener(AssetScannerFragment frag){
        owner = frag;
    }

    @Override
    public void onClick(View v) {
        if (owner.scanListener != null) {
            owner.scanListener.onClose();
        }
    }
}
