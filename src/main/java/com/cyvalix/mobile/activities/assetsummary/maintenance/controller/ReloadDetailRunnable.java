/*
 * Posted by LongCallback when its request starts; it turns on the loading indicator of that
 * callback's count view.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class ReloadDetailRunnable implements Runnable {
    final LongCallback parent;

    ReloadDetailRunnable(LongCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.showLoading();
    }
}
