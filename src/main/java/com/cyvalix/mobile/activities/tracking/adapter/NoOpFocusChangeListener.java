/*
 * A focus-change listener that does nothing when focus moves; it only keeps the service adapter it
 * was given.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.view.View;

class NoOpFocusChangeListener implements View.OnFocusChangeListener {
    final WoServiceAdapter host;

    NoOpFocusChangeListener(WoServiceAdapter woServiceAdapter) {
        this.host = woServiceAdapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {}
}
