/*
 * Posted with a page of events from EventListCallback; it hands the page to displayItems on the
 * main thread, which sets or appends the items and advances paging.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import java.util.List;

class SetEventsTask implements Runnable {
  final EventListCallback callback;
  final List items;
    SetEventsTask( EventListCallback callback,List items)
    {
        this.callback = callback;
        this.items = items;
    }
    @Override
    public void run() {
        callback.activity.displayItems(items);
    }
}
