package com.cyvalix.mobile.task;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the next spinner selection as made by the user. Returns false so the spinner still opens.
 */
class SpinnerTouchListener implements View.OnTouchListener {
    final TaskSubItem owner;

    SpinnerTouchListener(TaskSubItem owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.selected = true;
        return false;
    }
}
