/*
 * A Runnable that keeps its CommandSetCallback and does nothing when run.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class NoOpRunnable implements Runnable {
    final CommandSetCallback callback;

    NoOpRunnable(CommandSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

    }
}
