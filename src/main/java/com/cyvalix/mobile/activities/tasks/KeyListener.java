/*
 * Turns an Enter press in an AddTaskView field into a new option field.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
    final AddTaskView owner;

    KeyListener(AddTaskView owner) {
        this.owner = owner;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down is handled, so one press adds one field; returning false leaves every
        // other key to normal handling.
        if ((event.getAction()==KeyEvent.ACTION_DOWN) && (keyCode==KeyEvent.KEYCODE_ENTER))
        {
            this.owner.addOptionField();
            return true;
        }
        return false;
    }
}
