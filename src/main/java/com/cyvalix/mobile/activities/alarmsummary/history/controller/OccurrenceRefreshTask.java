/*
 * Posted when an occurrence page request starts; it calls refreshIfNeeded, so the full loading
 * view appears only in REFRESH mode.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

class OccurrenceRefreshTask implements Runnable {

  final OccurrenceListCallback callback;
  OccurrenceRefreshTask( OccurrenceListCallback callback)
  {
      this.callback = callback;
  }
    @Override
    public void run() {
        callback.activity.refreshIfNeeded();
    }
}
