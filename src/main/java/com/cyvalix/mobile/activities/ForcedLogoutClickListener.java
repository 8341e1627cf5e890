/*
 * Click handler that starts the forced logout screen's logout by calling its performLogout method.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ForcedLogoutClickListener implements View.OnClickListener {
    private  final ForcedLogoutActivity activity;

    ForcedLogoutClickListener(ForcedLogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performLogout();
    }
}
