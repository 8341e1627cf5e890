package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the fragment's cost list with the fetched one, where null counts as empty. It then
 * saves the current cost model and pushes the summary total to both the listener and the stored
 * work order total.
 */
class WoCostListCallback implements ResultCallback<List<WorkOrderCost>> {

    final WorkOrderCostFragment2 fragment;

    WoCostListCallback(WorkOrderCostFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

        if (AppUtils.INSTANCE.isNetworkAvailable())
            this.fragment.listView.showProgress();
    }

    @Override
    public void onResult(List<WorkOrderCost> costs) {
        //hide the progressbar
        this.fragment.listView.hideProgress();

        //use an empty list when nothing was returned
        if (costs == null) costs = new ArrayList<>();

        //clear the costs list, if there is any costs loaded and update costs
        this.fragment.costs.clear();

        // Runs on the fetched list after costs is cleared and before the copy, so costs is empty
        // at this point.
        this.fragment.addMissingCostTypes(costs);

        //update the costs list
        this.fragment.costs.addAll(costs);

        //update the summary adapter
        this.fragment.summaryView.setCosts(this.fragment.costs);

        this.fragment.presenter.showCostEditor(this.fragment.workOrderId, this.fragment.siteId, this.fragment.findCostByType(this.fragment.costType));

        //update the cost total
        this.fragment.listener.putData("wo_cost_key", "" + this.fragment.summaryView.getTotalCost());
        this.fragment.util.updateWorkorderTotalCost(this.fragment.workOrderId, this.fragment.summaryView.getTotalCost());
    }
}
