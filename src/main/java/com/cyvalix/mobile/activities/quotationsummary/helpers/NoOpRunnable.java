/*
 * Posted when the custom-data request fails; its run does nothing, so the view stays unchanged.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class NoOpRunnable implements Runnable {
    final CustomDataCallback callback;

    NoOpRunnable(CustomDataCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
    }
}
