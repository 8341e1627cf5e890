/*
 * Posted by LongCallback when its request fails; it hides the loading indicator of that callback's
 * count view.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class HideDetailRunnable implements Runnable {
    final LongCallback parent;

    HideDetailRunnable(LongCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.hideLoading();
    }
}
