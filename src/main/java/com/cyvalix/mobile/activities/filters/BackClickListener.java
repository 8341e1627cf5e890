/*
 * Click handler that passes a tap to the deep-linking activity's back-press handling, so it acts
 * like the system back key.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final DeepLinkingFilteredActivity activity;

    BackClickListener(DeepLinkingFilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
