/*
 * Receives picklist users from PicklistApi and hands them to the fragment on the UI thread. The
 * start and error events do nothing here, so a failed request changes neither the list nor the
 * paging state.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import android.app.Activity;

import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class UsersCallback implements ResponseCallback<List<Users>> {

    final ModuleListFragment fragment;
    UsersCallback(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(ErrorType error) {
    }

    @Override
    public void onSuccess(List<Users> result) {
        // onDataLoaded updates views, so it is posted with runOnUiThread. When fragment.getActivity()
        // returns null, the result is dropped.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UsersUiRunnable(this, result));
        }
    }
}
