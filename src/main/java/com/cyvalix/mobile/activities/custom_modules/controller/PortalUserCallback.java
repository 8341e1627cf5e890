/*
 * Forwards portal-user task events to the fragment: onStart calls finishRefresh to show loading
 * during a refresh, and onResult passes the users to onDataLoaded.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PortalUser;

import java.util.List;

class PortalUserCallback implements ResultCallback<List<PortalUser>> {

    final ModuleListFragment fragment;

    PortalUserCallback(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.finishRefresh();
    }

    @Override
    public void onResult(List<PortalUser> result) {
        fragment.onDataLoaded(result);
    }

}
