/*
 * Holds a reference to an InventoryAdapter2 but does nothing on focus changes, so attaching it to
 * a view has no visible effect.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.view.View;

class ViewFocusListener implements View.OnFocusChangeListener {
    final InventoryAdapter2 adapter;

    ViewFocusListener(InventoryAdapter2 adapter) {
        this.adapter = adapter;
    }

    // Focus changes are ignored
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
