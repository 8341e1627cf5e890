/*
 * Relays module-data task events to the owning fragment: onStart lets finishRefresh show loading
 * for a refresh, and onResult passes the returned records to onDataLoaded for display and paging.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ModuleData;

import java.util.List;

class ModuleDataCallback implements ResultCallback<List<ModuleData>> {

    final ModuleListFragment fragment;

    ModuleDataCallback(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.finishRefresh();
    }

    @Override
    public void onResult(List<ModuleData> result) {
        fragment.onDataLoaded(result);
    }

}
