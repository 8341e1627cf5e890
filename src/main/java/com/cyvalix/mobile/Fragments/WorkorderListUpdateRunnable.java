package com.cyvalix.mobile.Fragments;

import java.util.List;

/**
 * Runs on the UI thread once a page is stored. It passes the page to setListVisibility with 1, and
 * for a page of fewer than 40 rows it turns off load-more on the adapter when one exists.
 */
class WorkorderListUpdateRunnable implements Runnable {
    final WorkorderFetchCallback callback;
    final List list;
    WorkorderListUpdateRunnable(WorkorderFetchCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        callback.fragment.setListVisibility(list, 1);
        if (list.size() < 40) {
            if (callback.fragment.workorderAdapter != null) {
                callback.fragment.workorderAdapter.disableLoadMore();
            }
        }
    }
}
