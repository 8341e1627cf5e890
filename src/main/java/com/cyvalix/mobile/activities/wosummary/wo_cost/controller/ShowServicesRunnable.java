/*
 * Runnable that applies a loaded services list to the fragment. It hides the progress bar, marks
 * the summary loaded, and then shows either the empty state or the rebuilt list.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

import com.cyvalix.mobile.modelClasses.WOServices;

import java.util.List;

class ShowServicesRunnable implements Runnable {

    final WoServicesCallback owner;
    final List<WOServices> services;

    ShowServicesRunnable(WoServicesCallback owner, List<WOServices> services) {
        this.owner = owner;
        this.services = services;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.summaryView.setDataLoaded(true);

        // A null or empty list hides the content and menu but leaves servicesById and the adapter
        // holding the previous rows.
        if (services == null || (services != null && services.size() == 0)) {
            owner.activity.setContentVisible(false);
            owner.activity.updateMenuVisibility(false);
            return;
        }

        owner.activity.setContentVisible(true);
        owner.activity.updateMenuVisibility(true);

        // The map is cleared and refilled by id, so services that share an id collapse to the last
        // one. For example, ids 3, 5, 3 give two rows.
        owner.activity.servicesById.clear();
        for (WOServices service : services) {
            owner.activity.servicesById.put(service.getId(), service);
        }
        owner.activity.servicesAdapter.setServices(owner.activity.servicesById.values());
        owner.activity.servicesAdapter.notifyDataSetChanged();
    }
}
