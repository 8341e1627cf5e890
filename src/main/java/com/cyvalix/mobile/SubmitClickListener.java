/*
 * Starts MainActivity's login when the sign-in button is clicked.
 */
package com.cyvalix.mobile;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final MainActivity activity;

    SubmitClickListener(MainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {

        activity.login();
    }
}
