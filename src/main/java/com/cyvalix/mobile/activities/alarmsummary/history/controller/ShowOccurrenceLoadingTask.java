/*
 * Posted when the fragment's occurrence count request starts; it shows the tab view's progress
 * indicator, which HideOccurrenceLoadingTask hides if that request fails.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class ShowOccurrenceLoadingTask implements Runnable {

    final OccurrenceCountCallback callback;

    ShowOccurrenceLoadingTask(OccurrenceCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.cardAdapter.showProgress();
    }
}
