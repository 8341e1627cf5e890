/*
 * Hides the tab view's progress, then shows the loaded events in the events card, or a no-events
 * message when the list is null or empty. The message needs a context, so it is skipped when the
 * fragment is not attached and getContext returns null.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.R;

import java.util.List;

class EventsLoadedTask implements Runnable {

    final EventsCallback callback;
    final List events;

    EventsLoadedTask(EventsCallback callback, List events) {
        this.callback = callback;
        this.events = events;
    }

    @Override
    public void run() {
        callback.fragment.cardAdapter.hideProgress();
        if (events != null && events.size() > 0) {
            callback.fragment.eventsPresenter.showItems(events);
        } else if (callback.fragment.getContext() != null) {
            callback.fragment.eventsPresenter.showNoData(callback.fragment.getContext().getString(R.string.no_events_found));
        }
    }
}
