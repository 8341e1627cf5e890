/*
 * Resolves the selected category name to its id by scanning the values of categoryMap for an exact
 * match.
 */
package com.cyvalix.mobile.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Maps the chosen category name back to its id through categoryMap; "---" gives -1.
 */
class AlarmSiteSelectListener implements AdapterView.OnItemSelectedListener {

    final CreateWorkorderInAlarm activity;

    AlarmSiteSelectListener(CreateWorkorderInAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String categoryName = activity.categoryNames.get(position);
        // Reset first so that a name with no entry leaves -1 rather than the previous pick. When
        // two ids share a name, the first one met in map iteration wins.
        activity.categoryId = -1;
        for (Map.Entry<Long, String> entry : activity.categoryMap.entrySet()) {
            if (categoryName.equals(entry.getValue())) {
                activity.categoryId = entry.getKey();
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
