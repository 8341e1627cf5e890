/*
 * Runs on the fragment's main-thread handler and sets the occurrences card count only when it is
 * above zero. A zero count leaves whatever the card already shows.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class OccurrenceCountTask implements Runnable {

    final OccurrenceCountCallback callback;
    final Long count;

    OccurrenceCountTask(OccurrenceCountCallback callback, Long count) {
        this.callback = callback;
        this.count = count;
    }

    @Override
    public void run() {
        if (count > 0) {
            callback.fragment.occurrencesPresenter.setCount(count);
        }
    }
}
