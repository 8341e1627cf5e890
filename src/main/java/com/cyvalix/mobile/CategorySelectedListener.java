/*
 * Turns a spinner position into a category. The name at that position in categoryNames is looked
 * up by value in categoryMap, and the matching key becomes categoryId.
 */
package com.cyvalix.mobile;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener  {

    final ApproveWorkrequestActivity activity;

    CategorySelectedListener(ApproveWorkrequestActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String categoryName = activity.categoryNames.get(position);

        // Each non-matching entry resets the fields to "---" and -1, and break stops at the first
        // match. A name with no match therefore ends with the reset values, while an empty map
        // leaves the old values untouched.
        for(Map.Entry<Long, String> m : activity.categoryMap.entrySet()) {
            if(categoryName.equals(m.getValue())) {
                activity.categoryName = categoryName;
                activity.categoryId = m.getKey();
                break;
            } else {
                activity.categoryName = "---";
                activity.categoryId = -1;
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
