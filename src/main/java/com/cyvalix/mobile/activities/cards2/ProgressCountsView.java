/*
 * Contract for a card showing scheduled, on-time and late completion counts, with a loading state.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;

public interface ProgressCountsView extends BaseView<CardListener> {

    void showCounts(int totalScheduled, int completedOnTime, int completedLate);

    void showLoading();

    void hideLoading();
}
