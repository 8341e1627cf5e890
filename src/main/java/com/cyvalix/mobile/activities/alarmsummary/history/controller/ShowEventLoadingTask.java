/*
 * Posted when the fragment's event list request starts; it shows the tab view's progress indicator
 * until EventsLoadedTask or HideEventLoadingTask hides it.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class ShowEventLoadingTask implements Runnable {

    final EventsCallback callback;

    ShowEventLoadingTask(EventsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.cardAdapter.showProgress();
    }
}
