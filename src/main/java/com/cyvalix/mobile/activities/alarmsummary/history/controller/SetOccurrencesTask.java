/*
 * Posted with a page of occurrences from OccurrenceListCallback; it hands the page to displayItems
 * on the main thread, which sets or appends the items and advances paging.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import java.util.List;

class SetOccurrencesTask implements Runnable {
  final OccurrenceListCallback callback;
  final List items;
    SetOccurrencesTask( OccurrenceListCallback callback,List items)
    {
        this.callback = callback;
        this.items = items;
    }
    @Override
    public void run() {
        callback.activity.displayItems(items);
    }
}
