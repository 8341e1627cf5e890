/*
 * Opens the views screen when a touch on the view ends.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MotionEvent;
import android.view.View;

class AssetTouchListener implements View.OnTouchListener {
    final AssetFragment fragment;
    AssetTouchListener(final AssetFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Action 1 is MotionEvent.ACTION_UP, so a tap or drag opens the screen once, on release.
        if (motionEvent.getAction() == 1) {
            this.fragment.openViewsScreen();
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true;
    }
}
