/*
 * A Runnable that, when run, moves input focus to its EditText; it also keeps the item view holder
 * it was created for.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.widget.EditText;

class FocusRequestRunnable implements Runnable {
    final InventoryAdapter2.ItemViewHolder host;
    final EditText editText;

    FocusRequestRunnable(InventoryAdapter2.ItemViewHolder itemViewHolder, EditText editText) {
        this.host = itemViewHolder;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
    }
}
