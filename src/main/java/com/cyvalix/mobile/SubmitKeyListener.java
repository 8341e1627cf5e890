/*
 * Starts MainActivity's login when Enter is pressed in the password field.
 */
package com.cyvalix.mobile;

import android.view.KeyEvent;
import android.view.View;

class SubmitKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    SubmitKeyListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-down of Enter triggers, so one press logs in once rather than again on
        // key-up. Returning true consumes the event, and other keys return false so normal typing
        // goes on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            activity.login();
            return true;
        }
        return false;
    }
}
