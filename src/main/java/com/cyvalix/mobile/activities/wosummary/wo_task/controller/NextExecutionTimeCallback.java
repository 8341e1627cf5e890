/*
 * Stores a fetched next-execution time in the fragment's maxPickerDate and logs it under the tag
 * nextExecutionTime. A null result returns early and leaves the earlier value in place.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.util.Log;

import com.cyvalix.mobile.callbacks.ResultCallback;

class NextExecutionTimeCallback implements ResultCallback<Long> {

    final WorkorderTasksFragment owner;

    NextExecutionTimeCallback(WorkorderTasksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Long result) {
        if (result == null)
            return;
        owner.maxPickerDate = result;
        Log.e("nextExecutionTime", "" + owner.maxPickerDate);
    }
}
