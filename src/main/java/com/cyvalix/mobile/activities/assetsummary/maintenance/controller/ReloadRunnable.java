/*
 * Posted by WorkorderCallback when a request starts; it shows the progress indicator of that
 * callback's card view.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class ReloadRunnable implements Runnable {
    final WorkorderCallback parent;

    ReloadRunnable(WorkorderCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.showProgress();
    }
}
