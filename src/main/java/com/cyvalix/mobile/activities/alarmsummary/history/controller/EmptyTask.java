/*
 * Posted by OccurrencesCallback when the occurrence list request fails; its run body is empty, so
 * nothing on screen changes.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class EmptyTask implements Runnable {

    final OccurrencesCallback callback;

    EmptyTask(OccurrencesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
