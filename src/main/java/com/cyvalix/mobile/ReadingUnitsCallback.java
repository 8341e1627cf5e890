/*
 * Result callback for a list of ReadingUnits bound to Main2Activity; its start and result hooks
 * have empty bodies, so a delivered list is dropped.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ReadingUnits;

import java.util.List;

class ReadingUnitsCallback implements ResultCallback<List<ReadingUnits>> {

    final Main2Activity activity;

    ReadingUnitsCallback(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(List<ReadingUnits> result) {
    }
}
