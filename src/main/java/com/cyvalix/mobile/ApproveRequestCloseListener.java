/*
 * Click listener that closes the approve work request screen by finishing the activity it holds,
 * with no confirmation and no result set.
 */
package com.cyvalix.mobile;

import android.view.View;

class ApproveRequestCloseListener implements View.OnClickListener {

    final ApproveWorkrequestActivity activity;

    ApproveRequestCloseListener(ApproveWorkrequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
