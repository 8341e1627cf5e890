/*
 * Posted by WorkorderFallbackCallback when its request fails; it hides the progress indicator of
 * the card view that callback was built with.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class HideProgressFallbackRunnable implements Runnable {
    final WorkorderFallbackCallback parent;

    HideProgressFallbackRunnable(WorkorderFallbackCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.hideProgress();
    }
}
