/*
 * Passes downtime metrics to the fragment's mtbfCard, or tells that card there is no data when the
 * result is null.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.DowntimeMetrics;

class DowntimeCallback implements ResultCallback<DowntimeMetrics> {
    final AssetSummaryFragment fragment;

    DowntimeCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing happens at start, so this card shows no loading state.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResult(DowntimeMetrics downtimeMetrics) {
        if (downtimeMetrics != null) {
            fragment.mtbfCard.showMetrics(downtimeMetrics);
        } else {
            fragment.mtbfCard.showNoData();
        }
    }
}
