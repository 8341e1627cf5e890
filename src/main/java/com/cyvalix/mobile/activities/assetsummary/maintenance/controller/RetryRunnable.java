/*
 * Posted by WorkorderFallbackCallback when its request starts; it shows the progress indicator on
 * that callback's card view.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class RetryRunnable implements Runnable {
    final WorkorderFallbackCallback parent;

    RetryRunnable(WorkorderFallbackCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.showProgress();
    }
}
