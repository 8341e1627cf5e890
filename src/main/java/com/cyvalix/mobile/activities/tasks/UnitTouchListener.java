/*
 * Sets the owner's expanded flag on any touch, so the next unit selection is reported, and returns
 * false so the spinner still handles the touch.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.MotionEvent;
import android.view.View;

class UnitTouchListener implements View.OnTouchListener {
  UnitTouchListener(WorkorderTaskSubItem owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    owner.expanded = true;
    return false;
  }

  final WorkorderTaskSubItem owner;
}
