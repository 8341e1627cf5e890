/*
 * Array adapter that reports the count given at construction instead of the backing list's size,
 * so views using it show only that many leading entries.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

class CountArrayAdapter extends ArrayAdapter<String> {

    final WorkorderTasksFragment owner;
    final int count;

    CountArrayAdapter(WorkorderTasksFragment owner, Context context, int resource, List objects, int count) {
        super(context, resource, objects);
        this.owner = owner;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
