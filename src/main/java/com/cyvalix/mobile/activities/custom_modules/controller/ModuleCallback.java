/*
 * Forwards module-list task events to the fragment: onStart calls finishRefresh, which shows the
 * loading view during a refresh, and onResult hands the list to onDataLoaded.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Module;

import java.util.List;

class ModuleCallback implements ResultCallback<List<Module>> {

    final ModuleListFragment fragment;

    ModuleCallback(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.finishRefresh();
    }

    @Override
    public void onResult(List<Module> result) {
        fragment.onDataLoaded(result);
    }

}
