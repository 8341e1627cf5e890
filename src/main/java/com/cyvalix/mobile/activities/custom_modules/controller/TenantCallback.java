/*
 * Forwards tenant task events to the fragment: onStart calls finishRefresh to show loading on a
 * refresh, and onResult hands the tenants to onDataLoaded.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Tenant;

import java.util.List;

class TenantCallback implements ResultCallback<List<Tenant>> {

    final ModuleListFragment fragment;

    TenantCallback(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.finishRefresh();
    }

    @Override
    public void onResult(List<Tenant> result) {
        fragment.onDataLoaded(result);
    }

}
