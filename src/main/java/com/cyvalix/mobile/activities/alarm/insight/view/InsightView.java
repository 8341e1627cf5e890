/*
 * Contract the fragment uses to add, remove and show progress over cards; InsightItem is an empty
 * listener type.
 */
package com.cyvalix.mobile.activities.alarm.insight.view;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

public interface InsightView extends BaseView<InsightView.InsightItem> {
    void showProgress();
    void addView(View view, boolean isLast);
    void hideProgress();
    void removeView(View cardView);

    interface InsightItem {

    }
}
