/*
 * Opens the owner's view picker when a touch on the view ends.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final NewWorkorderFragment owner;

    DismissOnTouchListener(NewWorkorderFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.openViewPicker();
        }
        // Returning true consumes every touch event, so the view's own touch handling, such as
        // clicks or focus, never runs.
        return true;
    }
}
