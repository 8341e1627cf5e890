/*
 * Forwards adapter long clicks to the owner's clickListener, which must also implement
 * OnItemLongClickListener or the cast throws, and always returns false, leaving the event
 * unconsumed.
 */
package com.cyvalix.mobile.util;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
    final CustomFormView owner;
    ItemLongClickForwarder(CustomFormView owner){
        this.owner = owner;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((AdapterView.OnItemLongClickListener) owner.clickListener).onItemLongClick(parent, view, position, id);
        return false;
    }
}
