/*
 * Scroll callback that InsightTabView attaches on API 23 and later; on each scroll change it reads
 * the owner's scrollThreshold.
 */
package com.cyvalix.mobile.activities.alarm.insight.view;

import android.view.View;

class ScrollListener implements View.OnScrollChangeListener {

    final InsightTabView owner;

    ScrollListener(InsightTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int height = owner.scrollThreshold;
    }
}
