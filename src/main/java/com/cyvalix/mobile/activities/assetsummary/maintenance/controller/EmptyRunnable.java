/*
 * A Runnable whose run does nothing. It only holds the CommandSetCallback it was built with.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class EmptyRunnable implements Runnable {
    final CommandSetCallback callback;

    EmptyRunnable(CommandSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

    }
}
