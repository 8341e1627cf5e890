/*
 * Posted when the fragment's occurrence count request fails; it hides the tab view's progress
 * indicator that ShowOccurrenceLoadingTask showed when that request started.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class HideOccurrenceLoadingTask implements Runnable {

    final OccurrenceCountCallback callback;

    HideOccurrenceLoadingTask(OccurrenceCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.cardAdapter.hideProgress();
    }
}
