/*
 * Restarts the login flow on the LoginActivity it was built with.
 */
package com.cyvalix.mobile.faciliocore;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLogin();
    }
}
