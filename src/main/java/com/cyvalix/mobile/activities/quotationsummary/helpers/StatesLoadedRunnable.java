/*
 * Hands the loaded state transitions to the view's showStateButtons on the main thread;
 * StatesCallback posts it only on success.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.WOStates;

class StatesLoadedRunnable implements Runnable {
    final StatesCallback callback;
    final WOStates states;

    StatesLoadedRunnable(StatesCallback callback, WOStates states) {
        this.callback = callback;
        this.states = states;
    }
    @Override
    public void run() {
        callback.presenter.view.showStateButtons(states);
    }
}
