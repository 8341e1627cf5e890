/*
 * Calls the dashboard fragment's openDashboardList when a touch is released (action 1 is
 * MotionEvent.ACTION_UP). Returning true consumes every touch, so the view's own handling never
 * runs.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final DashboardHomeFragment fragment;

    ListTouchListener(DashboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            this.fragment.openDashboardList();
        }

        return true;
    }
}
