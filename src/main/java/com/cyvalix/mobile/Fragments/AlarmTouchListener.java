/*
 * Opens NewAlarmFragment's view picker when a touch on the view is released.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MotionEvent;
import android.view.View;

class AlarmTouchListener implements View.OnTouchListener {

  final NewAlarmFragment fragment;

  AlarmTouchListener(NewAlarmFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      fragment.openViewPicker();
    }
    // Returning true consumes every touch event, so the view's own click handling never runs.
    return true;
  }
}
