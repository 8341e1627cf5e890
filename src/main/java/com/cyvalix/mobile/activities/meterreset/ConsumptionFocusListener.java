/*
 * Hides the soft keyboard for a meter-reset row's consumption field whenever that field loses
 * focus, using the row holder's keyboard helper.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.view.View;

class ConsumptionFocusListener implements View.OnFocusChangeListener {
    final TaskErrorAdapter.MeterResetViewHolder holder;
    final TaskErrorAdapter owner;

    ConsumptionFocusListener(TaskErrorAdapter.MeterResetViewHolder holder, TaskErrorAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            holder.hideKeyboard(holder.consumptionInput);
        }
    }
}
