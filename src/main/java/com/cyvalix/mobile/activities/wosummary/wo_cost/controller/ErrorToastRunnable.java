/*
 * Posted by ServicesCallback when a services request fails. While a network is available it hides
 * the cost view's progress and shows the error's description as a short toast; otherwise it does
 * nothing.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.widget.Toast;

import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.async.ErrorType;

class ErrorToastRunnable implements Runnable {

    final ServicesCallback callback;
    final ErrorType error;

    ErrorToastRunnable(ServicesCallback callback, ErrorType error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            callback.activity.costView.hideProgress();
            Toast.makeText(callback.activity.getApplicationContext(), error.getDescription(), Toast.LENGTH_SHORT).show();
        }
    }
}
