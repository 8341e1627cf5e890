/*
 * String result callback bound to an EventSummary; its start and result hooks have empty bodies,
 * so neither event has any effect here.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EventSummaryCallback implements ResultCallback<String> {

    final EventSummary summary;

    EventSummaryCallback(EventSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String result) {
    }
}
