/*
 * Click handler that answers any click by calling onBackPressed on its DateFilterActivity, as the
 * system back action would.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final DateFilterActivity activity;

    BackClickListener(DateFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
