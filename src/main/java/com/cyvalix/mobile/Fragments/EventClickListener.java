/*
 * Opens the EventSummary screen for the event at one list position, passing that event's id and
 * subject as intent extras taken from the adapter's list.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.EventSummary;

class EventClickListener implements View.OnClickListener {

    final EventsFragment.EventsAdapter adapter;
    /**
     * Captured when the row is bound, and the event is looked up again on click, so the adapter's
     * list must still hold an item at this index.
     */
    final int position;

    EventClickListener(EventsFragment.EventsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(this.adapter.eventsFragment.getActivity(), EventSummary.class);
        i.putExtra("eventId", this.adapter.events.get(position).getId());
        i.putExtra("eventSubject", this.adapter.events.get(position).getSubject());
        this.adapter.eventsFragment.startActivity(i);
    }

}
