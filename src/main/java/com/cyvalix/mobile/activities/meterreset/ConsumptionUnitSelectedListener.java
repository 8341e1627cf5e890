/*
 * Handles a pick in the consumption unit spinner. It moves the reading unit spinner to the same
 * position so both spinners show one unit, then reports that unit to the adapter's listener.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.view.View;
import android.widget.AdapterView;

class ConsumptionUnitSelectedListener implements AdapterView.OnItemSelectedListener {
    final TaskErrorAdapter.MeterResetViewHolder holder;
    final TaskErrorAdapter owner;

    ConsumptionUnitSelectedListener(TaskErrorAdapter.MeterResetViewHolder holder, TaskErrorAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        holder.readingUnitSpinner.setSelection(position);
        if (owner.listener != null) {
            // Both spinners share one adapter over owner.units, so the position indexes that list
            // directly.
            owner.listener.onUnitSelected(owner.units.get(position));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
