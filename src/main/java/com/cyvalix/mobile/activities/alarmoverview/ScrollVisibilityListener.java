/*
 * Shows the sticky header only while the vertical scroll offset exceeds scrollThreshold: with the
 * default of 211, scrollY 211 hides it and 212 shows it. The view registers this listener only on
 * API 23 and above.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

class ScrollVisibilityListener implements View.OnScrollChangeListener
{
    final AlarmOverviewView overview;

    ScrollVisibilityListener(AlarmOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(scrollY<= overview.scrollThreshold){
            overview.scrollHeader.setVisibility(View.GONE);
        }else {
            overview.scrollHeader.setVisibility(View.VISIBLE);
        }
    }
}
