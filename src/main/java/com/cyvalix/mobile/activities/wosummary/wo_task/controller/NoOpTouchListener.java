/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view's
 * other handling still runs.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {

    final WorkorderTasksFragment owner;

    NoOpTouchListener(WorkorderTasksFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
