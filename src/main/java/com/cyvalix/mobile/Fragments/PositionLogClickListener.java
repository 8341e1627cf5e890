/*
 * Logs the adapter position of the clicked event row at debug level under the "Position" tag and
 * changes no state.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;
import android.view.View;

class PositionLogClickListener implements View.OnClickListener {
    final EventsFragment.EventViewHolder viewHolder;
    final EventsFragment fragment;
    PositionLogClickListener(EventsFragment.EventViewHolder viewHolder, EventsFragment fragment) {
        this.viewHolder = viewHolder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no longer bound
        // to an item.
        Log.d("Position", String.valueOf(viewHolder.getAdapterPosition()));
    }
}
