/*
 * Posted when an event page request starts; it calls refreshIfNeeded, so the loading view appears
 * only in REFRESH mode.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class EventRefreshTask implements Runnable {

  final EventListCallback callback;
  EventRefreshTask( EventListCallback callback)
  {
      this.callback = callback;
  }
    @Override
    public void run() {
        callback.activity.refreshIfNeeded();
    }
}
