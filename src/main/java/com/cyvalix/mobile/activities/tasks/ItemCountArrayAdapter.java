package com.cyvalix.mobile.activities.tasks;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The count is fixed at itemCount instead of the list length. itemCount must not exceed the list, or
 * getItem would read past its end.
 */
class ItemCountArrayAdapter extends ArrayAdapter<String> {
  ItemCountArrayAdapter(WorkorderTaskSubItem owner, Context context, int resource, List<String> items, int itemCount) {
    super(context, resource, items);
    this.owner = owner;
    this.itemCount = itemCount;
  }

  @Override
  public int getCount() {
    return this.itemCount;
  }

  final WorkorderTaskSubItem owner;
  final int itemCount;
}
