/*
 * Posted when the fragment's event list request fails; it hides the progress indicator that
 * ShowEventLoadingTask turned on.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class HideEventLoadingTask implements Runnable {

    final EventsCallback callback;

    HideEventLoadingTask(EventsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.cardAdapter.hideProgress();

    }
}
