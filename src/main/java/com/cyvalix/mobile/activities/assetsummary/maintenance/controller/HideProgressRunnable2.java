/*
 * Posted by WorkorderCallback on error; it hides the progress indicator of that callback's card
 * view.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class HideProgressRunnable2 implements Runnable {
    final WorkorderCallback parent;

    HideProgressRunnable2(WorkorderCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.hideProgress();
    }
}
