/*
 * Forwards a click on the view it is attached to as a back press on the given GraphFilterActivity.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class BackButtonListener implements View.OnClickListener{

    final GraphFilterActivity activity;

    BackButtonListener(GraphFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
