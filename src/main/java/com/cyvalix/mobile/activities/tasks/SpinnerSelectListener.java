/*
 * Forwards a spinner selection to each filter listener of the card, mapping the chosen name
 * through TaskFilterMapper.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalix.mobile.Constants;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final TaskStatusCard owner;
    final String[] filters;

    SpinnerSelectListener(TaskStatusCard owner, String[] filters) {
        this.owner = owner;
        this.filters = filters;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        for (final TaskStatusView.FilterListener listener : this.owner.getListeners()) {
            // The position indexes the same array that fills the spinner, so both must keep the
            // same order and length.
            listener.onFilterSelected(Constants.TaskFilterMapper.mapTaskFilter(this.filters[position]));
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
