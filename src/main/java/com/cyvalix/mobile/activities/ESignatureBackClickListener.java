/*
 * Back handler for the e-signature screen. A click goes through the activity's back-press handling
 * without running the save path.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ESignatureBackClickListener implements View.OnClickListener {
    private final ESignatureActivity activity;

    ESignatureBackClickListener(ESignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
