/*
 * Posted after a failed occurrence page request. It clears isLoading and shows the content view;
 * pageNumber is unchanged, so the next scroll retries the same page.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class HideOccurrenceListTask implements Runnable {
    final OccurrenceListCallback callback;
    HideOccurrenceListTask( OccurrenceListCallback callback)
    {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.activity.isLoading = false;
        callback.activity.listPresenter.showContent();
    }
}
