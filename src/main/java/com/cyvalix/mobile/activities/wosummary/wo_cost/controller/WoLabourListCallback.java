/*
 * Result callback for a work order's labour list. On start it shows the fragment's progress bar.
 * On result it hides the bar, marks the summary loaded, and either shows the empty state or
 * rebuilds labourById and the labour adapter.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOLabour;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

class WoLabourListCallback implements ResultCallback<List<WOLabour>> {


    final WorkOrderCostFragment activity;

    WoLabourListCallback(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The spinner is shown only while online, but onResult always hides it.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(List<WOLabour> labours) {
        activity.progressBar.setVisibility(View.GONE);
        activity.summaryView.setDataLoaded(true);

        // A null or empty list hides the content and the menu but keeps the previous entries in
        // labourById and in the adapter.
        if (labours == null || (labours != null && labours.size() == 0)) {
            activity.setContentVisible(false);
            activity.updateMenuVisibility(false);
            return;
        }

        activity.setContentVisible(true);
        activity.updateMenuVisibility(true);

        // Cleared before refilling so only the latest list shows. Entries that share an id keep
        // the last one, so ids 4, 4, 9 give two rows.
        activity.labourById.clear();
        for (WOLabour labour : labours) {
            activity.labourById.put(labour.getId(), labour);
        }
        activity.labourAdapter.setLabours(activity.labourById.values());
        activity.labourAdapter.notifyDataSetChanged();

    }
}
