/*
 * Spinner adapter for the reading units. Its item count is read from the owning adapter's units
 * list on every call, not from the list handed to the constructor.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cyvalix.mobile.modelClasses.ReadingUnits;

import java.util.List;

class UnitSpinnerAdapter extends ArrayAdapter<ReadingUnits> {
    final TaskErrorAdapter.MeterResetViewHolder holder;
    final TaskErrorAdapter owner;

    UnitSpinnerAdapter(TaskErrorAdapter.MeterResetViewHolder holder, Context context, int resource, List objects, TaskErrorAdapter owner) {
        super(context, resource, objects);
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.units.size();
    }


}
