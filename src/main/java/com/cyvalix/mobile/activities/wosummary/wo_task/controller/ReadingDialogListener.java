/*
 * Keeps a reading dialog in step with the error adapter's inputs. Toggling meter reset shows or
 * hides the reset button and relabels the action button. Consumption, unit and reading changes are
 * written as strings into the shared value map under fixed keys, which the dialog's caller holds.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.view.View;
import android.widget.Button;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.meterreset.TaskErrorAdapter;
import com.cyvalix.mobile.modelClasses.ReadingUnits;

import java.util.HashMap;

class ReadingDialogListener implements TaskErrorAdapter.ReadingChangeListener {

    final WorkorderTasksFragment owner;
    final Button resetButton;
    final Button actionButton;
    final HashMap valueMap;

    ReadingDialogListener(WorkorderTasksFragment owner, Button resetButton, Button actionButton, HashMap valueMap) {
        this.owner = owner;
        this.resetButton = resetButton;
        this.actionButton = actionButton;
        this.valueMap = valueMap;
    }

    @Override
    public void onMeterResetChanged(boolean checked) {
        if (checked) {
            resetButton.setVisibility(View.VISIBLE);
            actionButton.setText(owner.getContext().getResources().getString(R.string.save));
            // The tag marks the action button as being in meter-reset mode; unchecking clears it
            // to null along with the OK label.
            actionButton.setTag("MeterReset");
        } else {
            resetButton.setVisibility(View.GONE);
            actionButton.setText(owner.getContext().getResources().getString(R.string.ok));
            actionButton.setTag(null);
        }
    }

    @Override
    public void onConsumptionChanged(String consumption) {
        valueMap.put("meterResetConsumption", consumption);
    }

    @Override
    public void onUnitSelected(ReadingUnits readingUnit) {
        // The unit id is stored as text, so unit 7 becomes "7", and all three keys this listener
        // writes hold strings.
        valueMap.put("readingFieldUnit", "" + readingUnit.getUnitId());
    }

    @Override
    public void onReadingChanged(String inputValue) {
        valueMap.put("inputValue", inputValue);
    }
}
