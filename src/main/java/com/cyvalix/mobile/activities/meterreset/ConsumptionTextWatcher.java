/*
 * After each edit of a meter-reset row's consumption field, passes the whole current text to the
 * adapter's optional listener. It then shows a long toast whenever the field has become empty.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

class ConsumptionTextWatcher implements TextWatcher {
    final TaskErrorAdapter.MeterResetViewHolder holder;
    final TaskErrorAdapter owner;

    ConsumptionTextWatcher(TaskErrorAdapter.MeterResetViewHolder holder, TaskErrorAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener may be null, so it is checked on every change.
        if (owner.listener != null) {
            owner.listener.onConsumptionChanged(s.toString());
        }
        if (TextUtils.isEmpty(s))
            Toast.makeText(owner.context, "Energy Consumption input mandatory", Toast.LENGTH_LONG).show();
    }
}
