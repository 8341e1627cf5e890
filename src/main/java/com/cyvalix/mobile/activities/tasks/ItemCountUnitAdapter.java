package com.cyvalix.mobile.activities.tasks;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The count is fixed at size instead of the list length. size must not exceed the list, or getItem
 * would read past its end.
 */
class ItemCountUnitAdapter extends ArrayAdapter<String> {
  ItemCountUnitAdapter(WorkorderTaskSubItem owner, Context context, int spinner_uom_item, List unitList, int size) {
    super(context, spinner_uom_item, unitList);
    this.owner = owner;
    this.itemCount = size;
  }

  @Override
  public int getCount() {
    return this.itemCount;
  }

  final WorkorderTaskSubItem owner;
  final int itemCount;
}
