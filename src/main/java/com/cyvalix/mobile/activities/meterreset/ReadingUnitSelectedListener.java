/*
 * Handles a pick in the reading unit spinner. It moves the consumption unit spinner to the same
 * position so both spinners stay on one unit, then reports the unit to the adapter's listener.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.view.View;
import android.widget.AdapterView;

class ReadingUnitSelectedListener implements AdapterView.OnItemSelectedListener {
    final TaskErrorAdapter.MeterResetViewHolder holder;
    final TaskErrorAdapter owner;

    ReadingUnitSelectedListener(TaskErrorAdapter.MeterResetViewHolder holder, TaskErrorAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        holder.consumptionUnitSpinner.setSelection(position);
        if (owner.listener != null) {
            // The position indexes owner.units, the same list both spinners show.
            owner.listener.onUnitSelected(owner.units.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
