/*
 * Shows the loaded occurrences in the occurrences card, or a no-occurrences message when the list
 * is null or empty. The message needs a context, so nothing is shown when the fragment has none.
 * Unlike EventsLoadedTask, it leaves the tab view's progress as it is.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.R;

import java.util.List;

class OccurrencesLoadedTask implements Runnable {

    final OccurrencesCallback callback;
    final List items;

    OccurrencesLoadedTask(OccurrencesCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        if (items != null && items.size() > 0) {
            callback.fragment.occurrencesPresenter.showItems(items);

        } else if (callback.fragment.getContext() != null) {
            callback.fragment.occurrencesPresenter.showNoData(callback.fragment.getContext().getString(R.string.no_alarm_occurrences));
        }
    }
}
