/*
 * Runs on the fragment's main-thread handler and sets the events card count only when it is above
 * zero, so a zero count leaves the card as it was.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class EventCountTask implements Runnable {

    final EventCountCallback callback;
    final Long count;

    EventCountTask(EventCountCallback callback, Long count) {
        this.callback = callback;
        this.count = count;
    }

    @Override
    public void run() {
        if (count > 0) {
            callback.fragment.eventsPresenter.setCount(count);
        }
    }
}
