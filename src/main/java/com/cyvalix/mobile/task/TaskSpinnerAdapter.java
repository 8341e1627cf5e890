package com.cyvalix.mobile.task;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The count is fixed at the index of the trailing "Specify Input" entry, so it can be shown as the
 * selection but is left out of the drop-down.
 */
class TaskSpinnerAdapter extends ArrayAdapter<String> {
    final TaskSubItem owner;
    final int itemCount;

    TaskSpinnerAdapter(TaskSubItem owner, Context context, int resource, List<String> options, int itemCount) {
        super(context, resource, options);
        this.owner = owner;
        this.itemCount = itemCount;
    }

    @Override
    public int getCount() {
        return itemCount;
    }
}
