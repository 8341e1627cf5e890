/*
 * Receives the available views for the alarm module. When at least one exists, it sets the spinner
 * to show only the selected view's display name and stores "false" under the key "alarm" in
 * AppDelegate. The progress bar is hidden on every result; a null or empty list leaves the spinner
 * and the stored value unchanged.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.List;

class ViewListCallback implements ResultCallback<List<FView>> {
    final NewAlarmFragment fragment;

    ViewListCallback(NewAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(List<FView> views) {
        this.fragment.progressBar.setVisibility(View.GONE);
        if (views != null && views.size() != 0) {
            NewAlarmFragment alarmFragment = this.fragment;
            String displayName = alarmFragment.viewUtils.getViewDisplayNameForModule(alarmFragment.selectedViewName, alarmFragment.moduleName);
            // When no display name is found for the selected view, the raw view name is shown
            // instead.
            if (this.fragment.appUtils.isEmptyString(displayName)) {
                displayName = this.fragment.selectedViewName;
            }

            this.fragment.spinnerAdapter.clear();
            this.fragment.spinnerAdapter.add(displayName);
            this.fragment.spinnerAdapter.notifyDataSetChanged();
            AppDelegate.instance.storeValue("alarm", "false");
        }
    }
}
