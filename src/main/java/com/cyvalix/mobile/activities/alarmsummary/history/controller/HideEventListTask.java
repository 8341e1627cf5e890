/*
 * Posted after a failed event page request. It clears isLoading and shows the content view;
 * pageNumber is unchanged, so the next scroll asks for the same page again.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class HideEventListTask implements Runnable {
    final EventListCallback callback;
    HideEventListTask( EventListCallback callback)
    {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.activity.isLoading = false;
        callback.activity.listPresenter.showContent();
    }
}
