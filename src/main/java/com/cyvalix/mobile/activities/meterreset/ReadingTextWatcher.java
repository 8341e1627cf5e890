/*
 * After each edit of a meter-reset row's reading field, passes the whole current text to the
 * adapter's optional listener. It then shows a long toast whenever the field has become empty.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

class ReadingTextWatcher implements TextWatcher {
    final TaskErrorAdapter.MeterResetViewHolder holder;
    final TaskErrorAdapter owner;

    ReadingTextWatcher(TaskErrorAdapter.MeterResetViewHolder holder, TaskErrorAdapter owner) {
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
        // This also runs for the programmatic setText made when the row is bound.
        if (owner.listener != null) {
            owner.listener.onReadingChanged(s.toString());
        }
        if (TextUtils.isEmpty(s))
            Toast.makeText(owner.context, "Energy Reading input mandatory", Toast.LENGTH_LONG).show();

    }
}
